package com.amap.api.services.geocoder;

/** Stand-in for the AMap search SDK: the result of a reverse-geocoding query. */
public class RegeocodeResult {
	final RegeocodeAddress address;

	RegeocodeResult(RegeocodeAddress address) {
		this.address = address;
	}

	/** Null when nothing was found. */
	public RegeocodeAddress getRegeocodeAddress() {
		return address;
	}
}
