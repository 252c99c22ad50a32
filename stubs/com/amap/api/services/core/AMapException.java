package com.amap.api.services.core;

/** Stand-in for the AMap search SDK: the result codes handed to the search listeners. */
public class AMapException {
	public static final int CODE_AMAP_SUCCESS = 1000;
	/** The stand-in's own code for a search that found nothing. */
	public static final int CODE_AMAP_NO_RESULT = 1900;
}
