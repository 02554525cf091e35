/*
 * Lets the user pick several media items from a MomentsGrid fragment and hands their IDs back to
 * the activity that started it. onCreate puts the grid's adapter into multi-select mode and routes
 * item clicks to mOnItemClicked, which toggles selection in the adapter. The save action then
 * reads the adapter's selected set in finishSelecting and finishes with RESULT_OK, while the home
 * button finishes with RESULT_CANCELED. onPause records the last use time and this class's name in
 * the app preferences.
 */
package com.beldebex.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.beldebex.Burst;
import com.beldebex.R;
import com.beldebex.fragments.MomentsGrid;
import com.beldebex.utils.ui.LifecycleHookFragmentActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Set;
import java.util.TimeZone;

public class MultiSelectMyMediaActivity extends LifecycleHookFragmentActivity {

    private MomentsGrid                 mMomentsGrid;

    private SharedPreferences	 	preferences;	// app preferences

    public MultiSelectMyMediaActivity() {
    }



    /**
     * Formats the current time in GMT, so the Z field always reads +0000, and stores it with the
     * class name. Class.toString() gives "class com.beldebex.activity.MultiSelectMyMediaActivity".
     * Each edit is committed synchronously.
     */
    public void onPause(){
        /* track app usage */
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        fmt.setTimeZone(TimeZone.getTimeZone("GMT"));
        Date date = new Date();
        preferences = Burst.getPreferences(this);
        preferences.edit().putString("lastUseTime",fmt.format(date)).commit();
        preferences.edit().putString("lastActivity", MultiSelectMyMediaActivity.class.toString()).commit();

        super.onPause();
    }


    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        getMenuInflater().inflate(R.menu.multi_select_activity, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Both handled items report true; any other item returns whatever the superclass decides.
        boolean result = true;

        switch (item.getItemId()) {

            case android.R.id.home:
                setResult(Activity.RESULT_CANCELED);
                finish();
                break;

            case R.id.action_save:
                finishSelecting();
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it is in place when the content view is
        // inflated.
        setTheme(R.style.multi_select_activity);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.multiselectmediaactivity);

        // The fragment tagged "mediagrid" comes from the layout just set, so this lookup only
        // works after setContentView.
        mMomentsGrid        = (MomentsGrid) getFragmentManager().findFragmentByTag("mediagrid");

        mMomentsGrid.mPullToRefreshGridview.setOnItemClickListener( mOnItemClicked );
        mMomentsGrid.mAdapter.setMultiselectMode(true);


        ActionBar bar = getActionBar();
        if (bar != null) {
            bar.show();
            bar.setIcon(null);
            bar.setTitle("    Select Moments");

            bar.setDisplayShowHomeEnabled(true);
            bar.setDisplayHomeAsUpEnabled(true);
            bar.setDisplayShowTitleEnabled(true);
            bar.setDisplayUseLogoEnabled(false);

        }



    }

    /**
     * Copies the adapter's selected media IDs into an array stored under EXTRA_SELECTEDMEDIAIDS.
     * An empty selection still returns RESULT_OK, with a zero-length array.
     */
    private void finishSelecting() {
        Set<String> set = mMomentsGrid.mAdapter.getSelectedMedias();
        String[] selected = new String[set.size()];

        set.toArray(selected);

        Intent data = new Intent();
        data.putExtra(EXTRA_SELECTEDMEDIAIDS, selected);

        setResult(Activity.RESULT_OK, data);
        finish();
    }


    private AdapterView.OnItemClickListener	mOnItemClicked = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int pos, long id ) {

            // Sets the thumbnail background selected, then passes the clicked view to the adapter,
            // which toggles that item's selection.
            v.findViewById(R.id.backgroundthumbnail).setSelected(true);
            mMomentsGrid.mAdapter.setToggleSelected(v);
        }

    };

    /**
     * Intent extra key under which finishSelecting stores the String[] of selected media IDs.
     */
    public static final String EXTRA_SELECTEDMEDIAIDS = "selectedlocalmediaids";

}
