package com.hyphenate;

/** Stand-in for the Hyphenate chat SDK: connection state listener (the stand-in never calls it). */
public interface EMConnectionListener {
	void onConnected();

	void onDisconnected(int error);
}
