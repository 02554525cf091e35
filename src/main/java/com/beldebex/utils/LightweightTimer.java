package com.beldebex.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a task on the main thread every interval, starting one interval after start(), until
 * stop(). A task that wants a single run calls stop() itself.
 */
public class LightweightTimer {

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Runnable mTask;
	private final long mIntervalMs;
	private boolean mRunning = false;

	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			if (mRunning) {
				mTask.run();
				// The task may have stopped the timer.
				if (mRunning) {
					mHandler.postDelayed(mTick, mIntervalMs);
				}
			}
		}
	};

	public LightweightTimer(Runnable task, long intervalMs) {
		mTask = task;
		mIntervalMs = intervalMs;
	}

	/**
	 * Starting a running timer restarts its interval.
	 */
	public void start() {
		mRunning = true;
		mHandler.removeCallbacks(mTick);
		mHandler.postDelayed(mTick, mIntervalMs);
	}

	public void stop() {
		mRunning = false;
		mHandler.removeCallbacks(mTick);
	}
}
