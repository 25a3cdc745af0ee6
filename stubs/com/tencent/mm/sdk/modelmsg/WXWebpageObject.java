// Stand-in for the WeChat SDK's WXWebpageObject (modelmsg): a web page link as the media of a message (e.m_2).
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.sdk.e.m_2;

public class WXWebpageObject implements m_2 {
	public String webpageUrl;

	@Override
	public int a() {
		return 5;
	}

	@Override
	public void a(Bundle bundle) {
		bundle.putString("_wxwebpageobject_webpageUrl", webpageUrl);
	}

	@Override
	public void b(Bundle bundle) {
		webpageUrl = bundle.getString("_wxwebpageobject_webpageUrl");
	}

	@Override
	public boolean b() {
		return webpageUrl != null && webpageUrl.length() > 0 && webpageUrl.length() <= 10240;
	}
}
