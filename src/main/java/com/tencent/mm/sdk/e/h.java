/*
 * Response type 2 with no fields of its own; reading a bundle is left to the superclass.
 */
package com.tencent.mm.sdk.e;

import android.os.Bundle;

import com.tencent.mm.sdk.d.b;

public class h extends b {

	public h() {
		
	}
	
	public h(Bundle bundle) {
		a(bundle);
	}
	
	@Override
	public int a() {
		return 2;
	}

	@Override
	public void a(Bundle bundle) {
		super.a(bundle);
	}

}
