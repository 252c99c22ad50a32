package com.amap.api.location;

import android.location.Location;

/**
 * Stand-in for the AMap location SDK: a fix with the address of the nearest known place.
 * Error code 0 means a fix; otherwise there is no position or address.
 */
public class AMapLocation extends Location {
	int errorCode;
	String province, city, district, address;

	AMapLocation(Location location) {
		super(location);
	}

	AMapLocation(String provider, int errorCode) {
		super(provider);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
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

	public String getAddress() {
		return address;
	}
}
