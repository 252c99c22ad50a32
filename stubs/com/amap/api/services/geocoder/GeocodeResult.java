package com.amap.api.services.geocoder;

import java.util.List;

/** Stand-in for the AMap search SDK: the matches of a geocoding query (empty when none). */
public class GeocodeResult {
	final List<GeocodeAddress> addresses;

	GeocodeResult(List<GeocodeAddress> addresses) {
		this.addresses = addresses;
	}

	public List<GeocodeAddress> getGeocodeAddressList() {
		return addresses;
	}
}
