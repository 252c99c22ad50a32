package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Hyphenate chat manager: conversations in memory, keyed by the sender.
 * addIncomingMessage is the stand-in's way in for a message from outside (a test).
 */
public class EMChatManager {
	final Map<String, EMConversation> conversations = new LinkedHashMap<>();
	final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();

	EMChatManager() {
	}

	public void addMessageListener(EMMessageListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeMessageListener(EMMessageListener listener) {
		listeners.remove(listener);
	}

	public synchronized int getUnreadMessageCount() {
		int count = 0;
		for (EMConversation conversation : conversations.values()) {
			count += conversation.getUnreadMsgCount();
		}
		return count;
	}

	public synchronized Map<String, EMConversation> getAllConversations() {
		return new LinkedHashMap<>(conversations);
	}

	/** Adds the message to its sender's conversation, then tells the listeners on this thread. */
	public void addIncomingMessage(EMMessage message) {
		synchronized (this) {
			EMConversation conversation = conversations.get(message.getFrom());
			if (conversation == null) {
				conversation = new EMConversation(message.getFrom());
				conversations.put(message.getFrom(), conversation);
			}
			conversation.add(message);
		}
		for (EMMessageListener listener : listeners) {
			listener.onMessageReceived(Collections.singletonList(message));
		}
	}
}
