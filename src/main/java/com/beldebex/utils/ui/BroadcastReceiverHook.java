package com.beldebex.utils.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;

/**
 * Registers a receiver for the given filter from the host's onCreate to its onDestroy, so the
 * host also hears what a screen opened on top of it (another activity, a dialog) broadcasts.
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
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Activity activity = getActivity();
		if (activity != null && mRegisteredWith == null) {
			activity.registerReceiver(mReceiver, mFilter);
			mRegisteredWith = activity;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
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
