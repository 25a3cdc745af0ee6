/*
 * One fee line: an item label with its amount kept as text.
 */
package com.zalvania.comewell.order.bean;

import java.io.Serializable;

public class CostInfo implements Serializable {
	public String item;
	public String amount;
}
