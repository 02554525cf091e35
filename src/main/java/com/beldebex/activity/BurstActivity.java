/*
 * Collects the media a burst is made from and hands it to MainFragment in the panel. On a fresh
 * start onCreate waits for the sync service hook to be ready. mOnSyncServiceReady then reads
 * share-intent streams, has the service import them and merges in URIs passed directly by the app.
 * It finishes when nothing was found, otherwise it adds the fragment with those URIs as arguments.
 * The fragment reports back through onFinish, which becomes RESULT_OK or RESULT_CANCELED, and
 * Facebook sign-in results are relayed to it from onActivityResult.
 */
package com.beldebex.activity;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.beldebex.Burst;
import com.beldebex.ISyncService;
import com.beldebex.R;
import com.beldebex.SyncService;
import com.beldebex.fragments.PageNavigationDelegate;
import com.beldebex.fragments.burstdialog.MainFragment;
import com.beldebex.ui.ToastPopup;
import com.beldebex.utils.ui.LifecycleHookFragmentActivity;
import com.beldebex.utils.ui.ServiceHook;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class BurstActivity extends LifecycleHookFragmentActivity implements PageNavigationDelegate {

    public static final String EXTRA_MEDIAURI = "mediauri";
    public static final String EXTRA_TWITTER_URL = "twitterurl";
    public static final int FACEBOOK_AUTHENTICATION = 0xface;
    private FrameLayout mPanel;
    private Button mBurstButton;
    private MainFragment mMainFragment;

    /**
     * Shows the sent popup at the content root 500 ms after the call and dismisses it 5000 ms
     * after it appears; both steps run through the root view's queue, so the activity must already
     * have its content view.
     */
    public static void showBurstSentPopup(final Activity activity){
        final View rootview = activity.findViewById(android.R.id.content).getRootView();
        rootview.postDelayed(new Runnable() {

            private ToastPopup mToastPopup;

            @Override
            public void run() {
                mToastPopup = new ToastPopup(activity);
                mToastPopup.setContentView(R.layout.burstsentpopup);
                mToastPopup.show(rootview,0,0);
                rootview.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(mToastPopup!=null){
                            mToastPopup.dismiss();
                        }
                    }
                }, 5000);
            }
        },500);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.burstdialog);

        mPanel = (FrameLayout) findViewById(R.id.panel);
        mBurstButton = (Button) findViewById(R.id.burstbutton);
        // Runs only on a fresh start; after recreation the fragment manager restores the fragment
        // already in the panel, so the import and add are not repeated.
        if (savedInstanceState == null) {
            mSyncService.onServiceReady(mOnSyncServiceReady);
        }
    }

    private ServiceHook<ISyncService> mSyncService = ServiceHook.createServiceHook(SyncService.class, ISyncService.class);

    {
        addLifecycleHook(mSyncService);
    }

    private Runnable mOnSyncServiceReady =new Runnable() {
        @Override
        public void run() {
            // A set, so a URI supplied both ways is used once; iteration order does not follow
            // input order.
            Set<String> mediauris = new HashSet<String>();
            Intent startIntent = getIntent();
            String action = startIntent.getAction();
            String[] externalUris = null;
            // With no extras both share branches are skipped and only EXTRA_MEDIAURI can supply
            // media.
            Object streamObject = startIntent.getExtras() != null ? startIntent.getExtras().get(Intent.EXTRA_STREAM) : null;
            if(Intent.ACTION_SEND.equals(action)
                    && (streamObject instanceof Uri)){
                externalUris = new String[]{((Uri)streamObject).toString()};
            }else if(Intent.ACTION_SEND_MULTIPLE.equals(action)
                    && (streamObject instanceof Collection<?>)){
                // The array is sized to the whole collection; entries that are neither String nor
                // Uri are skipped, which leaves null slots at its end.
                Collection<?> mediaUriCollection = (Collection<?>) streamObject;
                externalUris = new String[mediaUriCollection.size()];
                int i=0;
                for(Object o:mediaUriCollection){
                    if(o instanceof String){
                        externalUris[i++] = (String)o;
                    }else if(o instanceof Uri){
                        externalUris[i++] = ((Uri)o).toString();
                    }
                }
            }

            if(externalUris!=null){
                try {
                    String needsCompression;
                    // Only the exact value "compress" in compress_import, which is also the
                    // default, imports with compression; any other value imports without it.
                    needsCompression = Burst.getPreferences(BurstActivity.this).getString("compress_import", "compress");
                    Collections.addAll(mediauris, mSyncService.getServiceInterface().importExternalMedia(externalUris, (needsCompression.equals("compress")) ));
                } catch (RemoteException e) {
                    Log.e(BurstActivity.class.getName(), "", e);
                }
            }

            String[] internalmediauris = startIntent.getStringArrayExtra(EXTRA_MEDIAURI);
            String bubbleId = startIntent.getStringExtra("origBubbleId");
            if(internalmediauris!=null){
                Collections.addAll(mediauris, internalmediauris);
            }

            // finish() does not return here, so return explicitly instead of showing the panel with
            // an empty array.
            if(mediauris.isEmpty()){
                Log.e(BurstActivity.class.getName(), "Cannot handle intent: " + startIntent);
                finish();
                return;
            }
            String[] finalburstUris = new String[mediauris.size()];
            mediauris.toArray(finalburstUris);
            showMainBurstPanel(finalburstUris, bubbleId);
        }
    };


    protected void showMainBurstPanel(String[] burstMediaUris, String bubbleId) {
        // Reuses a fragment already in the panel if there is one, otherwise creates it; either way
        // it gets the URIs and the original bubble id.
        mMainFragment = (MainFragment) getFragmentManager().findFragmentById(R.id.panel);
        if (mMainFragment == null) {
            mMainFragment = new MainFragment();
        }
        Bundle args = new Bundle();
        args.putStringArray(EXTRA_MEDIAURI, burstMediaUris);
        args.putString("origBubbleId", bubbleId);
        Intent intent = getIntent();
        Uri uri = intent.getData();
        if (uri!=null) {
            // Only a Twitter OAuth callback URI is passed on to the fragment; any other data URI
            // is ignored.
            if (uri.toString().startsWith("oauth://com.beldebex.Twitter_oAuth")) {
                args.putString(EXTRA_TWITTER_URL,uri.toString());
            }
        }
        mMainFragment.setArguments(args);
        FragmentTransaction tr = getFragmentManager().beginTransaction();
        tr.add(R.id.panel, mMainFragment);
        tr.commit();
    }

    public Button getBurstButton() {
        return mBurstButton;
    }

    @Override
    public void onFinish(Object resultObj) {
        if (resultObj!=null) {
            setResult(Activity.RESULT_OK);
        } else {
            setResult(Activity.RESULT_CANCELED);
        }
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case FACEBOOK_AUTHENTICATION:
                Fragment currentFragment = getFragmentManager().findFragmentById(R.id.panel);

                currentFragment.onActivityResult(requestCode, resultCode, data);
                break;
            }
    }
}
