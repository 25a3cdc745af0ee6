/*
 * Request type 4 that carries a k message. Writing builds a bundle from c with l.a, lets the
 * superclass add to it, then copies it all into the caller's bundle.
 */
package com.tencent.mm.sdk.e;

import android.os.Bundle;

import com.tencent.mm.sdk.d.a_2;

public class j extends a_2 {
	public k c;

	public j() {
		
	}
	
	public j(Bundle bundle) {
		b(bundle);
	}

	@Override
	public int a() {
		return 4;
	}

	@Override
	public void a(Bundle bundle) {
 
		Bundle messageBundle = l.a(c);
		super.a(messageBundle);
		bundle.putAll(messageBundle);
	}

	@Override
	public void b(Bundle bundle) {
		super.b(bundle);
 
		c = l.a(bundle);
	}

	@Override
	public boolean b() {
		 // With no message set the check fails; otherwise the message's own check decides.
		 if (c == null) {
			  return false;
		  }
		  return c.b();
	}

}
