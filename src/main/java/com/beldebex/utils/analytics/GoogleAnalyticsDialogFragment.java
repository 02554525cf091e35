/*
 * DialogFragment base class that sends page views, button clicks, events and custom variables to
 * GoogleAnalyticsService. onCreate builds a binder on the host activity and onDestroy unbinds it.
 * Each tracking call becomes a Runnable queued on that binder. When the Runnable runs, it calls
 * the service's static helper with the binder's inner mBinder.
 */
package com.beldebex.utils.analytics;

import android.app.DialogFragment;
import android.os.Bundle;

import com.beldebex.utils.JobQueueServiceBinder;

public class GoogleAnalyticsDialogFragment extends DialogFragment {
	protected JobQueueServiceBinder<IGoogleAnalyticsService> mBinder;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The fragment is attached by the time onCreate runs, so getActivity() returns the host
		// activity, which becomes the binder's context.
		this.mBinder = new JobQueueServiceBinder<IGoogleAnalyticsService>(
				this.getActivity(), GoogleAnalyticsService.class,
				IGoogleAnalyticsService.class, null);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		this.mBinder.unBind();
		super.onDestroy();
	}
	
	public void trackPageView(final String pagename) {
		this.mBinder.queueJob(new Runnable() {
			@Override
			public void run() {
				// getActivity() is read when the queued job runs, not when it is queued. The
				// service uses that activity's configuration to store the orientation as custom
				// variable 3.
				GoogleAnalyticsService.trackPageView(
						GoogleAnalyticsDialogFragment.this.mBinder.mBinder,
						GoogleAnalyticsDialogFragment.this.getActivity(),
						pagename);
			}
		});
	}

	public void trackButtonClick(final String buttonlabel) {
		this.mBinder.queueJob(new Runnable() {
			@Override
			public void run() {
				GoogleAnalyticsService.trackButtonClick(
						GoogleAnalyticsDialogFragment.this.mBinder.mBinder, buttonlabel);
			}
		});
	}

	/**
	 * The service replaces category with the last tracked page name and sends the event with value
	 * -1.
	 */
	public void trackEvent(final String category, final String action,
			final String label) {
		this.mBinder.queueJob(new Runnable() {
			@Override
			public void run() {
				GoogleAnalyticsService.trackEvent(
						GoogleAnalyticsDialogFragment.this.mBinder.mBinder, category,
						action, label);
			}
		});
	}

	public void setCustomVar(final int index, final String name,
			final String value, final int scope) {
		this.mBinder.queueJob(new Runnable() {
			@Override
			public void run() {
				GoogleAnalyticsService.setCustomVar(
						GoogleAnalyticsDialogFragment.this.mBinder.mBinder, index, name,
						value, scope);
			}
		});
	}
}
