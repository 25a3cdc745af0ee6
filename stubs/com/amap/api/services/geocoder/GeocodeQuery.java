// Stand-in for AMap search's GeocodeQuery: an address to find (the city narrows nothing here).
package com.amap.api.services.geocoder;

public class GeocodeQuery {
	private final String locationName;

	public GeocodeQuery(String locationName, String city) {
		this.locationName = locationName;
	}

	public String getLocationName() {
		return locationName;
	}
}
