/*
 * Serializable voucher; DaiJinJuanAdapter labels used "1" as used and anything else as expired.
 */
package com.zalvania.comewell.mine.bean;

import java.io.Serializable;

/**
 * 代金劵
 */
public class JuanInfo implements Serializable {
	public String voucherId;
	public String name;
	public String amount;// 金额（元）
	public String startDate;
	public String endDate;
	public String used;
}
