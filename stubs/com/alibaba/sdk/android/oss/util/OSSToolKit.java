// Stand-in for Aliyun OSS 1.x OSSToolKit: makes the "OSS key:signature" token (HMAC-SHA1, Base64).
package com.alibaba.sdk.android.oss.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class OSSToolKit {

	public static String generateToken(String accessKey, String secretKey, String content) {
		try {
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec(secretKey.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
			byte[] signature = mac.doFinal(content.getBytes(StandardCharsets.UTF_8));
			return "OSS " + accessKey + ":" + Base64.getEncoder().encodeToString(signature);
		} catch (Exception e) {
			return null;
		}
	}
}
