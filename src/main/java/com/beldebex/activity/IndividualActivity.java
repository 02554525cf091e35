/*
 * Shows one contact record from a content provider and lets the user view, edit, delete or create
 * it. onCreate reads the row whose URI arrives as an intent extra into four toggling text fields
 * and two notify checkboxes, then setMode switches between view mode (placeholders in empty
 * fields) and edit mode (placeholders stripped). checkCheckboxes runs after every text or checkbox
 * change and on every mode switch, keeping each checkbox usable only while its field has text.
 * Saving validates the phone and email, then either updates the row or inserts a new one after a
 * duplicate check, and shows a popup naming the existing contact when there is a conflict. onPause
 * records a GMT timestamp and this class in shared preferences.
 */
package com.beldebex.activity;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldebex.Burst;
import com.beldebex.R;
import com.beldebex.adapters.contentprovider.BurstMediaContentProvider;
import com.beldebex.db.Database;
import com.beldebex.ui.ToggleEditText;
import com.beldebex.ui.TopBar;
import com.beldebex.utils.analytics.GoogleAnalyticsActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Pattern;

public class IndividualActivity extends GoogleAnalyticsActivity{
	/**
	 * Boolean intent extra; when absent the screen opens in view mode.
	 */
	public static final String EXTRA_EDITMODE = "editmode";

	/**
	 * Intent extra holding the row URI as a string; without it nothing is loaded and a save
	 * inserts a new row.
	 */
	public static final String EXTRA_INDIVIDUALURI = "individualuri";
	
	private ToggleEditText mFirstNameEdit;
	private ToggleEditText mLastNameEdit;
	private ToggleEditText mEmailEdit;
	private ToggleEditText mPhoneEdit;
	/**
	 * Current mode, read by checkCheckboxes to decide whether the checkboxes may be enabled.
	 */
	private boolean mEditing;
	private Button mBigButton;
	private Button mDeleteButton;
	private CheckBox mSendPhoneCheck;
	private CheckBox mSendEmailCheck;
	private TextView mCheckboxText;
	private TopBar mTopBar;

	/**
	 * Column order matters: onCreate reads these by index, 0 to 6.
	 */
	public static final String[] PROJECTION = 
	 { "first_name", "last_name", "email", "phone_number",
		         "thumbnail", "is_email_enabled", "is_mobile_enabled"  };
	
	
	public static final Pattern mEmailRegex = Pattern.compile(
			"^(" +
					"(([!#$%&'*+\\-/=?^_`{|}~\\w])|([!#$%&'*+\\-/=?^_`{|}~\\w][!#$%&'*+\\-/=?^_`{|}~\\.\\w]*[!#$%&'*+\\-/=?^_`{|}~\\w]))" +
					"[@]" +
					"\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*" +
			")$");
	/**
	 * Stays null for a new contact until insert returns the new row's URI.
	 */
	private Uri mIndividualUri;
	
	@Override
	public void onPause() {
		// With the zone set to GMT, the Z pattern writes the offset as +0000.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
		df.setTimeZone(TimeZone.getTimeZone("GMT"));
		Date date = new Date();
		SharedPreferences prefs = Burst.getPreferences( this );
		prefs.edit().putString( "lastUseTime", df.format(date) ).commit();
		// Class.toString gives "class " followed by the full class name.
		prefs.edit().putString( "lastActivity", IndividualActivity.class.toString() ).commit();
		
		super.onPause();
	}

	private View.OnClickListener mOnDeleteClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			AlertDialog.Builder db = new AlertDialog.Builder(IndividualActivity.this);
			db.setMessage(R.string.confirmdeleteindividual);
			// Only the confirming button deletes the row and closes the screen; the negative
			// button has no listener and just dismisses the dialog.
			db.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					 getContentResolver().delete(mIndividualUri,null,null);
					 finish();
				}
			});
			db.setNegativeButton(R.string.no, null);
			db.show();
		}
	};

	
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.individual);

		ImageView thumbnail = (ImageView)findViewById(R.id.thumbnail);
		mFirstNameEdit = (ToggleEditText)findViewById(R.id.firstname);
		mLastNameEdit = (ToggleEditText)findViewById(R.id.lastname);
		mEmailEdit = (ToggleEditText)findViewById(R.id.email);
		mPhoneEdit = (ToggleEditText)findViewById(R.id.phone);

		mTopBar = (TopBar)findViewById(R.id.topbar);
		mTopBar.setTitle("Contact Details");
		// The right top-bar button doubles as Edit and Save depending on mode.
		mTopBar.getRightButton().setOnClickListener(mOnRightBtnClick);
		mTopBar.getLeftButton().setOnClickListener(mOnBackBtnClick);
		mTopBar.getLeftButton().setText(R.string.back);

		mBigButton = (Button)findViewById(R.id.bigbutton);
		mBigButton.setOnClickListener(mOnBigButtonClick);

		mDeleteButton = (Button)findViewById(R.id.deletebutton);
		mDeleteButton.setOnClickListener(mOnDeleteClick);

		mCheckboxText = (TextView)findViewById(R.id.checkboxtext);
		
		mSendEmailCheck = (CheckBox)findViewById(R.id.sendemailcheck);
		mSendEmailCheck.setOnCheckedChangeListener(onCheckBoxChanged);
		
		mSendPhoneCheck = (CheckBox)findViewById(R.id.sendphonecheck);
		mSendPhoneCheck.setOnCheckedChangeListener(onCheckBoxChanged);
		
		// Both watchers re-run checkCheckboxes on every keystroke, so clearing a field unchecks
		// and disables its checkbox at once.
		mPhoneEdit.getEditText().addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				checkCheckboxes();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		mEmailEdit.getEditText().addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				checkCheckboxes();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		Intent parameterIntent = getIntent();
		String individualuri = parameterIntent.getStringExtra(EXTRA_INDIVIDUALURI);
		if (individualuri != null) {
			mIndividualUri = Uri.parse(individualuri);
			// Fields are filled from the stored row before the mode is applied, so setMode can
			// later strip any placeholders added here.
			Cursor cur = getContentResolver().query(mIndividualUri, PROJECTION, null,null,null);
			try {
				if( cur.moveToFirst() ) {
					mFirstNameEdit.setText(cur.getString(0));
					mLastNameEdit.setText(cur.getString(1));
					mEmailEdit.setText(cur.getString(2));
					mPhoneEdit.setText(cur.getString(3));
					// Empty columns get placeholder text for view mode; setMode(true) removes
					// these exact strings before editing.
					if (mPhoneEdit.getText()==null || mPhoneEdit.getText().equals("")) {
						mPhoneEdit.setText("Enter Mobile No");
					}
					
					if (mFirstNameEdit.getText()==null || mFirstNameEdit.getText().equals("")) {
						mFirstNameEdit.setText("Enter First Name");
					}
					
					if (mEmailEdit.getText()==null || mEmailEdit.getText().equals("")) {
						mEmailEdit.setText("Enter Email Address");
					}
					
					
					if (mLastNameEdit.getText()==null || mLastNameEdit.getText().equals("")) {
						mLastNameEdit.setText("Enter Last Name");
					}
					 
					
					// The blob is decoded as an image; rows without one show the blank photo.
					byte[] data = cur.getBlob(4);
					if(data != null){
						thumbnail.setImageBitmap(BitmapFactory.decodeByteArray(data, 0, data.length));
					} else {
						thumbnail.setImageResource( R.drawable.photoblank);
					}
					// The stored flags are applied after the text fields, so the checkboxes end up
					// with the saved values.
					mSendEmailCheck.setChecked(cur.getInt(5) > 0);
                                        mSendPhoneCheck.setChecked(cur.getInt(6) > 0);
				}
			} finally {
				cur.close();
			}
		}
		
		// setMode also sets mEditing and refreshes the checkboxes, so it must run after the fields
		// are loaded.
		mEditing = parameterIntent.getBooleanExtra(EXTRA_EDITMODE, false);
		setMode(mEditing);
	}

	private CompoundButton.OnCheckedChangeListener onCheckBoxChanged = new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			checkCheckboxes();
		}
	};

	/**
	 * Each checkbox is unchecked when its field is empty and enabled only when its field has text
	 * while editing; the label then reflects the four on/off combinations. For example, phone
	 * checked and email unchecked gives the phoneon text.
	 */
	private void checkCheckboxes() {
		if(mPhoneEdit.getEditText().length() == 0) {
			mSendPhoneCheck.setChecked(false);
		}
		mSendPhoneCheck.setEnabled((mPhoneEdit.getEditText().length() > 0) && mEditing);
		
		if(mEmailEdit.getEditText().length() == 0) {
			mSendEmailCheck.setChecked(false);
		}
		mSendEmailCheck.setEnabled((mEmailEdit.getEditText().length() > 0) && mEditing);
		if(mSendPhoneCheck.isChecked() && mSendEmailCheck.isChecked()) {
			mCheckboxText.setText(R.string.bothcheckboxon);
		} else if (!mSendPhoneCheck.isChecked() && !mSendEmailCheck.isChecked()) {
			mCheckboxText.setText(R.string.bothcheckboxoff);
		} else if (mSendPhoneCheck.isChecked()) {
			mCheckboxText.setText(R.string.phoneon);
		} else {
			mCheckboxText.setText(R.string.emailon);
		}
		
	}



	/**
	 * Entering edit mode clears placeholder strings so they are neither shown as input nor saved;
	 * view mode does not restore them, which the right-button handler does after a save.
	 */
	public void setMode(boolean editMode) {

		if (editMode) {
			if(mFirstNameEdit.getText().equals("Enter First Name"))
				mFirstNameEdit.setText("");
			if (mLastNameEdit.getText().equals("Enter Last Name"))
				mLastNameEdit.setText("");	
			if (mEmailEdit.getText().equals("Enter Email Address"))
				mEmailEdit.setText("");	
			if (mPhoneEdit.getText().equals("Enter Mobile No"))
				mPhoneEdit.setText("");
			
			mBigButton.setText("Save");
			mBigButton.setVisibility(View.VISIBLE);
			mTopBar.getRightButton().setText(R.string.save);
			mDeleteButton.setVisibility(View.GONE);
		} else {
			mBigButton.setVisibility(View.GONE);
			mTopBar.getRightButton().setText(R.string.edit);
			mDeleteButton.setVisibility(View.VISIBLE);
		}
		
		mFirstNameEdit.setMode(editMode);
		mLastNameEdit.setMode(editMode);
		mEmailEdit.setMode(editMode);
		mPhoneEdit.setMode(editMode);
		
		if (editMode) {
			mFirstNameEdit.requestFocus();
		}
		
		// Set before the final refresh because the setText calls above may run checkCheckboxes
		// while the old mode is still stored.
		mEditing = editMode;
		checkCheckboxes();
	}
	
	private View.OnClickListener mOnRightBtnClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			// In edit mode this saves; the placeholders below are written back only after
			// saveIndividual has read the real field values, and only when it has closed the
			// screen: one that a failed check leaves in edit mode keeps its fields as typed.
			if (mEditing) {
				saveIndividual();
				// saveIndividual finishes only on a successful save; a failed check or duplicate
				// popup leaves the activity running.
				if (!isFinishing()) {
					return;
				}
				
				if(mPhoneEdit.getText()==null||mPhoneEdit.getText().equals("")) {
					mPhoneEdit.setText("Enter Mobile No");
				}
				
				if(mFirstNameEdit.getText()==null||mFirstNameEdit.getText().equals("")) {
					mFirstNameEdit.setText("Enter First Name");
				}
				
				if(mEmailEdit.getText()==null||mEmailEdit.getText().equals("")) {
					mEmailEdit.setText("Enter Email Address");
				}
				
				if(mLastNameEdit.getText()==null||mLastNameEdit.getText().equals("")) {
					mLastNameEdit.setText("Enter Last Name");
				}
			}
			else {
				// Switching to edit mode does not save anything; it only unlocks the fields and
				// shows Save.
				setMode(true);	
				
			}
		}
	};
	
	private View.OnClickListener mOnBackBtnClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Leaving by Back always reports a cancelled result, even after an earlier edit.
			setResult(RESULT_CANCELED);
			finish();
		}
	};


	private View.OnClickListener mOnBigButtonClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Same save path as the top-bar Save button, without the placeholder handling
			// afterwards.
			saveIndividual();
		}

		
	};	
	
	
	/**
	 * Checks run in order and each failure shows a dialog and returns: no phone and no email,
	 * phone of 1 to 6 characters, then email not matching the pattern. Only a successful update or
	 * insert reaches finish().
	 */
	private void saveIndividual() {
		String email = mEmailEdit.getText();
		String phone = mPhoneEdit.getText();
		
		if(email.length() == 0 && phone.length() == 0) {
			// If neither a phone number or an email address have been provided, 
			// alert the user that we can't add the contact to the database
			// and exit without trying to save them.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon( android.R.drawable.ic_dialog_alert );
			builder.setMessage(R.string.enteremailorphone);
			builder.setPositiveButton(R.string.ok  , null);
			builder.show();
			return;
		} 
		
		// Length counts every character typed, so "555-12" (6) is rejected and "5551234" (7)
		// passes.
		if((phone.length() > 0) && (phone.length() < 7)) {
			// Phone number is not long enough to be valid.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon( android.R.drawable.ic_dialog_alert );
			builder.setMessage(R.string.entervalidphone);
			builder.setPositiveButton(R.string.ok, null);
			builder.show();
			return;
		} 
		
		if((email.length() > 0) && !mEmailRegex.matcher(email).matches()) {
			AlertDialog.Builder db = new AlertDialog.Builder( this );
			db.setMessage( "Please enter a valid email address" );
			db.setTitle( "Error" );
			db.setPositiveButton( "OK", null );
			db.show();
			return;
		}
		
		// At least one field is non-empty here, so the phone branch wins whenever a phone number
		// exists, e.g. both filled and both unchecked checks only phone.
		if (!mSendEmailCheck.isChecked() && !mSendPhoneCheck.isChecked()) {
			// If the individual has provided a phone number or email address but has not opted to notify either
			// auto check the box that corresponds to the data we have.  If there is a phone number we'll go with
			// phone to ensure the best chance of actually contacting the user.
			
			if(phone.length() > 0) {
				mSendPhoneCheck.setChecked(true);
			} else if(email.length() > 0) {
				mSendEmailCheck.setChecked(true);
			} else {
				// we cannot auto check the check boxes since we don't have any information
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setIcon( android.R.drawable.ic_dialog_alert );
				builder.setMessage(R.string.enableoneortheother);
				builder.setPositiveButton(R.string.ok  , null);
				builder.show();
				return;
			}
		}
		
		// Only the text fields and flags are written; the thumbnail column is not part of these
		// values.
		ContentValues values = new ContentValues();
		
		values.put("email", mEmailEdit.getText());
		values.put("first_name", mFirstNameEdit.getText());
		values.put("last_name", mLastNameEdit.getText());
		values.put("phone_number", mPhoneEdit.getText());
		values.put("is_email_enabled", mSendEmailCheck.isChecked());
		values.put("is_mobile_enabled", mSendPhoneCheck.isChecked());
		
		if (mIndividualUri!= null) {
			// A result of -1 from update is treated as a conflict; the duplicate check then finds
			// the clashing row's id for the popup.
			if (getContentResolver().update(mIndividualUri, values, null, null) == -1) {
				long conflictindividual = BurstMediaContentProvider.individualDuplicateCheck(Database.getSingleton( getApplicationContext() ).getmDB(), values);
				showConflictIndividualPopup(conflictindividual);
				return;
			}
		} else {
			// For a new contact, duplicates are checked before inserting; -1 means none was found.
			long conflictindividual = BurstMediaContentProvider.individualDuplicateCheck(Database.getSingleton( getApplicationContext() ).getmDB(), values);
			if (conflictindividual != -1) {
				showConflictIndividualPopup(conflictindividual);
				return;
			} else {
				// The new row URI is returned to the caller as the result data with RESULT_OK.
				mIndividualUri = getContentResolver().insert(BurstMediaContentProvider.IndividualItem.CONTENT_URI, values);
				Intent individualAddedIntent = new Intent();
				individualAddedIntent.setData(mIndividualUri);
				setResult(RESULT_OK, individualAddedIntent);
			}
		}
		finish();
	}
	
	
	/**
	 * Looks up the conflicting row by id and formats its first and last name, joined by one space,
	 * into the duplicate message; if the row is not found the name stays empty.
	 */
	private void showConflictIndividualPopup(long conflictindividualid) {
		Uri conflictIndividualUri = BurstMediaContentProvider.IndividualItem.createUri(conflictindividualid);
		

		String conflictIndividualName = "";
		Cursor conflictIndividualCursor = getContentResolver().query(conflictIndividualUri, new String[] {"first_name", "last_name" }, null,null,null);
		try {

			if (conflictIndividualCursor.moveToFirst() ) {
				conflictIndividualName = conflictIndividualCursor.getString(0) + " " + conflictIndividualCursor.getString(1);
			}
		} finally {
			conflictIndividualCursor.close();
		}
		
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon( android.R.drawable.ic_dialog_alert );
		builder.setMessage(getResources().getString(R.string.duplicateindividualfound,conflictIndividualName));
		builder.setPositiveButton(R.string.ok  , null);
		builder.show();
	}
	
}
