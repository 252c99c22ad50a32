package com.hyphenate.chat;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.UUID;

/**
 * Stand-in for a Hyphenate chat message: a received text message, unread until its
 * conversation is marked read. Parcelable, as the app passes it through intents.
 */
public class EMMessage implements Parcelable {
	final String msgId;
	final String from;
	final String text;
	final long msgTime;
	boolean unread;

	public EMMessage(String from, String text) {
		this(UUID.randomUUID().toString(), from, text, System.currentTimeMillis(), true);
	}

	EMMessage(String msgId, String from, String text, long msgTime, boolean unread) {
		this.msgId = msgId;
		this.from = from;
		this.text = text;
		this.msgTime = msgTime;
		this.unread = unread;
	}

	public String getMsgId() {
		return msgId;
	}

	public String getFrom() {
		return from;
	}

	public String getText() {
		return text;
	}

	public long getMsgTime() {
		return msgTime;
	}

	public boolean isUnread() {
		return unread;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(msgId);
		out.writeString(from);
		out.writeString(text);
		out.writeLong(msgTime);
		out.writeInt(unread ? 1 : 0);
	}

	public static final Parcelable.Creator<EMMessage> CREATOR = new Parcelable.Creator<EMMessage>() {
		@Override
		public EMMessage createFromParcel(Parcel in) {
			return new EMMessage(in.readString(), in.readString(), in.readString(), in.readLong(),
					in.readInt() != 0);
		}

		@Override
		public EMMessage[] newArray(int size) {
			return new EMMessage[size];
		}
	};
}
