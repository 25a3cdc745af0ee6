// Stand-in for the WeChat SDK's WXMediaMessage.Builder (obfuscated e.l): a message to and from a Bundle.
package com.tencent.mm.sdk.e;

import android.os.Bundle;

public class l {

	public static Bundle a(k message) {
		Bundle bundle = new Bundle();
		bundle.putInt("_wxobject_sdkVer", message.a);
		bundle.putString("_wxobject_title", message.b);
		bundle.putString("_wxobject_description", message.c);
		bundle.putByteArray("_wxobject_thumbdata", message.d);
		if (message.e != null) {
			bundle.putString("_wxobject_identifier_", message.e.getClass().getName());
			message.e.a(bundle);
		}
		bundle.putString("_wxobject_mediatagname", message.f);
		return bundle;
	}

	public static k a(Bundle bundle) {
		k message = new k();
		message.a = bundle.getInt("_wxobject_sdkVer");
		message.b = bundle.getString("_wxobject_title");
		message.c = bundle.getString("_wxobject_description");
		message.d = bundle.getByteArray("_wxobject_thumbdata");
		message.f = bundle.getString("_wxobject_mediatagname");
		String identifier = bundle.getString("_wxobject_identifier_");
		if (identifier != null && identifier.length() > 0) {
			try {
				message.e = (m_2) Class.forName(identifier).getDeclaredConstructor().newInstance();
				message.e.b(bundle);
			} catch (Exception e) {
				com.tencent.mm.sdk.b.a_2.a("MicroMsg.SDK.WXMediaMessage", "get media object from bundle failed: unknown ident " + identifier);
			}
		}
		return message;
	}
}
