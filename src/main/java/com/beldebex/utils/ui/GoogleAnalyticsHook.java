package com.beldebex.utils.ui;

import android.app.Activity;

import com.beldebex.utils.analytics.GoogleAnalyticsTracker;

/**
 * Gives its host a GoogleAnalyticsTracker for the time it is attached, and tracks a page view of
 * the page name each time the host resumes. getTracker returns null before attach and after
 * detach.
 */
public class GoogleAnalyticsHook extends LifecycleHook {

	private String mPageName;
	private GoogleAnalyticsTracker mTracker;

	public GoogleAnalyticsHook() {
	}

	public GoogleAnalyticsHook(String pageName) {
		mPageName = pageName;
	}

	/**
	 * With no page name, no page view is tracked on resume; the host tracks its own.
	 */
	public void setPageName(String pageName) {
		mPageName = pageName;
	}

	public GoogleAnalyticsTracker getTracker() {
		return mTracker;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (mTracker == null) {
			mTracker = new GoogleAnalyticsTracker(activity);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mPageName != null && mTracker != null) {
			mTracker.trackPageView(mPageName, getActivity());
		}
	}

	@Override
	public void onDetach() {
		if (mTracker != null) {
			mTracker.onDestroy();
			mTracker = null;
		}
		super.onDetach();
	}
}
