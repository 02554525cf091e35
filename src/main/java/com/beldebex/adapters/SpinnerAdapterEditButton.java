/*
 * Supplies a spinner with two fixed entries, Effects and Details, each shown only as its icon in
 * the spinner_item layout.
 */
package com.beldebex.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SpinnerAdapter;

import com.beldebex.R;

import java.util.ArrayList;

public class SpinnerAdapterEditButton extends BaseAdapter implements SpinnerAdapter {
	
	LayoutInflater mInflater;
	Context mContext;
	ArrayList<SpinnerItem> mItems;
	
	class SpinnerItem {
		public int icon;
		public String title;
		
		public SpinnerItem(int icon, String title) {
			super();
			this.icon = icon;
			this.title = title;
		}
		
	}
	
	public SpinnerAdapterEditButton(Context context) {
		mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mItems = new ArrayList<SpinnerItem>();
		mItems.add(new SpinnerItem(R.drawable.fx, "Effects"));
		mItems.add(new SpinnerItem(R.drawable.details, "Details"));
		mContext = context;
	}
	
	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object getItem(int position) {
		// No item object is exposed and every id is 0, so callers can tell entries apart only by
		// position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View newView = convertView;
        // A recycled view is reused as it is; only when none is given is the layout inflated, with
        // no parent.
        if (newView == null)
            {newView = mInflater.inflate(R.layout.spinner_item, null);}
       
        final SpinnerItem item = mItems.get(position);
        
        if (item != null) {
        	// Only the icon is bound; the title string is never shown.
        	final ImageView img = (ImageView) newView.findViewById(R.id.spinnerItemImageView);
        	img.setImageResource(item.icon);
        }

        return newView;
    }
}
