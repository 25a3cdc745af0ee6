/*
 * Named group of AddAuthChildBean entries that LicensedFragment parses from JSON for its adapter.
 */
package com.zalvania.comewell.engineer.bean;

import java.io.Serializable;
import java.util.List;

public class AddAuthParentBean implements Serializable{
	public String name;
	public boolean isShow;
	/**
	 * LicensedFragment sets this true only when value holds more than six entries.
	 */
	public boolean Show;//判断是否隐藏显示更多
	public List<AddAuthChildBean> value;
}
