/*
 * A Dialog themed with the given style, whose content view is set from the given layout resource
 * at construction.
 */
package com.zalvania.comewell.widget;

import android.app.Dialog;
import android.content.Context;

/**
 * 使用指定布局和样式的对话框
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context, int layout, int style) {
		super(context, style);
		setContentView(layout);
	}
}
