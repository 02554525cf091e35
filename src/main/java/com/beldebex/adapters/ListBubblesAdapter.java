/*
 * Lists bubbles for selection under two fixed action rows. With n bubbles the rows are 0 create, 1
 * join by PIN, 2 divider, 3 to n+2 the bubbles, and an explanation row last. With none there are
 * just three rows, and the explanation takes position 2 because getItemViewType checks the last
 * position before the divider. The radio button marks the bubble whose id matches BubbleManager's
 * selected one.
 */
package com.beldebex.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.beldebex.BubbleManager;
import com.beldebex.R;

import java.util.Collection;
import java.util.LinkedList;

import us.beldebex.representation.model.bubble.json.BubbleMetaResp;

public class ListBubblesAdapter extends BaseAdapter {
	private static final int VIEWTYPE_ITEM	= 0;
	private static final int VIEWTYPE_EXPLAIN = 1;
	private static final int VIEWTYPE_DIVIDER = 2;

	LinkedList<BubbleMetaResp> mData;
	
	public ListBubblesAdapter() {
		super();
		mData = new LinkedList<BubbleMetaResp>();
	}
	
	public void setBubbleData(Collection<BubbleMetaResp> data) {
		mData.clear();
		mData.addAll(data);
		notifyDataSetChanged();
	}
	
	@Override
	public boolean isEnabled(int position) {
		// Only item rows are clickable; the two action rows count as items, while the divider and
		// explanation do not.
		return getItemViewType(position) == VIEWTYPE_ITEM;
	}

	@Override
	public int getCount() {
		// n bubbles give n+4 rows; for example, 2 give 6, with bubbles at 3 and 4. An empty list
		// gives 3 rows and leaves out the divider.
		return mData.size() > 0 ? mData.size() + 4 : 3;
	}

	@Override
	public int getItemViewType (int index) {
		int retval = VIEWTYPE_ITEM;
		if (index == getCount() - 1) {
			retval = VIEWTYPE_EXPLAIN;
		} else if (index == 2) {
			retval = VIEWTYPE_DIVIDER;
		}
		return retval;
	}

	@Override
	public int getViewTypeCount() {
		// Three types let the list recycle each layout only into rows of the same type, so getView
		// can reuse convertView without checking its layout.
		return 3;
	}

	@Override
	public Object getItem(int position) {
		Object retval = null;
		if (position > 2 && position < getCount() - 1) {
			retval = mData.get(position - 3);
		}
		return retval;
	}

	@Override
	public long getItemId(int position) {
		// Non-bubble rows report their position as their id.
		long retval = position;
		if (position > 2 && position < getCount() - 1) {
			retval = mData.get(position - 3).getBubbleId();
		}
		return retval;
	}

	private void setItemView(View retval, int position) {
		TextView title = (TextView) retval.findViewById(R.id.title);
		ImageView icon = (ImageView) retval.findViewById(R.id.icon);
		RadioButton checkbox = (RadioButton) retval
				.findViewById(R.id.radiobutton);
		if (position == 0) {
			// Add Bubble
			title.setText("Create New Bubble");
			icon.setImageResource(R.drawable.newbubbleicon);
			checkbox.setVisibility(View.GONE);
		} else if (position == 1) {
			// Join bubble by PIN
			title.setText("Join Bubble by PIN");
			icon.setImageResource(R.drawable.keyicon);
			checkbox.setVisibility(View.GONE);
		} else {
			BubbleMetaResp bubble = mData.get(position - 3);
			title.setText(bubble.getTitle());
			icon.setImageResource(R.drawable.bubbleiconactive);
			checkbox.setVisibility(View.VISIBLE);
			// Not focusable or clickable, so taps fall through to the row and the button only
			// shows the selection.
			checkbox.setFocusable(false);
			checkbox.setClickable(false);
			BubbleMetaResp selectedbubble = BubbleManager.getSingleton(
					checkbox.getContext()).getSelectedBubble();
			if (selectedbubble != null
					&& selectedbubble.getBubbleId() == bubble.getBubbleId()) {
				checkbox.setChecked(true);
			} else {
				checkbox.setChecked(false);
			}
			// Only bubble rows get the bubble as their tag.
			retval.setTag(bubble);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		LayoutInflater li = LayoutInflater.from(parent.getContext());
		View retval = convertView;
		switch (getItemViewType(position)) {
		case VIEWTYPE_ITEM:
			if (retval == null) {
				retval = li.inflate(R.layout.bubblelistitem, parent, false);
			}
			setItemView(retval, position);
			break;
		case VIEWTYPE_EXPLAIN:
			if (retval == null) {
				retval = li.inflate(R.layout.explainbubbles,
						parent, false);
			} 
			break;
		case VIEWTYPE_DIVIDER:
			if (retval == null) {
				retval = li.inflate(R.layout.bubblelistdivider,
						parent, false);
			} 
		}
		return retval;
	}
}
