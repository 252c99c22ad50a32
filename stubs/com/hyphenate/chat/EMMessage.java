package com.hyphenate.chat;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for a Hyphenate chat message: a received text message, unread until its
 * conversation is marked read. Parcelable, as the app passes it through intents.
 */
public class EMMessage implements Parcelable {
	final String from;
	final String text;
	boolean unread;

	public EMMessage(String from, String text) {
		this(from, text, true);
	}

	EMMessage(String from, String text, boolean unread) {
		this.from = from;
		this.text = text;
		this.unread = unread;
	}

	public String getFrom() {
		return from;
	}

	public String getText() {
		return text;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(from);
		out.writeString(text);
		out.writeInt(unread ? 1 : 0);
	}

	public static final Parcelable.Creator<EMMessage> CREATOR = new Parcelable.Creator<EMMessage>() {
		@Override
		public EMMessage createFromParcel(Parcel in) {
			return new EMMessage(in.readString(), in.readString(), in.readInt() != 0);
		}

		@Override
		public EMMessage[] newArray(int size) {
			return new EMMessage[size];
		}
	};
}
