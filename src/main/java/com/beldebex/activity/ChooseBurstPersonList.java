/*
 * Lets the user pick recipients as individuals or as lists and returns both selections to the
 * caller. Two cursor-backed adapters are built from the content provider's "lists" and
 * "individual" paths. The segmented control swaps which adapter the single list view shows, and
 * since both adapters live on, choices made in one mode survive while the other is shown. Done
 * returns both selection sets in a RESULT_OK intent, Back just finishes, and every pause records
 * the time and this class's name in the app preferences.
 */
package com.beldebex.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.beldebex.Burst;
import com.beldebex.R;
import com.beldebex.adapters.BurstIndividualSelectAdapter;
import com.beldebex.adapters.BurstIndividualsAdapter;
import com.beldebex.adapters.BurstListSelectAdapter;
import com.beldebex.adapters.BurstListsAdapter;
import com.beldebex.adapters.contentprovider.BurstMediaContentProvider;
import com.beldebex.ui.SegmentedRadioControl;
import com.beldebex.ui.TopBar;
import com.beldebex.utils.analytics.GoogleAnalyticsActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class ChooseBurstPersonList extends GoogleAnalyticsActivity{
    public final static String EXTRA_SELECTEDINDIVIDUALS = "selectedindiv";
    public final static String EXTRA_SELECTEDLISTS = "selectedlists";
    public final static String EXTRA_TITLE = "titletext";
    private SharedPreferences preferences;
    private TopBar mTopBar;
    private SegmentedRadioControl mSelectGroup;
    private BurstListSelectAdapter mListAdapter;
    private BurstIndividualSelectAdapter mIndividualAdapter;
    private ListView mListView;

    @Override
    public void onPause() {
        // Formatted in GMT, so the zone offset written is always +0000.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        Date now = new Date();
        preferences = Burst.getPreferences(this);
        // Two separate commits, each written synchronously on the UI thread at every pause.
        preferences.edit().putString("lastUseTime", sdf.format(now)).commit();
        preferences.edit().putString("lastActivity", ChooseBurstPersonList.class.toString()).commit();
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = Burst.getPreferences(this);
        final ChooseBurstPersonList activity = this;
        // Must precede setContentView, since window features cannot be requested once content is
        // added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.chooseburstpersonlist);
        Intent intent = getIntent();


        FrameLayout frame = (FrameLayout) this.findViewById(R.id.peoplefrag);
        // Inflates the people layout into the peoplefrag frame before the view lookups below run.
        LayoutInflater.from(this).inflate(R.layout.people, frame, true);


        mTopBar = (TopBar) findViewById(R.id.topbar);
        mTopBar.getRightButton().setText(R.string.done);
        mTopBar.getRightButton().setBackgroundResource(R.drawable.actionbutton);
        mTopBar.getRightButton().setOnClickListener(mOnDoneClick);
        mTopBar.getLeftButton().setText(R.string.back);
        // Back finishes without setting a result, so the caller gets RESULT_CANCELED and no
        // selections.
        mTopBar.getLeftButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        String titleText = intent.getStringExtra(EXTRA_TITLE);
        if(titleText!=null){
            mTopBar.setTitle(titleText);
        }
        mSelectGroup = (SegmentedRadioControl) findViewById(R.id.segment_text);
        mSelectGroup.setOnCheckedChangeListener(mOnSelectChanged);
        mListView = (ListView) findViewById(R.id.list);
        Uri mediaUri = Uri.withAppendedPath(
                BurstMediaContentProvider.CONTENT_URI, "lists");
        // managedQuery ties each cursor's lifecycle to this activity.
        Cursor cursor = managedQuery(mediaUri, BurstListsAdapter.PROJECTION, null, null, null);

        mListAdapter = new BurstListSelectAdapter(this, cursor);
        mediaUri = Uri.withAppendedPath(
                BurstMediaContentProvider.CONTENT_URI, "individual");
        cursor = managedQuery(mediaUri, BurstIndividualsAdapter.PROJECTION, null, null, null);
        mIndividualAdapter = new BurstIndividualSelectAdapter(this, cursor);

        // check may itself fire mOnSelectChanged; the explicit setListView covers the case where
        // individuals was already checked and no change event fires.
        mSelectGroup.check(R.id.individualsbtn);
        setListView();
    }

    private RadioGroup.OnCheckedChangeListener mOnSelectChanged = new RadioGroup.OnCheckedChangeListener() {
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            setListView();
        }
    };
    private View.OnClickListener mOnDoneClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent contactSelection = new Intent();
            // Both selections are returned whichever mode is currently showing.
            contactSelection.putExtra(EXTRA_SELECTEDINDIVIDUALS, mIndividualAdapter.mSelectionSet);
            contactSelection.putExtra(EXTRA_SELECTEDLISTS, mListAdapter.mSelectionSet);
            setResult(Activity.RESULT_OK, contactSelection);
            finish();
        }
    };

    private void setListView() {
        // Any other checked id, including none, leaves the current adapter in place.
        int checkedbtn = mSelectGroup.getCheckedRadioButtonId();
        switch (checkedbtn) {
            case R.id.individualsbtn:
                mListView.setAdapter(mIndividualAdapter);
                break;
            case R.id.listsbtn:
                mListView.setAdapter(mListAdapter);
                break;
        }
    }
}
