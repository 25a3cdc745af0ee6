/*
 * Serializable holder for an image reference, a name and a price, with a toString that prints all
 * three.
 */
package com.zalvania.comewell.upkeep.bean;

import java.io.Serializable;

public class UpKeepGridViewBean implements Serializable {
	public String img;
	public String name;
	public String price;	
	@Override
	public String toString() {
		return "UpKeepGridViewBean [img=" + img + ", name=" + name + ", price="
				+ price + "]";
	}
}
