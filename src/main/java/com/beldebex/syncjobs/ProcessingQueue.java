/*
 * Runs the sync jobs of one queue on a single low-priority background thread, one job at a time,
 * until none are left. start() creates the thread only when the network is available, a user is
 * logged in and no thread of this queue is alive. run() takes the first job row, builds the job
 * through JobManager, runs it, and then deletes, saves or expires it depending on its exception.
 * The start, stop and isRunning methods all lock on the JobManager instance.
 */
package com.beldebex.syncjobs;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.beldebex.Burst;
import com.beldebex.adapters.contentprovider.BurstMediaContentProvider;
import com.beldebex.server.rest.RestBase;
import com.beldebex.utils.IOUtils;
import com.beldebex.utils.StringUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;

public class ProcessingQueue implements Runnable {
    public final JobManager.QUEUE_TYPE mQueueType;
    protected Context mContext;
    protected final JobManager mJobManager;

    private Thread mJobThread;
    public ProcessingQueue(Context ctx, JobManager manager, JobManager.QUEUE_TYPE queueType){
        mQueueType    = queueType;
        mContext      = ctx;
        mJobManager   = manager;
    }



    /**
     * Returns a cursor that the caller must close. In AmazonProcessingQueue, rows with requestType
     * -2 come first: such a row is updated to requestType -1, and the -2 cursor is returned
     * positioned on that row. In all other cases the cursor lists this queue's jobs in ascending
     * _id order.
     */
    private Cursor getCursor() {

        String searchQuery = "requestType=-2";
        Cursor c = mContext.getContentResolver().query(BurstMediaContentProvider.SyncJob.CONTENT_URI, JobManager.PROJECTION, searchQuery, null, null);
        if (null != c
                && c.moveToFirst()
                && getClass().equals(AmazonProcessingQueue.class)){
            Long jobId = c.getLong(0);
            Log.i(getClass().toString(), "Force Upload Requested For Job" + jobId);
            Uri jobUri = BurstMediaContentProvider.SyncJob.createUri(jobId);
            ContentValues values = new ContentValues();
            values.put("requestType", Integer.valueOf(-1));
            mContext.getContentResolver().update(jobUri, values, null, null);
        }
        else {
            if (null != c) {
                c.close();
            }
            String selection = "queue = ?";
            String[] selectionArg = {String.valueOf(mQueueType.getQueueID())};
            c = mContext.getContentResolver().query(BurstMediaContentProvider.SyncJob.CONTENT_URI, JobManager.PROJECTION, selection, selectionArg, "_id ASC");
        }

        return c;
    }
    @Override
    public void run(){
        while (!mJobThread.isInterrupted()){
            SyncJob job = null;
            Cursor c = getCursor();

            if (c != null && c.getCount() > 0) {
                try {
                    // Only the first row is used, and the cursor is closed before the job runs.
                    c.moveToFirst();
                    job = mJobManager.createJob(c);
                }
                finally {
                    c.close();
                }
            } else {
                Log.i("com.beldebex.syncjobs", "No more jobs on queue: " + mQueueType.getQueueID());
                if( c != null ) {
                    c.close();
                }
                // stop() runs on this thread itself, so it interrupts its own thread before the
                // loop exits.
                stop();
                break;
            }

            Log.d("com.beldebex.syncjobs", "Starting Job on " + mQueueType.toString() +": " + job);
            mJobManager.mCallback.startJob(job);
            try {
                job.mRunning = true;
                job.run();

            } catch (Exception e){
                Log.i("ProcessingQueue", "Exception is " + e + " job is " + job);
                // Exceptions that escape run() are wrapped in a BurstSyncJobException built with
                // true and stored on the job. The handling below then treats them like exceptions
                // the job set itself.
                job.mJobException = new BurstSyncJobException(true, e);
            }
            finally {
                // The nested finally makes endJob run even if the bookkeeping below throws.
                try {
                    //Update Preferences with last sync job completion timestamp
                    SharedPreferences prefs = Burst.getPreferences(mContext);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("lastsyncjobcomplete", new Date().toString());
                    editor.apply();

                    BurstSyncJobException ex = job.getException();

                    if (null != ex) {
                        StringBuilder result = new StringBuilder();
                        StringUtils.joinStackTrace(ex, result);

                        // Fatal: the failure is logged, sent to the error log and shown as a
                        // notification, and the job is deleted, so it never runs again.
                        if(ex.isFatal()) {
                            final String errorMsg = String.format("Job failed: \n%s\n\t%s", job, result.toString());
                            Log.e("com.beldebex.syncjobs",  errorMsg);
                            RestBase.sendErrorLog(errorMsg, mContext);
                            Burst.addFailedJobNotification(mContext, errorMsg);
                            mJobManager.deleteJob(job);
                        }
                        else {
                            // Only exceptions whose countRetry() returns true add to mRetryCount.
                            if(ex.countRetry()){
                                job.mRetryCount++;
                            }

                            Log.w("com.beldebex.syncjobs", String.format("Job ended with non-fatal exception: \n%s\n\t%s", job, result.toString()));
                            // Expiry needs both conditions: more than MAX_RETRY counted retries,
                            // and an age since mEntryTime greater than the exception's maximum
                            // retry time. A job that has failed often but is younger than that
                            // limit is still saved.
                            if( job.mRetryCount > JobManager.MAX_RETRY && new Date().getTime() - job.mEntryTime > ex.getMaxRetryTime()  ) {
                                Log.e("com.beldebex.syncjobs", "Job has expired: " + job);
                                RestBase.sendErrorLog("Job has expired: " + job + " : " + result, mContext);
                                mJobManager.deleteJob(job);
                            }
                            else {
                                try{
                                    // Saving keeps the job row, so a later getCursor pass can pick
                                    // it up again; a failed save is only reported.
                                    mJobManager.saveJob(job);
                                }
                                catch(Exception e){
                                    StringWriter sw = new StringWriter();
                                    PrintWriter pw = new PrintWriter(sw);
                                    e.printStackTrace(pw);
                                    String exceptionAsString = sw.toString();
                                    RestBase.sendErrorLog(exceptionAsString, mContext);
                                }
                            }
                        }
                    }
                    else {
                        Log.d("com.beldebex.syncjobs", String.format("Finished job successfully: %s", job));
                        mJobManager.deleteJob(job);
                    }
                }
                finally { mJobManager.mCallback.endJob(job); }
            }
        }
    }

    public boolean isRunning() {
        boolean retVal;
        // Any thread state except TERMINATED counts as running, so a thread that was interrupted
        // but has not yet left run() still blocks a new start.
        synchronized (mJobManager) {
            retVal = (mJobThread != null && mJobThread.getState() != Thread.State.TERMINATED);
        }
        return retVal;
    }

    public void stop(){
        synchronized(mJobManager) {
            if( null != mJobThread ) {
                mJobThread.interrupt();
            }
            mJobManager.notifyAll();
        }
    }

    public void start() {
        if (IOUtils.isNetworkAvailable(mContext) ) {
            synchronized (mJobManager) {
                // The check and the thread creation happen under one lock, so two concurrent start
                // calls cannot launch two threads for the same queue.
                if (!isRunning()) {
                    if (Burst.isUserLoggedIn(mContext)) {
                        mJobThread = new Thread(this, "Queue " + mQueueType.getQueueID() + "[" + mQueueType.toString() + "]");
                        mJobThread.setPriority(Thread.MIN_PRIORITY);
                        mJobThread.start();
                    }
                }
            }
        }
    }

}
