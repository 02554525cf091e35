/*
 * Builds a ContactInfo from a contact Uri with five ContactsContract lookups run in order: the
 * contact row for its id and display name, the structured-name data row, the email row, the phone
 * row, and the contact photo. Every later lookup is keyed by the id from the first query. If that
 * first cursor is empty, the id stays -1 and the later queries use contact -1. Each cursor is
 * closed in a finally block, and any field with no matching row stays null in the returned
 * ContactInfo.
 */
package com.beldebex.utils.contacts;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;

import com.beldebex.utils.IOUtils;

import java.io.InputStream;

public class ContactAccessorSdk5 extends ContactAccessor {
	
	public ContactAccessorSdk5() {
		super();
	}
	
	@Override
	public Intent getPickContactIntent() {
		// Asks a picker to choose from the Contacts table; the Uri it returns is what loadContact
		// expects.
		return new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
	}
	
	@Override
	public ContactInfo loadContact(ContentResolver contentResolver, Uri contactUri) {
		
		ContactInfo contact = new ContactInfo(contactUri.toString());
		// Holds -1 until the first query yields a row.
		long contactId = -1;
		
		//query for the contact id and display name
		Cursor cursor = contentResolver.query(contactUri,new String[] {Contacts._ID, Contacts.DISPLAY_NAME}
			,null,null,null);
		try {
			// Only the first row is read; any further rows are ignored.
			if(cursor.moveToFirst()) {
				contactId = cursor.getLong(0);
				contact.setDisplayName(cursor.getString(1));
			}
		} finally {
			cursor.close();
		}
		
		//get the user's structured name
		String selection = Data.MIMETYPE+" = ? AND "+StructuredName.CONTACT_ID+" = ?";
		// The arguments bind to the two placeholders in order, so contact id 42 becomes the string
		// "42" for the CONTACT_ID test.
		String[] selectionArgs = {StructuredName.CONTENT_ITEM_TYPE, String.valueOf(contactId)};
		String[] projection = new String[] {StructuredName.GIVEN_NAME, StructuredName.FAMILY_NAME, StructuredName.DISPLAY_NAME};
		// Sorted by given name, so when several name rows exist the first in that order supplies
		// both first and last name.
		cursor = contentResolver.query(Data.CONTENT_URI, projection, selection, selectionArgs, StructuredName.GIVEN_NAME);
		try {
			if(cursor.moveToFirst()) {
				contact.setFirstName(cursor.getString(0));
				contact.setLastName(cursor.getString(1));
				cursor.getString(2);
			}
		} finally {
			cursor.close();
		}
		
		//get the user's email address
		cursor = contentResolver.query(Email.CONTENT_URI, new String[] { Email.DATA },
			Email.CONTACT_ID + "=" + contactId, null, Email.IS_SUPER_PRIMARY + " DESC");
		try {
			// With IS_SUPER_PRIMARY sorted descending, a super-primary email comes first, so the
			// default address is chosen when one is marked.
			if (cursor.moveToFirst()) {
				contact.setEmailAddress(cursor.getString(0));
			}
		} finally {
			cursor.close();
		}
			
		//get the user's phone number
		cursor = contentResolver.query(Phone.CONTENT_URI, new String[] { Phone.NUMBER },
			Phone.CONTACT_ID + "=" + contactId, null, Phone.IS_SUPER_PRIMARY + " DESC");
		try {
			// Uses the same descending IS_SUPER_PRIMARY order as the email lookup, so a marked
			// default number wins.
			if (cursor.moveToFirst()) {
				contact.setPhoneNumber(cursor.getString(0));
			}
		} finally {
			cursor.close();
		}
			
		// Any exception while opening or reading the photo is caught, which leaves the thumbnail
		// data null.
		try {
			Uri photoUri = ContentUris.withAppendedId(Contacts.CONTENT_URI, contactId);
			InputStream stream = Contacts.openContactPhotoInputStream(contentResolver, photoUri);
			contact.setThumbnailData(IOUtils.toByteArray(stream));
		} catch (Exception e) {
			//sometimes the photo just doesn't exist
		}
		
		return contact;
	}
	
}
