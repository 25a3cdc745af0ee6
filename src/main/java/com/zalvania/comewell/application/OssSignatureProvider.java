/*
 * Signs requests for the OSS client. generateToken joins the HTTP method, content MD5, content
 * type, date, canonicalized headers and resource into one string, then passes it with the two
 * AppKeys values to OSSToolKit.generateToken.
 */
package com.zalvania.comewell.application;

import com.alibaba.sdk.android.oss.model.TokenGenerator;
import com.alibaba.sdk.android.oss.util.OSSToolKit;
import com.zalvania.comewell.keys.AppKeys;

class OssSignatureProvider extends TokenGenerator {
	private final SoftApplication application;

	OssSignatureProvider(SoftApplication application) {
		this.application = application;
	}

	@Override
	public String generateToken(String method, String contentMD5, String contentType, String date, String canonicalizedOSSHeaders, String canonicalizedResource) {
		String content = method + "\n" + contentMD5 + "\n" + contentType + "\n" + date + "\n" + canonicalizedOSSHeaders + canonicalizedResource;
		return OSSToolKit.generateToken(AppKeys.primaryKey, AppKeys.secondaryKey, content);
	}
}
