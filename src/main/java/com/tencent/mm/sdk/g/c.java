/*
 * Static factory that logs the app id and flag, then builds an e; the two-argument form passes
 * false for checkSignature.
 */
package com.tencent.mm.sdk.g;

import android.content.Context;

public class c {

	public static a_2 a(Context context, String appId) { 
		return a(context, appId, false);
	}

	public static a_2 a(Context context, String appId,
			boolean checkSignature) {

		com.tencent.mm.sdk.b.a_2.c("MicroMsg.PaySdk.WXFactory", "createWXAPI, appId = "
				+ appId + ", checkSignature = " + checkSignature);
		return new e(context, appId, checkSignature);
	}
}
