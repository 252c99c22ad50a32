package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

/** Stand-in for the AMap search SDK: one geocoding match. */
public class GeocodeAddress {
	final LatLonPoint point;

	GeocodeAddress(LatLonPoint point) {
		this.point = point;
	}

	public LatLonPoint getLatLonPoint() {
		return point;
	}
}
