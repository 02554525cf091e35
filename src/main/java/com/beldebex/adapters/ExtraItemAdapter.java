/*
 * Lists cursor rows followed by a fixed array of extra views. Positions below the cursor count are
 * cursor rows built by the subclass, and later ones index the extras: with 5 rows and 2 extras the
 * count is 7, and position 6 shows extras[1].
 */
package com.beldebex.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class ExtraItemAdapter extends BaseAdapter {

	private Context mContext;

	private Cursor mCursor;

	private View[] mExtraItem;

	/**
	 * Sentinel tags mark each returned view as an extra or a cursor row, so an extra view handed
	 * back as convertView is not rebound with cursor data. They use the plain tag, separate from
	 * the keyed tags that subclasses set.
	 */
	private Object sExtraItem = new Object();
	private Object sOtherItem = new Object();

	/*
	 * Creates an ExtraItemAdapter.
	 */
	public ExtraItemAdapter(Context context, Cursor c) {
		this.mContext = context;
		this.mCursor = c;
	}
	
	public void setExtraItems(View[] extraViews) {
		mExtraItem = extraViews;
	}
	
	public abstract void bindView(View view, Context context, Cursor cursor);
	
	@Override
	public int getCount() {
		int actualcount = mCursor.getCount();
		if (mExtraItem != null) actualcount += mExtraItem.length;
		return actualcount;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	public abstract View newView(Context context, Cursor cursor, ViewGroup parent);
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {		
		View retval = null;
		int i = position - mCursor.getCount();
		if (i >= 0) {
			retval = mExtraItem[i];
			retval.setTag(sExtraItem);
		} else {
			mCursor.moveToPosition(position);
			if (convertView != null && convertView.getTag().equals(sOtherItem)) {
				bindView(convertView, mContext, mCursor);
				retval = convertView;
			} else {
				retval = newView(mContext, mCursor, parent);
			}
			retval.setTag(sOtherItem);
		}
		return retval;
	}
}
