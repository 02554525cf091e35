/*
 * Lists the queued sync jobs, together with the last-sync time and an error panel that is shown
 * only when the errors table has rows. All three refresh on a LightweightTimer created with 1000
 * while the activity is resumed. Buttons ask the bound sync service to sync and kick its queue, or
 * send a short problem report. The timer is created and started in onResume and stopped in
 * onPause. The service binder is created in onCreate and unbound in onDestroy, where the adapter's
 * cursor is also released.
 */
package com.beldebex.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.BaseColumns;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import com.beldebex.Burst;
import com.beldebex.ISyncService;
import com.beldebex.R;
import com.beldebex.SyncService;
import com.beldebex.adapters.contentprovider.BurstMediaContentProvider;
import com.beldebex.db.Database;
import com.beldebex.syncjobs.JobManager;
import com.beldebex.utils.LightweightTimer;
import com.beldebex.utils.ServiceBinder;
import com.beldebex.utils.ui.LifecycleHookFragmentActivity;
import com.beldebex.utils.ui.LoginErrorHook;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class ViewSyncStatusActivity extends LifecycleHookFragmentActivity
{
    private ListView mQueueListView;
    private View mTopErrorPannel;
    private TextView mUpsyncTextView;
    private Button mSendErrorReport;
    private Button mSyncNowButton;
    private LightweightTimer mRefreshTime;
    private QueueItemAdapter mAdapter;
    private ServiceBinder<ISyncService> mSyncServiceBinder;
    private SharedPreferences preferences;
    private View.OnClickListener mOnSyncNow = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            try
            {
                // The two calls run in order. A RemoteException from the first skips kickQueue,
                // and either failure is only logged.
                mSyncServiceBinder.getServiceInterface().syncNowNoWait();
                mSyncServiceBinder.getServiceInterface().kickQueue();
            }
            catch (RemoteException e)
            {
                Log.e(ViewSyncStatusActivity.class.getName(), "", e);
            }
        }
    };

    private View.OnClickListener mOnSendToBurstClicked = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            Burst.sendShortProblemReport(ViewSyncStatusActivity.this);
        }
    };

    private static class QueueItemAdapter extends ResourceCursorAdapter
    {
        /**
         * Column order matters because getItemTitle reads index 1, which is requestType.
         */
        public static final String[] projection = new String[] { "_id", "requestType",
                "data" };

        public QueueItemAdapter(Context context, Cursor c)
        {
            // The true argument is CursorAdapter's autoRequery flag.
            super(context, R.layout.queueitem, c, true);
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor)
        {
            TextView title = (TextView) view.findViewById(R.id.title);
            title.setText(getItemTitle(cursor));
        }

        private String getItemTitle(Cursor cursor)
        {
            // A request type not listed below leaves the title empty.
            String retval = "";

            // column 1 holds the sync job's request type
            switch (cursor.getInt(1))
            {
                case JobManager.jobtype.ADDINDIVIDUAL:
                    retval = "Add Individual";
                    break;

                case JobManager.jobtype.LISTSJOB:
                    retval = "Group Maintance";
                    break;

                case JobManager.jobtype.BURST:
                    retval = "Send Burst";
                    break;

                case JobManager.jobtype.UPDATEFROMSERVER:
                    retval = "Update from server";
                    break;

                case JobManager.jobtype.UPLOADMEDIA:
                    retval = "Upload media";
                    break;

                case JobManager.jobtype.UPDATEMEDIA:
                    retval = "Update Media";
                    break;
                case JobManager.jobtype.UPLOADBEML:
                    retval = "Upload beml";
                    break;

                case JobManager.jobtype.UPLOADTOAMAZON:
                    retval = "Upload media data";
                    break;

                default:

                    break;
            }
            return retval;
        }
    }
    @Override
    public void onPause() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        Date currentTime = new Date();
        preferences = Burst.getPreferences(this);
        preferences.edit().putString("lastUseTime", sdf.format(currentTime)).commit();
        preferences.edit().putString("lastActivity", ViewSyncStatusActivity.class.toString()).commit();
        super.onPause();
        // The timer is stopped after the preference writes. Each onResume creates a new timer, so
        // each pause stops the one started by the latest resume.
        mRefreshTime.stop();
    }

    public ViewSyncStatusActivity()
    {
        // The login error hook is registered in the constructor so it is present for every
        // lifecycle callback.
        this.addLifecycleHook(new LoginErrorHook());
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The Android window must have its features requested before setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.viewsync);

        mTopErrorPannel = this.findViewById(R.id.toppanel);

        mUpsyncTextView = (TextView) findViewById(R.id.upsync);

        mSendErrorReport = (Button) findViewById(R.id.sendreport);
        mSendErrorReport.setOnClickListener(mOnSendToBurstClicked);

        mSyncNowButton = (Button) findViewById(R.id.syncnow);
        mSyncNowButton.setOnClickListener(mOnSyncNow);

        mQueueListView = (ListView) findViewById(R.id.listview);
        // The first query is sorted by _id ascending, the same order the timer uses when it
        // queries again.
        Cursor cursor = getContentResolver().query(BurstMediaContentProvider.SyncJob.CONTENT_URI, QueueItemAdapter.projection,
                null, null, BaseColumns._ID + " ASC");
        mAdapter = new QueueItemAdapter(this, cursor);
        mQueueListView.setAdapter(mAdapter);

        mSyncServiceBinder = new ServiceBinder<ISyncService>(this, SyncService.class,
                ISyncService.class, null);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        mSyncServiceBinder.unBind();
        // changeCursor(null) closes the cursor the adapter currently holds.
        mAdapter.changeCursor(null);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        mRefreshTime = new LightweightTimer(new Runnable()
        {
            @Override
            public void run()
            {
                // Each tick queries again and swaps the cursor in, and changeCursor closes the
                // previous one.
                Cursor cursor = getContentResolver().query(BurstMediaContentProvider.SyncJob.CONTENT_URI,
                        QueueItemAdapter.projection, null, null, BaseColumns._ID + " ASC");
                mAdapter.changeCursor(cursor);

                SharedPreferences prefs = Burst.getPreferences(ViewSyncStatusActivity.this);
                // If lastsyncjobcomplete has never been stored, only the label is shown.
                mUpsyncTextView.setText("Last sync complete: "
                        + prefs.getString("lastsyncjobcomplete", ""));

                Database db = Database.getSingleton(ViewSyncStatusActivity.this);
                // The errors query is used only for its row count, and the finally block closes it
                // even if updating the panel throws.
                cursor = db.getmDB().query("errors", null, null, null, null, null, null);

                try
                {
                    if (cursor.getCount() > 0)
                    {
                        mTopErrorPannel.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        mTopErrorPannel.setVisibility(View.GONE);
                    }
                }
                finally
                {
                    cursor.close();
                }
            }
        }, 1000);

        mRefreshTime.start();
    }
}
