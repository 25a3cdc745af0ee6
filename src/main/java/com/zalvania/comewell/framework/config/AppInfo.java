/*
 * Plain holder of public, mutable fields for app version, device and SIM identifiers, platform,
 * server address and user ID, with no behaviour of its own.
 */
package com.zalvania.comewell.framework.config;

public class AppInfo {

	public String appKey;//key公钥

	public String crc;
	public String sourceId;//设备唯一ID
	public int appVersionCode;//App版本号
	public String ver;//App版本名称
	public String os;//系统平台类型
	public String osVersion;//系统平台版本号
	public String serverAddress;//接口地址
	public String api_user;
	public String api_pwd;
	public String imsi;//手机SIM卡唯一编码
	public String imei;//手机设备唯一编码
	public String uid;//登录用户的ID
}
