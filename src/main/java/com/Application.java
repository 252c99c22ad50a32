package com;

import app.MyApplication;

/**
 * The application named in the manifest; it holds the keys of the request cipher.
 */
public class Application extends MyApplication {

	static final String REQUEST_KEY = "Jw5hopReqKey2016";
	static final String RESPONSE_KEY = "Jw5hopRspKey2016";

	public String getRequestKey() {
		return REQUEST_KEY;
	}

	public String getResponseKey() {
		return RESPONSE_KEY;
	}
}
