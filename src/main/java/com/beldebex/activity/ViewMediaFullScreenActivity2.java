/*
 * A full-screen media viewer that adds a top bar and a bottom menu bar, which slide in and out
 * when the display panel is tapped, plus buttons for details, tagging, sending a burst and
 * deleting the media at mMediaUri. loadBurstMedia runs the parent's loading, wires the buttons and
 * then hides the bars. setShowTabs compares the wanted state with mTabsDisplayed, so animations
 * only run on a real change. mBursted counts successful bursts from this screen and selects the
 * stronger delete warning. onPause records the last-use time and this activity's name in the
 * shared preferences.
 */
package com.beldebex.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;

import com.beldebex.Burst;
import com.beldebex.R;
import com.beldebex.ui.TagPopup;
import com.beldebex.ui.TopBar;
import com.beldebex.utils.LightweightTimer;
import com.beldebex.utils.ui.GoogleAnalyticsHook;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class ViewMediaFullScreenActivity2 extends ViewMediaFullScreenActivity
        implements
        View.OnClickListener {

    private static final int BURST_REQUEST = 1;
    private Button mInfoButton;
    private Button mTagButton;
    private Button mBurstButton;
    private Button mDeleteButton;
    private View mMenuBar;
    private TopBar mTopBar;
    /**
     * Number of RESULT_OK returns from BurstActivity; any value above zero makes deleteAction show
     * confirmdeleteburstedmedia instead of confirmdeletemedia.
     */
    private int mBursted = 0;
    /**
     * Only hideTabBars and showTabBars write this flag, and setShowTabs reads it to skip a call
     * that would not change the state.
     */
    private boolean mTabsDisplayed = true;
    /**
     * The runnable stops its own timer before hiding the bars, so each firing acts only once.
     */
    private Runnable mOnRemoveTabsTimer = new Runnable()
    {
        @Override
        public void run()
        {
            mRemoveTabsTimer.stop();
            setShowTabs(false);
        }
    };
    private View.OnClickListener mOnDisplayClicked = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            setShowTabs(!mTabsDisplayed);
        }
    };

    /**
     * stop() here is this class's method, so a finished video brings the bars back and cancels the
     * auto-hide timer.
     */
    private MediaPlayer.OnCompletionListener mOnVideoCompleted = new MediaPlayer.OnCompletionListener()
    {
        public void onCompletion(MediaPlayer mp)
        {
            stop();
        }

    };

    private LightweightTimer mRemoveTabsTimer = new LightweightTimer(
            mOnRemoveTabsTimer, 3000);

    private GoogleAnalyticsHook mGANHook = new GoogleAnalyticsHook();
    private SharedPreferences preferences;

    public ViewMediaFullScreenActivity2()
    {
        // The analytics hook is added in the constructor so that it is in place before any
        // lifecycle callback runs.
        this.addLifecycleHook(mGANHook);
    }

    @Override
    public void onPause() {
        // The timestamp is formatted in GMT, so the zone part always reads +0000. The two values
        // go through separate editors, and each is committed synchronously.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        Date currentTime = new Date();
        preferences = Burst.getPreferences(this);
        preferences.edit().putString("lastUseTime", sdf.format(currentTime)).commit();
        preferences.edit().putString("lastActivity", ViewMediaFullScreenActivity2.class.toString()).commit();
        super.onPause();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.viewmediafullscreen);

        // mPanel is inherited; it must be set here because loadBurstMedia later attaches the tap
        // listener to it.
        mPanel = (FrameLayout) findViewById(R.id.displaycontainer);
        mTopBar = (TopBar) findViewById(R.id.topbar);
        mMenuBar = findViewById(R.id.menubar);

    }

    @Override
    public void onResume()
    {
        super.onResume();
        this.mGANHook.getTracker().trackPageView("ViewMedia", this);
    }

    @Override
    protected void loadBurstMedia()
    {
        super.loadBurstMedia();

        mInfoButton = (Button) findViewById(R.id.fxbtn);
        mInfoButton.setOnClickListener(this);

        mTagButton = (Button) findViewById(R.id.tagbtn);
        mTagButton.setOnClickListener(this);

        mBurstButton = (Button) findViewById(R.id.burstbtn);
        mBurstButton.setOnClickListener(this);

        mDeleteButton = (Button) findViewById(R.id.deletebtn);
        mDeleteButton.setOnClickListener(this);

        mPanel.setOnClickListener(mOnDisplayClicked);

        // Calling hideTabBars directly sets mTabsDisplayed to false, so the first tap on the panel
        // shows the bars.
        hideTabBars();
    }

    @Override
    public void onClick(View view)
    {

        // Views are matched against the four buttons in order, and any other view does nothing.
        // Burst only proceeds when checkUserLoggedIn returns true. The info button records no
        // analytics event.
        if (view.equals(mBurstButton))
        {
            this.mGANHook.getTracker().trackButtonClick("burst");
            if(Burst.checkUserLoggedIn(this))
            {
                burstAction();
            }
        }
        else if (view.equals(mDeleteButton))
        {
            this.mGANHook.getTracker().trackButtonClick("delete");
            deleteAction();
        }
        else if (view.equals(mTagButton))
        {
            this.mGANHook.getTracker().trackButtonClick("tag");
            tagAction();
        }
        else if (view.equals(mInfoButton))
        {
            Intent detailsIntent = new Intent(this, ViewMediaActivity.class);
            detailsIntent.setData(mMediaUri);
            startActivity(detailsIntent);
        }
    }

    private void burstAction()
    {

        Intent intent;

        intent = new Intent();
        intent.setClass(this, BurstActivity.class);
        // The URI is sent as a one-element string array under the "mediauri" extra.
        intent.putExtra("mediauri", new String[] { mMediaUri.toString() });
        startActivityForResult(intent, BURST_REQUEST);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Cancelled results and other request codes leave mBursted unchanged.
        if (requestCode == BURST_REQUEST && resultCode == RESULT_OK)
        {
            BurstActivity.showBurstSentPopup(this);
            mBursted++;
        }
    }

    private void tagAction()
    {
        TagPopup popup = TagPopup.newInstance(mMediaUri.toString(), "");
        
        popup.show(this.getFragmentManager(), "tagdialog");
    }

    private void deleteAction()
    {
        AlertDialog.Builder db = new AlertDialog.Builder(this);

        if (mBursted > 0)
        {
            db.setMessage(R.string.confirmdeleteburstedmedia);
        }
        else
        {
            db.setMessage(R.string.confirmdeletemedia);
        }

        db.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // stop() runs first so the bars are restored and the timer stopped. The row is
                // then deleted through the content resolver and the activity closes. The negative
                // button has no listener and only dismisses.
                stop();
                getContentResolver().delete(mMediaUri, null, null);
                finish();
            }
        });

        db.setNegativeButton(R.string.no, null);

        db.show();
    }

    private void setShowTabs(boolean showTabs)
    {
        // For example, setShowTabs(true) while mTabsDisplayed is already true matches neither
        // branch and does nothing.
        if (showTabs && !mTabsDisplayed)
        {
            showTabBars();
        }
        else if (!showTabs && mTabsDisplayed)
        {
            hideTabBars();
        }
    }

    private void hideTabBars()
    {
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.outtobottom);
        // Fill-after keeps the bar at the animation's end position. Each bar is also made
        // invisible so it no longer receives touches.
        anim.setFillAfter(true);
        mMenuBar.startAnimation(anim);
        mMenuBar.setVisibility(View.INVISIBLE);


        anim = AnimationUtils.loadAnimation(this, R.anim.outtotop);
        anim.setFillAfter(true);

        mTopBar.startAnimation(anim);
        mTopBar.setVisibility(View.INVISIBLE);

        mTabsDisplayed = false;
    }

    private void showTabBars()
    {
        // The show animations do not set fill-after, so each bar ends at its own laid-out position
        // and becomes visible again.
        Animation anim = AnimationUtils
                .loadAnimation(this, R.anim.infrombottom);
        mMenuBar.startAnimation(anim);
        mMenuBar.setVisibility(View.VISIBLE);


        anim = AnimationUtils.loadAnimation(this, R.anim.infromtop);
        mTopBar.startAnimation(anim);
        mTopBar.setVisibility(View.VISIBLE);


        mTabsDisplayed = true;
    }

    private void stop()
    {
        mRemoveTabsTimer.stop();
        setShowTabs(true);
    }
}
