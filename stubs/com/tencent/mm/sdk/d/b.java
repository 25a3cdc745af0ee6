// Stand-in for the WeChat SDK's BaseResp (obfuscated d.b): a response; a(Bundle) reads it.
package com.tencent.mm.sdk.d;

import android.os.Bundle;

public abstract class b {
	/** errCode: 0 done, -1 failed, -2 cancelled, -4 refused */
	public int a;
	/** errStr */
	public String b;
	/** transaction */
	public String c;
	/** openId */
	public String d;

	/** The command type. */
	public abstract int a();

	public void a(Bundle bundle) {
		a = bundle.getInt("_wxapi_baseresp_errcode");
		b = bundle.getString("_wxapi_baseresp_errstr");
		c = bundle.getString("_wxapi_baseresp_transaction");
		d = bundle.getString("_wxapi_baseresp_openId");
	}
}
