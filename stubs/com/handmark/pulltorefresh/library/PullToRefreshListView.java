/*
 * Stands in for com.handmark.pulltorefresh.library.PullToRefreshListView of Chris Banes' Android-PullToRefresh
 * library (2.1.x), which no Maven repository serves as a jar. A small working replacement: a pull-to-refresh
 * ListView. Only the members the app uses.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		return new ListView(context);
	}
}
