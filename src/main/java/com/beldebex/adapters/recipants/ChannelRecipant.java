/*
 * Wraps a channel response as a recipient whose equality and hashCode come from the channel id.
 * For parceling, the base fields are written first and the channel is then written as a JSON
 * string using RestClient's shared mapper; the Parcel constructor reads them back in the same
 * order. A JSON error is only logged, so on read the channel field stays null.
 */
package com.beldebex.adapters.recipants;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.beldebex.server.RestClient;

import java.io.IOException;

import us.beldebex.representation.model.channel.json.ChannelResp;

public class ChannelRecipant extends Recipant
{    
	private ChannelResp mChannel;
	
	public static final Parcelable.Creator<ChannelRecipant> CREATOR = new Parcelable.Creator<ChannelRecipant>()
	{
		public ChannelRecipant createFromParcel(Parcel in) 
		{
			return new ChannelRecipant(in);
		}

		public ChannelRecipant[] newArray(int size) 
		{
			return new ChannelRecipant[size];
		}
	};
	
	public ChannelRecipant(ChannelResp channel, boolean selected) 
	{
		// Channels carry no removal link, and Recipant turns the null token into an empty string.
		super(channel.getName(), selected, null, null);
		mChannel = channel;
	}
	
	public ChannelRecipant(Parcel in)
	{
		super(in);
		// This must come after super(in) so the read order matches writeToParcel.
		String jsonstr = in.readString();
		try 
		{
			mChannel = RestClient.sMapper.readValue(jsonstr, ChannelResp.class);
		} 
		catch (IOException e) 
		{
			Log.e(ChannelRecipant.class.getName(), "", e);
		}
	}

	@Override
	public int describeContents() 
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) 
	{
		super.writeToParcel(dest, flags);
		String strobj;
		try 
		{
			strobj = RestClient.sMapper.writeValueAsString(mChannel);
			dest.writeString(strobj);
		} 
		catch (IOException e) 
		{
			Log.e(ChannelRecipant.class.getName(), "", e);
		}
	}

	@Override
	public boolean equals(Object o) 
	{
		boolean retval = false;
		if(o instanceof ChannelRecipant)
		{
			// Only another ChannelRecipant can match; URI-based recipients never equal a channel.
			retval = mChannel.getChannelId().equals(((ChannelRecipant)o).mChannel.getChannelId());
		}
		return retval;
	}

	@Override
	public int hashCode() 
	{
		// Uses the same channel id as equals, so equal channels hash alike in sets and maps.
		return mChannel.getChannelId().hashCode();
	}

	public ChannelResp getChannel() 
	{
		return mChannel;
	}
	
	
}
