/*
 * Stands in for com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase of Chris Banes'
 * Android-PullToRefresh library (2.1.x), which no Maven repository serves as a jar. A small working
 * replacement: PullToRefreshBase around an AbsListView, ready to pull when the list shows its first or last
 * row in full. Only the members the app uses.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListAdapter;

public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T> {

	public PullToRefreshAdapterViewBase(Context context) {
		super(context);
	}

	public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public final void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}

	@Override
	protected boolean isReadyForPullStart() {
		T view = getRefreshableView();
		Adapter adapter = view.getAdapter();
		if (adapter == null || adapter.isEmpty()) {
			return true;
		}
		if (view.getFirstVisiblePosition() <= 0) {
			View first = view.getChildAt(0);
			return first == null || first.getTop() >= view.getPaddingTop();
		}
		return false;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		T view = getRefreshableView();
		Adapter adapter = view.getAdapter();
		if (adapter == null || adapter.isEmpty()) {
			return true;
		}
		int lastIndex = adapter.getCount() - 1;
		int lastVisible = view.getLastVisiblePosition();
		if (lastVisible >= lastIndex) {
			View last = view.getChildAt(lastVisible - view.getFirstVisiblePosition());
			return last == null || last.getBottom() <= view.getHeight() - view.getPaddingBottom();
		}
		return false;
	}
}
