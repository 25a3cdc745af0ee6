package com.zalvania.comewell.framework.network;

/**
 * 微信开放平台的接口（相对 https://api.weixin.qq.com/sns 的路径）
 */
public enum ServerInterfaceDefinition {
	;

	private final String subUrl;

	ServerInterfaceDefinition(String subUrl) {
		this.subUrl = subUrl;
	}

	public String getSubUrl() {
		return subUrl;
	}
}
