// Stand-in for AMap search's RegeocodeAddress: the parts of the address found for a point.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.Places;

public class RegeocodeAddress {
	private final Places.Place place;

	RegeocodeAddress(Places.Place place) {
		this.place = place;
	}

	public String getFormatAddress() {
		return (place.province.equals(place.city) ? "" : place.province) + place.city + place.district
				+ place.township + place.road + place.number;
	}

	public String getProvince() {
		return place.province;
	}

	public String getCity() {
		return place.city;
	}

	public String getDistrict() {
		return place.district;
	}

	public String getTownship() {
		return place.township;
	}

	public StreetNumber getStreetNumber() {
		return new StreetNumber(place);
	}
}
