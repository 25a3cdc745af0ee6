/*
 * Serializable holder of one maintenance order's details, with every scalar field kept as a
 * String. Fee breakdowns are CostInfo lists, and photos, voices, invoices and repairEngineer are
 * string lists.
 */
package com.zalvania.comewell.order.bean;

import java.io.Serializable;
import java.util.List;

public class MaintainInfo implements Serializable {
	public String ordertype;
	public String model;
	public String brand;
	public String planStarttime;
	public String ordernum;
	public String planEndtime;
	public String doorFee;
	public String contactx;
	public String contacty;
	public String contactphone;
	public String remark;
	public String serviceFee;
	public String status;
	public String serviceAmount;
	public String onsiteAmount;
	public String contactname;
	public String activity;
	public String aftersaleLimit;
	public String contactSex;
	public String category;
	public String quantity;
	public String contactaddr;
	public String evaluate;
	public String acceptType;
	/**
	 * These list fields have no initializer, so they stay null unless assigned.
	 */
	public List<CostInfo> doorFeeInfo;
	public List<CostInfo> serviceFeeInfo;
	public List<String> photos;
	public List<String> voices;
	public List<String> invoices;
	public List<String> repairEngineer;
}
