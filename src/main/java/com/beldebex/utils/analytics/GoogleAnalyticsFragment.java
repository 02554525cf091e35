/*
 * Fragment base class that queues Google Analytics calls on a binder to GoogleAnalyticsService.
 * The binder is created from the host activity in onCreate and unbound in onDestroy. Each of the
 * four tracking methods wraps a static GoogleAnalyticsService call in a Runnable. That Runnable
 * hands the service the binder's inner mBinder.
 */
package com.beldebex.utils.analytics;

import android.app.Fragment;
import android.os.Bundle;

import com.beldebex.utils.JobQueueServiceBinder;

public class GoogleAnalyticsFragment extends Fragment {
	protected JobQueueServiceBinder<IGoogleAnalyticsService> mBinder;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// onCreate comes after attachment in the fragment lifecycle, so getActivity() here returns
		// the host the binder is bound through.
		this.mBinder = new JobQueueServiceBinder<IGoogleAnalyticsService>(this
				.getActivity(), GoogleAnalyticsService.class,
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
				// Before the page view is sent, the service records the host activity's
				// orientation as custom variable 3 and remembers pagename as the category for
				// later events.
				GoogleAnalyticsService.trackPageView(
						GoogleAnalyticsFragment.this.mBinder.mBinder,
						GoogleAnalyticsFragment.this.getActivity(), pagename);
			}
		});
	}

	public void trackButtonClick(final String buttonlabel) {
		this.mBinder.queueJob(new Runnable() {
			@Override
			public void run() {
				GoogleAnalyticsService.trackButtonClick(
						GoogleAnalyticsFragment.this.mBinder.mBinder, buttonlabel);
			}
		});
	}

	/**
	 * category is forwarded, but the service sends the remembered page name in its place.
	 */
	public void trackEvent(final String category, final String action,
			final String label) {
		this.mBinder.queueJob(new Runnable() {
			@Override
			public void run() {
				GoogleAnalyticsService.trackEvent(
						GoogleAnalyticsFragment.this.mBinder.mBinder, category, action,
						label);
			}
		});
	}

	public void setCustomVar(final int index, final String name,
			final String value, final int scope) {
		this.mBinder.queueJob(new Runnable() {
			@Override
			public void run() {
				GoogleAnalyticsService.setCustomVar(
						GoogleAnalyticsFragment.this.mBinder.mBinder, index, name,
						value, scope);
			}
		});
	}

}
