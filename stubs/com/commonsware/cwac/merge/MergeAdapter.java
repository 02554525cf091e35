/*
 * Stands in for com.commonsware.cwac.merge.MergeAdapter of CommonsWare's cwac-merge library, which no Maven
 * repository serves as a jar. A small working replacement: a ListAdapter showing, in the order they were added,
 * the rows of several adapters and single views. Only the members the app uses.
 */
package com.commonsware.cwac.merge;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;

public class MergeAdapter extends BaseAdapter {
	/** The added adapters and views, in order; a view is held as a one-row ViewPiece. */
	private final ArrayList<ListAdapter> mPieces = new ArrayList<ListAdapter>();
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			notifyDataSetChanged();
		}

		@Override
		public void onInvalidated() {
			notifyDataSetInvalidated();
		}
	};

	public MergeAdapter() {
	}

	/**
	 * Appends an adapter; its changes are passed on as changes of this adapter.
	 */
	public void addAdapter(ListAdapter adapter) {
		mPieces.add(adapter);
		adapter.registerDataSetObserver(mObserver);
		notifyDataSetChanged();
	}

	/**
	 * Appends a single view as one row; enabled tells whether the row can be clicked.
	 */
	public void addView(View view, boolean enabled) {
		mPieces.add(new ViewPiece(view, enabled));
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		int total = 0;
		for (ListAdapter piece : mPieces) {
			total += piece.getCount();
		}
		return total;
	}

	@Override
	public Object getItem(int position) {
		Place place = placeOf(position);
		return place == null ? null : place.piece.getItem(place.position);
	}

	@Override
	public long getItemId(int position) {
		Place place = placeOf(position);
		return place == null ? -1 : place.piece.getItemId(place.position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Place place = placeOf(position);
		return place == null ? null : place.piece.getView(place.position, convertView, parent);
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		Place place = placeOf(position);
		return place != null && place.piece.isEnabled(place.position);
	}

	@Override
	public int getViewTypeCount() {
		int total = 0;
		for (ListAdapter piece : mPieces) {
			total += piece.getViewTypeCount();
		}
		return Math.max(total, 1);
	}

	@Override
	public int getItemViewType(int position) {
		Place place = placeOf(position);
		if (place == null) {
			return Adapter.IGNORE_ITEM_VIEW_TYPE;
		}
		int type = place.piece.getItemViewType(place.position);
		// Rows that must not be recycled keep the ignore marker.
		return type < 0 ? Adapter.IGNORE_ITEM_VIEW_TYPE : place.typeOffset + type;
	}

	/** Where a row lies: its piece, its position there, and the number of view types of the pieces before. */
	private static class Place {
		ListAdapter piece;
		int position;
		int typeOffset;
	}

	/** The place of the row at position; null past the last row. */
	private Place placeOf(int position) {
		Place place = new Place();
		for (ListAdapter piece : mPieces) {
			int size = piece.getCount();
			if (position < size) {
				place.piece = piece;
				place.position = position;
				return place;
			}
			position -= size;
			place.typeOffset += piece.getViewTypeCount();
		}
		return null;
	}

	/**
	 * One fixed view as a one-row adapter. Its row is never recycled into another row.
	 */
	private static class ViewPiece extends BaseAdapter {
		private final View mView;
		private final boolean mEnabled;

		ViewPiece(View view, boolean enabled) {
			mView = view;
			mEnabled = enabled;
		}

		@Override
		public int getCount() {
			return 1;
		}

		@Override
		public Object getItem(int position) {
			return mView;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return mView;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return mEnabled;
		}

		@Override
		public boolean isEnabled(int position) {
			return mEnabled;
		}

		@Override
		public int getItemViewType(int position) {
			return Adapter.IGNORE_ITEM_VIEW_TYPE;
		}
	}
}
