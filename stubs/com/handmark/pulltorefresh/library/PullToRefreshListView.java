/*
 * Stands in for com.handmark.pulltorefresh.library.PullToRefreshListView of Chris Banes' Android-PullToRefresh
 * library (2.1.x), which no Maven repository serves as a jar. A small working replacement: a pull-to-refresh
 * ListView. Only the members the app uses. As in the library, the list holds a header row (the library's
 * loading layout) before the adapter's rows, so item positions count it.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView list = new ListView(context);
		list.addHeaderView(new FrameLayout(context), null, false);
		return list;
	}
}
