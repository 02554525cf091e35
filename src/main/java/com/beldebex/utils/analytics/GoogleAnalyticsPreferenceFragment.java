/*
 * PreferenceFragment base class that sends page views, clicks, events and custom variables to
 * GoogleAnalyticsService. The binder is made from the host activity in onCreate and unbound in
 * onDestroy. Each tracking method queues a Runnable on the binder. That Runnable later passes the
 * binder's inner mBinder to the corresponding static service method.
 */
package com.beldebex.utils.analytics;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.beldebex.utils.JobQueueServiceBinder;

public class GoogleAnalyticsPreferenceFragment extends PreferenceFragment {
	/**
	 * Private, so subclasses track only through the methods below. It is null until onCreate.
	 */
	private JobQueueServiceBinder<IGoogleAnalyticsService> mBinder;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// By onCreate the fragment is attached, so getActivity() returns its host, and the binder
		// uses that host as its context.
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
				// The host activity is looked up when the job runs. The service reads its
				// orientation into custom variable 3 before it sends the view.
				GoogleAnalyticsService.trackPageView(
						GoogleAnalyticsPreferenceFragment.this.mBinder.mBinder,
						GoogleAnalyticsPreferenceFragment.this.getActivity(),
						pagename);
			}
		});
	}

	public void trackButtonClick(final String buttonlabel) {
		this.mBinder.queueJob(new Runnable() {
			@Override
			public void run() {
				GoogleAnalyticsService.trackButtonClick(
						GoogleAnalyticsPreferenceFragment.this.mBinder.mBinder,
						buttonlabel);
			}
		});
	}

	/**
	 * The service uses the last page name as the category instead of this argument, with value -1.
	 */
	public void trackEvent(final String category, final String action,
			final String label) {
		this.mBinder.queueJob(new Runnable() {
			@Override
			public void run() {
				GoogleAnalyticsService.trackEvent(
						GoogleAnalyticsPreferenceFragment.this.mBinder.mBinder,
						category, action, label);
			}
		});
	}

	public void setCustomVar(final int index, final String name,
			final String value, final int scope) {
		this.mBinder.queueJob(new Runnable() {
			@Override
			public void run() {
				GoogleAnalyticsService.setCustomVar(
						GoogleAnalyticsPreferenceFragment.this.mBinder.mBinder, index,
						name, value, scope);
			}
		});
	}

}
