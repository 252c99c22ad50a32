package com.hyphenate.chat;

import android.text.TextUtils;

import com.hyphenate.EMCallBack;

/**
 * Stand-in for the Hyphenate chat SDK client: there is no chat server; login succeeds for any
 * non-empty user name and conversations are kept in memory by the chat manager.
 */
public class EMClient {
	static final EMClient instance = new EMClient();

	final EMChatManager chatManager = new EMChatManager();

	public static EMClient getInstance() {
		return instance;
	}

	public EMChatManager chatManager() {
		return chatManager;
	}

	/** Calls back at once on the calling thread. */
	public void login(String user, String password, EMCallBack callback) {
		if (TextUtils.isEmpty(user)) {
			callback.onError(1, "empty user name");
			return;
		}
		callback.onSuccess();
	}

	/** The stand-in keeps no nick names. */
	public void updateCurrentUserNick(String nick) {
	}
}
