/*
 * Serializable record of one after-sale case: ids, status, reason, description, phone, three date
 * strings and two path lists.
 */
package com.zalvania.comewell.order.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AfterServiceInfo implements Serializable {
	public String aftersaleId;
	public String ordernum;
	public String aftersaleStatus;
	public String aftersaleReason;
	public String aftersaleDescription;
	public String phone;
	public String acceptDate;
	public String startDate;
	public String endDate;
	/**
	 * Both path lists start empty instead of null.
	 */
	public List<String> storagePath = new ArrayList<String>();
	public List<String> photoPath = new ArrayList<String>();
}
