// Stand-in for the WeChat SDK's internal Log (obfuscated b.a): a(tag, msg) logs an error, c(tag, msg) an info line.
package com.tencent.mm.sdk.b;

import android.util.Log;

public class a_2 {

	public static void a(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void c(String tag, String msg) {
		Log.i(tag, msg);
	}
}
