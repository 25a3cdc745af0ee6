package com.zalvania.comewell.application;

import com.a.a.a.b.b.q;
import com.a.a.a.b.d.b;
import com.zalvania.comewell.keys.AppKeys;

class OssSignatureProvider extends q {
	private final SoftApplication application;

	OssSignatureProvider(SoftApplication application) {
		this.application = application;
	}

	@Override
	public String a(String method, String contentMD5, String contentType, String date, String canonicalizedOSSHeaders, String canonicalizedResource) {
		// Newlines separate the fields of the OSS string-to-sign. The canonical headers text
		// already ends in its own newline, so the resource follows it directly.
		String content = method + "\n" + contentMD5 + "\n" + contentType + "\n" + date + "\n" + canonicalizedOSSHeaders + canonicalizedResource;
		// Signs with the two keys from AppKeys. A change to the format of content must match what
		// the server signs.
		return b.a(AppKeys.primaryKey, AppKeys.secondaryKey, content);
	}
}
