package com.amap.api.services.core;

/** Stand-in for the AMap search SDK: one place (title, where it is, its address as snippet). */
public class PoiItem {
	final String title, provinceName, cityName, adName, snippet;
	final LatLonPoint point;

	public PoiItem(String title, LatLonPoint point, String provinceName, String cityName,
			String adName, String snippet) {
		this.title = title;
		this.point = point;
		this.provinceName = provinceName;
		this.cityName = cityName;
		this.adName = adName;
		this.snippet = snippet;
	}

	public String getTitle() {
		return title;
	}

	public LatLonPoint getLatLonPoint() {
		return point;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public String getCityName() {
		return cityName;
	}

	/** The district. */
	public String getAdName() {
		return adName;
	}

	/** The street address. */
	public String getSnippet() {
		return snippet;
	}
}
