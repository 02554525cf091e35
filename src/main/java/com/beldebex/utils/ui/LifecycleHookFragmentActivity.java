package com.beldebex.utils.ui;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity that passes its lifecycle on to the hooks added with addLifecycleHook. It hosts
 * framework fragments (getFragmentManager). Hooks may be added in the constructor, before any
 * callback; they are attached to this activity in onCreate.
 */
public class LifecycleHookFragmentActivity extends Activity {

	private final List<LifecycleHook> mHooks = new ArrayList<LifecycleHook>();
	private boolean mCreated = false;

	public void addLifecycleHook(LifecycleHook hook) {
		mHooks.add(hook);
		if (mCreated) {
			hook.onAttach(this);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mCreated = true;
		for (LifecycleHook hook : mHooks) {
			hook.onAttach(this);
			hook.onCreate(savedInstanceState);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		for (LifecycleHook hook : mHooks) {
			hook.onStart();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		for (LifecycleHook hook : mHooks) {
			hook.onResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		for (LifecycleHook hook : mHooks) {
			hook.onPause();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		for (LifecycleHook hook : mHooks) {
			hook.onSaveInstanceState(outState);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		for (LifecycleHook hook : mHooks) {
			hook.onStop();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		for (LifecycleHook hook : mHooks) {
			hook.onDestroy();
			hook.onDetach();
		}
	}
}
