package com.beldebex.utils.ui;

import android.app.Activity;
import android.os.Bundle;

/**
 * Activity that passes its lifecycle on to the hooks added with addLifecycleHook. It hosts
 * framework fragments (getFragmentManager). Hooks may be added in the constructor, before any
 * callback; they are attached to this activity in onCreate.
 */
public class LifecycleHookFragmentActivity extends Activity {

	private final LifecycleHooks mHooks = new LifecycleHooks();
	private boolean mCreated = false;

	public void addLifecycleHook(LifecycleHook hook) {
		mHooks.add(hook, mCreated ? this : null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mCreated = true;
		mHooks.attachAndCreate(this, savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		mHooks.start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mHooks.resume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mHooks.pause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mHooks.saveInstanceState(outState);
	}

	@Override
	protected void onStop() {
		super.onStop();
		mHooks.stop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mHooks.destroyAndDetach();
	}
}
