// Stand-in for the Facebook Android SDK 4.x interface com.facebook.CallbackManager (plain stand-in; only the
// members the app calls).
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

	/**
	 * Returns true when the result belonged to a Facebook login. No Facebook activity is ever
	 * started by the stand-in, so no result is one of its own.
	 */
	boolean onActivityResult(int requestCode, int resultCode, Intent data);

	class Factory {
		public static CallbackManager create() {
			return new CallbackManager() {
				@Override
				public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
					return false;
				}
			};
		}
	}
}
