package com.beldebex.adapters.recipants;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.beldebex.R;

import us.beldebex.representation.model.bubble.json.BubbleMemberResp;

public class BubbleMemberRecipant extends URIRecipant
{
	private boolean isSocialUser;
	public static final Parcelable.Creator<BubbleMemberRecipant> CREATOR = new Parcelable.Creator<BubbleMemberRecipant>()
	{
		public BubbleMemberRecipant createFromParcel(Parcel in) 
		{
			return new BubbleMemberRecipant(in);
		}

		public BubbleMemberRecipant[] newArray(int size) 
		{
			return new BubbleMemberRecipant[size];
		}
	};
	
	protected BubbleMemberRecipant(Parcel in) 
	{
		super(in);
	}

	public BubbleMemberRecipant(BubbleMemberResp r, boolean checked)
	{
		super(r.getDisplayName(), 
			  Uri.parse(
				"burst://individual/" + 
				(r.getBurstUser() ? "bu" : "nbu") + 
				"/" + 
				String.valueOf(r.getId())),
				checked, r.getRemovalLink());
		
			isSocialUser = r.getSocial();
	}

	public boolean isBurstUser()
	{
		String usertype = mUri.getPathSegments().get(0);
		return "bu".equalsIgnoreCase(usertype);
	}
	
	public boolean isSocialUser()
	{
		return isSocialUser;
	}
	
	public String getServerId()
	{
		// The last path segment is the id, "42" in the example above.
		return mUri.getLastPathSegment();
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
		// Any URIRecipant subclass with an equal Uri matches, not only bubble members.
		if(o instanceof URIRecipant)
		{
			retval = mUri.equals((((URIRecipant)o).mUri));
		}
		return retval;
	}

	@Override
	public int describeContents() 
	{
		return 0;
	}

}
