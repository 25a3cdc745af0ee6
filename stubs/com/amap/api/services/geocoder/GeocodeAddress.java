// Stand-in for AMap search's GeocodeAddress: a listed place that an address names.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.Places;

public class GeocodeAddress {
	private final Places.Place place;

	GeocodeAddress(Places.Place place) {
		this.place = place;
	}

	public LatLonPoint getLatLonPoint() {
		return new LatLonPoint(place.lat, place.lon);
	}
}
