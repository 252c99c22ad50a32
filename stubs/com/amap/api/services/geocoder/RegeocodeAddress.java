package com.amap.api.services.geocoder;

import com.amap.api.services.core.PoiItem;

/**
 * Stand-in for the AMap search SDK: the address found for a point. The places file has no
 * township, so getTownship() is empty.
 */
public class RegeocodeAddress {
	final PoiItem place;

	RegeocodeAddress(PoiItem place) {
		this.place = place;
	}

	/** Province, city, district and street address run together. */
	public String getFormatAddress() {
		return getProvince() + getCity() + getDistrict() + place.getSnippet();
	}

	public String getProvince() {
		return place.getProvinceName();
	}

	public String getCity() {
		return place.getCityName();
	}

	public String getDistrict() {
		return place.getAdName();
	}

	public String getTownship() {
		return "";
	}
}
