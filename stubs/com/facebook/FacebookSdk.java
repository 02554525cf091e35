// Stand-in for the Facebook Android SDK 4.x class com.facebook.FacebookSdk (plain stand-in: no Facebook
// service is reached; only the members the app calls).
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

	private static volatile boolean sInitialized = false;

	private FacebookSdk() {
	}

	public static synchronized void sdkInitialize(Context applicationContext) {
		sInitialized = true;
	}

	public static boolean isInitialized() {
		return sInitialized;
	}
}
