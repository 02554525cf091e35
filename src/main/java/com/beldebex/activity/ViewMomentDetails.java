/*
 * Pages through moments in a ViewMomentsPager backed by a BurstMediaDataSource taken from the
 * intent. It fetches more from the server when the user swipes past the last page while the
 * datasource reports fewer items than its total. loadMyMomentsRequest runs the GET built by load
 * on a background thread and stores the response through RestGetMedia. On the main thread it then
 * reports to the callback and starts a thumbnail download. After a fetch the datasource is
 * reinitialised and the adapter refreshed. A ContentObserver on the media content URI reloads the
 * current page when media rows change and is unregistered in onDestroy.
 */
package com.beldebex.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;

import com.beldebex.Burst;
import com.beldebex.R;
import com.beldebex.adapters.BurstMediaDataSource;
import com.beldebex.adapters.MomentPagerAdapter;
import com.beldebex.adapters.contentprovider.BurstMediaContentProvider;
import com.beldebex.fragments.MomentsGrid;
import com.beldebex.server.HttpRequest;
import com.beldebex.server.RestClient;
import com.beldebex.server.Server;
import com.beldebex.server.rest.RestBase;
import com.beldebex.server.rest.RestGetMedia;
import com.beldebex.syncjobs.BurstSyncJobException;
import com.beldebex.syncjobs.UpdateFromServerJob;
import com.beldebex.ui.ViewMomentsPager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import us.beldebex.representation.model.media.json.MediaQueryResp;

public class ViewMomentDetails extends Activity
{

    public static final String ARGEXTRA_DATASOURCE = "datasource";
    public static final String MEDIA_FILTER = "filter";
    /**
     * Kept so that anonymous listeners and callbacks can reach the activity as a Context, where
     * "this" would mean the inner object.
     */
    private final Context mContext = this;
    private ViewMomentsPager mViewPager;
    private BurstMediaDataSource mDatasource;
    private MomentPagerAdapter mPageAdapter;
    private DataChangeObserver mDataChangeObserver;
    /**
     * Zero unless the intent carries MEDIA_FILTER. load adds media_type V for 1 and P for 2, and
     * no media_type for any other value.
     */
    private int filterType = 0;

    @Override
    public void onPause() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        Date currentTime = new Date();
        SharedPreferences preferences = Burst.getPreferences(this);
        preferences.edit().putString("lastUseTime", sdf.format(currentTime)).commit();
        preferences.edit().putString("lastActivity", ViewMomentDetails.class.toString()).commit();
        super.onPause();
    }

    @Override
    public void onDestroy()
    {
        // The observer only exists once a datasource-ready callback has run, so it may still be
        // null here.
        if (mDataChangeObserver != null)
        {
            this.getContentResolver().unregisterContentObserver(mDataChangeObserver);
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed()
    {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.moment_details);
        mViewPager = (ViewMomentsPager) findViewById(R.id.pager);

        if(getIntent() != null)
        {
            // The intent must carry the datasource extra, because initDatasource below is called
            // on mDatasource without a check.
            mDatasource = getIntent().getParcelableExtra(ARGEXTRA_DATASOURCE);
        }

        if(getIntent() != null && getIntent().getExtras() != null)
        {
            // getInt returns 0 when the extra is missing, which leaves the unfiltered query.
            filterType = getIntent().getExtras().getInt(MEDIA_FILTER);
        }

        mViewPager.setOnSwipeOutListener(new ViewMomentsPager.OnSwipeOutListener() {
            @Override
            public void onSwipeOutAtStart() {

            }

            @Override
            public void onSwipeOutAtEnd()
            {
                // A fetch happens only while more items exist than are loaded. For example, 24
                // loaded of 60 total triggers a fetch, while 60 of 60 does nothing.
                if(mDatasource.getCount() < mDatasource.getTotalItems()) {
                    // The observer is dropped during the fetch and a new one is registered only
                    // after the datasource is reinitialised. On error the same one is registered again.
                    if (mDataChangeObserver != null) {
                        getContentResolver().unregisterContentObserver(mDataChangeObserver);
                    }

                    // The dialog has no title, a transparent background and cannot be cancelled,
                    // so it stays until the fetch's success or error handler dismisses it.
                    final Dialog d = new Dialog(mContext);
                    d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    d.setContentView(R.layout.toast_loading_more_moments);
                    d.setCancelable(false);
                    d.show();
                    // The index is captured before the asynchronous fetch so that, after the
                    // reload, the pager can step to the page that follows it.
                    final int currentItem = mViewPager.getCurrentItem();
                    // The request starts one past the current index with a page size of 24.
                    // Viewing index 23 requests start=24 and limit=24.
                    load(mViewPager.getCurrentItem() + 1, 24, mContext, filterType, new loadMomentsCallback() {

                        @Override
                        public void onSuccess() {
                            d.dismiss();
                            mDatasource.initDatasource(ViewMomentDetails.this, new BurstMediaDataSource.DatasourceReadyCallback() {
                                @Override
                                public void onDatasourceReady(BurstMediaDataSource datasource) {
                                    if(mPageAdapter != null)
                                    {
                                        mPageAdapter.setDataSource(mDatasource);
                                    }
                                    else {
                                        mPageAdapter = new MomentPagerAdapter(getFragmentManager(),
                                                mDatasource);
                                        mViewPager.setAdapter(mPageAdapter);
                                    }
                                    // The adapter is refreshed before setCurrentItem, so the
                                    // target page exists when the pager moves to it.
                                    mPageAdapter.notifyDataSetChanged();

                                    //move on to the item after the one being viewed
                                    mViewPager.setCurrentItem(currentItem + 1);

                                    //Ensure that the data gets updated when we have new data
                                    mDataChangeObserver = new DataChangeObserver(new Handler());
                                    // Passing true also reports changes to URIs below CONTENT_URI.
                                    getContentResolver().registerContentObserver(BurstMediaContentProvider.MediaItem.CONTENT_URI, true, mDataChangeObserver);
                                }
                            }, filterType);
                        }

                        @Override
                        public void onError(Exception e) {
                            d.dismiss();
                            if (mDataChangeObserver != null) {
                                // Re-registers the observer removed before the fetch so the
                                // current page still receives updates. The failure is only logged.
                                getContentResolver().registerContentObserver(BurstMediaContentProvider.MediaItem.CONTENT_URI, true, mDataChangeObserver);
                            }
                            Log.e(ViewMomentDetails.class.toString(), "Could not load any more moments.", e);
                        }
                    });


                }
            }
        });

        // First load: the pager opens at the datasource's current position. Any earlier observer
        // is unregistered before a new one is created, so only one is registered at a time.
        mDatasource.initDatasource(this, new BurstMediaDataSource.DatasourceReadyCallback() {
            @Override
            public void onDatasourceReady(BurstMediaDataSource datasource) {
                int startpos = mDatasource.getCurrentPosition();
                
                mPageAdapter = new MomentPagerAdapter(getFragmentManager(),
                        mDatasource);
                mViewPager.setAdapter(mPageAdapter);
                mViewPager.setCurrentItem(startpos);
                mPageAdapter.notifyDataSetChanged();

                if (mDataChangeObserver != null)
                {
                    getContentResolver().unregisterContentObserver(mDataChangeObserver);
                }
                mDataChangeObserver = new DataChangeObserver(new Handler());
                getContentResolver().registerContentObserver(BurstMediaContentProvider.MediaItem.CONTENT_URI, true, mDataChangeObserver);
            }
        }, filterType);
    }

    private static void loadMyMomentsRequest(final Context context, final RestClient client, final loadMomentsCallback cb)
    {
        // With a null callback nothing runs at all, not even the request.
        if (cb != null)
        {
            new AsyncTask<Void, Void, Exception>() {

                @Override
                protected Exception doInBackground(Void... v1) {
                    // Exceptions from the request, the response check, mapping or storing are
                    // returned rather than thrown, so onPostExecute can pass them to onError.
                    Exception retval = null;
                    try
                    {
                        client.execute(context);
                        RestBase.doStandardResponseCheck(client, context);
                        MediaQueryResp mRetval = client.mapResponse(MediaQueryResp.class);
                        RestGetMedia handler = new RestGetMedia(context);
                        handler.handleMediaQueryResp(mRetval);
                        Log.i("MomentsGrid", "handleMediaQueryResp called");
                    }
                    catch (Exception e)
                    {
                        retval = e;
                    }
                    return retval;
                }

                // onPostExecute runs on the main thread. onSuccess is called before the thumbnail
                // download starts, and thumbnail failures are only logged, never reported to the
                // callback.
                protected void onPostExecute(Exception e) {
                    if (e != null) {
                        cb.onError(e);
                    } else {
                        cb.onSuccess();
                        new AsyncTask<Void, Void, Integer>() {

                            @Override
                            protected Integer doInBackground(Void... nothing) {
                                try {
                                    UpdateFromServerJob.downloadMissingThumbnails(context);
                                } catch (BurstSyncJobException e) {
                                    Log.e(MomentsGrid.class.getName(), "", e);
                                }
                                return null;
                            }
                        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
                    }
                }
            }
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
        }
    }

    /**
     * Builds GET /media with start, limit, show_tags=true, and media_type only for filters 1 and
     * 2. The moments grid loads its pages with it too.
     */
    public static void load(int startOffset, int limit, Context context, int filter, final loadMomentsCallback cb) {

        // The logged range ends at start plus limit. For example, start 24 and limit 24 print
        // [24-48].
        Log.i("MomentsGrid", "Loading Moments: [" + startOffset + "-" + (startOffset + limit) + "]");
        Server server = Server.getSingleton(context);

        String url = server.getBaseUrl() + "/media";

        Map<String, String> urlParams = new HashMap<String, String>();
        urlParams.put("start", String.valueOf(startOffset));
        urlParams.put("limit", String.valueOf(limit));
        // Filter 1 adds media_type=V and filter 2 adds media_type=P. show_tags=true is added in
        // every case.
        if (filter == 1)
        {
            urlParams.put("media_type", "V");

        } else if (filter == 2)
        {
            urlParams.put("media_type", "P");
        }
        urlParams.put("show_tags", "true");

        url = server.appendUrlEncodedParams(url, urlParams);

        RestClient request = new RestClient(url, HttpRequest.Method.GET);

        // The wrapper is never null, so the request always runs, and a null cb simply receives
        // nothing.
        loadMyMomentsRequest(context, request, new loadMomentsCallback() {
            @Override
            public void onSuccess() {
                if (cb != null) {
                    cb.onSuccess();
                }
            }

            @Override
            public void onError(Exception e) {
                if (cb != null) {
                    Log.i("MomentsGrid", "Couldnot download the moments");
                    cb.onError(e);
                }
            }
        });
    }

    /**
     * An inner class so that it can read mDatasource and mPageAdapter. It refreshes only the
     * fragment at the datasource's current position, cast to MediaFragment.
     */
    class DataChangeObserver extends ContentObserver
    {
        public DataChangeObserver(Handler handler)
        {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange)
        {
            int pos = mDatasource.getCurrentPosition();

            MomentPagerAdapter.loadData(pos, (MomentPagerAdapter.MediaFragment) mPageAdapter.getItem(pos));
        }
    }

    public interface loadMomentsCallback {

        public void onSuccess();

        public void onError(Exception e);
    }
}
