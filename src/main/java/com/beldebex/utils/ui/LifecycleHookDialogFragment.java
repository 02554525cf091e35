/*
 * Forwards each callback of this dialog fragment to its LifecycleHooks, always after the
 * superclass call, so a hook sees the fragment in the state the framework has just left it in.
 * Hooks run in the order they were added, through every callback from attach to detach.
 */
package com.beldebex.utils.ui;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;

/**
 * DialogFragment that passes its lifecycle on to the hooks added with addLifecycleHook. Hooks may be
 * added in the constructor, before any callback.
 */
public class LifecycleHookDialogFragment extends DialogFragment {

	private final LifecycleHooks mHooks = new LifecycleHooks();

	public void addLifecycleHook(LifecycleHook hook) {
		// getActivity() is still null before onAttach, so an early hook waits for the attach loop;
		// one added later is attached here at once.
		mHooks.add(hook, getActivity());
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mHooks.attach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHooks.create(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
		mHooks.start();
	}

	@Override
	public void onResume() {
		super.onResume();
		mHooks.resume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mHooks.pause();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mHooks.saveInstanceState(outState);
	}

	@Override
	public void onStop() {
		super.onStop();
		mHooks.stop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mHooks.destroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Hooks are detached only after the fragment itself is, the last call each hook gets.
		mHooks.detach();
	}
}
