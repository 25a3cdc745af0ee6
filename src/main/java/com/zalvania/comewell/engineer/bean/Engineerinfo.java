/*
 * Serializable summary of one engineer, with a fixed serialVersionUID.
 */
package com.zalvania.comewell.engineer.bean;

import java.io.Serializable;

public class Engineerinfo implements Serializable{

	private static final long serialVersionUID = 7186526560446769302L;
	public String engineerId;
	public String services;
	public String name;
	public String personalPhotoPath;
	public String certification;
	public String goodEvaluateRating;
	/**
	 * Unlike the detail record, the coordinates and star are Float objects, so each can be null
	 * when a value is absent.
	 */
	public Float xCoordinate;
	public Float yCoordinate;
	public Float star;

}
