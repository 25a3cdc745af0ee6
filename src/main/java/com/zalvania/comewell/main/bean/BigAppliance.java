/*
 * Serializable record pairing a title with a Location.
 */
package com.zalvania.comewell.main.bean;

import java.io.Serializable;

public class BigAppliance implements Serializable {

	public Location location;
	public String title;

	@Override
	public String toString() {
		// location must be non-null, or this throws a NullPointerException.
		return "BigAppliance [title=" + title + "lat="
				+ location.lat + "lng=" + location.lng + "]";
	}

}
