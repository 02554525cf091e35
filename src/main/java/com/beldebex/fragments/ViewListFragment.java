/*
 * Displays the members of a list stored behind a content URI and lets the user rename the list,
 * open a member by tapping it, remove a member by long-pressing it, and add members through
 * pickers whose results arrive in onActivityResult. onCreateView must run first: it parses the
 * list URI from the arguments, loads the title and derives the members URI that setAdapter and
 * every insert use. onResume queries the members again through setAdapter, and each add or delete
 * path ends with another setAdapter call. The members cursor is kept in mCursor so it can be
 * released once a newer query replaces it.
 */
package com.beldebex.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.beldebex.Burst;
import com.beldebex.R;
import com.beldebex.activity.ChooseBurstRecipientsActivity;
import com.beldebex.activity.IndividualActivity;
import com.beldebex.activity.MainActivity;
import com.beldebex.adapters.BurstIndividualsAdapter;
import com.beldebex.adapters.contentprovider.BurstMediaContentProvider;
import com.beldebex.ui.FontCache;
import com.beldebex.ui.ToggleEditText;
import com.beldebex.ui.TopBar;
import com.beldebex.utils.contacts.ContactAccessor;
import com.beldebex.utils.contacts.ContactInfo;
import com.beldebex.utils.ui.NavigationDelegate;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Shows the members of a list and lets the user rename the list and add or remove members.
 */
public class ViewListFragment extends Fragment {
	
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult; the last two
	 * are public.
	 */
	private static final int PICK_CONTACT_REQUEST = 1;
	private static final int CREATE_NEW_REQUEST = 2;
	public static final int CHOOSE_BURST = 3;
	public static final int CHOOSE_BURST_INDIVIDUAL = 4;
	
	
	/**
	 * onCreateView reads this key from getArguments() with no null check, so the arguments bundle
	 * must carry it.
	 */
	public static final String EXTRA_LISTURI = "listsuri";
	private FrameLayout.LayoutParams mCenterLayoutParams;
	private TopBar mTopBar;
	private ListView mListView;
	
	/**
	 * List row URI; mListMemebersUri is the same URI with "members" appended, so a list URI ending
	 * in /7 yields one ending in /7/members.
	 */
	private Uri mListUri;
	private Uri mListMemebersUri;
	/**
	 * Last saved title; the edited text is compared against it to decide whether a rename needs
	 * saving.
	 */
	private String mListTitle;
	
	private ToggleEditText mTitleToggleEdit;

	private View mAddItemView;
	
	/**
	 * Cursor currently backing the adapter; setAdapter stops managing and closes it once a newer
	 * query replaces it.
	 */
	private Cursor mCursor;
	
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Create the title
		
		mCenterLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		mCenterLayoutParams.gravity = Gravity.CENTER;
		
		mTitleToggleEdit = new ToggleEditText(getActivity());
		// Touching the title switches it into edit mode, and losing focus ends the edit.
		mTitleToggleEdit.mTouchToEdit = true;
		mTitleToggleEdit.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View v) {
				mTitleToggleEdit.setMode(true);
			}
		});
		
		// A rename is committed when the editor loses focus. Unchanged text just closes the
		// editor, so an untouched title never writes to the provider. Empty text shows a warning
		// whose OK button gives focus back, so the field stays in edit mode. Any other text is
		// saved with Burst.updateList.
		mTitleToggleEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {			
			public void onFocusChange(final View v, boolean hasFocus) {
				
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				
				if(!hasFocus) {
					String newTitle = mTitleToggleEdit.getText();
					
					if(newTitle.equals(mListTitle)) {
						imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
						mTitleToggleEdit.setMode(false);
					} else if(newTitle.length() <= 0) {
						AlertDialog.Builder alert = new AlertDialog.Builder(getActivity()); 

						alert.setMessage(R.string.blankgroupwarning);
						alert.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() { 
							public void onClick(DialogInterface dialog, int whichButton) { 
								v.requestFocus();
							} 
						}); 
						alert.show();
						
					} else {
						try {
							Burst.updateList(getActivity(), mListUri, newTitle);
							// mListTitle changes only after updateList returns, so a failed save
							// leaves the old title for the next comparison.
							mListTitle = newTitle;
							imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
							mTitleToggleEdit.setMode(false);
						} catch(Exception e) {
							// On failure the exception message is shown, and OK gives focus back
							// so the user can correct the title.
							AlertDialog.Builder alert = new AlertDialog.Builder(getActivity()); 

							alert.setMessage(e.getMessage());
							alert.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() { 
								public void onClick(DialogInterface dialog, int whichButton) { 
									v.requestFocus();
								} 
							}); 
							alert.show();
						}
					}
				} else {
					// On gaining focus the soft keyboard is only requested implicitly.
					imm.showSoftInput(mTitleToggleEdit.getEditText(), InputMethodManager.SHOW_IMPLICIT);
					
				}
			}		
		});
	
		mTitleToggleEdit.getEditText().setSingleLine(true);
		mTitleToggleEdit.getEditText().setTextSize(16);
		mTitleToggleEdit.getTextView().setTextSize(16);
		mTitleToggleEdit.getEditText().setTextColor(Color.rgb(89, 89, 89));
		mTitleToggleEdit.getTextView().setTextColor(Color.rgb(89, 89, 89));
		// Single-line plain text that capitalises each word.
		mTitleToggleEdit.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
		mTitleToggleEdit.getEditText().setSingleLine(true);	
		
		mTitleToggleEdit.getTextView().setTypeface(FontCache.getSingleton().getFont(getActivity(), "fonts/Locator-Bold.otf"));
		mTitleToggleEdit.getEditText().setTypeface(FontCache.getSingleton().getFont(getActivity(), "fonts/Locator-Bold.otf"));
		
		// The title editor is built in code and placed into the top bar's centre frame with
		// centred wrap-content layout params.
		View retval = inflater.inflate(R.layout.viewlist, container, false);
		mTopBar = (TopBar) retval.findViewById(R.id.topbar);
		mTopBar.getCenterFrame().addView(mTitleToggleEdit, mCenterLayoutParams);
		
		mListView = (ListView) retval.findViewById(R.id.list);		
		mListView.setOnItemClickListener(mOnItemClick);
		mListView.setOnItemLongClickListener(mOnLongClickItem);
		
		// The left button navigates back. The right button becomes a plus icon with no background
		// and opens the same add dialog as the footer row.
		mTopBar.getLeftButton().setOnClickListener(mOnCancelClick);
		mTopBar.getLeftButton().setText(R.string.mygroups);
		mTopBar.getRightButton().setText(null);
		mTopBar.getRightButton().setCompoundDrawablesWithIntrinsicBounds(R.drawable.plusbutton, 0, 0, 0);
		mTopBar.getRightButton().setBackgroundResource(0);
		mTopBar.getRightButton().setOnClickListener(mOnAddClick);
		
		// Must come before setTitle, which queries this URI, and before the members URI is derived
		// from it.
		mListUri = Uri.parse(getArguments().getString(EXTRA_LISTURI));
		
		setTitle();
		
		mListMemebersUri = Uri.withAppendedPath(mListUri, "members");
		
		// Footer row that setAdapter attaches to each new adapter as an extra item; clicking it
		// opens the add dialog.
		mAddItemView = inflater.inflate(R.layout.addextraitem, null);
		((TextView)mAddItemView.findViewById(R.id.title)).setText("Add Members to Group");
		((TextView)mAddItemView.findViewById(R.id.title)).setTextColor(Color.BLACK);
		
		mAddItemView.setOnClickListener(mOnAddClick);
		
		retval.setFocusable(true);
		
		return retval;		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		Activity a = getActivity();
		// Only when hosted by MainActivity: the activity's own top bar is hidden because this
		// layout has its own, and the title editor is registered as the closeable view until
		// onPause clears it.
		if(a instanceof MainActivity) {
			final MainActivity main = (MainActivity) a;
			main.getTopBar().setVisibility(View.GONE);
			main.setCloseableView(mTitleToggleEdit);
		}
			
		// The members are queried again on every resume, so changes made in other activities, such
		// as IndividualActivity, appear here.
		setAdapter();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		Activity a = getActivity();
		if(a instanceof MainActivity) {
			final MainActivity main = (MainActivity) a;
			main.setCloseableView(null);
		}
	}
	
	/**
	 * Reads list_name from the list row. If the cursor is empty, mListTitle keeps its earlier
	 * value. The title editor in the top bar is only filled for a non-empty title.
	 */
	private void setTitle() {
		
		// Load the list title
		
		String projection[] = { "list_name" };
		// The query result is used without a null check; the finally block closes it even if
		// reading the row throws.
		Cursor c = getActivity().getContentResolver().query(mListUri, projection, null, null, null);
		
		try {
			
			if(c.moveToFirst()) {
				mListTitle = c.getString(0);
			}
			
		} finally {
			c.close();
		}
		
		if(mListTitle != null && mListTitle.length() > 0) {
			mTitleToggleEdit.setText(mListTitle);
		}
	}
	
	/**
	 * Shows a single-choice dialog from R.array.addburstrecipchoices. Choice 0 opens
	 * ChooseBurstRecipientsActivity and choice 1 opens IndividualActivity in edit mode; their
	 * results come back as CHOOSE_BURST_INDIVIDUAL and CREATE_NEW_REQUEST.
	 */
	private View.OnClickListener mOnAddClick = new View.OnClickListener() {
		
		private DialogInterface.OnClickListener onAddIndivChoice = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch(which) {
				case 0:
				{					
					Intent i = new Intent(getActivity(), ChooseBurstRecipientsActivity.class);
					i.putExtra("titletext", "");
					
					// The three data-type flags are combined with bitwise OR so the chooser
					// receives all of them in one int extra.
					int types = ChooseBurstRecipientsFragment.DATATYPE_BURSTINDIVIDUAL 
							| ChooseBurstRecipientsFragment.DATATYPE_ANDROIDEMAIL
							| ChooseBurstRecipientsFragment.DATATYPE_ANDROIDPHONE; 
					
					i.putExtra("datatypes", types);
					startActivityForResult(i, CHOOSE_BURST_INDIVIDUAL);
				}
					break;
				case 1:
					Intent createNewContactIntent = new Intent(getActivity(), IndividualActivity.class);
					createNewContactIntent.putExtra("editmode", true);
					startActivityForResult(createNewContactIntent, CREATE_NEW_REQUEST);
					break;
				}

				// Choosing a single-choice item does not close an AlertDialog, so the dialog is
				// dismissed here for every index.
				dialog.dismiss();
			}
		};
		
		@Override
		public void onClick(View v) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle("Add New Individual");
			builder.setSingleChoiceItems(R.array.addburstrecipchoices, -1, onAddIndivChoice);
			builder.setNegativeButton("Cancel", null);
			builder.show();
		}
	};
	
	private AdapterView.OnItemLongClickListener mOnLongClickItem = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
			// Relies on each row view carrying its IndividualItem as a tag under the
			// R.layout.individualitem key.
			final BurstIndividualsAdapter.IndividualItem 
					item = (BurstIndividualsAdapter.IndividualItem) v.getTag(R.layout.individualitem);
			
			AlertDialog.Builder db = new AlertDialog.Builder(getActivity());
			
			db.setMessage(getActivity().getResources().getString(R.string.confirmdeletememberfromlist, item.getDisplayName()));
			db.setPositiveButton(getActivity().getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The delete URI is the list's members URI plus the member's _id, so _id 42
					// targets members/42; setAdapter then shows the list without that member.
					Uri deleteMemberUri = BurstMediaContentProvider.ListsItem.createListMembersUri(mListUri);
					deleteMemberUri = Uri.withAppendedPath(deleteMemberUri, String.valueOf(item._id));
					getActivity().getContentResolver().delete(deleteMemberUri, null, null);
					setAdapter();
				}
			});
			
			db.setNegativeButton(getActivity().getResources().getString(R.string.no), null);
			db.show();
			
			// Returning true consumes the long press so it does not also fire the item click.
			return true;
		}
	};
	
	private View.OnClickListener mOnCancelClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			// Back only happens when the host implements NavigationDelegate; otherwise the button
			// does nothing.
			if (getActivity() instanceof NavigationDelegate )
			{
				((NavigationDelegate)getActivity()).onNavigateBack();
			}
			
		}
	};
	
	private AdapterView.OnItemClickListener mOnItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

            BurstIndividualsAdapter.IndividualItem item = (BurstIndividualsAdapter.IndividualItem) view.getTag(R.layout.individualitem);
            
            // The member is opened by an individual URI built from its _id. No result comes back,
            // so the refresh in onResume shows any edits.
            String individualUri = BurstMediaContentProvider.IndividualItem.createUri(item._id).toString();
            
            Intent viewIndividual = new Intent(getActivity(), IndividualActivity.class);
            viewIndividual.putExtra("individualuri", individualUri);
            startActivity(viewIndividual);
			
		}
	};
	
	/**
	 * Runs only while the fragment is attached, which also covers onPostExecute after detachment.
	 * The members are sorted by first_name, falling back to last_name when first_name is null, so
	 * a row with no first name and last name "Smith" sorts as "Smith". managedQuery ties the
	 * cursor to the activity's lifecycle.
	 */
	private void setAdapter() 
	{
		Activity a = this.getActivity();
		if (a != null) 
		{
			Cursor cursor = a.managedQuery(
					mListMemebersUri, 
												BurstIndividualsAdapter.PROJECTION,
												null, 
												null, 
												"COALESCE(first_name, last_name) ASC");
			
			final BurstIndividualsAdapter adapter = new BurstIndividualsAdapter(getActivity(), cursor);
			adapter.setExtraItems(new View[] {mAddItemView});
			mListView.setAdapter(adapter);
			
			// The old cursor is closed only after the list view has its new adapter, and the
			// identity check keeps the cursor just installed from being closed.
			if (mCursor != null && mCursor != cursor) {
				a.stopManagingCursor(mCursor);
				mCursor.close();
			}
			mCursor = cursor;
		}
	}	
	
	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		
		// Only RESULT_OK results are handled. The resolver and members URI are copied into finals
		// so the background tasks can capture them.
		Activity a = getActivity();
		final ContentResolver contentResolver = a.getContentResolver();
		final Uri listMemberUri = mListMemebersUri;

		// The contact is loaded off the main thread and its names, phone, email and thumbnail are
		// inserted as a new member row; onPostExecute runs on the main thread and refreshes the
		// list.
		if (requestCode == PICK_CONTACT_REQUEST && resultCode == Activity.RESULT_OK) {			
			
			// Make the contact accessor load the contact then 
			// add the individual
			AsyncTask<Uri, Void, Void> task = new AsyncTask<Uri, Void, Void>()
			{
				@Override
				protected Void doInBackground(Uri... args)
				{			
					
					// Load the contact 
					
					ContactInfo contact = ContactAccessor.getInstance().loadContact(contentResolver, args[0]);
					
					// Add to list
					
					ContentValues values = new ContentValues();
					
					values.put("first_name", contact.getFirstName());
					values.put("last_name", contact.getLastName());
					values.put("phone_number", contact.getPhoneNumber());
					values.put("email", contact.getEmailAddress());
					values.put("thumbnail", contact.getThumbnailData());
						
					contentResolver.insert(listMemberUri, values);
						
					return null;
				}
				
				@Override
				protected void onPostExecute(Void v)
				{	
					setAdapter();
				}
			};
			task.execute(data.getData());
			
		} else if(requestCode == CREATE_NEW_REQUEST && resultCode == Activity.RESULT_OK) {
			AsyncTask<Uri, Void, Void> task = new AsyncTask<Uri, Void, Void>()
			{
				@Override
				protected Void doInBackground(Uri... args)
				{			
					// The URI returned by IndividualActivity identifies the individual, and
					// Burst.addIndividualToList links it to this list.
					Burst.addIndividualToList(contentResolver, listMemberUri, args[0]);
					
					return null;
				}
				
				@Override
				protected void onPostExecute(Void v)
				{	
					setAdapter();
				}
			};
			task.execute(data.getData());
			
		} else if(requestCode == CHOOSE_BURST && resultCode == Activity.RESULT_OK) {			
			// This branch runs on the main thread. Only the map keys are used: each individual id
			// becomes an "individualuri" insert, and each list id has its members copied in.
			HashMap<Long, BurstIndividualsAdapter.IndividualItem> selectedIndividuals = (HashMap<Long, BurstIndividualsAdapter.IndividualItem>) data.getSerializableExtra("selectedindiv");
			HashMap<Long, String> selectedLists = (HashMap<Long, String>) data.getSerializableExtra("selectedlists");
			
			for(long id: selectedIndividuals.keySet()) {
				Uri uri = BurstMediaContentProvider.IndividualItem.createUri(id);
				
				ContentValues values = new ContentValues();
				values.put("individualuri", uri.toString());
				
				contentResolver.insert(mListMemebersUri, values);				
			}
			
			for(long id: selectedLists.keySet()) {
				// Each chosen list's members are read through that list's own members URI, and the
				// individual_id column is turned into an individual URI for the insert.
				Cursor c = contentResolver.query(BurstMediaContentProvider.ListsItem.createListMembersUri(id), new String[] {
						"individual_id"
				}, null, null, null);
				
				try {
					while(c.moveToNext()) {
						Uri uri = BurstMediaContentProvider.IndividualItem.createUri(c.getLong(0));
						
						ContentValues values = new ContentValues();
						values.put("individualuri", uri.toString());
						
						contentResolver.insert(mListMemebersUri, values);								
					}
				} finally {
					c.close();
				}
			}
			
			setAdapter();
			
		} else if(requestCode == CHOOSE_BURST_INDIVIDUAL && resultCode == Activity.RESULT_OK ) {
			// The inserts run in the background using each selected item's own individual URI, and
			// the list is refreshed afterwards on the main thread.
			AsyncTask<HashSet<BurstIndividualsAdapter.IndividualItem>, Void, Void> task = new AsyncTask<HashSet<BurstIndividualsAdapter.IndividualItem>, Void, Void>() {

				@Override
				protected Void doInBackground(HashSet<BurstIndividualsAdapter.IndividualItem>... params) {
					for(BurstIndividualsAdapter.IndividualItem i: params[0]) {
						Uri uri = i.getIndividualUri();
						
						ContentValues values = new ContentValues();
						values.put("individualuri", uri.toString());
						
						contentResolver.insert(mListMemebersUri, values);	
					}

					return null;
				}
				
				@Override
				protected void onPostExecute(Void result) {
					setAdapter();							
				}				
			};
			
			// The set is read from the result intent on the main thread before the task starts.
			HashSet<BurstIndividualsAdapter.IndividualItem> selectedIndividuals = (HashSet<BurstIndividualsAdapter.IndividualItem>) data.getSerializableExtra("selectedindiv");
			task.execute(selectedIndividuals);
		}		
	}
}
