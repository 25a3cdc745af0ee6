/*
 * Exposes two OSS signing credentials read once from JVM system properties at class load; each is
 * null when its property is unset.
 */
package com.zalvania.comewell.keys;

/**
 * OSS签名用的AccessKey：从系统属性 comewell.oss.accessKeyId / comewell.oss.accessKeySecret 读取
 */
public class AppKeys {
	public static String primaryKey = System.getProperty("comewell.oss.accessKeyId");
	public static String secondaryKey = System.getProperty("comewell.oss.accessKeySecret");
}
