/*
 * Serializable latitude/longitude pair stored as floats, with no range checks.
 */
package com.zalvania.comewell.main.bean;

import java.io.Serializable;

/**
 * 经纬度
 */
public class Location implements Serializable {
	public float lat;
	public float lng;
}
