/*
 * Lists tags as rows with a title and a checkbox, followed by any extra views set through
 * setExtraItems. Selection lives in each TagItem's mSelected flag, which both the checkbox
 * listener and the row click listener update. View tags mark whether a view is a tag row or an
 * extra, so recycled views are only reused for tag rows.
 */
package com.beldebex.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.beldebex.R;

import java.io.Serializable;
import java.util.Comparator;
import java.util.List;

public class TagAdapter extends ArrayAdapter<TagAdapter.TagItem> {

	public static class TagItem implements Serializable {
		private static final long serialVersionUID = -6675914622320237181L;
		public String mValue;
		public boolean mSelected;
		public TagItem(String tag, boolean checked) {
			mValue = tag;
			mSelected = checked;
		}
		@Override
		public boolean equals(Object o) {
			boolean retval = false;
			if (o instanceof TagItem) {
				// Equality and hash use only the value, so selection state is ignored, and a
				// TagItem also equals a String holding the same value.
				retval = mValue.equals(((TagItem)o).mValue);
			} else if(o instanceof String) {
				retval = mValue.equals(o);
			}
			return retval;
		}
		@Override
		public int hashCode() {
			return mValue.hashCode();
		}
		@Override
		public String toString() {
			return mValue;
		}
	}

	private View[] mExtraItems;
	/**
	 * Marker objects set as view tags, sExtraItem on extra views and sOtherItem on tag rows, so
	 * getView never rebinds an extra view as a tag row.
	 */
	private Object sExtraItem = new Object();
	private Object sOtherItem = new Object();
	
	public static final Comparator<TagItem> mAlphaTagSort = 
			new Comparator<TagItem>() {
                @Override
				public int compare(TagItem object1,
                        TagItem object2) {
                    // Plain String comparison, so it is case-sensitive and uppercase letters sort
                    // before lowercase.
                    return object1.mValue.compareTo(object2.mValue);
                }
            };
	
	private CompoundButton.OnCheckedChangeListener mOnChecked = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			final TagItem item = (TagItem) buttonView.getTag(R.layout.tagitem);
			item.mSelected = isChecked;
		}
	};
	
	private View.OnClickListener mOnItemClicked = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			final TagItem item = (TagItem) v.getTag(R.layout.tagitem);
			final CheckBox checkbox = (CheckBox) v.findViewById(R.id.checkbox);
			// Toggles the flag and mirrors it on the checkbox; setChecked then fires mOnChecked,
			// which writes the same value again.
			item.mSelected = !item.mSelected;
			checkbox.setChecked(item.mSelected);
		}
	};
	
	public TagAdapter(Context context, List<TagItem> objects) {
		super(context, 0, objects);
	}
	
	public void setExtraItems(View[] extraViews) {
		mExtraItems = extraViews;
	}

	@Override
	public int getCount() {
		int actualCount = super.getCount();
		if (mExtraItems != null) {
			// Extra views are counted after the tag items, so 3 tags and 2 extras give 5.
			actualCount += mExtraItems.length;
		}
		return actualCount;
	}
	
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	// Positions past the last tag map into the extra views; with 3 tags, position 4 gives
    	// extra index 1.
    	final int extraIndex = position - super.getCount();
    	View retval;
    	if (extraIndex >= 0) {
			retval = mExtraItems[extraIndex];
			retval.setTag(sExtraItem);
		} else {
			if (convertView != null && sOtherItem.equals(convertView.getTag())) {
    			retval = convertView;
    		} else {
    			retval = newView(getContext(), parent);
    		}
			retval.setTag(sOtherItem);
			bindView(retval, getContext(), position);
		}
		return retval;
    }
	
    private View newView(Context context, ViewGroup parent) {
    	return LayoutInflater.from(context).inflate(R.layout.tagitem, parent, false);
    }
    
    private void bindView(View view, Context context, int position) {
		// bind the tag item at this position to the view
		final TagItem item = getItem(position);
		
		view.setTag(R.layout.tagitem, item);

		final TextView title = (TextView) view.findViewById(R.id.title);
		title.setText(item.mValue);

		final CheckBox checkbox = (CheckBox) view.findViewById(R.id.checkbox);
		// The item is attached before setChecked, so the listener fired on a recycled row updates
		// this item, not the one the row showed before.
		checkbox.setTag(R.layout.tagitem, item);
		checkbox.setOnCheckedChangeListener(mOnChecked);
		checkbox.setChecked(item.mSelected);
		
		
    	view.setOnClickListener(mOnItemClicked);

    }
}
