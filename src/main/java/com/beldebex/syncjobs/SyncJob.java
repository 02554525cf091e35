package com.beldebex.syncjobs;

import android.net.Uri;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * ProcessingQueue sets mRunning before run() and reads getException() afterwards to decide whether
 * to delete, retry or expire the job.
 */
public abstract class SyncJob implements Runnable {
    public    int    mJobType       = -1;
    public    int    mRetryCount;
    public    long   mEntryTime;
    public    Uri    mJobUri;

    protected BurstSyncJobException mJobException;
    protected boolean mRunning          = false;
    protected JobManager mJobManager;


    public SyncJob(Uri jobUri, int jobtype, JobManager jm) {
        mJobUri     = jobUri;
        mJobType    = jobtype;
        mJobManager = jm;
    }

    /**
     * Jobs go to the DEFAULT queue unless a subclass overrides this.
     */
    protected JobManager.QUEUE_TYPE getQueue() {
        return JobManager.QUEUE_TYPE.DEFAULT;
    }

    /**
     * Returns the state of the job so that it can be resumed later.
     * <p/>
     * The string this method returns will be passed to {@link #onCreate(String)} the next time
     * a SyncJob of this class is created.
     */
    public abstract String serialize() throws Exception;

    /**
     * Restores the job state from the string that was returned by {@link #serialize()}.
     * <p/>
     */
    public abstract void onCreate(String serializedData);

    public void pause() {
        mRunning = false;
    }

    public boolean isRunning() {
        return mRunning;
    }

    /**
     * @return The percentage of the job that has been completed, or -1 to show that
     * progress isn't being tracked (e.g. the task is indeterminate).
     */
    public int getPercentDone() {
        return -1;
    }

    /**
     * @return The title of this job to show to the user
     */
    public String getTitle() {
        return "Syncing...";
    }

  public BurstSyncJobException getException() { return mJobException; }



    @Override
    public boolean equals(Object other){
        // Identity is the job Uri alone; type, retry count and entry time are ignored. mJobUri
        // must be non-null here and in hashCode.
        boolean retval = false;
        if( other instanceof SyncJob) {
            SyncJob that = (SyncJob)other;
            retval = this.mJobUri.equals( that.mJobUri);
        }
        return retval;
    }

    @Override
    public int hashCode(){
        return this.mJobUri.hashCode();
    }

    @Override
    public String toString(){
        // mEntryTime is read as epoch milliseconds and printed in the default locale's short date
        // and time form.
        DateFormat format = SimpleDateFormat.getDateTimeInstance( SimpleDateFormat.SHORT, SimpleDateFormat.SHORT);
        return String.format("%s Type: %d Entry Time: %s Retry Count: %d" , mJobUri, mJobType, format.format(new Date(mEntryTime)), mRetryCount );
    }


}
