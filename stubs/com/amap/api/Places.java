package com.amap.api;

import android.text.TextUtils;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Part of the stand-in for the AMap location and search SDKs (not an SDK class): the places
 * they answer from, read once from the class path resource /com/amap/api/places.txt.
 */
public final class Places {
	static List<PoiItem> all;

	private Places() {
	}

	public static synchronized List<PoiItem> all() {
		if (all == null) {
			List<PoiItem> list = new ArrayList<>();
			try (InputStream in = Places.class.getResourceAsStream("/com/amap/api/places.txt")) {
				BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
				for (String line; (line = reader.readLine()) != null;) {
					String[] f = line.split("\t");
					if (f.length == 7 && !line.startsWith("#")) {
						list.add(new PoiItem(f[0], new LatLonPoint(Double.parseDouble(f[5]),
								Double.parseDouble(f[6])), f[1], f[2], f[3], f[4]));
					}
				}
			} catch (Exception e) {
			}
			all = Collections.unmodifiableList(list);
		}
		return all;
	}

	/** Places whose name or address contains the keyword, in the given city when one is named. */
	public static List<PoiItem> find(String keyword, String city) {
		List<PoiItem> found = new ArrayList<>();
		if (TextUtils.isEmpty(keyword)) {
			return found;
		}
		for (PoiItem p : all()) {
			boolean inCity = TextUtils.isEmpty(city) || p.getCityName().contains(city)
					|| city.contains(p.getCityName());
			if (inCity && (p.getTitle().contains(keyword) || p.getSnippet().contains(keyword))) {
				found.add(p);
			}
		}
		return found;
	}

	/** The place nearest to the point within about 50 km, or null when there is none. */
	public static PoiItem nearest(double latitude, double longitude) {
		PoiItem best = null;
		double bestDistance = 0.2;
		double scale = Math.cos(Math.toRadians(latitude));
		for (PoiItem p : all()) {
			double dLat = p.getLatLonPoint().getLatitude() - latitude;
			double dLon = (p.getLatLonPoint().getLongitude() - longitude) * scale;
			double distance = dLat * dLat + dLon * dLon;
			if (distance < bestDistance) {
				best = p;
				bestDistance = distance;
			}
		}
		return best;
	}
}
