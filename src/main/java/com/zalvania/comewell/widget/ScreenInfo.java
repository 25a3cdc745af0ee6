/*
 * Reads the pixel height of the display of the given activity.
 */
package com.zalvania.comewell.widget;

import android.app.Activity;
import android.util.DisplayMetrics;

public class ScreenInfo {

	private Activity activity;

	public ScreenInfo(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 屏幕高度（像素）
	 */
	public int getHeight() {
		DisplayMetrics dm = new DisplayMetrics();
		// Default display metrics can differ from the height left to the app window.
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}
}
