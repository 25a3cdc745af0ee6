/*
 * The acc part of the bill: its total amount as text and its line items.
 */
package com.zalvania.comewell.pay.activity;

import com.zalvania.comewell.pay.bean.ServiceAmountInfo;

import java.util.List;

class ServiceAmountAccInfo {
	String accAmount;
	List<ServiceAmountInfo> list;
}
