// Stand-in for Google Analytics v3 for Android, com.google.analytics.tracking.android.Tracker (plain
// stand-in: keeps the values set on it and sends no hit anywhere; only the members the app calls).
package com.google.analytics.tracking.android;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {

	private final String mTrackingId;
	private final Map<String, String> mValues = new HashMap<String, String>();

	Tracker(String trackingId) {
		mTrackingId = trackingId;
	}

	public synchronized void set(String key, String value) {
		mValues.put(key, value);
	}

	/**
	 * A hit is only logged; it goes nowhere.
	 */
	public synchronized void send(Map<String, String> params) {
		Map<String, String> hit = new HashMap<String, String>(mValues);
		if (params != null) {
			hit.putAll(params);
		}
		Log.v(Tracker.class.getName(), mTrackingId + " " + hit);
	}
}
