package com.beldebex.utils.ui;

import android.app.Fragment;

/**
 * Stands in for Twitter sign-in for a fragment (a plain stand-in, named in the README). The app has no Twitter application keys, so no Twitter account
 * can be reached: login reports a failure to the listener and there is never an auth header.
 * login blocks and reports on the calling thread, so callers run it off the UI thread.
 */
public class TwitterClientManager extends LifecycleHook {

	private final TwitterAuthCompleteEvent mListener;

	public TwitterClientManager(Fragment fragment, TwitterAuthCompleteEvent listener) {
		mListener = listener;
	}

	public void login() {
		if (mListener != null) {
			mListener.onTwitterAuthComplete(new IllegalStateException("Twitter sign-in is not available"), null, null);
		}
	}

	/**
	 * The OAuth header for the signed-in Twitter user, or null when none is signed in.
	 */
	public String getTwitterAuthHeader() {
		return null;
	}
}
