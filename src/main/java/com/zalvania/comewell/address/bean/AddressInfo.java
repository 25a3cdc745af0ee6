package com.zalvania.comewell.address.bean;

import java.io.Serializable;

/**
 * Description : 地址的信息
 */
public class AddressInfo implements Serializable {

	/**
	 * Coordinates here and below are strings; parse them before doing any arithmetic.
	 */
	public String useraddrId;// 地址Id
	public String name;// 联系人姓名
	public String phone;// 联系人电话
	public String latitude; // 纬度
	public String longitude;// 经度
	public String province; // 省
	public String city; // 市
	public String area; // 区
	public String roomNumber; // 门牌号
	public String streetAddress;// 详细地址
	public boolean defaultStatus;// 是否为默认地址
	/**
	 * xCoordinate holds longitude and yCoordinate holds latitude, as every caller reads them.
	 */
	public String xCoordinate;// 用户地址的经度，如，119.3333
	public String yCoordinate;// 用户地址的纬度，如，21.3333
	public String sex;
	/**
	 * Only a UI flag; nothing in this class sets or checks it.
	 */
	public boolean clickebale;// 判断该地址是否可点击
}
