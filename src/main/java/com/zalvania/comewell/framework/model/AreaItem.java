package com.zalvania.comewell.framework.model;

/**
 * 一个区县
 */
public class AreaItem extends BaseModel {
	public String name;
}
