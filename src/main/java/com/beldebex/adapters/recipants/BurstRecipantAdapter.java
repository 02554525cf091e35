/*
 * Backs a list view of recipients taken from a RecipiantSet. The adapter observes the set; on each
 * change it copies the set's items into a local list, sorts them with channels after all other
 * recipients and then by name, and redraws. Each row shows an icon, a name and a checkbox.
 * Toggling the checkbox writes the checked state back into the set and notifies the set's other
 * observers while this adapter is briefly unregistered. Channel logos that have no local icon are
 * fetched through BitmapCache and shown only if the row still displays the same recipient.
 */
package com.beldebex.adapters.recipants;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldebex.R;
import com.beldebex.fragments.burstdialog.RecipiantSet;
import com.beldebex.utils.BitmapCache;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class BurstRecipantAdapter extends BaseAdapter
{
	/**
	 * Sorted snapshot of the set; getView, getCount and getItem all index into this list, not the
	 * set.
	 */
	private List<Recipant> mList = new LinkedList<Recipant>();
	private DataSetObserver mDataObserver = new DataSetObserver()
	{
		@Override
		public void onChanged()
		{
			// The list is rebuilt from scratch on every change, so items removed from the set
			// disappear here too.
			mList.clear();
			Iterator<Recipant> it = mRecipantSet.getIterator();
			while(it.hasNext())
			{
				mList.add(it.next());
			}
			Collections.sort(mList, sAlphaSort);
			BurstRecipantAdapter.this.notifyDataSetChanged();
		};
	};
	
	private CompoundButton.OnCheckedChangeListener mOnCheckClicked = new CompoundButton.OnCheckedChangeListener()
	{
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) 
		{
			// getView stores the row's recipient on the checkbox under the layout id, which is how
			// the listener finds which item was toggled.
			Recipant item = (Recipant) buttonView.getTag(R.layout.burstrecipantitem);
			item.mChecked = isChecked;
			// Unregistering first keeps notifyChanged from calling back into this adapter and
			// rebuilding and re-sorting the list mid-toggle. Re-registering afterwards restores
			// updates for later changes.
			mRecipantSet.unregisterObserver(mDataObserver);
			mRecipantSet.add(item);
			mRecipantSet.notifyChanged();
			mRecipantSet.registerObserver(mDataObserver);
		}
	};
	
	private View.OnClickListener mOnItemClicked = new View.OnClickListener()
	{
		@Override
		public void onClick(View view) 
		{
			CheckBox checkbox = (CheckBox) view.findViewById(R.id.checkbox);
			// Toggling the checkbox fires its own listener, so a row click follows the same path
			// as a direct checkbox tap.
			checkbox.setChecked(!checkbox.isChecked());
		}
	};
	
	private RecipiantSet mRecipantSet;
	private boolean mShowCheckboxes;
	private int mLeftMargin;
	private boolean isFromMannageBubbleParticipants;
	
	public BurstRecipantAdapter(RecipiantSet set, boolean showCheckbox , boolean isFromMannageBubbleParticipants)
	{
		mRecipantSet = set;
		mRecipantSet.registerObserver(mDataObserver);
		// Fills the list once, so the adapter has rows before the set first reports a change.
		mDataObserver.onChanged();
		mShowCheckboxes = showCheckbox;
		this.isFromMannageBubbleParticipants= isFromMannageBubbleParticipants;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		final Context context = parent.getContext();
		final Recipant item = mList.get(position);
		View retval;
		
		// A recycled view is reused only if it contains an icon view, i.e. was inflated from the
		// row layout; anything else is replaced.
		if(convertView != null && convertView.findViewById(R.id.icon) != null)
		{
			retval = convertView;
		}
		else
		{
			retval = LayoutInflater.from(context).inflate(R.layout.burstrecipantitem, parent, false);
		}
		
		retval.setTag(R.layout.burstrecipantitem, item);
		
		final ImageView icon = (ImageView) retval.findViewById(R.id.icon);
		
		// The margin is applied only when positive.
		if(mLeftMargin > 0)
		{
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)icon.getLayoutParams();
			params.leftMargin = mLeftMargin;
		}
		
		// The icon's tag records which recipient the image belongs to, so the bitmap is decoded or
		// fetched only when a row is bound to a different recipient.
		if(!item.equals(icon.getTag()))
		{
			icon.setTag(item);
			final Bitmap bmp = item.getIcon(parent.getContext());
			// Channels inherit the null icon from Recipant, so the stale image is cleared and the
			// logo is loaded asynchronously.
			if(bmp == null && item instanceof ChannelRecipant)
			{
				icon.setImageBitmap(null);
				String url = ((ChannelRecipant)item).getChannel().getLogo();
				BitmapCache.getImageUrl(url, new BitmapCache.Callback()
				{
					@Override
					public void onBmpLoad(Bitmap bmp)
					{
						// The view may have been recycled for another recipient before the bitmap
						// arrives, so the image is applied only if the tag still matches.
						Recipant itemsr = (Recipant) icon.getTag();
						if(item.equals(itemsr))
						{
							icon.setImageBitmap(bmp);
						}
					}
				}, context);
			}
			else
			{
				icon.setImageBitmap(bmp);
			}
		}
		
		TextView title = (TextView) retval.findViewById(R.id.title);
		title.setText(item.mName);
		final CheckBox checkbox = (CheckBox) retval.findViewById(R.id.checkbox);
		checkbox.setTag(R.layout.burstrecipantitem, item);
		// Clearing the listener before setChecked stops the stored state of a newly bound item
		// from firing the previous listener and writing back into the set.
		checkbox.setOnCheckedChangeListener(null);
		checkbox.setChecked(item.mChecked);
		// INVISIBLE rather than GONE keeps the checkbox's space, so rows line up either way.
		checkbox.setVisibility(mShowCheckboxes ? View.VISIBLE : View.INVISIBLE);
		
		if(isFromMannageBubbleParticipants&& item.mRemovalLink==null){
			// Members that cannot be removed keep their checked state
			checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					// Any toggle is reverted straight away; setChecked only notifies on a real
					// change, so the revert does not loop.
					checkbox.setChecked(item.mChecked);

				}
			});
		}
		
		else
			checkbox.setOnCheckedChangeListener(mOnCheckClicked);
		
		if(mShowCheckboxes)
		{
			retval.setOnClickListener(mOnItemClicked);
		}
		
		return retval;
	}

	@Override
	public int getCount() 
	{
		return mList.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		// Every id is 0, which is consistent with hasStableIds() returning false.
		return 0;
	}
	
    public int getViewTypeCount() 
    {
        return 1;
    }

    public boolean hasStableIds() 
    {
        return false;
    }

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	@Override
	public boolean isEnabled(int position) {
		return true;
	}
	
	/**
	 * This only reorders the current snapshot; the next change in the set rebuilds it with
	 * sAlphaSort.
	 */
	public void sort(Comparator<Recipant> comparator)
	{
		Collections.sort(mList, comparator);
		BurstRecipantAdapter.this.notifyDataSetChanged();
	}
	
	public void setLeftMargin(int leftMargin)
	{
		mLeftMargin = leftMargin;
	}
	
	public static final Comparator<Recipant> sAlphaSort = new Comparator<Recipant>()
	{
		// Non-channels get 0 and channels 1, so the prefix difference decides the group before
		// names are compared.
		public int getPrefix(Recipant r)
		{
			int retval = 0;
			if(r instanceof ChannelRecipant)
			{
				retval = 1;
			}
			return retval;
		}
		
		@Override
		public int compare(Recipant object1, Recipant object2) 
		{
			// A channel "A" against an individual "Z" gives 1 - 0 = 1, so the channel sorts after.
			// Equal prefixes fall through to a case-sensitive String.compareTo, so "bob" sorts
			// after "Zed".
			int retval = getPrefix(object1) - getPrefix(object2);
			if(retval == 0)
			{
				retval = object1.mName.compareTo(object2.mName);
			}
			return retval;
		}
	};
	
}
