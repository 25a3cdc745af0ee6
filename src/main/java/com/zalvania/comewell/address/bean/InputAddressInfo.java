/*
 * Serializable holder for an address search: its name, query date and x and y coordinates, all as
 * strings.
 */
package com.zalvania.comewell.address.bean;

import java.io.Serializable;

public class InputAddressInfo  implements Serializable{

	public String xCoordinate;// 用户地址的x坐标，如，21.3333
	public String yCoordinate;// 用户地址的y坐标，如，119.3333
	public String searchAddr;// 查询地址名称
	public String searchDate;// 查询日期
}
