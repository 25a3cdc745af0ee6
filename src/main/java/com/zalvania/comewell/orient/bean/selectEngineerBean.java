package com.zalvania.comewell.orient.bean;

/**
 * 可选工程师
 */
public class selectEngineerBean {
	public String onsiteFee;
	public String name;
	public String distance;
	public String goodEvaluateRating;
	public String industryResume;
	public String jobNumber;
	public String services;
	public String repairType;
}
