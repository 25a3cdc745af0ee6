/*
 * Contract for a message payload: a type number, two bundle methods and a validity check.
 */
package com.tencent.mm.sdk.e;

import android.os.Bundle;

public abstract interface m_2 {
	  public abstract int a();

	  public abstract void a(Bundle paramBundle);

	  public abstract void b(Bundle paramBundle);

	  public abstract boolean b();
	}
