/*
 * Response type 5. After the superclass reads the bundle, this class copies the prepay id, return
 * key and extra data strings.
 */
package com.tencent.mm.sdk.f;

import android.os.Bundle;

import com.tencent.mm.sdk.d.b;

public class c extends b {
	public String g = null;
	public String e = null;
	public String f = null;

	public c() {
		
	}
	
	public c(Bundle bundle) {
		a(bundle);
	}
	
	@Override
	public int a() {
		return 5;
	}

	@Override
	public void a(Bundle bundle) {
		super.a(bundle);

		e = bundle.getString("_wxapi_payresp_prepayid");
		f = bundle.getString("_wxapi_payresp_returnkey");
		g = bundle.getString("_wxapi_payresp_extdata");
	}

}
