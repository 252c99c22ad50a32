package com.hyphenate;

/** Stand-in for the Hyphenate chat SDK: the callback of EMClient.login. */
public interface EMCallBack {
	void onSuccess();

	void onError(int code, String error);

	void onProgress(int progress, String status);
}
