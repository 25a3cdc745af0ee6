// Stand-in for Aliyun OSS 1.x TokenGenerator: signs each request's string-to-sign.
package com.alibaba.sdk.android.oss.model;

public abstract class TokenGenerator {
	public abstract String generateToken(String httpMethod, String md5, String type, String date,
			String ossHeaders, String resource);
}
