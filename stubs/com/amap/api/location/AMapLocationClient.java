package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.Places;
import com.amap.api.services.core.PoiItem;

/**
 * Stand-in for the AMap location client: each startLocation() reports one fix on the main thread,
 * the device's last known location (GPS, then network) with the address of the nearest place in
 * the places file; with none, a non-zero error code.
 */
public class AMapLocationClient {
	static final int ERROR_NO_LOCATION = 4;

	final Context context;
	final Handler handler = new Handler(Looper.getMainLooper());
	AMapLocationListener listener;

	public AMapLocationClient(Context context) {
		this.context = context;
	}

	public void setLocationListener(AMapLocationListener listener) {
		this.listener = listener;
	}

	public void setLocationOption(AMapLocationClientOption option) {
	}

	public void startLocation() {
		handler.post(() -> {
			if (listener != null) {
				listener.onLocationChanged(locate());
			}
		});
	}

	public void stopLocation() {
		handler.removeCallbacksAndMessages(null);
	}

	public void onDestroy() {
		stopLocation();
		listener = null;
	}

	AMapLocation locate() {
		Location last = null;
		try {
			LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (last == null) {
				last = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
		} catch (SecurityException e) {
		}
		if (last == null) {
			return new AMapLocation("lbs", ERROR_NO_LOCATION);
		}
		AMapLocation location = new AMapLocation(last);
		PoiItem place = Places.nearest(last.getLatitude(), last.getLongitude());
		if (place != null) {
			location.province = place.getProvinceName();
			location.city = place.getCityName();
			location.district = place.getAdName();
			location.address = place.getSnippet();
		}
		return location;
	}
}
