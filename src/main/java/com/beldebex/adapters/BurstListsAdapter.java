/*
 * Binds a cursor of contact lists, ordered by name, to title rows, with optional fixed views after
 * them through its base class. Binding turns the current row into a serializable list item and
 * stores it on the view under a keyed tag, which the selection adapter reads back.
 */
package com.beldebex.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldebex.R;

import java.io.Serializable;

public class BurstListsAdapter extends ExtraItemAdapter {
	/**
	 * Column order matters: the list item reads the id from column 0 and the name from column 1.
	 */
	public static final String[] PROJECTION = 
			new String[] {
				"_id",
				"list_name"
	};

	public static final String LIST_SORTBY =
			"list_name"
				+ " ASC";

	public BurstListsAdapter(Context context, Cursor c) {
		super(context, c);
	}

	public static class ListsItem implements Serializable {
		private static final long serialVersionUID = -6189553922929887882L;
		public long _id;
		public String list_name;

		public ListsItem(Cursor cursor) {
			_id = cursor.getLong(0);
			list_name = cursor.getString(1);
		}

		@Override
		public boolean equals(Object o) {
			boolean retval = false;
			if (o instanceof ListsItem) {
				if (_id == ((ListsItem) o)._id)
					retval = true;
				else
					retval = false;
			}
			return retval;
		}

		/**
		 * Narrowing the id to int keeps equal items hashing equally, matching equals, which
		 * compares ids only.
		 */
		@Override
		public int hashCode() {
			return (int) _id;
		}

		@Override
		public String toString() {
			return list_name;
		}

	}

	public static void bindToView(View view, Context context, Cursor cursor) {
		
		ListsItem item = new ListsItem(cursor);

		TextView titleView = (TextView) view.findViewById(R.id.title);
		titleView.setText(item.list_name);

		view.setTag(R.layout.listitem, item);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		bindToView(view, context, cursor);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {

		View view;
		view = LayoutInflater.from(context).inflate(R.layout.listitem, parent, false);

		// Bound here because the base adapter calls newView without bindView for fresh rows.
		bindView(view, context, cursor);

		return view;
	}
	
}
