// Stand-in for Aliyun OSS 1.x AccessControlList: who may read what is stored.
package com.alibaba.sdk.android.oss.model;

public enum AccessControlList {
	PUBLIC_READ
}
