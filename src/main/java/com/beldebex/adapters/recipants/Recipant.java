/*
 * Base for every recipient type, holding a display name, checked state, removal link and token.
 * Its fields are parceled in a fixed order that subclasses extend by writing after super and
 * reading after super(in). Subclasses must supply equals and hashCode. getIcon returns null unless
 * overridden, which the list adapter handles for channels by loading a remote logo.
 */
package com.beldebex.adapters.recipants;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public abstract class Recipant implements Parcelable
{
	public String mName;
	public boolean mChecked;
	public String mRemovalLink;
	public String mOAuthToken;
	
	protected Recipant(Parcel in) 
	{
		mName = in.readString();
		// The checked flag travels as one byte, 1 or 0.
		mChecked = in.readByte() > 0;
		mRemovalLink = in.readString();
		mOAuthToken = in.readString();
	}

	protected Recipant(String name, boolean selected, String link, String oAuthToken)
	{
		mName = name;
		mChecked = selected;
		mRemovalLink = link;
		// A null token is stored as an empty string, so mOAuthToken is non-null after this
		// constructor.
		if(oAuthToken != null)
		{
			mOAuthToken = oAuthToken;
		}
		else
		{
			mOAuthToken = "";
		}
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) 
	{
		dest.writeString(mName);
		dest.writeByte((byte)(mChecked ? 1 : 0));
		dest.writeString(mRemovalLink);
		dest.writeString(mOAuthToken);
	}
	
	public Bitmap getIcon(Context context)
	{
		return null;
	}

	@Override
	public abstract boolean equals(Object o);
	@Override
	public abstract int hashCode();
	
	@Override
	public String toString()
	{
		// The display name is returned, so list widgets that call toString show it directly.
		return mName;
	}
	
	
}
