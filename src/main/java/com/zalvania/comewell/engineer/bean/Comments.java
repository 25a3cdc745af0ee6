/*
 * Serializable comment record: five private string fields and nothing else.
 */
package com.zalvania.comewell.engineer.bean;

import java.io.Serializable;

public class Comments implements Serializable{
	private String headimg;
	private String name;
	private String comments;
	private String date;
	private String starNum;
}
