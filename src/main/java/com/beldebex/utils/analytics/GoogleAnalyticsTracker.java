/*
 * Sends analytics calls to GoogleAnalyticsService through a JobQueueServiceBinder. Each public
 * track or set method wraps its arguments in a Runnable and hands it to queueJob. When that
 * Runnable runs, it passes the binder's mBinder field to the matching static method of
 * GoogleAnalyticsService. The constructor creates the binder, and onDestroy releases it; finalize
 * also calls onDestroy if it has not already run.
 */
package com.beldebex.utils.analytics;

import android.app.Activity;
import android.content.Context;

import com.beldebex.utils.JobQueueServiceBinder;

public class GoogleAnalyticsTracker {

	/**
	 * Created in the constructor and set to null by onDestroy, so no track or set method may be
	 * called after onDestroy.
	 */
	protected JobQueueServiceBinder<IGoogleAnalyticsService> mBinder;
	
	public GoogleAnalyticsTracker(Context ctx)
	{
		mBinder = new JobQueueServiceBinder<IGoogleAnalyticsService>(ctx, GoogleAnalyticsService.class, IGoogleAnalyticsService.class, null);
	}
	
	public void onDestroy() {
		// Nulling the field after unbinding tells finalize that the binder is already released.
		mBinder.unBind();
		mBinder = null;
	}

	@Override
	protected void finalize() throws Throwable
	{
		// Skips a second unbind when onDestroy was already called.
		if(mBinder != null)
			onDestroy();
	}

	public void trackPageView(final String pagename, final Activity activity)
	{
		// The arguments are captured as finals, and the binder's mBinder field is read only when
		// the queued job runs, not when it is queued.
		mBinder.queueJob(new Runnable() {
			@Override
			public void run()
			{
				GoogleAnalyticsService.trackPageView(mBinder.mBinder, activity, pagename);
			}
		});
	}

	public void trackButtonClick(final String buttonlabel)
	{
		mBinder.queueJob(new Runnable() {
			@Override
			public void run()
			{
				GoogleAnalyticsService.trackButtonClick(mBinder.mBinder, buttonlabel);
			}
		});
	}
	
	public void trackEvent(final String category, final String action, final String label)
	{
		mBinder.queueJob(new Runnable() {
			@Override
			public void run()
			{
				GoogleAnalyticsService.trackEvent(mBinder.mBinder, category, action, label);
			}
		});
	}

	/**
	 * Same as the three-argument overload, but also passes the integer value.
	 */
	public void trackEvent(final String category, final String action, final String label, final int value)
	{
		mBinder.queueJob(new Runnable() {
			@Override
			public void run()
			{
				GoogleAnalyticsService.trackEvent(mBinder.mBinder, category, action, label, value);
			}
		});
	}

	public void setCustomVar(final int index, final String name, final String value, final int scope)
	{
		mBinder.queueJob(new Runnable() {
			@Override
			public void run()
			{
				GoogleAnalyticsService.setCustomVar(mBinder.mBinder, index, name, value, scope);
			}
		});
	}
	
}
