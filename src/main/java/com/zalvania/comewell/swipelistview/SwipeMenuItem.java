package com.zalvania.comewell.swipelistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 菜单里的一个按钮：背景、宽度（像素）、文字及其颜色和字号（sp）。
 */
public class SwipeMenuItem {

	Context mContext;
	Drawable background;
	int width;
	String title;
	int titleColor;
	int titleSize;

	public SwipeMenuItem(Context context) {
		mContext = context;
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
	}

	public void setTitleSize(int titleSize) {
		this.titleSize = titleSize;
	}
}
