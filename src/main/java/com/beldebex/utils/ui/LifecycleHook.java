package com.beldebex.utils.ui;

import android.app.Activity;
import android.os.Bundle;

/**
 * A piece of behaviour tied to the lifecycle of a host (an activity or a fragment). The host calls
 * each method from its own callback of the same name; onAttach is called first with the activity
 * that hosts it, and onDetach last. Subclasses override what they need and call super.
 */
public class LifecycleHook {

	private Activity mActivity;
	private boolean mResumed = false;

	public LifecycleHook() {
	}

	public void onAttach(Activity activity) {
		mActivity = activity;
	}

	public void onCreate(Bundle savedInstanceState) {
	}

	public void onStart() {
	}

	public void onResume() {
		mResumed = true;
	}

	public void onPause() {
		mResumed = false;
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onStop() {
	}

	public void onDestroy() {
	}

	public void onDetach() {
		mActivity = null;
	}

	/**
	 * The activity of the host, or null before onAttach and after onDetach.
	 */
	public Activity getActivity() {
		return mActivity;
	}

	/**
	 * True between onResume and onPause.
	 */
	public boolean isResumed() {
		return mResumed;
	}
}
