// Stand-in for the WeChat SDK's SendMessageToWX.Req (modelmsg): a message to share to a chat or to Moments, handed to IWXAPI (g.a_2) a(req).
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.sdk.e.k;
import com.tencent.mm.sdk.e.l;

public class SendMessageToWX {

	public static class Req extends com.tencent.mm.sdk.d.a_2 {
		public k message;
		/** scene: 0 chat, 1 Moments */
		public int scene;

		@Override
		public int a() {
			return 2;
		}

		@Override
		public void a(Bundle bundle) {
			super.a(bundle);
			bundle.putAll(l.a(message));
			bundle.putInt("_wxapi_sendmessagetowx_req_scene", scene);
		}

		@Override
		public boolean b() {
			// Only the media is checked, not the SDK's title and thumb limits.
			return message != null && message.e != null && message.e.b();
		}
	}
}
