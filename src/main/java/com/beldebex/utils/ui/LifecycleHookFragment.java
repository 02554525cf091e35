package com.beldebex.utils.ui;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment that passes its lifecycle on to the hooks added with addLifecycleHook. Hooks may be
 * added in the constructor, before any callback.
 */
public class LifecycleHookFragment extends Fragment {

	private final List<LifecycleHook> mHooks = new ArrayList<LifecycleHook>();

	public void addLifecycleHook(LifecycleHook hook) {
		mHooks.add(hook);
		// A hook added after attach still learns its activity.
		if (getActivity() != null) {
			hook.onAttach(getActivity());
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		for (LifecycleHook hook : mHooks) {
			hook.onAttach(activity);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		for (LifecycleHook hook : mHooks) {
			hook.onCreate(savedInstanceState);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		for (LifecycleHook hook : mHooks) {
			hook.onStart();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		for (LifecycleHook hook : mHooks) {
			hook.onResume();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		for (LifecycleHook hook : mHooks) {
			hook.onPause();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		for (LifecycleHook hook : mHooks) {
			hook.onSaveInstanceState(outState);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		for (LifecycleHook hook : mHooks) {
			hook.onStop();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		for (LifecycleHook hook : mHooks) {
			hook.onDestroy();
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		for (LifecycleHook hook : mHooks) {
			hook.onDetach();
		}
	}
}
