/*
 * Serializable list row holding id, title, price and description as strings.
 */
package com.zalvania.comewell.upkeep.bean;

import java.io.Serializable;

public class RightFramgnetListViewBean implements Serializable {
	public String id;
	public String title;
	public String price;
	public String description;
}
