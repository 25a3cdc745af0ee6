// Stand-in for Aliyun OSS 1.x OSSServiceProvider: hands out the one shared OSSService.
package com.alibaba.sdk.android.oss;

public class OSSServiceProvider {
	private static final OSSService service = new OSSService();

	public static OSSService getService() {
		return service;
	}
}
