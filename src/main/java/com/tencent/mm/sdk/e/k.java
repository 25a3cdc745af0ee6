/*
 * Holds a message's title, description, thumbnail bytes, tag name and an m_2 payload, and checks
 * them before sending.
 */
package com.tencent.mm.sdk.e;

import com.tencent.mm.sdk.b.a_2;

public final class k {
	public String b;
	public String c;
	public byte[] d;
	public m_2 e;
	public int a;
	public String f;

	public k() {
		this(null);
	}

	public k(m_2 e) {
		this.e = e;
	}

	public final int a() {
		// Type 0 means no payload is set; otherwise the payload reports its own type.
		return e == null ? 0 : e.a();
	}

	final boolean b() {
		// The checks run in order, and the first failure logs and returns false. Type 8 needs
		// non-empty thumbnail bytes, and 32768 bytes is the largest thumbnail allowed, so 32769
		// fails.
		if ((a() == 8) && ((this.d == null) || (this.d.length == 0))) {
			a_2.a("MicroMsg.SDK.WXMediaMessage", "checkArgs fail, thumbData should not be null when send emoji");
		} else if ((this.d != null) && (this.d.length > 32768)) {
			a_2.a("MicroMsg.SDK.WXMediaMessage", "checkArgs fail, thumbData is invalid");
		} else if ((this.b != null) && (this.b.length() > 512)) {
			a_2.a("MicroMsg.SDK.WXMediaMessage", "checkArgs fail, title is invalid");
		} else if ((this.c != null) && (this.c.length() > 1024)) {
			a_2.a("MicroMsg.SDK.WXMediaMessage", "checkArgs fail, description is invalid");
		} else if (this.e == null) {
			a_2.a("MicroMsg.SDK.WXMediaMessage", "checkArgs fail, mediaObject is null");
		} else if ((this.f != null) && (this.f.length() > 64)) {
			a_2.a("MicroMsg.SDK.WXMediaMessage", "checkArgs fail, mediaTagName is too long");
		} else {
			// Only when every field passes does the payload's own check decide.
			return this.e.b();
		}
		return false;  
	}
}
