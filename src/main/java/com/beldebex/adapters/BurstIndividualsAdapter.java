/*
 * Shows individuals from a cursor built with PROJECTION, one row per individual with a display
 * name plus email and phone icons. IndividualItem reads a row by column index, so the order of
 * PROJECTION is what ties the query to the item's fields. bindToView is static so that
 * BurstIndividualSelectAdapter can reuse it. It leaves the IndividualItem on the row and on each
 * icon as a tag under R.layout.individualitem, where click handlers read it.
 */
package com.beldebex.adapters;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldebex.R;
import com.beldebex.adapters.contentprovider.BurstMediaContentProvider;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class BurstIndividualsAdapter extends ExtraItemAdapter {

	private static Bitmap				mDefaultThumbnail;
	/**
	 * Column order matters: IndividualItem reads indices 0 through 8 in exactly this order.
	 */
	public static final String[]		PROJECTION			= new String[] {
																"_id",
																"first_name",
																"last_name",
																BurstMediaContentProvider.IndividualItem.DISPLAY_NAME,
																"email",
																"phone_number",
																"thumbnail",
																"is_email_enabled",
																"is_mobile_enabled"
															};
	/**
	 * Sorts by first name, or by last name when the first name is null.
	 */
	public static final String 							INDIVIDUAL_SORTBY 	= 	"COALESCE(first_name, last_name) ASC";
	
	/**
	 * Serializable copy of one cursor row. Identity rests on _id alone, so two items with
	 * different names but the same _id are equal.
	 */
	public static class IndividualItem implements Serializable {
		private static final long serialVersionUID = -9113719647361293851L;
		public String 				firstName		= "";
		public String				lastName		= "";
		public String				email			= "";
		public String				phoneNumber		= "";
		public boolean				usePhone		= true;
		public boolean				useEmail		= true;
		private String				displayName		= "";
		public Bitmap				thumbnail;
		public					long _id;
		
		public IndividualItem(Cursor cursor) {
			_id			= cursor.getLong(0);
			firstName		= cursor.getString(1);
			lastName		= cursor.getString(2);
			displayName		= cursor.getString(3);
			email			= cursor.getString(4);
			phoneNumber		= cursor.getString(5);
			// thumbnail stays null when the blob column is null.
			byte[] thumbnaildata = cursor.getBlob(6);
			if (thumbnaildata != null) {
				thumbnail	= BitmapFactory.decodeByteArray(thumbnaildata, 0, thumbnaildata.length);
			}
			// The flags are stored as integers; any value above 0 counts as enabled.
			useEmail		= cursor.getInt(7) > 0;
			usePhone		= cursor.getInt(8) > 0;
		}
	
		public String getDisplayName() {
			return displayName;
		}
		
		public boolean hasPhone() {
			return phoneNumber != null && phoneNumber.length() > 0;
		}
		
		public boolean hasEmail() {
			return email != null && email.length() > 0;
		}
		
		public Uri getIndividualUri() {
			return BurstMediaContentProvider.IndividualItem.createUri(_id);
		}
		
		/**
		 * Nulls are written as empty strings, so an item read back has "" where it had null. The
		 * thumbnail Bitmap is not written, so it is null after reading. readObject must read the
		 * fields in this same order.
		 */
		private void writeObject(ObjectOutputStream out) throws IOException {
			out.writeLong(_id);
			out.writeUTF((firstName != null ? firstName : ""));
			out.writeUTF((lastName != null ? lastName : ""));
			out.writeUTF((displayName != null ? displayName : ""));
			out.writeUTF((email != null ? email : ""));
			out.writeUTF((phoneNumber != null ? phoneNumber : ""));
			out.writeBoolean(usePhone);
			out.writeBoolean(useEmail);
		}


		private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
	        _id						= in.readLong();
	        firstName 				= in.readUTF();
	        lastName				= in.readUTF();
	        displayName				= in.readUTF();
	        email					= in.readUTF();
	        phoneNumber				= in.readUTF();
	        usePhone				= in.readBoolean();
	        useEmail				= in.readBoolean();
		}
		
		@Override
		public boolean equals(Object o) {
			boolean retval	= false;
			if ( o instanceof IndividualItem) {
				retval	= _id == ((IndividualItem) o)._id;
			}
			return retval;
		}
		
		@Override
		public int hashCode() {
			// Casts the long _id to int; equal ids still give equal hashes, which keeps this
			// consistent with equals.
			return (int)_id;
		}
		
		@Override
		public String toString() {
			return displayName;
		}
	}

	public BurstIndividualsAdapter(Context context, Cursor c) {
		super(context, c);
	}
	
	public static void bindToView(View view, Context context, Cursor cursor) {
		IndividualItem item		= new IndividualItem(cursor);
		TextView displayText	= (TextView) view.findViewById(R.id.displayname);
		displayText.setText(item.getDisplayName());
		
		View emailicon			= (ImageView) view.findViewById(R.id.emailicon);
		emailicon.setTag(R.layout.individualitem, item);
		// An icon shows only when the individual has that contact detail, and INVISIBLE rather
		// than GONE keeps the row's spacing. The dark icon means the channel is enabled and the
		// light icon means it is turned off.
		if (item.hasEmail()) {
			emailicon.setVisibility(View.VISIBLE);
			if (item.useEmail)
				((ImageView)emailicon).setImageResource(R.drawable.envelopeicondark);
			else
				((ImageView)emailicon).setImageResource(R.drawable.envelopeiconlight);
		} else {
			emailicon.setVisibility(View.INVISIBLE);
		}
		View phoneicon			= (ImageView) view.findViewById(R.id.phoneicon);
		phoneicon.setTag(R.layout.individualitem, item);
		if (item.hasPhone()) {
			phoneicon.setVisibility(View.VISIBLE);
			if (item.usePhone)
				((ImageView)phoneicon).setImageResource(R.drawable.phoneicondark);
			else
				((ImageView)phoneicon).setImageResource(R.drawable.phoneiconlight);
		} else {
			phoneicon.setVisibility(View.INVISIBLE);
		}
		
		view.setTag(R.layout.individualitem, item);
	}
	
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		bindToView(view, context, cursor);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View retval				= LayoutInflater.from(context).inflate(R.layout.individualitem, parent, false);
		// Binds right away, so the returned view already carries its tags.
		bindView(retval, context, cursor);
		return retval;
	}
}
