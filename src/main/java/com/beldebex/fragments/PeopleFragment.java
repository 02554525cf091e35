/*
 * Shows the user's groups ("lists") or individuals from the media content provider in one
 * ListView, with a segmented radio control choosing which set is shown. setListView is the single
 * refresh path: it queries the provider for the checked tab, builds the matching adapter with an
 * extra "add" row, and swaps the held cursor. Every click handler reads the checked button at
 * event time to decide its behaviour: taps open a detail screen, long presses ask to confirm a
 * delete, and add buttons open creation dialogs. After a create, a delete, or a return from a
 * started activity, setListView runs again so the list reflects the provider.
 */
package com.beldebex.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.beldebex.Burst;
import com.beldebex.R;
import com.beldebex.activity.ChooseBurstRecipientsActivity;
import com.beldebex.activity.FragmentShellActivity;
import com.beldebex.activity.IndividualActivity;
import com.beldebex.activity.MainActivity;
import com.beldebex.adapters.BurstIndividualsAdapter;
import com.beldebex.adapters.BurstListsAdapter;
import com.beldebex.adapters.ExtraItemAdapter;
import com.beldebex.adapters.contentprovider.BurstMediaContentProvider;
import com.beldebex.ui.SegmentedRadioControl;
import com.beldebex.ui.TopBar;
import com.beldebex.utils.analytics.GoogleAnalyticsFragment;
import com.beldebex.utils.ui.NavigationDelegate;

/**
 * Fragment screen whose tab state lives only in mSelectGroup's checked button, so every handler
 * below branches on that id.
 */
public class PeopleFragment extends GoogleAnalyticsFragment {

	public final static String ANALYTICS_PAGE = "People";

	private final static int PICK_CONTACT_REQUEST = 1;
	private final static int CREATE_NEW_REQUEST = 2;
	private final static int CHOOSE_BURST_INDIVIDUAL = 3;

	/**
	 * mAddItemView is one inflated row reused as the adapter's extra item across every refresh,
	 * with only its title text changed per tab.
	 */
	private ListView mListView;
	private View mAddItemView;
	private SegmentedRadioControl mSelectGroup;
	/**
	 * Last cursor handed to an adapter, kept so setListView can release it when a new query
	 * replaces it.
	 */
	private Cursor mCursor;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Inflate the layout for this fragment
		View retval = inflater.inflate(R.layout.people, container, false);

		mSelectGroup = ((SegmentedRadioControl)retval.findViewById(R.id.segment_text));
		// The lists tab is checked before setListView runs, so the first query and adapter are for
		// groups.
		mSelectGroup.check(R.id.listsbtn);
		mSelectGroup.setOnCheckedChangeListener(mOnSelectChanged);
		
		mListView = (ListView)retval.findViewById(R.id.list);

		mListView.setOnItemClickListener(mOnItemClick);
		mListView.setOnItemLongClickListener(mOnItemLongPress);

		mAddItemView = inflater.inflate(R.layout.addextraitem, null);
		mAddItemView.setOnClickListener(mOnAddButtonClicked);

		setListView();

		Activity activity = getActivity();
		// Any NavigationDelegate host gets its top bar set up, with a plus icon on the right
		// button that starts the add flow for the current tab.
		if (activity instanceof NavigationDelegate) {
			NavigationDelegate mainActivity = (NavigationDelegate)activity;
			TopBar topbar = mainActivity.getTopBar();
			topbar.setVisibility(View.VISIBLE);
			topbar.setTitle(getResources().getString(R.string.peopletitle));
			topbar.getRightButton().setCompoundDrawablesWithIntrinsicBounds(R.drawable.plusbutton, 0, 0, 0);
			topbar.getRightButton().setBackgroundResource(0);
			topbar.getRightButton().setText(null);
			topbar.getRightButton().setOnClickListener(mOnAddExtraItemClicked);
			topbar.getRightButton().setVisibility(View.VISIBLE);
		}

		return retval;
	}

	@Override
	public void onResume() {
		trackPageView(ANALYTICS_PAGE);
		super.onResume();

		// Re-querying on resume picks up rows added or removed by screens this fragment started.
		setListView();

		Activity activity = getActivity();
		// For a MainActivity host the top bar's side buttons are hidden, so adding there goes
		// through the list's extra row instead.
		if (activity instanceof MainActivity) {
			MainActivity mainActivity = (MainActivity)getActivity();

			TopBar topbar = mainActivity.getTopBar();
			topbar.setVisibility(View.VISIBLE);
			topbar.getRightButton().setVisibility(View.INVISIBLE);
			topbar.getLeftButton().setVisibility(View.INVISIBLE);
			topbar.setTitle("People");
		}
	}

	/**
	 * Rebuilds the list for the checked tab: query the provider subpath, wrap the cursor in an
	 * adapter, append the add row, then release the previous cursor.
	 */
	private void setListView() {

		int checkedbtn = mSelectGroup.getCheckedRadioButtonId();

		@SuppressWarnings("deprecation")
		Cursor cursor = null;

		ExtraItemAdapter adapter = null;
		Uri mediaUri;
		
		switch (checkedbtn) {
			case R.id.listsbtn:
				// Groups come from the "lists" subpath of the provider, sorted by list_name.
				mediaUri = Uri.withAppendedPath(BurstMediaContentProvider.CONTENT_URI, "lists");
				cursor = getActivity().managedQuery(mediaUri, BurstListsAdapter.PROJECTION, 
						null, null, "list_name ASC");

				adapter = new BurstListsAdapter(getActivity(), cursor); 

				((TextView)mAddItemView.findViewById(R.id.title)).setText(R.string.addgroup);
				break;

			case R.id.individualsbtn:

				mediaUri = Uri.withAppendedPath(BurstMediaContentProvider.CONTENT_URI, "individual");

				// COALESCE sorts by first_name and falls back to last_name when first_name is
				// null, so a contact with no first name but last name "Adams" sorts under A.
				cursor = getActivity().managedQuery(mediaUri, BurstIndividualsAdapter.PROJECTION, 
						null, null, "COALESCE(first_name, last_name) ASC");

				adapter = new BurstIndividualsAdapter(getActivity(), cursor); 

				((TextView)mAddItemView.findViewById(R.id.title)).setText("Add Burst Contact...");
				break;

		}

		// The extra add row is attached again on each rebuild because a new adapter is created
		// every time.
		adapter.setExtraItems(new View[] { mAddItemView });
		mListView.setAdapter(adapter);

		// The old cursor is closed only after the new adapter is in place, and only when it
		// differs from the new one, so the list never holds a closed cursor. Stopping management
		// first keeps the activity from touching it again later.
		if (mCursor != null && mCursor != cursor) {
			getActivity().stopManagingCursor(mCursor);
			mCursor.close();
		}
		mCursor = cursor;
	}

	/**
	 * Switching tabs logs which tab was chosen and then reloads the list for it.
	 */
	private RadioGroup.OnCheckedChangeListener mOnSelectChanged = new RadioGroup.OnCheckedChangeListener() {
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
				case R.id.listsbtn:
					trackEvent("Clicks", "SelectButtonClicks", "lists");
					break;

				case R.id.individualsbtn:
					trackEvent("Clicks", "SelectButtonClicks", "individuals");
					break;
			}
			setListView();
		};
	};

	/**
	 * Top bar plus button: logs a categorized event, then opens the create dialog for the current
	 * tab.
	 */
	private View.OnClickListener mOnAddExtraItemClicked = new View.OnClickListener() {
		@Override
		public void onClick(View view) {

			int checkedbtn = mSelectGroup.getCheckedRadioButtonId();
			switch (checkedbtn) {

				case R.id.listsbtn:
					trackEvent("Clicks", "ListButtonClicks", "addlist");
					addNewListPopup();
					break;

				case R.id.individualsbtn:
					trackEvent("Clicks", "ListButtonClicks", "addindividual");
					addNewIndividualPopup();
					break;
			}

		}
	};

	/**
	 * Same routing as the top bar button, but triggered from the list's extra row and logged as a
	 * button click.
	 */
	private View.OnClickListener mOnAddButtonClicked = new View.OnClickListener() {
		@Override
		public void onClick(View view) {

			int checkedbtn = mSelectGroup.getCheckedRadioButtonId();
			switch (checkedbtn) {
				case R.id.listsbtn:
					trackButtonClick("addlist");
					addNewListPopup();
					break;

				case R.id.individualsbtn:
					trackButtonClick("addindividual");
					addNewIndividualPopup();
					break;
			}

		}
	};

	private AdapterView.OnItemLongClickListener mOnItemLongPress = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, final View view, int position, long id) {

			int checkedbtn = mSelectGroup.getCheckedRadioButtonId();
			switch (checkedbtn) {

				case R.id.listsbtn:
					// The row's ListsItem is read from the view tag keyed by the listitem layout
					// id, and its _id picks the group to delete.
					BurstListsAdapter.ListsItem listitem = (BurstListsAdapter.ListsItem)view.getTag(R.layout.listitem);
					deleteListPopup(listitem);
					break;

				case R.id.individualsbtn: {
					BurstIndividualsAdapter.IndividualItem item = (BurstIndividualsAdapter.IndividualItem)view.getTag(R.layout.individualitem);
					deleteIndividualPopup(item);
					break;
				}
			}

			return true;
		}
	};

	private AdapterView.OnItemClickListener mOnItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

			// which tab is visible
			int checkedbtn = mSelectGroup.getCheckedRadioButtonId();
			switch (checkedbtn) {

				case R.id.listsbtn: {
					trackEvent("Clicks", "ListButtonClicks", "viewlist");
					BurstListsAdapter.ListsItem listitem = (BurstListsAdapter.ListsItem)view.getTag(R.layout.listitem);
					Bundle b = new Bundle();
					// The group's URI is CONTENT_URI plus "lists/" and the row id. For _id 7 this
					// gives ".../lists/7", passed as "listsuri" to ViewListFragment in a portrait
					// shell activity.
					b.putString("listsuri", 
							Uri.withAppendedPath(BurstMediaContentProvider.CONTENT_URI, 
									"lists/" + listitem._id).toString());
					Intent i = FragmentShellActivity.createIntent(getActivity(), ViewListFragment.class, b, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					startActivity(i);
					break;	
				}

				case R.id.individualsbtn: {
					trackEvent("Clicks", "ListButtonClicks", "viewindividual");
					BurstIndividualsAdapter.IndividualItem item = (BurstIndividualsAdapter.IndividualItem)view.getTag(R.layout.individualitem);

					// Builds ".../individual/<id>" as a string and hands it to IndividualActivity
					// under "individualuri".
					String individualUri = BurstMediaContentProvider.CONTENT_URI.toString() + "/individual/" + item._id;
					Intent viewIndividual = new Intent(getActivity(), IndividualActivity.class);
					viewIndividual.putExtra("individualuri", individualUri);
					startActivity(viewIndividual);
					break;
				}
			}
		}
	};

	/**
	 * Handles a pick in the add-individual dialog, where which is the index into the
	 * addindividualchoices array.
	 */
	private DialogInterface.OnClickListener onAddIndivChoice = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {

			switch (which) {
				case 0: // burst contact
					Intent chooseBurst = new Intent(getActivity(), ChooseBurstRecipientsActivity.class);
					chooseBurst.putExtra("titletext", "");		// no title
					// The two data type flags are OR'ed into one int mask, so the chooser offers
					// both email and phone based recipients.
					chooseBurst.putExtra("datatypes", ChooseBurstRecipientsFragment.DATATYPE_ANDROIDEMAIL | ChooseBurstRecipientsFragment.DATATYPE_ANDROIDPHONE);

					startActivityForResult(chooseBurst, CHOOSE_BURST_INDIVIDUAL);
					break;

				case 1: // new contact
					Intent createNewContactIntent = new Intent(getActivity(), IndividualActivity.class);
					createNewContactIntent.putExtra("editmode", true);
					// The result code CREATE_NEW_REQUEST is not inspected; onActivityResult
					// refreshes the list for any return.
					startActivityForResult(createNewContactIntent, CREATE_NEW_REQUEST);
					break;

			}

			// A single-choice list does not close itself on selection, so the dialog is dismissed
			// here after starting the activity.
			dialog.dismiss();
		}
	};

	private void addNewListPopup() {
		AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
		alert.setTitle(R.string.newburstgroup);

		// text input
		final EditText input = new EditText(getActivity());
		input.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
		alert.setView(input);

		alert.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				String newListName = input.getText().toString();
				// An empty name does nothing, and the dialog still closes.
				if (newListName.length() > 0) {
					try {
						// create a group
						Burst.createNewList(getActivity(), newListName, 0);
						Toast.makeText(getActivity(), R.string.groupcreated, Toast.LENGTH_LONG).show();
						setListView();
					} catch (Exception e) {
						AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
						alert.setMessage(e.getMessage());
						alert.setPositiveButton(R.string.ok, null);
						alert.show();
					}
				}

			}
		});

		alert.setNegativeButton(R.string.cancel, null);
		alert.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only a successful contact pick imports an Android contact into the individuals table,
		// with both trailing arguments left null.
		if (requestCode == PICK_CONTACT_REQUEST && resultCode == Activity.RESULT_OK) {
			Burst.importAndroidContact(getActivity(), data.getData(), BurstMediaContentProvider.IndividualItem.CONTENT_URI, null, null);
		}

		// The list is refreshed after every result, whatever the request or result code, so new
		// individuals appear once the user returns.
		setListView();
	}

	private void addNewIndividualPopup() {

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Add New Individual");

		// Passing -1 leaves no choice preselected, so the first tap on a choice triggers
		// onAddIndivChoice.
		builder.setSingleChoiceItems(
				R.array.addindividualchoices,
				-1, // no selection highlighted
				onAddIndivChoice);

		builder.setNegativeButton(R.string.cancel, null);

		builder.show();
	}

	private void deleteListPopup(final BurstListsAdapter.ListsItem listitem) {

		AlertDialog.Builder db = new AlertDialog.Builder(getActivity());
		db.setMessage(R.string.confirmdeletelist);
		db.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Deletes through the content resolver using the group's own item URI, then
				// reloads the list so the row disappears.
				Uri listsUri = BurstMediaContentProvider.ListsItem.createUri(listitem._id);
				getActivity().getContentResolver().delete(listsUri, null, null);
				setListView();
			}
		});
		db.setNegativeButton(R.string.no, null);
		db.show();
	}

	private void deleteIndividualPopup(final BurstIndividualsAdapter.IndividualItem item) {

		AlertDialog.Builder db = new AlertDialog.Builder(getActivity());
		db.setMessage(R.string.confirmdeleteindividual);
		db.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Same confirm-then-delete flow as for groups, using the individual item URI built
				// from the row's _id.
				Uri individualUri = BurstMediaContentProvider.IndividualItem.createUri(item._id);
				getActivity().getContentResolver().delete(individualUri, null, null);
				setListView();
			}
		});

		db.setNegativeButton(R.string.no, null);
		db.show();
	}
}
