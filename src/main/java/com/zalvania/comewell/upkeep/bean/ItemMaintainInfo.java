/*
 * Serializable pairing of an item id with an integer quantity that defaults to 0.
 */
package com.zalvania.comewell.upkeep.bean;

import java.io.Serializable;

public class ItemMaintainInfo implements Serializable {
	public int quantity;//数量
	public String id;
}
