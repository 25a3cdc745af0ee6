package com.zalvania.comewell.framework.entity;

/**
 * 本地地区表的一行：一个区县
 */
public class AreaEntry {
	public String province;
	public String city;
	public String country;
	public String id;
}
