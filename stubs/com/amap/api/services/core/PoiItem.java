// Stand-in for AMap search's PoiItem: one place found by a search.
package com.amap.api.services.core;

public class PoiItem {
	private final Places.Place place;

	public PoiItem(Places.Place place) {
		this.place = place;
	}

	public String getTitle() {
		return place.name;
	}

	public String getSnippet() {
		return place.road + place.number;
	}

	public String getCityName() {
		return place.city;
	}

	public String getAdName() {
		return place.district;
	}

	public String getProvinceName() {
		return place.province;
	}

	public LatLonPoint getLatLonPoint() {
		return new LatLonPoint(place.lat, place.lon);
	}
}
