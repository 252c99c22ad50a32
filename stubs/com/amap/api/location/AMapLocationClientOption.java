package com.amap.api.location;

/** Stand-in for the AMap location SDK: location options, accepted and ignored by the client. */
public class AMapLocationClientOption {
	public enum AMapLocationMode {
		Hight_Accuracy
	}

	public AMapLocationClientOption setLocationMode(AMapLocationMode locationMode) {
		return this;
	}

	public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
		return this;
	}

	public AMapLocationClientOption setInterval(long interval) {
		return this;
	}
}
