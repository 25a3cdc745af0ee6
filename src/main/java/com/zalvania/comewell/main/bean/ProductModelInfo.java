/*
 * Pairs a product model's id with its model string; implements Serializable.
 */
package com.zalvania.comewell.main.bean;

import java.io.Serializable;

public class ProductModelInfo implements Serializable{
	public String id;//型号Id
	public String model;//型号
}
