/*
 * Callback interface with one method for incoming requests and one for responses.
 */
package com.tencent.mm.sdk.g;

public abstract interface b {
	  public abstract void onReq(com.tencent.mm.sdk.d.a_2 paramBaseReq);

	  public abstract void onResp(com.tencent.mm.sdk.d.b paramBaseResp);
}
