/*
 * Holds one ad tracking event as three values: an event type index, a URL and an offset. Android
 * can move it between components as a Parcelable. The event name given to a constructor is turned
 * into an index by its position in EVENT_NAMES, and an unknown name becomes -1. writeToParcel and
 * the private Parcel constructor must handle the fields in the same order: type, url, offset.
 */
package com.elviza.android.ads;

import android.os.Parcel;
import android.os.Parcelable;

class Tracking implements Parcelable {
	public static final String TAG = "Tracking";
	final static int FINAL_RETURN = 0;
	final static int IMPRESSION = 1;
	final static int START = 2;
	final static int FIRST_QUARTILE = 3;
	final static int MIDPOINT = 4;
	final static int THIRD_QUARTILE = 5;
	final static int COMPLETE = 6;
	final static int MUTE = 7;
	final static int UNMUTE = 8;
	final static int PAUSE = 9;
	final static int RESUME = 10;
	final static int FULLSCREEN = 11;
	final static int CLOSE = 12;
	final static int SKIP = 13;
	final static int PROGRESS = 14;
	final static int VOLUME_CHANGED = 15;
	final static int NORMAL_SCREEN = 16;
	/**
	 * Each name sits at the index of its int constant above, for example "midpoint" at 4 =
	 * MIDPOINT. Adding, removing or reordering names would change the indexes that findEventIndex
	 * returns.
	 */
	final static String[] EVENT_NAMES = { "finalReturn", "impression", "start", "firstQuartile",
			"midpoint", "thirdQuartile", "complete", "mute", "unmute", "pause", "resume",
			"fullscreen", "close", "skip", "progress", "volumeChanged", "normalScreen" };

	private int eventType;
	private String offset;
	private String url;

	/**
	 * Runs a linear, case-sensitive search for the name. An unknown or null name returns -1, and
	 * the constructors store that -1 unchanged as eventType.
	 */
	int findEventIndex(String _event_) {
		for (int i = 0; i < EVENT_NAMES.length; i++) {
			if (EVENT_NAMES[i].equals(_event_)) {
				return i;
			}
		}
		return -1;
	}

	String getOffset() {
		return offset;
	}

	String getUrl() {
		return url;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Any change here must also change the private Parcel constructor, which reads int, url,
		// offset in this same order.
		dest.writeInt(eventType);
		dest.writeString(url);
		dest.writeString(offset);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	private Tracking(Parcel source) {
		eventType = source.readInt();
		url = source.readString();
		offset = source.readString();
	}

	int getEventType() {
		return eventType;
	}

	public Tracking(String _event_, String _url_) {
		this.eventType = findEventIndex(_event_);
		this.url = _url_;
		this.offset = "";// default offset
		LVDOAdUtil.log(TAG, "EVENT = " + eventType + "   URL = " + url + "   OFFSET = " + offset);
	}

	Tracking(String _event_, String _url_, String _offset_) {
		this.eventType = findEventIndex(_event_);
		this.url = _url_;
		this.offset = _offset_;
		LVDOAdUtil.log(TAG, "EVENT = " + eventType + "   URL = " + url + "   OFFSET = " + offset);
	}

	/**
	 * Android's Parcelable machinery finds this static field to rebuild instances. It hands the
	 * work to the private Parcel constructor.
	 */
	public static final Creator<Tracking> CREATOR = new Creator<Tracking>() {
		public Tracking createFromParcel(Parcel source) {
			return new Tracking(source);
		}

		public Tracking[] newArray(int size) {
			return new Tracking[size];
		}
	};
}
