/*
 * Serializable holder for one location search result: its title, address name, region fields and
 * latitude and longitude as strings.
 */
package com.zalvania.comewell.address.bean;

import java.io.Serializable;

public class SearchLocationInfo implements Serializable {

	public String privince;
	public String lat;
	public String lng;
	public String title;
	public String addressName;
	public String area;
	public String city;
}
