package com.zalvania.comewell.util;

import android.util.Log;

public class LogUtil {

	public static void log(String msg) {
		Log.d("comewell", String.valueOf(msg));
	}
}
