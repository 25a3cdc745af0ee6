// Stand-in for the WeChat SDK's BaseReq (obfuscated d.a): a request; a(Bundle) writes it, b(Bundle) reads it.
package com.tencent.mm.sdk.d;

import android.os.Bundle;

public abstract class a_2 {
	/** transaction */
	public String a;
	/** openId */
	public String b;

	/** The command type. */
	public abstract int a();

	public void a(Bundle bundle) {
		bundle.putInt("_wxapi_command_type", a());
		bundle.putString("_wxapi_basereq_transaction", a);
		bundle.putString("_wxapi_basereq_openid", b);
	}

	public void b(Bundle bundle) {
		a = bundle.getString("_wxapi_basereq_transaction");
		b = bundle.getString("_wxapi_basereq_openid");
	}

	/** checkArgs */
	public abstract boolean b();
}
