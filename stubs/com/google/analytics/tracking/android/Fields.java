// Stand-in for Google Analytics v3 for Android, com.google.analytics.tracking.android.Fields (plain
// stand-in; only the members the app calls).
package com.google.analytics.tracking.android;

public class Fields {

	private Fields() {
	}

	public static String customDimension(int index) {
		return "&cd" + index;
	}
}
