/*
 * Serializable record of one engineer in which every field, including the fee, bail and
 * coordinates, is kept as a string.
 */
package com.zalvania.comewell.engineer.bean;

import java.io.Serializable;

public class SelectEngineerInfo implements Serializable{

	public String onsiteFee;
	public String engineerId;
	public String repairType;
	public String bail;
	public String egLevel;
	public String industryResume;
	public String goodEvaluateRating;
	public String name;
	public String services;
	public String personalPhotoPath;
	public String jobNumber;
	public String xCoordinate;
	public String yCoordinate;
	
}
