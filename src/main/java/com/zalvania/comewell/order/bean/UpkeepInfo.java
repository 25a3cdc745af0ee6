/*
 * Serializable holder of one upkeep order's details, including product name, price and quantity as
 * strings plus CostInfo fee breakdowns.
 */
package com.zalvania.comewell.order.bean;

import java.io.Serializable;
import java.util.List;

public class UpkeepInfo implements Serializable {
	public String ordertype;
	public String productName;
	public String planStarttime;
	public String quantity;
	public String ordernum;
	public String planEndtime;
	public String doorFee;
	public String description;
	public String serviceFee;
	public String status;
	public String serviceAmount;
	public String onsiteAmount;
	public String contactname;
	public String activity;
	public String aftersaleLimit;
	public String contactSex;
	public String contactphone;
	public String contactaddr;
	public String price;
	public String evaluate;
	public String acceptType;
	/**
	 * These list fields are null until assigned.
	 */
	public List<CostInfo> doorFeeInfo;
	public List<CostInfo> serviceFeeInfo;
	public List<String> photos;
	public List<String> voices;
	public List<String> invoices;
}
