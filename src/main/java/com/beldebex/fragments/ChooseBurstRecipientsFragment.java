/*
 * Lets the user pick burst recipients in a comma-separated autocomplete field, then turns the
 * resulting pills into individual and list Uris. onCreateView wires the field so that each filter
 * pass rebuilds a merged suggestion cursor through buildCursor, limited to the sources chosen with
 * setDataTypes. Typing a comma or newline, or picking a suggestion, hands the text to
 * ContactListAdapter to make or check pills. getRecipients runs last: it converts any leftover
 * typed text, then maps each pill to a Uri, creating rows where needed.
 */
package com.beldebex.fragments;

import android.app.Fragment;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MergeCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.MultiAutoCompleteTextView.CommaTokenizer;

import com.beldebex.Burst;
import com.beldebex.R;
import com.beldebex.adapters.ContactListAdapter;
import com.beldebex.adapters.ContactListAdapter.AddContactCursor;
import com.beldebex.adapters.ContactListAdapter.AndroidContact;
import com.beldebex.adapters.contentprovider.BurstMediaContentProvider.IndividualItem;
import com.beldebex.adapters.contentprovider.BurstMediaContentProvider.ListsItem;
import com.beldebex.ui.PillSpan;

import java.util.ArrayList;
import java.util.HashSet;

public class ChooseBurstRecipientsFragment extends Fragment {
	/**
	 * Datatype flags for <code>setDataTypes()</code>
	 */
	static public int DATATYPE_GROUPS = 1, DATATYPE_BURSTINDIVIDUAL = 1 << 1,
			DATATYPE_ANDROIDEMAIL = 1 << 2, DATATYPE_ANDROIDPHONE = 1 << 3,
			DATATYPE_ALL = DATATYPE_GROUPS|DATATYPE_BURSTINDIVIDUAL|DATATYPE_ANDROIDEMAIL|DATATYPE_ANDROIDPHONE;

	private MultiAutoCompleteTextView mToField;
	/**
	 * Bit set of the sources buildCursor queries; by default all four are on.
	 */
	private int mDatatypes = DATATYPE_ALL;

	private TextWatcher mOnToFieldChanged = new TextWatcher() {
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Only the first character of the changed range is checked, so a comma or newline
			// typed or pasted at that spot starts conversion.
			if (s.length() > start) {
				char c = s.charAt(start);
				if (c == '\n' || c == ',') {
					// Posted, so the editable is changed after this callback returns rather than
					// during the change it reports.
					mToField.post(new Runnable() {
						public void run() {
							ContactListAdapter.checkForEmailPhone(mToField.getEditableText());
						}
					});
				}
			}
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void afterTextChanged(Editable s) {
		}
	};

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View retval = inflater.inflate(R.layout.chooseburstrecipient, container, false);
		
		mToField = (MultiAutoCompleteTextView) retval.findViewById(R.id.tofield);
		mToField.setTokenizer(new CommaTokenizer());
		
		// The initial cursor uses a null filter, so each enabled source returns all its rows until
		// the user types.
		mToField.setAdapter(new ContactListAdapter(getActivity(), buildCursor(getActivity().getContentResolver(), null)) {
			@Override
			public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
				// Every filter pass rebuilds the whole merged cursor from the typed constraint; a
				// null constraint gives the unfiltered lists.
				return ChooseBurstRecipientsFragment.this.buildCursor(mContent,
						constraint != null ? constraint.toString() : null);
			}
		});
		mToField.addTextChangedListener(mOnToFieldChanged);
		mToField.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Revalidates every pill in the field, not only the one for the clicked item.
				mToField.post(new Runnable() {
					public void run() {
						Editable e = mToField.getText();
						PillSpan[] pills = e.getSpans(0, e.length(),
								PillSpan.class);
						for (PillSpan pill : pills) {
							ContactListAdapter.validatePill(getActivity(),pill, e);
						}
					}
				});
			}
		});
		return retval;
	}

	/**
	 * Flags combine with OR; for example GROUPS|ANDROIDEMAIL = 1|4 = 5 queries only groups and
	 * email contacts. The value is read on each buildCursor call, so later filter passes use it.
	 */
	public void setDataTypes(int dataflags) {
		mDatatypes = dataflags;
	}


	/**
	 * Returns an AddContactCursor first, then one cursor per enabled source in the order groups,
	 * individuals, email, phone. The MergeCursor lists their rows in that order.
	 */
	public Cursor buildCursor(ContentResolver content, String filter) {
		ArrayList<Cursor> cursors = new ArrayList<Cursor>(5);
		cursors.add(new AddContactCursor(filter));
		Uri query = null;
		String selection = null;
		String[] selectionArgs = null;
		if ((mDatatypes & DATATYPE_GROUPS) > 0) {
			query = ListsItem.CONTENT_URI;
			// With filter "ann" the argument becomes "%ann%", a substring match on the list name.
			// With no filter, selection and args stay null, so all lists are returned.
			if (filter != null) {
				selection = "list_name LIKE ?";
				selectionArgs = new String[] { "%" + filter + "%" };
				cursors.add(content.query(query,
						ContactListAdapter.BURST_GROUPS_PROJECTION, selection,
						selectionArgs, null));
			} else {
				cursors.add(content.query(query,
						ContactListAdapter.BURST_GROUPS_PROJECTION, selection,
						selectionArgs, null));
			}
		}
		if ((mDatatypes & DATATYPE_BURSTINDIVIDUAL) > 0) {
			query = IndividualItem.CONTENT_URI;
			if (filter != null) {
				selection = "first_name LIKE ? OR "
						+ "last_name LIKE ? OR "
						+ "email LIKE ? OR "
						+ "phone_number LIKE ?";
				// The same substring pattern is bound to all four columns, so a match on any one
				// of them keeps the row.
				String thefilter = "%" + filter + "%";
				selectionArgs = new String[] { thefilter, thefilter, thefilter,
						thefilter };
				cursors.add(content.query(query,
						ContactListAdapter.BURST_INDIVIDUAL_PROJECTION,
						selection, selectionArgs, null));
			} else {
				cursors.add(content.query(query,
						ContactListAdapter.BURST_INDIVIDUAL_PROJECTION,
						selection, selectionArgs, null));
			}
		}
		if ((mDatatypes & DATATYPE_ANDROIDEMAIL) > 0) {
			if (filter != null) {
				// The filter is URI-encoded and appended to the filter URI, leaving the matching
				// to the contacts provider.
				query = Uri.withAppendedPath(Email.CONTENT_FILTER_URI, Uri.encode(filter));
			} else {
				query = Email.CONTENT_URI;
			}
			cursors.add(content.query(query,
					ContactListAdapter.EMAIL_PEOPLE_PROJECTION, null, null,
					null));
		}
		if ((mDatatypes & DATATYPE_ANDROIDPHONE) > 0) {
			if (filter != null) {
				query = Uri.withAppendedPath(Phone.CONTENT_FILTER_URI, Uri.encode(filter));
			} else {
				query = Phone.CONTENT_URI;
			}
			// data2 holds the phone type, so only numbers marked as mobile are offered.
			cursors.add(content.query(query,
					ContactListAdapter.PHONE_PEOPLE_PROJECTION, "data2=?",
					new String[] { String.valueOf(Phone.TYPE_MOBILE) }, null));
		}
		Cursor[] cursorArray = new Cursor[cursors.size()];
		cursors.toArray(cursorArray);
		return new MergeCursor(cursorArray);
	}
	
	public void getRecipients(HashSet<Uri> individualsSet, HashSet<Uri> listSet) {
		// Converts any text still typed but not yet made into a pill, so it is counted too.
		ContactListAdapter.checkForEmailPhone(mToField.getEditableText());
		PillSpan[] pills = mToField.getText().getSpans(0,
				mToField.length(), PillSpan.class);
		for (PillSpan pill : pills) {
			String mimetype = pill.getMimeType();
			Object data = pill.getData();
			// A device contact is imported as an individual, with the chosen email or phone passed
			// as an override so that exact entry is kept.
			if ((Email.CONTENT_ITEM_TYPE.equals(mimetype) || Phone.CONTENT_ITEM_TYPE
					.equals(mimetype)) && data != null
					&& data instanceof AndroidContact) {
				AndroidContact androidContact = (AndroidContact)data;
				String overrideEmail = null;
				String overridePhone = null;
				if (Email.CONTENT_ITEM_TYPE.equals(mimetype)) {
					overrideEmail = androidContact.entity;
				}
				if (Phone.CONTENT_ITEM_TYPE.equals(mimetype)) {
					overridePhone = androidContact.entity;
				}
				Uri individualUri = Burst.importAndroidContact(
						getActivity(), androidContact.lookupUri,
						IndividualItem.CONTENT_URI, overrideEmail,
						overridePhone);
				individualsSet.add(individualUri);
			} else if ("burst.individual".equals(mimetype) && data != null
					&& data instanceof Uri) {
				individualsSet.add((Uri) data);
			} else if ("burst.list".equals(mimetype) && data != null
					&& data instanceof Uri) {
				listSet.add((Uri) data);
			} else if ("emailaddress".equals(mimetype) && data != null
					&& data instanceof String) {
				// A bare typed address becomes a new individual row holding only the email. Pills
				// whose type or data match no branch are skipped.
				ContentValues values = new ContentValues();
				values.put("email", (String) data);
				Uri newIndividualUri = getActivity().getContentResolver().insert(
						IndividualItem.CONTENT_URI, values);
				individualsSet.add(newIndividualUri);
			} else if ("phonenumber".equals(mimetype)
					&& data != null && data instanceof String) {
				ContentValues values = new ContentValues();
				values.put("phone_number", (String) data);
				Uri newIndividualUri = getActivity().getContentResolver().insert(
						IndividualItem.CONTENT_URI, values);
				individualsSet.add(newIndividualUri);
			}
		}
	}
}
