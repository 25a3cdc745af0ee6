/*
 * Plain serializable holder for one invoice's string fields, all public, with no behavior.
 */
package com.zalvania.comewell.invoice.bean;

import java.io.Serializable;

public class InvoiceInfo implements Serializable {

	public String userinvoiceId;
	public  String category;
	public  String model;
	public  String modelType;
	public  String brand;
	public  String num;
	public  String storagePath;
	public  String expireDate;
	
}
