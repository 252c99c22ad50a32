package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.Places;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap geocoding search, answering from the places file: an address geocodes to
 * the places whose name or address contains it, a point to the nearest place within about 50 km. The listener gets
 * them on the main thread, with CODE_AMAP_NO_RESULT and an empty result when none matched.
 */
public class GeocodeSearch {
	/** Coordinate type of a RegeocodeQuery. */
	public static final String AMAP = "amap";

	public interface OnGeocodeSearchListener {
		void onRegeocodeSearched(RegeocodeResult result, int code);

		void onGeocodeSearched(GeocodeResult result, int code);
	}

	final Handler handler = new Handler(Looper.getMainLooper());
	OnGeocodeSearchListener listener;

	public GeocodeSearch(Context context) {
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		this.listener = listener;
	}

	public void getFromLocationNameAsyn(GeocodeQuery query) {
		final List<GeocodeAddress> found = new ArrayList<>();
		for (PoiItem p : Places.find(query.locationName, query.city)) {
			found.add(new GeocodeAddress(p.getLatLonPoint()));
		}
		final OnGeocodeSearchListener l = listener;
		if (l != null) {
			handler.post(() -> l.onGeocodeSearched(new GeocodeResult(found), code(!found.isEmpty())));
		}
	}

	public void getFromLocationAsyn(RegeocodeQuery query) {
		PoiItem p = query.point == null ? null
				: Places.nearest(query.point.getLatitude(), query.point.getLongitude());
		final RegeocodeAddress address = p == null ? null : new RegeocodeAddress(p);
		final OnGeocodeSearchListener l = listener;
		if (l != null) {
			handler.post(() -> l.onRegeocodeSearched(new RegeocodeResult(query, address), code(address != null)));
		}
	}

	static int code(boolean found) {
		return found ? AMapException.CODE_AMAP_SUCCESS : AMapException.CODE_AMAP_NO_RESULT;
	}
}
