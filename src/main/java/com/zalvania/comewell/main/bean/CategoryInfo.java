/*
 * Carries a category name and click flag, both read by Category.check.
 */
package com.zalvania.comewell.main.bean;

import java.io.Serializable;

public class CategoryInfo implements Serializable{
	public String categoryName;
	public boolean click;
}
