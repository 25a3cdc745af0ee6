/*
 * Holds a location as province, city, district and road strings, plus a detailed description.
 */
package com.zalvania.comewell.main.bean;

import java.io.Serializable;

public class LocationAddressInfo implements Serializable{
	public String province;//省份
	public String city;    //市
	public String district;//区域
	public String road;//街道
	public String description;//具体位置信息
}
