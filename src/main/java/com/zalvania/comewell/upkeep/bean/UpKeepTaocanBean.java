/*
 * Serializable holder for a quantity, a name and details, all kept as strings.
 */
package com.zalvania.comewell.upkeep.bean;

import java.io.Serializable;

public class UpKeepTaocanBean implements Serializable{
	public String num;//数量
	public String name;//名字
	public String details;//详情
}
