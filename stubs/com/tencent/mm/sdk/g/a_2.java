// Stand-in for the WeChat SDK's IWXAPI (obfuscated g.a): a(appId) registers, a(intent, handler) handles WeChat's answer, a(req) sends a request.
package com.tencent.mm.sdk.g;

import android.content.Intent;

public interface a_2 {
	boolean a(String appId);

	boolean a(Intent intent, b handler);

	boolean a(com.tencent.mm.sdk.d.a_2 req);
}
