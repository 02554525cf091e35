package com.beldebex.utils.contacts;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;

/**
 * Reads contacts from the Android address book. ContactAccessorSdk5 is the implementation.
 */
public abstract class ContactAccessor {

	private static ContactAccessor sInstance;

	public static synchronized ContactAccessor getInstance() {
		if (sInstance == null) {
			sInstance = new ContactAccessorSdk5();
		}
		return sInstance;
	}

	/**
	 * An intent that lets the user pick a contact.
	 */
	public abstract Intent getPickContactIntent();

	/**
	 * The name, email, phone and photo of the contact at contactUri.
	 */
	public abstract ContactInfo loadContact(ContentResolver contentResolver, Uri contactUri);
}
