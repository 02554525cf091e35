/*
 * Stands in for com.handmark.pulltorefresh.library.PullToRefreshGridView of Chris Banes' Android-PullToRefresh
 * library (2.1.x), which no Maven repository serves as a jar. A small working replacement: a pull-to-refresh
 * GridView. Only the members the app uses.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class PullToRefreshGridView extends PullToRefreshAdapterViewBase<GridView> {

	public PullToRefreshGridView(Context context) {
		super(context);
	}

	@Override
	protected GridView createRefreshableView(Context context, AttributeSet attrs) {
		return new GridView(context);
	}
}
