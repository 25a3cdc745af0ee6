package com.zalvania.comewell.util;

import android.util.Log;

public class BaseLog {

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
