/*
 * Response type 1. After the superclass reads the bundle, this class copies the token, state and
 * url strings from their own keys.
 */
package com.tencent.mm.sdk.e;

import android.os.Bundle;

import com.tencent.mm.sdk.d.b;

public class f extends b {
	public String f = null;
	public String e = null;
	public String g;

	public f() {
		  
	}
	
	public f(Bundle bundle) {
		a(bundle);
	}
	
	@Override
	public int a() {
		return 1;
	}

	@Override
	public void a(Bundle bundle) {
		super.a(bundle);
		e = bundle.getString("_wxapi_sendauth_resp_token");
		f = bundle.getString("_wxapi_sendauth_resp_state");
		g = bundle.getString("_wxapi_sendauth_resp_url");
	}
	
}
