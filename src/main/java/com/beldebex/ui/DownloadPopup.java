/*
 * Shows a dialog that cannot be dismissed by back or outside touch while a media file downloads in
 * the background, then toasts the result, closes, and on success opens ViewMediaActivity for the
 * media record. onCreateDialog reads the newInstance arguments, looks up the record's API uri,
 * server id and beml flag, and starts the background task. That task resolves a download URL, may
 * fetch a .bml companion file, and makes up to five attempts to download into a cache temp file,
 * whose progress callback drives the bar and time estimate. mSuccess, mDownloadedFilePath and
 * mIsDismissed carry the outcome to mOnFinished and the public getters.
 */
package com.beldebex.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.beldebex.Burst;
import com.beldebex.R;
import com.beldebex.activity.ViewMediaActivity;
import com.beldebex.server.BurstServerTasks;
import com.beldebex.server.HttpRequest;
import com.beldebex.server.RestClient;
import com.beldebex.server.Server;
import com.beldebex.server.rest.RestBase;
import com.beldebex.syncjobs.BurstSyncJobException;
import com.beldebex.utils.IOUtils;
import com.beldebex.utils.analytics.GoogleAnalyticsDialogFragment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import us.beldebex.representation.model.media.json.MediaFileResp;
import us.beldebex.representation.model.media.json.MediaResp;

public class DownloadPopup extends GoogleAnalyticsDialogFragment {

    // Views
    private ProgressBar mProgressBar;
    private TextView mTimeRemaining;
    /**
     * Set in onAttach before onCreateDialog runs, and used as the Context both on the UI thread
     * and inside the background task.
     */
    private Activity mActivity;

    // Handler
    private Handler mHandler = new Handler();

    // Download status information
    private boolean mSuccess = false;
    /**
     * Stays empty until a download has been renamed into its final place.
     */
    private String mDownloadedFilePath = "";
    /**
     * Kept so the Cancel button can cancel the running task.
     */
    private AsyncTask<Void, Void, Integer> backgroundWorker;

    // If we want to autoplay when the download is done
    private boolean mAutoPlay;

    // This will be present if we are downloading a media file from Burst's API
    private String mBurstApiUri;

    // This will be present if we are downloading a media file from an arbitrary location
    private Uri mRemoteUri;

    // This is the shadow uri of the media file (if it already exists and we are just updating it's record)
    private Uri mMediaUri;

    // MediaServerId
    private String mediaServerid = null;
    /**
     * Both are filled from the local media record; when the beml flag is set, the task asks the
     * server for all of the media's files before downloading.
     */
    private boolean mediaHasBeml = false;
    
    // Factory
    static public DownloadPopup newInstance(String mediauri, String remoteuri, boolean autoplay) {
	    // The values travel in the arguments bundle and are only parsed in onCreateDialog; either
	    // uri may be null, but with no remote uri and no record the task ends at once and the
	    // dialog reports failure.
	    DownloadPopup retval = new DownloadPopup();
	    Bundle args = new Bundle();
	    args.putString("mediauri", mediauri);
	    args.putString("remoteuri", remoteuri);
	    args.putBoolean("autoplay", autoplay);
	    retval.setArguments(args);
	    return retval;
    }

    @Override
    public void onAttach(Activity a){
	    super.onAttach(a);
	    // Captured here because onCreateDialog and the background task both need the Activity.
	    mActivity = a;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The ContextThemeWrapper applies the holoAlertDialog style to the builder's dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(mActivity, R.style.holoAlertDialog));

        LayoutInflater inflater = LayoutInflater.from(mActivity);
        View layout = inflater.inflate(R.layout.downloaddialog, null);

        mProgressBar = (ProgressBar) layout.findViewById(R.id.progress);
        mTimeRemaining = (TextView) layout.findViewById(R.id.timeRemaining);


        builder.setView(layout);
        // Together with setCanceledOnTouchOutside(false) and the isCancelable override, this
        // leaves the Cancel button as the way to stop the download.
        builder.setCancelable(false);
        builder.setNegativeButton(R.string.cancel, mOnCanceled);

        String mediauri = getArguments().getString("mediauri");
        if (mediauri != null) {
            mMediaUri = Uri.parse(mediauri);
        }

        String remoteuri = getArguments().getString("remoteuri");
        if (remoteuri != null) {
            mRemoteUri = Uri.parse(remoteuri);
        }

        mAutoPlay = getArguments().getBoolean("autoplay");

        // If we were passed in a local record of a file, get the server_uri from it
        if (mMediaUri != null) {
            // Try to get the video's burst hosted media, if it exists
            String[] projection = {"uri", "server_id", "fl_beml_present"};
            // The projection order fixes the cursor indexes read below: 0 is the API uri, 1 the
            // server id, 2 the beml flag. With no row the three fields keep their defaults (null,
            // null, false).
            Cursor cursor = mActivity.getContentResolver().query(mMediaUri, projection, null, null, null);
            try{
                if (cursor.moveToFirst()) {
                    mBurstApiUri = cursor.getString(0);
                    mediaServerid = cursor.getString(1);
                    mediaHasBeml = cursor.getInt(2) > 0;
                }
            } finally {
                // Closed in finally so the cursor is released even if a column read throws.
                cursor.close();
            }


        }

        // Run the download async
        backgroundWorker = runDownloadAsync();
        Dialog retval = builder.create();
        retval.setCanceledOnTouchOutside(false);

        return retval;
    }

    /**
     * This method runs the download in an Async way!
     */
    private AsyncTask<Void, Void, Integer> runDownloadAsync() {
        // Retry tasks started from the completion callback are collected here so that cancelling
        // this task cancels them too and the wait loop at the end can watch them.
        final ArrayList<AsyncTask<Void, Void, Integer>> backgroundTaskList = new ArrayList<AsyncTask<Void, Void, Integer>>();

        AsyncTask<Void, Void, Integer> runner = new AsyncTask<Void, Void, Integer>() {
            @Override
            protected void onPreExecute() {}

            @Override
            protected void onPostExecute(Integer result) {
                // Posts the finish handler whatever the result, which is always null; mSuccess
                // decides whether the toast reports success or failure.
                mHandler.post(mOnFinished);
            }

            @Override
            protected void onCancelled(Integer result) {
                // Cancels every retry task that was added to the list.
                for (AsyncTask<Void, Void, Integer> t : backgroundTaskList) {
                    t.cancel(true);
                }

                super.onCancelled();

            }

            @Override
            protected void onCancelled() {
                for (AsyncTask<Void, Void, Integer> t : backgroundTaskList) {
                    t.cancel(true);
                }

                super.onCancelled();

            }

            @Override
            protected Integer doInBackground(Void... params) {

                // Make the media object from your local device
                final Activity activity = mActivity;

                // If there is no saved information on where to get it from, end.
                if (mRemoteUri == null && mBurstApiUri == null) {
                    // Returning here still runs onPostExecute, so the dialog closes with a failure
                    // toast.
                    return null;
                }

                // Get the uri  (s3, or normal) and redirect if needed
                String downloadMediaUri = null;
                String redirectMediaUri = null;
                // Without a remote uri, the download URL comes from the MediaFileResp returned by
                // the record's API uri; a network error or a failed response check ends the task
                // as a failure.
                if (mRemoteUri == null) {
                    RestClient query = new RestClient(mBurstApiUri, HttpRequest.Method.GET);

                    try {
                        query.execute(activity);
                        RestBase.doStandardResponseCheck(query, activity);

                        MediaFileResp meta = query.mapResponse(MediaFileResp.class);
                        downloadMediaUri = meta.getDownloadUrl();
                    } catch (IOException e) {
                        Log.e(DownloadPopup.class.toString(), "Error getting media information from burst rest API", e);
                        return null;

                    } catch (BurstSyncJobException e) {
                        Log.e(DownloadPopup.class.toString(), "Error getting media information from burst rest API", e);
                        return null;
                    }
                }
                else {
                    downloadMediaUri = mRemoteUri.toString();
                }

                // Requests the server's /media/<server id> resource with getallmediafiles=true.
                // When the media is ready, a file with origin "U" and mime type id 100 replaces
                // the download URL and one with mime type id 300 becomes the .bml source, later
                // matches winning. Errors here are only logged and the download goes on with the
                // URL found earlier.
                if (mediaHasBeml) {
                    try {
                        Server serv = Server.getSingleton(activity);
                        String url = serv.getBaseUrl() + "/media/" + mediaServerid;

                        Map<String, String> addParams = new HashMap<String,String>();
                        addParams.put("getallmediafiles", Boolean.toString(true));
                        url = serv.appendUrlEncodedParams(url, addParams);

                        RestClient query = new RestClient(url, HttpRequest.Method.GET);
                        query.execute(activity);
                        RestBase.doStandardResponseCheck(query, activity);
                        MediaResp m = query.mapResponse(MediaResp.class);
                        
                        
                        if (Boolean.TRUE.equals(m.getIsReady())) {
                            for (MediaFileResp resp : m.getMediaFileResps()) {
                                if (resp.getFileOrigin().contentEquals("U") && resp.getMimeTypeId() == 100) {
                                    downloadMediaUri = resp.getDownloadUrl();
                                }
                                else if (resp.getMimeTypeId() == 300) {
                                    redirectMediaUri = resp.getDownloadUrl();
                                }
                            }
                        }
                        
                        if(redirectMediaUri != null) {
                            // The .bml file goes into the app-private "media" directory, named
                            // after the last path segment of the media record's uri; its progress
                            // callback does nothing.
                            File bmlPath = new File(activity.getDir("media", Context.MODE_PRIVATE), mMediaUri.getLastPathSegment() + ".bml");
                            BurstServerTasks.downloadMedia(redirectMediaUri, bmlPath.getAbsolutePath(), 
                                    new IOUtils.DataProgressCallback(){
                                        @Override
                                        public void onDataProgress(long downloadedData, long totalLength, Integer percentComplete) {
                                            return;
                                        }
                                        @Override
                                        public void onComplete() {
                                            return;
                                        }
                            });
                        }
                        
                    } catch (BurstSyncJobException e) {
                        Log.e(DownloadPopup.class.toString(), "Could not download the beml file for this video", e);
                    } catch (IOException e) {
                        Log.e(DownloadPopup.class.toString(), "Could not download the beml file for this video", e);
                    } 
                }
                // contentLength survives between attempts and seeds the next calculator's total
                // size.
                boolean countinueLoop = true;
                int tries = 0;
                long contentLength = 0;

                // Loop x times.. or until we are sure its downloaded
                while (countinueLoop && tries < 5) {

                    try {
                        // Passing a null suffix makes createTempFile use ".tmp", so each attempt
                        // gets a fresh file such as dwn12345.tmp in the cache directory.
                        final File filepath = File.createTempFile("dwn", null, activity.getCacheDir());

                        // Make a download calculator class to do the heavy work for establishing download information
                        final DownloadCalculator downloadCalculator = new DownloadCalculator(contentLength);
                        // Marks the start time that the speed figures are measured from.
                        downloadCalculator.startDownload();


                        // Start the download, and update while we are doing it...
                        contentLength = BurstServerTasks.downloadMedia(downloadMediaUri, filepath.getAbsolutePath(), new IOUtils.DataProgressCallback() {
                            @Override
                            public void onDataProgress(long bytesWritten, long totalBytesWritten, Integer percentComplete) {
                                // The first argument is the size of this chunk and is added to the
                                // running byte count. The total size for the percentage and the
                                // time remaining comes from the bytes so far and their percent;
                                // while the percent is unknown, the bytes so far stand for it.
                                downloadCalculator.stopDownload(bytesWritten);
                                // For example, 2,000,000 bytes so far at 40 percent gives
                                // 2,000,000 * 100 / 40 = 5,000,000 total bytes; at 0 percent or
                                // null the total is 2,000,000.
                                downloadCalculator.setTotalBytes(percentComplete != null && percentComplete > 0 ? totalBytesWritten * 100 / percentComplete : totalBytesWritten);
                                // The percentage is taken on the download thread so the Runnable
                                // below only carries a final int.
                                final int percentage = downloadCalculator.getPercentage();

                                // Views may only be changed on the UI thread, so every widget
                                // update goes through runOnUiThread and the views' own post.
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mProgressBar.post(new Runnable(){

                                            @Override
                                            public void run() {
                                                mProgressBar.setProgress(percentage);


                                            }

                                        });

                                        // Set the Time remaining
                                        final int timeRemaining = (int)downloadCalculator.getRemainingSeconds();
                                        // For example, 135 seconds shows "2 min and 15 sec
                                        // remaining", while exactly 60 shows "60 sec remaining"
                                        // because only values above 60 are split.
                                        if (timeRemaining > 0) {

                                            // Only create this post if we have a valid time remaining to show
                                            mTimeRemaining.post(new Runnable(){

                                                @Override
                                                public void run() {
                                                    // Turns the bar back to determinate once a time
                                                    // estimate exists, undoing the indeterminate mode
                                                    // set by the "Almost done..." branch.
                                                    mProgressBar.setIndeterminate(false);
                                                    if (timeRemaining > 60){
                                                        mTimeRemaining.setText((timeRemaining/60) + " min and " + (timeRemaining%60) + " sec remaining");
                                                    }
                                                    else {
                                                        mTimeRemaining.setText(timeRemaining + " sec remaining");
                                                    }

                                                }

                                            });
                                        }
                                        else {
                                            // Place some sort of other text here
                                            mTimeRemaining.post(new Runnable(){

                                                @Override
                                                public void run() {
                                                    mProgressBar.setIndeterminate(true);
                                                    mTimeRemaining.setText("Almost done...");
                                                }
                                            });
                                        }
                                    }
                                });
                            }


                            @Override
                            public void onComplete() {
                                // Check the downloaded file's MD5

                                if (IOUtils.checkMD5("", filepath)) {
                                    // Delete the bad file
                                    filepath.delete();

                                    // Try again
                                    backgroundTaskList.add(runDownloadAsync());
                                }
                                else {

                                    Log.i(Burst.class.toString(), "Media file downloaded, now moving from temp folder.");
                                    // Moves the temp file to a new media file path; renameTo
                                    // returns false rather than throwing, for example when the two
                                    // paths are on different filesystems.
                                    File movedPath = Burst.createNewMediaFile(activity);
                                    if (!filepath.renameTo(movedPath)) {
                                        try {
                                            throw new IOException("unable to rename file");
                                        } catch (IOException e) {
                                            Log.e(getClass().toString(), "Could not rename the file.", e);
                                            filepath.delete();

                                            // On a failed rename the temp file is deleted and a
                                            // fresh download task is added to the list, so this
                                            // task's wait loop and cancellation cover it.
                                            backgroundTaskList.add(runDownloadAsync());

                                        }
                                    }
                                    else {
                                        if (mMediaUri != null) {
                                            ContentValues values = new ContentValues();
                                            values.put("filepath", movedPath.getAbsolutePath());
                                            // The new location is written into the record's
                                            // "filepath" column only when the popup was opened for
                                            // an existing media record.
                                            activity.getContentResolver().update(mMediaUri, values, null, null);
                                        }

                                        // Set the success flag
                                        mDownloadedFilePath = movedPath.toString();
                                        mSuccess = true;
                                        // Posting here closes the dialog as soon as the file is in
                                        // place, without waiting for the task's own completion.
                                        mHandler.post(mOnFinished);
                                    }


                                }

                            }

                        }).getContentLength();

                        // after the math is done, lets check to see if everything actually downloaded or not!
                        if (contentLength != 0) {
                            countinueLoop = false;
                        }
                        else {
                            Log.e(getClass().toString(), "Content length of downloaded media was 0.");
                            filepath.delete();
                        }
                    } catch (IOException e) {
                        // The exception is logged and the loop carries on with the next attempt.
                        Log.e(getClass().toString(), "Could not contact S3 and download the video/image file.", e);
                        e.printStackTrace();

                    }
                    tries++;
                }


                // All five attempts failed, so the task ends and onPostExecute reports failure.
                if (countinueLoop) {
                    Log.e(getClass().toString(), "There was an error downloading from S3. Please see response.");
                    return null;
                }

                // wait for any retry downloads to finish
                boolean loop = false;
                // Polls every 10 ms until every retry task is finished or cancelled; if this task
                // is cancelled meanwhile, the cancel is passed on to every retry so the loop can
                // end.
                while (!loop) {
                    loop = true;
                    for (AsyncTask<Void, Void, Integer> task : backgroundTaskList) {
                        if (!task.isCancelled() && task.getStatus() != Status.FINISHED) {
                            loop = false;
                            break;
                        }
                    }

                    if (isCancelled()) {
                        super.cancel(true);
                        this.cancel(true);
                        for (AsyncTask<Void, Void, Integer> task : backgroundTaskList) {
                            task.cancel(true);
                        }
                    }
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                    }
                }

                return null;
            }
        };

        // The thread pool lets retry tasks run beside this one; on the default serial executor
        // they would queue behind a task that is waiting for them and never start.
        runner.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[])null);

        return runner;
    }



    /**
     * Cancels the task with interruption before closing the dialog; onCancelled then cancels any
     * retries.
     */
    public DialogInterface.OnClickListener mOnCanceled = new DialogInterface.OnClickListener(){
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (backgroundWorker != null) {
                backgroundWorker.cancel(true);
            }
            dialog.cancel();
        }

    };

    private boolean mIsDismissed = false;

    /**
     * Can be posted twice, from the success callback and from onPostExecute; mIsDismissed, set in
     * onDismiss, makes only the first run show the toast and open the viewer.
     */
    public Runnable mOnFinished = new Runnable(){

        @Override
        public void run() {
            if (!mIsDismissed) {

                // Show a toast
                Toast.makeText(mActivity, "Download " + (mSuccess ? "success" : "failed"), Toast.LENGTH_LONG).show();

                // Dismiss the dialog
                DownloadPopup.this.dismiss();


                if (mSuccess) {
                    Intent i = new Intent(mActivity, ViewMediaActivity.class);
                    i.putExtra("autoplay", mAutoPlay);
                    // The viewer is given the local media record's uri, which is null when the
                    // popup was opened with a remote uri alone.
                    i.setData(mMediaUri);
                    DownloadPopup.this.startActivity(i);
                }
            }
        }

    };

    @Override
    public boolean isCancelable() {
        // Reports the fragment as not cancelable, which matches the dialog settings in
        // onCreateDialog.
        return false;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Set before the superclass runs so a later mOnFinished sees the dialog as gone.
        mIsDismissed = true;
        super.onDismiss(dialog);
    }


    /**
     * Empty until a download has succeeded.
     */
    public String getDownloadedFilePath() {
        return mDownloadedFilePath;
    }

    public boolean getDownloadSuccess() {
        return mSuccess;
    }

    public boolean getIsDismissed() {
        return mIsDismissed;
    }


    /**
     * Private class to keep track of the download information
     */
    private class DownloadCalculator {

        /**
         * The first two samples set the average directly; after that each new speed is blended in
         * with weight 0.005 and the old average keeps 0.995.
         */
        private static final double SMOOTHING_FACTOR = 0.005;
        private static final double TOTAL_IGNORED_POINTS = 2;

        /**
         * Speed in bytes per second; -1 until the first sample arrives.
         */
        private double mAverageSpeed = -1;
        private long mTotalWrittenBytes;
        private long mTotalBytes;
        private double mLastSpeed = -1;
        private long mStartTime;
        private long mEndTime;
        private double mNumPoints = 0;

        /**
         * The starting total is the previous attempt's content length, 0 on the first try, and it
         * is replaced by setTotalBytes on every progress call.
         */
        public DownloadCalculator(long totalBytes) {
            mTotalBytes = totalBytes;
        }

        public void setTotalBytes(long total) {
            this.mTotalBytes = total;
        }

        public void startDownload() {
            mStartTime = System.currentTimeMillis();
        }

        /**
         * Adds this chunk's size to the running total and updates the speed estimate.
         */
        public void stopDownload(long bytesRecieved) {

            mNumPoints++;

            // add the bytes up
            mTotalWrittenBytes += bytesRecieved;

            // set the end nano time
            mEndTime = System.nanoTime();

            // this is the time difference from when the bytes were started to when we received
            // the call that this portion was done
            final double timeTotal = (mEndTime - mStartTime)/(double)1E9;

            // this is the last speed calculated
            mLastSpeed = (bytesRecieved)/timeTotal;

            // if we the number of data points taking has reached beyond the number of ignored points
            // then we are ready to progress to smoothing them
            if (mNumPoints > TOTAL_IGNORED_POINTS) {
                mAverageSpeed = SMOOTHING_FACTOR*(mLastSpeed) + (1-SMOOTHING_FACTOR)*mAverageSpeed;
            }

            // ignores points until the minimum number is reached
            else {
                mAverageSpeed = mLastSpeed;
                Log.i(DownloadPopup.class.toString(),"Download Info: Ignoring data point.");
            }

            // always calculate the completely accurate moving average
            long timetotal = System.currentTimeMillis() - mStartTime;
            // For example, 3,000,000 bytes written over 1,500 ms gives 3,000,000 * 1000 / 1500 =
            // 2,000,000 bytes per second.
            mAverageSpeed = ((float)mTotalWrittenBytes*1000.0f)/(float)timetotal;
        }

        public double getRemainingSeconds() {

            // For example, 5,000,000 total bytes, 2,000,000 written and 1,000,000 bytes per second
            // leave 3 seconds.
            return ((double)(mTotalBytes - mTotalWrittenBytes)/mAverageSpeed);
        }

        public int getPercentage() {
            // For example, 2,000,000 * 100 / 5,000,000 gives 40; the multiplication is done in
            // long, so large byte counts do not overflow before the division.
            return (int) ((mTotalWrittenBytes*100)/mTotalBytes);
        }
    }


}
