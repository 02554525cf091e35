/*
 * A recipient that stands for a list, identified by a Uri and drawn with the list glyph. It has no
 * removal link. It matches only another ListRecipant with an equal Uri, which agrees with the
 * Uri-based hashCode inherited from URIRecipant.
 */
package com.beldebex.adapters.recipants;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.beldebex.R;

public class ListRecipant extends URIRecipant
{	
	public static final Parcelable.Creator<ListRecipant> CREATOR = new Parcelable.Creator<ListRecipant>()
	{
		public ListRecipant createFromParcel(Parcel in) 
		{
			return new ListRecipant(in);
		}

		public ListRecipant[] newArray(int size) 
		{
			return new ListRecipant[size];
		}
	};
	
	protected ListRecipant(Parcel in) 
	{
		super(in);
	}
	
	public ListRecipant(String name, Uri uri, boolean selected) 
	{
		// The null link means the adapter's manage-participants mode keeps this row's checkbox
		// fixed.
		super(name, uri, selected, null);
	}

	@Override
	public Bitmap getIcon(Context context) 
	{
		return BitmapFactory.decodeResource(context.getResources(), R.drawable.listglyph);
	}
	
	@Override
	public boolean equals(Object o)
	{
		boolean retval = false;
		// A different recipient type with the same Uri is never equal to a list.
		if(o instanceof ListRecipant)
		{
			retval = mUri.equals((((ListRecipant)o).mUri));
		}
		return retval;
	}

	@Override
	public int describeContents() 
	{
		return 0;
	}

}
