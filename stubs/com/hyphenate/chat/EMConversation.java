/*
 * Holds one sender's messages in memory; unread counts read each message's unread flag.
 */
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for a Hyphenate conversation: the messages from one user, in memory. */
public class EMConversation {
	final String id;
	final List<EMMessage> messages = new ArrayList<>();

	EMConversation(String id) {
		this.id = id;
	}

	synchronized void add(EMMessage message) {
		messages.add(message);
	}

	public String conversationId() {
		return id;
	}

	public synchronized EMMessage getLastMessage() {
		return messages.isEmpty() ? null : messages.get(messages.size() - 1);
	}

	public synchronized int getUnreadMsgCount() {
		int count = 0;
		for (EMMessage message : messages) {
			if (message.unread) {
				count++;
			}
		}
		return count;
	}

	public synchronized void markAllMessagesAsRead() {
		for (EMMessage message : messages) {
			message.unread = false;
		}
	}
}
