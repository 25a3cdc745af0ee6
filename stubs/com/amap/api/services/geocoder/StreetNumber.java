// Stand-in for AMap search's StreetNumber: the door number found for a point, with its position.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.Places;

public class StreetNumber {
	private final Places.Place place;

	StreetNumber(Places.Place place) {
		this.place = place;
	}

	public LatLonPoint getLatLonPoint() {
		return new LatLonPoint(place.lat, place.lon);
	}
}
