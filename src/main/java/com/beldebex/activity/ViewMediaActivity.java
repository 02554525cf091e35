/*
 * Shows one media item's details on a screen with no title bar. It places a MomentDetailFragment
 * into the layout's momentdetails container, passes it the intent's data Uri as a string, and logs
 * an analytics page view.
 */
package com.beldebex.activity;

import android.app.FragmentTransaction;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;

import com.beldebex.Burst;
import com.beldebex.R;
import com.beldebex.fragments.MomentDetailFragment;
import com.beldebex.utils.analytics.GoogleAnalyticsActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class ViewMediaActivity extends GoogleAnalyticsActivity {

    private static final String ANALYTICS_PAGE = "ViewMedia";
    
    public static final String EXTRA_AUTOPLAY = "autoplay";
    private Uri mMediaUri;
    private MomentDetailFragment mMomentDetailFragemt;
    private SharedPreferences preferences;

    @Override
    public void onPause() {
        // Before pausing, stores the current GMT time and this class's string as last-use markers
        // in the app preferences.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        Date dNow = new Date();
        preferences = Burst.getPreferences(this);
        preferences.edit().putString("lastUseTime", sdf.format(dNow)).commit();
        preferences.edit().putString("lastActivity", ViewMediaActivity.class.toString()).commit();
        super.onPause();
    }

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The intent must carry a data Uri, since it is turned into a string below and toString on
        // null throws.
        mMediaUri = getIntent().getData();
        setContentView(R.layout.viewmedia);

        mMomentDetailFragemt = new MomentDetailFragment();
        Bundle args = new Bundle();
        if (args != null) {
            args.putString("mediaid", mMediaUri.toString());
        }
        // The arguments are set before the fragment is added, as Fragment.setArguments requires.
        mMomentDetailFragemt.setArguments(args);
        
        FragmentTransaction tr = getFragmentManager().beginTransaction();
        tr.add(R.id.momentdetails, mMomentDetailFragemt);
        tr.commit();
        
        // Logged once per creation, after the fragment transaction has been committed.
        trackPageView(ANALYTICS_PAGE);
    }
}
