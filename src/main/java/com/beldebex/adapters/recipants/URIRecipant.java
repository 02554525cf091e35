/*
 * A recipient keyed by a Uri. hashCode comes from the Uri, and the Uri travels as a string after
 * the base fields and is parsed back in the same order.
 */
package com.beldebex.adapters.recipants;

import android.net.Uri;
import android.os.Parcel;

public abstract class URIRecipant extends Recipant
{
	protected Uri mUri;
	
	protected URIRecipant(String name, Uri uri, boolean selected, String link)
	{
		super(name, selected, link, null);
		mUri = uri;
	}
	
	protected URIRecipant(Parcel in)
	{
		super(in);
		// Read after the base fields to match writeToParcel's order.
		mUri = Uri.parse(in.readString());
	}
	
	public Uri getUri() 
	{ 
		return mUri; 
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		super.writeToParcel(dest, 0);
		dest.writeString(mUri.toString());
	}
	
	@Override
	public int hashCode()
	{
		return mUri.hashCode();
	}
}
