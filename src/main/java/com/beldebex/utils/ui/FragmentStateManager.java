package com.beldebex.utils.ui;

import android.os.Bundle;

import java.util.LinkedList;

/**
 * Runs work that needs an active host, such as a fragment transaction, which throws once the host
 * state is saved. Work handed over while the host is resumed runs at once; otherwise it waits, in
 * order, for the next onResume.
 */
public class FragmentStateManager extends LifecycleHook {

	private final LinkedList<Runnable> mPending = new LinkedList<Runnable>();
	private boolean mStateSaved = false;

	public FragmentStateManager() {
	}

	public void runWhenActive(Runnable runnable) {
		if (isResumed() && !mStateSaved) {
			runnable.run();
		} else {
			mPending.add(runnable);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		mStateSaved = false;
		while (!mPending.isEmpty() && isResumed()) {
			mPending.removeFirst().run();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mStateSaved = true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mPending.clear();
	}
}
