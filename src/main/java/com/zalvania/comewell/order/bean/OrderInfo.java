/*
 * Serializable summary of one order; every field is a String except isclear.
 */
package com.zalvania.comewell.order.bean;

import java.io.Serializable;

public class OrderInfo implements Serializable {
	public String ordertype;
	public String ordernum;
	public String status;
	public String engineerid;
	public String evaluate;
	public String onsiteAmount;
	public String serviceAmount;
	public String acceptType;
	public String planStarttime;
	public String planEndtime;
	public String contactX;
	public String contactY;
	public String aftersaleLimit;
	public String contactaddr;
	public String orderTitle;
	/**
	 * Starts false on each new instance; nothing in this class changes it.
	 */
	public boolean isclear = false;

}
