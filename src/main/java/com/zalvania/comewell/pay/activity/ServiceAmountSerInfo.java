/*
 * The ser part of the bill: its serAmount total as text and its line items.
 */
package com.zalvania.comewell.pay.activity;

import com.zalvania.comewell.pay.bean.ServiceAmountInfo;

import java.util.List;

class ServiceAmountSerInfo {
	String serAmount;
	List<ServiceAmountInfo> list;
}
