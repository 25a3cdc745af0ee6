/*
 * Named group of scope strings that ScopeFragment parses from JSON and gives to its list adapter.
 */
package com.zalvania.comewell.engineer.bean;

import java.io.Serializable;
import java.util.List;

public class ScopeListViewBean implements Serializable{
	public String name;
	
	public boolean isShow;
	/**
	 * ScopeFragment sets this true only when value holds more than six items.
	 */
	public boolean Show;
	
	//接单范围的类别
	public String accreditCategory;
	public List<String> value;

}
