package com.amap.api.services.geocoder;

/** Stand-in for the AMap search SDK: the result of a reverse-geocoding query. */
public class RegeocodeResult {
	final RegeocodeQuery query;
	final RegeocodeAddress address;

	RegeocodeResult(RegeocodeQuery query, RegeocodeAddress address) {
		this.query = query;
		this.address = address;
	}

	/** The query this result answers. */
	public RegeocodeQuery getRegeocodeQuery() {
		return query;
	}

	/** Null when nothing was found. */
	public RegeocodeAddress getRegeocodeAddress() {
		return address;
	}
}
