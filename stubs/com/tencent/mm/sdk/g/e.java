// Stand-in for the WeChat SDK's IWXAPI (obfuscated g.e) and for WeChat: answers each request "cancelled" (unpaid, not shared) via the app's wxapi activities unless a test calls answerNext.
package com.tencent.mm.sdk.g;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashSet;
import java.util.Set;

public class e implements a_2 {
	private static final Set<String> registered = new HashSet<String>();
	private static Integer nextErrCode;
	private final Context context;
	private String appId;

	public e(Context context, String appId, boolean checkSignature) {
		this.context = context;
		this.appId = appId;
	}

	/** Makes WeChat answer the next request with this code (0 paid/shared/signed in, -1 failed, -2 cancelled, -4 refused). */
	public static synchronized void answerNext(int errCode) {
		nextErrCode = errCode;
	}

	@Override
	public boolean a(String appId) {
		// Accepts any non-empty id without looking for an installed WeChat, where the SDK's
		// registerApp returns false when WeChat is missing.
		if (appId == null || appId.length() == 0) {
			return false;
		}
		if (this.appId == null) {
			this.appId = appId;
		}
		synchronized (e.class) {
			registered.add(appId);
		}
		return true;
	}

	@Override
	public boolean a(Intent intent, b handler) {
		Bundle bundle = intent == null ? null : intent.getExtras();
		if (bundle == null || handler == null) {
			return false;
		}
		switch (bundle.getInt("_wxapi_command_type", 0)) {
		case 1:
			handler.onResp(new com.tencent.mm.sdk.e.f(bundle));
			return true;
		case 2:
			handler.onResp(new com.tencent.mm.sdk.e.h(bundle));
			return true;
		case 4:
			handler.onReq(new com.tencent.mm.sdk.e.j(bundle));
			return true;
		case 5:
			handler.onResp(new com.tencent.mm.sdk.f.c(bundle));
			return true;
		default:
			return false;
		}
	}

	@Override
	public boolean a(com.tencent.mm.sdk.d.a_2 req) {
		int errCode;
		synchronized (e.class) {
			// Fails only on an unregistered id or a failed check; the SDK also returns false when
			// WeChat is not installed.
			if (appId == null || !registered.contains(appId) || req == null || !req.b()) {
				return false;
			}
			errCode = nextErrCode != null ? nextErrCode : -2;
			nextErrCode = null;
		}
		Bundle request = new Bundle();
		req.a(request);
		Bundle answer = new Bundle();
		answer.putInt("_wxapi_command_type", req.a());
		answer.putInt("_wxapi_baseresp_errcode", errCode);
		answer.putString("_wxapi_baseresp_transaction", req.a);
		answer.putString("_wxapi_payresp_prepayid", request.getString("_wxapi_payreq_prepayid"));
		answer.putString("_wxapi_payresp_extdata", request.getString("_wxapi_payreq_extdata"));
		String entry = context.getPackageName() + (req.a() == 5 ? ".wxapi.WXPayEntryActivity" : ".wxapi.WXEntryActivity");
		context.startActivity(new Intent().setClassName(context.getPackageName(), entry).putExtras(answer)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		return true;
	}
}
