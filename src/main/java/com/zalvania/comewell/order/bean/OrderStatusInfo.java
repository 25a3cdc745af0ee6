/*
 * One status step of an order; OrderStatusAdapter shows title, operation and operatetime.
 */
package com.zalvania.comewell.order.bean;

import java.io.Serializable;

public class OrderStatusInfo implements Serializable {
	public String orderStatus;
	public String operation;
	public String operatetime;
	public String title;

}
