package com.umeng.socialize.c;

/** Stand-in for the Umeng share SDK: the share platforms (the names as the app writes them). */
public enum c_2 {
	WEIXIN, WEIXIN_CIRCLE
}
