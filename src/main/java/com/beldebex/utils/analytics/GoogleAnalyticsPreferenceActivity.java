/*
 * Activity base class that forwards analytics calls to GoogleAnalyticsService. A binder is created
 * in onCreate and unbound in onDestroy. The tracking methods queue Runnables on that binder rather
 * than calling the service directly. Each Runnable calls a static service method with the binder's
 * inner mBinder.
 */
package com.beldebex.utils.analytics;

import android.app.Activity;
import android.os.Bundle;

import com.beldebex.utils.JobQueueServiceBinder;

public class GoogleAnalyticsPreferenceActivity extends Activity {
	/**
	 * Private field, assigned only in onCreate, so no tracking method works before then.
	 */
	private JobQueueServiceBinder<IGoogleAnalyticsService> mBinder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.mBinder = new JobQueueServiceBinder<IGoogleAnalyticsService>(
				GoogleAnalyticsPreferenceActivity.this,
				GoogleAnalyticsService.class, IGoogleAnalyticsService.class,
				null);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		this.mBinder.unBind();
		super.onDestroy();
	}

	/**
	 * The service reads this activity's orientation, stores it as custom variable 3, and remembers
	 * pagename as the category for later events and button clicks.
	 */
	public void trackPageView(final String pagename) {
		this.mBinder.queueJob(new Runnable() {
			@Override
			public void run() {
				GoogleAnalyticsService.trackPageView(
						GoogleAnalyticsPreferenceActivity.this.mBinder.mBinder,
						GoogleAnalyticsPreferenceActivity.this, pagename);
			}
		});
	}

	public void trackButtonClick(final String buttonlabel) {
		this.mBinder.queueJob(new Runnable() {
			@Override
			public void run() {
				GoogleAnalyticsService.trackButtonClick(
						GoogleAnalyticsPreferenceActivity.this.mBinder.mBinder,
						buttonlabel);
			}
		});
	}

	/**
	 * The category argument is replaced by the remembered page name inside the service, and the
	 * value sent is -1.
	 */
	public void trackEvent(final String category, final String action,
			final String label) {
		this.mBinder.queueJob(new Runnable() {
			@Override
			public void run() {
				GoogleAnalyticsService.trackEvent(
						GoogleAnalyticsPreferenceActivity.this.mBinder.mBinder,
						category, action, label);
			}
		});
	}

	/**
	 * Only index and value reach the tracker as a custom dimension. name and scope are logged.
	 */
	public void setCustomVar(final int index, final String name,
			final String value, final int scope) {
		this.mBinder.queueJob(new Runnable() {
			@Override
			public void run() {
				GoogleAnalyticsService.setCustomVar(
						GoogleAnalyticsPreferenceActivity.this.mBinder.mBinder, index,
						name, value, scope);
			}
		});
	}

}
