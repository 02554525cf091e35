package com.beldebex.fragments;

/**
 * Implemented by an activity that hosts a page flow; the page reports its end with a result
 * object, or null when it was cancelled.
 */
public interface PageNavigationDelegate {
	void onFinish(Object resultObj);
}
