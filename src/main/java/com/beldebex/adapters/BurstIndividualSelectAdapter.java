/*
 * Lists individuals from a cursor with a checkbox per row and keeps the chosen ones in
 * mSelectionSet, keyed by each individual's _id. Row content comes from
 * BurstIndividualsAdapter.bindToView, which tags each row with its IndividualItem. Each checkbox
 * is tagged with its row, so either a checkbox change or a row tap ends in setSelected. Because
 * selection lives in the map and not in the views, it survives row recycling.
 */
package com.beldebex.adapters;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ResourceCursorAdapter;

import com.beldebex.R;
import com.beldebex.adapters.BurstIndividualsAdapter.IndividualItem;

import java.util.HashMap;

public class BurstIndividualSelectAdapter extends ResourceCursorAdapter {

	/**
	 * Public so callers can read the chosen individuals; keying by _id means an individual appears
	 * at most once.
	 */
	public HashMap<Long, IndividualItem>			mSelectionSet		= new HashMap<Long, IndividualItem>();
	
	private CompoundButton.OnCheckedChangeListener	mCheckbox			= new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(
				CompoundButton theButton,
				boolean isChecked) {
			
			View theView		= (View) theButton.getTag(R.layout.individualitemselect);
			setSelected(isChecked, theView);
		}
	};
	
	private View.OnClickListener					mOnItemClicked		= new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			IndividualItem tag		= (IndividualItem) v.getTag(R.layout.individualitem);
			setSelected(!isSelected(tag), v);
		}
	};
	
	public BurstIndividualSelectAdapter(Context context, Cursor cur) {
		super(context, R.layout.individualitemselect, cur);
	}

	@Override
	public View newView(Context context, Cursor cur, ViewGroup parent) {
		LayoutInflater li = LayoutInflater.from(context);
		return li.inflate(R.layout.individualitemselect, parent, false);
	}
	
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		BurstIndividualsAdapter.bindToView(view, context, cursor);
		
		IndividualItem tag		= (IndividualItem) view.getTag(R.layout.individualitem);
		CheckBox cbListCheck	= (CheckBox) view.findViewById(R.id.checkbox);
		// Pointing the checkbox at this row before setChecked means any listener call it fires
		// updates the current row, not the one this view showed earlier.
		cbListCheck.setTag(R.layout.individualitemselect, view);
		cbListCheck.setChecked(isSelected(tag));
		
		cbListCheck.setOnCheckedChangeListener(mCheckbox);
		// Reapplies the background to match the stored state, since a recycled view may still
		// carry another row's highlight.
		setSelected(isSelected(tag), view);
		
		view.setOnClickListener(mOnItemClicked);
	}

	private boolean isSelected(IndividualItem tag) {
		return mSelectionSet.containsKey(tag._id);
	}
	
	private void setSelected(boolean selected, View view) {
		
		CheckBox cbListCheck= (CheckBox) view.findViewById(R.id.checkbox);
		IndividualItem tag	= (IndividualItem) view.getTag(R.layout.individualitem);
		// setChecked here can fire mCheckbox, which calls back into this method with the same
		// value; because put and remove repeat harmlessly, the second call changes nothing.
		if (selected) {
			
			mSelectionSet.put(tag._id, tag);
			cbListCheck.setChecked(true);
			view.setBackgroundColor(Color.LTGRAY);
								
		} else {
			mSelectionSet.remove(tag._id);
			view.setBackgroundColor(Color.TRANSPARENT);
			cbListCheck.setChecked(false);
		}
	}
	
}
