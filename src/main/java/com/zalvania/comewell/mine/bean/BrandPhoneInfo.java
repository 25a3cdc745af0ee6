/*
 * Declares only a logo string field and nothing else.
 */
package com.zalvania.comewell.mine.bean;

/**
 * 品牌服务电话
 */
public class BrandPhoneInfo {
	public String logo;
}
