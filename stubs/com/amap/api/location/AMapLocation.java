// Stand-in for AMap location's AMapLocation: a position fix with the address the location service names for it.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
	private String province, city, district, road, address;

	AMapLocation(String provider) {
		super(provider);
	}

	void setAddressParts(String province, String city, String district, String road, String address) {
		this.province = province;
		this.city = city;
		this.district = district;
		this.road = road;
		this.address = address;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getRoad() {
		return road;
	}

	public String getAddress() {
		return address;
	}
}
