// Stand-in for Aliyun OSS 1.x OSSException: why a storage request failed.
package com.alibaba.sdk.android.oss.model;

public class OSSException extends Exception {

	public OSSException(String message, Throwable cause) {
		super(message, cause);
	}
}
