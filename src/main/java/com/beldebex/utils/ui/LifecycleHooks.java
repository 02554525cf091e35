package com.beldebex.utils.ui;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The hooks of one host (LifecycleHookFragment, LifecycleHookDialogFragment or
 * LifecycleHookFragmentActivity) and the loops that pass the host's lifecycle callbacks on to them,
 * in the order they were added. Each host callback calls its super, then the method of the same
 * name here.
 */
class LifecycleHooks {

	private final List<LifecycleHook> mHooks = new ArrayList<LifecycleHook>();

	/**
	 * @param attachedTo the host's activity once the host is attached, else null: a hook added
	 *            after attach still learns its activity
	 */
	void add(LifecycleHook hook, Activity attachedTo) {
		mHooks.add(hook);
		if (attachedTo != null) {
			hook.onAttach(attachedTo);
		}
	}

	void attach(Activity activity) {
		for (LifecycleHook hook : mHooks) {
			hook.onAttach(activity);
		}
	}

	void create(Bundle savedInstanceState) {
		for (LifecycleHook hook : mHooks) {
			hook.onCreate(savedInstanceState);
		}
	}

	/**
	 * For an activity host, which attaches its hooks in onCreate: each hook is attached and
	 * created before the next one.
	 */
	void attachAndCreate(Activity activity, Bundle savedInstanceState) {
		for (LifecycleHook hook : mHooks) {
			hook.onAttach(activity);
			hook.onCreate(savedInstanceState);
		}
	}

	void start() {
		for (LifecycleHook hook : mHooks) {
			hook.onStart();
		}
	}

	void resume() {
		for (LifecycleHook hook : mHooks) {
			hook.onResume();
		}
	}

	void pause() {
		for (LifecycleHook hook : mHooks) {
			hook.onPause();
		}
	}

	void saveInstanceState(Bundle outState) {
		for (LifecycleHook hook : mHooks) {
			hook.onSaveInstanceState(outState);
		}
	}

	void stop() {
		for (LifecycleHook hook : mHooks) {
			hook.onStop();
		}
	}

	void destroy() {
		for (LifecycleHook hook : mHooks) {
			hook.onDestroy();
		}
	}

	/**
	 * For an activity host, which detaches its hooks in onDestroy: each hook is destroyed and
	 * detached before the next one.
	 */
	void destroyAndDetach() {
		for (LifecycleHook hook : mHooks) {
			hook.onDestroy();
			hook.onDetach();
		}
	}

	void detach() {
		for (LifecycleHook hook : mHooks) {
			hook.onDetach();
		}
	}
}
