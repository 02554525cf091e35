/*
 * Hosts a ChooseBurstRecipientsFragment where the user picks individuals and lists, set up from
 * intent extras for data types, title and hint. On Done it asks the fragment for the chosen
 * content URIs and queries each one through the content resolver. The first row of each query
 * becomes an adapter item, and the two item sets go back to the caller with RESULT_OK. Cancel
 * finishes with no result set. Each pause writes the current GMT time and this class's name to
 * shared preferences.
 */
package com.beldebex.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.beldebex.Burst;
import com.beldebex.R;
import com.beldebex.adapters.BurstIndividualsAdapter;
import com.beldebex.adapters.BurstListsAdapter;
import com.beldebex.fragments.ChooseBurstRecipientsFragment;
import com.beldebex.ui.TopBar;
import com.beldebex.utils.analytics.GoogleAnalyticsActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.TimeZone;

public class ChooseBurstRecipientsActivity extends GoogleAnalyticsActivity
{
	/**
	 * Keys the caller may put on the launching intent; any that are missing leave the layout's
	 * defaults in place.
	 */
	public static final String EXTRA_TITLE = "titletext";
	public static final String EXTRA_HINTTEXT = "hinttext";
	public static final String EXTRA_DATATYPES = "datatypes";

	/**
	 * Keys under which the Done handler returns its two HashSets on the result intent.
	 */
	public static final String EXTRA_SELECTEDINDIVIDUALS = "selectedindiv";
	public static final String EXTRA_SELECTEDLISTS = "selectedlists";
	private ChooseBurstRecipientsFragment mChooseRecipients;
	
	private TopBar mTopBar;
	private SharedPreferences preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

        // Must run before setContentView, because Android rejects window features requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.chooseburstcontact);
		
		Intent intent = getIntent();

		// The fragment is declared in the layout, so it can only be found after setContentView has
		// inflated it.
		mChooseRecipients = (ChooseBurstRecipientsFragment) getFragmentManager()
				.findFragmentById(R.id.chooserecipientscontent);
		
		
		// With no data-types extra, the fragment is given DATATYPE_ALL.
		mChooseRecipients.setDataTypes(intent.getIntExtra(EXTRA_DATATYPES, ChooseBurstRecipientsFragment.DATATYPE_ALL));
		
		    mTopBar = (TopBar) findViewById(R.id.topbar);
            mTopBar.changeButtonStyle(mTopBar.getRightButton(),
                    TopBar.BUTTON_DONE);
            mTopBar.getRightButton().setOnClickListener(mOnDoneClick);
            mTopBar.getLeftButton().setText(R.string.cancel);
            // Finishing without setResult leaves the default RESULT_CANCELED, so the caller can
            // tell a cancel from Done.
            mTopBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();					
				}
			});
            
			String titleText = intent.getStringExtra(EXTRA_TITLE);
			if (titleText != null)
			{
				mTopBar.setTitle(titleText);
			}

			TextView hintText = (TextView) findViewById(R.id.hinttext);
			if (hintText != null)
			{
				if (intent.hasExtra(EXTRA_HINTTEXT))
				{
					hintText.setText(intent.getStringExtra(EXTRA_HINTTEXT));
				}
			}
	}


	@Override
	public void onPause() {

		// The pattern with a GMT zone gives text such as yyyy-MM-ddTHH:mm:ss followed by +0000.
		SimpleDateFormat iso8601Format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        iso8601Format.setTimeZone(TimeZone.getTimeZone("GMT"));
        Date now = new Date();
        preferences = Burst.getPreferences(this);
        // Each put uses its own editor and commit, so the preferences are written to disk twice,
        // synchronously, on the UI thread.
        preferences.edit().putString("lastUseTime", iso8601Format.format(now)).commit();
        // Class.toString adds a "class " prefix to the fully qualified name, so that is the exact
        // text stored.
        preferences.edit().putString("lastActivity", ChooseBurstRecipientsActivity.class.toString()).commit();
        super.onPause();
    }

	private View.OnClickListener mOnDoneClick = new View.OnClickListener()
	{

		@Override
		public void onClick (View v)
		{
			HashSet<Uri> individuals = new HashSet<Uri>();
			HashSet<Uri> lists = new HashSet<Uri>();
			// The fragment fills both empty sets in place with the URIs of the selected
			// individuals and lists.
			mChooseRecipients.getRecipients(individuals, lists);
			
			HashSet<BurstIndividualsAdapter.IndividualItem> returnIndividuals = new HashSet<BurstIndividualsAdapter.IndividualItem>();
			for (Uri uri : individuals)
			{
				// Each URI is queried on its own and only its first row is used, so a URI that
				// returns no rows adds nothing to the result.
				Cursor c = getContentResolver().query(uri, BurstIndividualsAdapter.PROJECTION,
						null, null, null);
				try {
					 if (c.moveToFirst())
					 {
					 	returnIndividuals.add(new BurstIndividualsAdapter.IndividualItem(c));
					 }
				 }
				 finally
				 {
				 	// The cursor is closed in finally, so it is released even if building the item
				 	// throws.
				 	c.close();					 	
				 }					
			}
			

			HashSet<BurstListsAdapter.ListsItem> returnlist = new HashSet<BurstListsAdapter.ListsItem>();
			for (Uri uri : lists)
			{
				Cursor c = getContentResolver().query(uri, BurstListsAdapter.PROJECTION,
						null, null, null);
				try {
					 if (c.moveToFirst())
					 {
					 	returnlist.add(new BurstListsAdapter.ListsItem(c));
					 }
				 }
				 finally
				 {
				 	c.close();					 	
				 }				
			}
			
			// HashSet is Serializable, so putExtra takes the Serializable overload for both sets.
			Intent contactSelection = new Intent();
			contactSelection.putExtra(ChooseBurstRecipientsActivity.EXTRA_SELECTEDINDIVIDUALS, returnIndividuals);
			contactSelection.putExtra(ChooseBurstRecipientsActivity.EXTRA_SELECTEDLISTS, returnlist);
			setResult(RESULT_OK, contactSelection);
			finish();
		}
	};

}
