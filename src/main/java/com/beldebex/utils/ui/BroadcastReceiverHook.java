package com.beldebex.utils.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.util.Log;

/**
 * Registers a receiver for the given filter while the host is resumed, and unregisters it on
 * pause, so no broadcast arrives while the host is paused.
 */
public class BroadcastReceiverHook extends LifecycleHook {

	private final IntentFilter mFilter;
	private final BroadcastReceiver mReceiver;
	private Activity mRegisteredWith;

	public BroadcastReceiverHook(IntentFilter filter, BroadcastReceiver receiver) {
		mFilter = filter;
		mReceiver = receiver;
	}

	@Override
	public void onResume() {
		super.onResume();
		Activity activity = getActivity();
		if (activity != null && mRegisteredWith == null) {
			activity.registerReceiver(mReceiver, mFilter);
			mRegisteredWith = activity;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mRegisteredWith != null) {
			try {
				mRegisteredWith.unregisterReceiver(mReceiver);
			} catch (IllegalArgumentException e) {
				Log.w(BroadcastReceiverHook.class.getName(), "", e);
			}
			mRegisteredWith = null;
		}
	}
}
