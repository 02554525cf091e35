/*
 * Shows a cursor of contact lists as rows with checkboxes and tracks which lists the user has
 * picked. Each row is first bound by the plain list adapter, which tags it with its list item. The
 * checkbox is then tagged with its row, so either a checkbox change or a tap on the row ends in
 * setSelected. Selection lives in a map keyed by list id rather than in the views, so it survives
 * row recycling and is restored at each bind.
 */
package com.beldebex.adapters;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ResourceCursorAdapter;

import com.beldebex.R;
import com.beldebex.adapters.BurstListsAdapter.ListsItem;

import java.util.HashMap;

public class BurstListSelectAdapter extends ResourceCursorAdapter {
	
	/**
	 * Public and read directly from outside; maps each selected list id to its list name.
	 */
	public HashMap<Long, String> mSelectionSet;
	
	public BurstListSelectAdapter(Context context, Cursor cur) {
		super(context, R.layout.listitemselect, cur);
		mSelectionSet = new HashMap<Long, String>();
	}

	@Override
	public View newView(Context context, Cursor cur, ViewGroup parent) {
		return LayoutInflater.from(context).inflate(R.layout.listitemselect, parent, false);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		
		BurstListsAdapter.bindToView(view, context, cursor);

		ListsItem tag = (ListsItem) view.getTag(R.layout.listitem);
		CheckBox cbListCheck = (CheckBox) view
				.findViewById(R.id.checkbox);
		cbListCheck.setTag(R.layout.listitemselect, view);
		// The listener is attached before setChecked, so when a recycled checkbox changes state
		// the change runs through setSelected and updates the row background.
		cbListCheck.setOnCheckedChangeListener(mCheckbox);
		cbListCheck.setChecked(isSelected(tag));

		view.setOnClickListener(mOnItemClicked);
	}
	
	private boolean isSelected(ListsItem tag) {
		return mSelectionSet.containsKey(tag._id);
	}

	private OnCheckedChangeListener mCheckbox = new OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			View view = (View) buttonView.getTag(R.layout.listitemselect);
			setSelected(isChecked, view);
		}
	};

	private void setSelected(boolean b, View view) {
		CheckBox cbListCheck = (CheckBox) view
				.findViewById(R.id.checkbox);
		ListsItem tag = (ListsItem) view
				.getTag(R.layout.listitem);
		if (b) {
			mSelectionSet.put(tag._id, tag.list_name);
			// When reached from a row tap, this fires the checkbox listener, which calls back here
			// with the same value; that inner setChecked finds the state already matching, so the
			// loop stops.
			cbListCheck.setChecked(true);
			view.setBackgroundColor(Color.LTGRAY);
		} else {
			mSelectionSet.remove(tag._id);
			view.setBackgroundColor(Color.TRANSPARENT);
			cbListCheck.setChecked(false);
		}
	}

	private OnClickListener mOnItemClicked = new OnClickListener() {

		@Override
		public void onClick(View v) {
			ListsItem tag = (ListsItem) v.getTag(R.layout.listitem);
			// Toggles against the map rather than the checkbox, so the map stays the single source
			// of truth.
			setSelected(!isSelected(tag), v);
		}
	};
}
