/*
 * A person recipient identified by a Uri, with no removal link, drawn with the individual glyph.
 * Equality requires another IndividualRecipant with an equal Uri. hashCode comes from the Uri in
 * URIRecipant, so equal objects hash alike.
 */
package com.beldebex.adapters.recipants;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.beldebex.R;

public class IndividualRecipant extends URIRecipant
{
	public static final Parcelable.Creator<IndividualRecipant> CREATOR = new Parcelable.Creator<IndividualRecipant>()
	{
		public IndividualRecipant createFromParcel(Parcel in) 
		{
			return new IndividualRecipant(in);
		}

		public IndividualRecipant[] newArray(int size) 
		{
			return new IndividualRecipant[size];
		}
	};
	
	public IndividualRecipant(String name, Uri uri, boolean selected)
	{
		// Individuals have no removal link, so the adapter's manage-participants mode locks their
		// checkbox.
		super(name, uri, selected, null);
	}
	
	protected IndividualRecipant(Parcel in)
	{
		super(in);
	}
	
	@Override
	public Bitmap getIcon(Context context) 
	{
		return BitmapFactory.decodeResource(context.getResources(), R.drawable.individualglyph);
	}
	
	@Override
	public boolean equals(Object o)
	{
		boolean retval = false;
		// Other URIRecipant subclasses with the same Uri do not match here.
		if(o instanceof IndividualRecipant)
		{
			retval = mUri.equals((((IndividualRecipant)o).mUri));
		}
		return retval;
	}

	@Override
	public int describeContents() 
	{
		return 0;
	}

}
