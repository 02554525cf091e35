/*
 * Backs a recipient autocomplete that mixes app lists, app individuals, device contact emails and
 * phones, and typed addresses or numbers. Every source cursor shares one column layout, so
 * bindView and convertToString read by index and branch on mimetype. Choosing a row yields a
 * one-character text carrying a pill span whose data is a content Uri, an AndroidContact or a raw
 * string. AddContactCursor supplies the 'Add' row for typed input, checkForEmailPhone turns free
 * text into pills, and validatePill checks device-contact pills.
 */
package com.beldebex.adapters;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldebex.Burst;
import com.beldebex.R;
import com.beldebex.adapters.contentprovider.BurstMediaContentProvider;
import com.beldebex.ui.PillSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class ContactListAdapter extends CursorAdapter implements Filterable {

	/**
	 * All four projections put id, mimetype and name in columns 0 to 2; the device-contact ones
	 * add the address or number at 3 and the lookup key at 4.
	 */
	public static final String[] BURST_GROUPS_PROJECTION =
			new String[] {
				"_id",
				"mimetype",
				"list_name"
	};

	public static final String[] BURST_INDIVIDUAL_PROJECTION =
			new String[] {
				"_id",
				"mimetype",
				BurstMediaContentProvider.IndividualItem.DISPLAY_NAME
	};

	public static final String[] EMAIL_PEOPLE_PROJECTION =
			new String[] {
				ContactsContract.CommonDataKinds.Email._ID,
				"mimetype",
				ContactsContract.Contacts.DISPLAY_NAME,
				ContactsContract.CommonDataKinds.Email.ADDRESS,
				ContactsContract.Contacts.LOOKUP_KEY
	};
	public static final String[] PHONE_PEOPLE_PROJECTION =
			new String[] {
				ContactsContract.CommonDataKinds.Phone._ID,
				"mimetype",
				ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
				ContactsContract.CommonDataKinds.Phone.NUMBER,
				ContactsContract.Contacts.LOOKUP_KEY
	};
	
    public static Pattern mPhoneRegex;
    static {
    	// Seven or more digits, each followed by any run of non-digits except commas. With find, a
    	// match starts at the first digit and runs on past the last digit up to a comma, so '555
    	// 123 4567 ' keeps its trailing space.
    	mPhoneRegex = Pattern.compile(
    			"(([0-9][^0-9,]*){7,})");
    }
	
	protected ContentResolver mContent;
	
	public ContactListAdapter(Context context, Cursor c) {
		super(context, c, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
		mContent = context.getContentResolver();
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		
		return LayoutInflater.from(context).inflate(R.layout.icon_list_item, parent, false);
	}

	/*
	 * bind cursor data to a given view
	 */
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		String name = cursor.getString(2);
		
		//view name
		TextView nameText = (TextView) view.findViewById(R.id.text1);
		if (name != null) {
			nameText.setText(name);
		} else {
			nameText.setText("Name Unavailable");
		}
		
		//view phone/email
		TextView dataText = (TextView) view.findViewById(R.id.text2);
		if (!cursor.isNull(3)) {
			String data = cursor.getString(3);
			dataText.setText(data);
			dataText.setVisibility(View.VISIBLE);
		} else {
			dataText.setVisibility(View.GONE);
		}
		
		ImageView icon = (ImageView) view.findViewById(R.id.icon);
		String mimetype = cursor.getString(1);
		if (mimetype.equals("burst.individual")) {
			icon.setImageResource(R.drawable.listiconburstindividual);
		} else if (mimetype.equals("burst.list")) {
			icon.setImageResource(R.drawable.listiconburstgroup);
		} else if (EMAILMIMETYPE.equals(mimetype) || PHONENUMBERMIMETYPE.equals(mimetype)) {
			icon.setImageResource(R.drawable.greenplus);
		} else {
			icon.setImageResource(R.drawable.listiconindividual);
		}
	}
	
	/**
	 * Converts a row into a pill.
	 * Contact lists get MIME type "burst.list". Individuals get
	 * "burst.individual". Email address get "emailaddress", and phone nums get
	 * "phonenumber"
	 */
	@Override
	public CharSequence convertToString(Cursor cursor) {
		String name = cursor.getString(2);
		String mimetype = cursor.getString(1);
		Object o = null;
		if ("burst.individual".equals(mimetype)) {
			o = BurstMediaContentProvider.IndividualItem.createUri(cursor.getLong(0));
		} else if ("burst.list".equals(mimetype)) {
			o = BurstMediaContentProvider.ListsItem.createUri(cursor.getLong(0));
		} else if (ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE.equals(mimetype) ||
				ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(mimetype)) {
			AndroidContact ac = new AndroidContact();
			// Device email and phone rows keep a contact lookup Uri plus the raw address or
			// number, which validatePill later checks.
			ac.lookupUri = ContactsContract.Contacts.getLookupUri(cursor.getLong(0), cursor.getString(4)); 
			ac.entity = cursor.getString(3);
			o = ac;
		} else if (EMAILMIMETYPE.equals(mimetype)) {
			// Typed entries carry the bare string, and the pill shows it instead of the 'Add'
			// label from the display column.
			o = cursor.getString(3);
			name = (String) o;
		} else if (PHONENUMBERMIMETYPE.equals(mimetype)) {
			o = cursor.getString(3);
			name = (String) o;
		} else {
			// Any other mimetype throws, so every cursor fed to this adapter must use one of the
			// six handled types.
			throw new RuntimeException("unknown contact type: " + mimetype);
		}
		// A single placeholder character carries the pill span; SPAN_EXCLUSIVE_EXCLUSIVE keeps
		// text typed next to it out of the span.
		SpannableStringBuilder ssb = new SpannableStringBuilder("X");
		PillSpan pill = new PillSpan(name, mimetype, o);
		ssb.setSpan(pill, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ssb;
	}

	public static final String EMAILMIMETYPE = "emailaddress";
	public static final String PHONENUMBERMIMETYPE = "phonenumber";
	/**
	 * A one-row cursor offering the typed text as a new recipient, or empty when it is neither an
	 * email address nor a phone number. The whole input must match, not just part of it.
	 */
	public static class AddContactCursor extends MatrixCursor {
		
		public AddContactCursor(String textinput) {
			super(new String[] {
				"_id",
				"mimetype",
				"displayname",
				"data"
			});
			
			if (textinput != null) {
				
				String data = null;
				String mimetype = null;
				
				Matcher matcher = Burst.mEmailRegex.matcher(textinput);
				if (matcher.matches()) {
					data = matcher.group();
					mimetype = EMAILMIMETYPE;
				}

				// Checked second, so input matching both patterns becomes a phone number.
				matcher = mPhoneRegex.matcher(textinput);
				if (matcher.matches()) {
					data = matcher.group();
					mimetype = PHONENUMBERMIMETYPE;
				}
				
				if (data != null) {
					String display = "Add '" + data + "'";
					// Id 0 and the display text fill the shared column layout, with the bare value
					// in the data column.
					addRow(new Object[] {
							"0", // id is zero
							mimetype,
							display, data
					});
				}
				
			}
		}
	}

	/**
	 * Replaces the email addresses and phone numbers in the text with pills.
	 */
	public static void checkForEmailPhone(Editable e) {
		Log.d(ContactListAdapter.class.getName(), "ContactText: " + e.toString());
		Matcher matcher = Burst.mEmailRegex.matcher(e.toString());
		// Each match is swapped for a one-space pill, which changes the text length, so the
		// matcher is rebuilt on the new text after every replacement. The loop ends when no
		// unpilled address remains.
		while (matcher.find()) {
			String emailaddress = matcher.group();
			SpannableStringBuilder ssb = new SpannableStringBuilder(" ");
			PillSpan pill = new PillSpan(
					emailaddress, EMAILMIMETYPE, emailaddress);
			ssb.setSpan(pill, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			e.replace(matcher.start(), matcher.end(), ssb );
			matcher = Burst.mEmailRegex.matcher(e.toString());
		}
		// Phones are handled after emails, so digits inside an address already turned into a pill
		// are no longer there to match.
		matcher = mPhoneRegex.matcher(e.toString());
		while (matcher.find()) {	
			String phonenumber = matcher.group();
			
			// Strip white spaces
			phonenumber = phonenumber.trim();
			
			SpannableStringBuilder ssb = new SpannableStringBuilder(" ");
			PillSpan pill = new PillSpan(
					phonenumber, PHONENUMBERMIMETYPE, phonenumber);
			ssb.setSpan(pill, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			e.replace(matcher.start(), matcher.end(), ssb );
			matcher = mPhoneRegex.matcher(e.toString());
		}
	}

	public static class AndroidContact {
		public Uri lookupUri;
		public String entity;
	}
	
	/**
	 * Makes sure that the email address or phone number of a contact pill is
	 * valid; an invalid pill is reported and removed from the text
	 */
	public static void validatePill(Context context, PillSpan pill, Editable e) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setPositiveButton(R.string.ok, null);
		// Only device-contact pills are checked; app lists, individuals and typed entries pass
		// untouched.
		if (ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE.equals(pill.getMimeType())) {
			AndroidContact ac = (AndroidContact) pill.getData();
			Matcher matcher = Burst.mEmailRegex.matcher(ac.entity);
			if (!matcher.find()) {
				builder.setMessage(pill.getDisplayText() +
						" has an invalid email address");
				builder.show();
				e.replace(e.getSpanStart(pill), e.getSpanEnd(pill), "");
			} else {
				ac.entity = matcher.group();
			}
		} else if (ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(pill.getMimeType())) {
			AndroidContact ac = (AndroidContact) pill.getData();
			Matcher matcher = mPhoneRegex.matcher(ac.entity);
			if (!matcher.find()) {
				builder.setMessage(pill.getDisplayText() +
						" has an invalid phone number");
				builder.show();
				e.replace(e.getSpanStart(pill), e.getSpanEnd(pill), "");
			} else {
				// Narrowed to the match, which starts at the first digit: 'Work: 555 123 4567'
				// becomes '555 123 4567'.
				ac.entity = matcher.group();
			}
		}
	}
}
