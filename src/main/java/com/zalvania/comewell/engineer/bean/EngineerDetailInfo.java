/*
 * Serializable detail record of one engineer in which every field except qualification is a
 * string, so numbers such as coordinates, points and fees arrive as text.
 */
package com.zalvania.comewell.engineer.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EngineerDetailInfo implements Serializable{

	public String certification;
	public String egLevel;
	public String engineerId;
	public String jobNumber;
	public String address;
	public String personalPhotoPath;
	public String industryResume;
	public String services;
	public String goodEvaluateRating;
	public String xCoordinate;
	public String yCoordinate;
	public String enterPriseName;
	public String name;
	public String serviceStartTime;
	public String serviceEndTime;
	public String phone;
	public String points;
	public String onsiteFee;
	/**
	 * Starts as an empty list rather than null, so code that builds this object directly can add
	 * to it at once.
	 */
	public List<String> qualification = new ArrayList<String>();
	
}
