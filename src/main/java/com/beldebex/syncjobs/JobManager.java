/*
 * Stores sync jobs as rows in the content provider's SyncJob table and drives the processing
 * queues that execute them. saveJob serializes a job into a row, inserting when the job has no Uri
 * and updating otherwise, then starts the queue the job names. createJob turns a queried row back
 * into the matching SyncJob subclass by its requestType. The constructor builds one
 * ProcessingQueue per QUEUE_TYPE and keeps it in mQueues, which runJobs, stop and isRunning
 * iterate. waitForAllJobsFinish blocks on this object's monitor until no queue runs and the table
 * is empty.
 */
package com.beldebex.syncjobs;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.beldebex.adapters.contentprovider.BurstMediaContentProvider;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Persists sync jobs through the content provider and runs them on a set of
 * processing queues.
 */
public class JobManager {
    /**
     * Column order matters because createJob reads the cursor by position: 0 is id, 1 requestType,
     * 2 data, 3 entryTime and 4 retryCount.
     */
    public static final String[] PROJECTION =
        new String[]{
        "_id", "requestType", "data",
        "entryTime", "retryCount"};

    protected static final int MAX_RETRY = 5;

    public interface JobProgressCallback {
        /**
         * start notification
         * @param job the SyncJob that is starting
         */
        public void startJob(SyncJob job);
        /**
         * finish notification
         * @param job the SyncJob that has finished
         */
        public void endJob(SyncJob job);
    }

    /**
     * Listener for job start and end, set through setJobCallback; it stays null until then.
     */
    public JobProgressCallback mCallback;

    private Context mContext;
    
    
    /**
     * Each constant carries the integer written to a job row's queue column and a display name
     * picked by the constructor's switch. An id outside 0 to 3 would get a generic label such as
     * "Queue 7".
     */
    public enum QUEUE_TYPE{DEFAULT(0),AMAZON_PROCESSING_QUEUE(1), GEOCODE_QUEUE(2), COMPRESSION_QUEUE(3);
        private int queueID;
        private final String text;
        int getQueueID() { return queueID; }
        QUEUE_TYPE(int queueID){ this.queueID = queueID;
            switch(queueID)
            {
            case 0: text = "Default Queue"; 
                break;
            case 1: text = "Amazon Processing Queue"; 
                break;
            case 2: text = "Geocode Queue"; 
                break;
            case 3: text = "Compression Queue"; 
                break;
            default: text = "Queue " + queueID; 
            }
        }
        @Override public String toString() { return text; }
    }

    /**
     * Holds one queue per QUEUE_TYPE, filled in the constructor and read by saveJob, runJobs, stop
     * and isRunning.
     */
    private final Map<JobManager.QUEUE_TYPE, ProcessingQueue> mQueues =
        new HashMap<QUEUE_TYPE, ProcessingQueue>();
    /**
     * @param context the context to use for this manager
     */
    public JobManager(Context context) {
        mContext = context;
        mQueues.put(
                QUEUE_TYPE.DEFAULT,
                new ProcessingQueue(mContext, this, QUEUE_TYPE.DEFAULT));
        mQueues.put(
                QUEUE_TYPE.GEOCODE_QUEUE,
                new ProcessingQueue(mContext, this, QUEUE_TYPE.GEOCODE_QUEUE));
        // Both the Amazon processing queue and the compression queue use the AmazonProcessingQueue
        // class; only their QUEUE_TYPE differs.
        mQueues.put(
                QUEUE_TYPE.AMAZON_PROCESSING_QUEUE,
                new AmazonProcessingQueue(mContext, this, QUEUE_TYPE.AMAZON_PROCESSING_QUEUE));
        mQueues.put(
                QUEUE_TYPE.COMPRESSION_QUEUE,
                new AmazonProcessingQueue(mContext, this, QUEUE_TYPE.COMPRESSION_QUEUE));
    }

    /**
     * Values stored in the requestType column and switched on in createJob. The value 6 is not
     * assigned, and createJob also reads -2 as UPLOADTOAMAZON.
     */
    public static class jobtype {
        public static final int 
            UPLOADMEDIA = 0,
            ADDINDIVIDUAL = 1,
            BURST = 2,
            LISTSJOB = 3,
            UPDATEMEDIA = 4,
            UPDATEFROMSERVER = 5,
            UPLOADTOAMAZON = 7,
            GENERICPOST = 8,
            GEOCODE = 9,
            ADDMEDIATOBUBBLE = 10,
            UPLOADBEML = 11,
            DOWNLOADALLMEDIA = 12,
            COMPRESSMEDIA = 13,
            MEDIACHUNKSTATS = 14;
    }
    
    /**
     * Builds the same row values as saveJob but writes nothing. For a job with no Uri yet, it
     * stamps the current time as entryTime on both the job and the values. The queue column comes
     * from the job's own getQueue.
     */
    public static ContentValues prepareJob(SyncJob j)
            throws Exception {
        String data = j.serialize();

        ContentValues values = new ContentValues();
        values.put("requestType", j.mJobType);
        values.put("data", data);
        values.put("queue", j.getQueue().getQueueID());
        values.put("entryTime", j.mEntryTime);
        values.put("retryCount", j.mRetryCount);
        if(j.mJobUri == null)
        {
            j.mEntryTime = (new Date()).getTime();
            values.put("entryTime", j.mEntryTime);
        }
        return values;
    }
    public Context getContext() {
        return mContext;
    }

    /**
     * Rebuilds a job from a row laid out as in PROJECTION and returns null for a requestType with
     * no case, such as 6. Otherwise it restores entryTime and retryCount before handing the data
     * string to onCreate, so a subclass's onCreate already sees those fields set.
     */
    public SyncJob createJob(Cursor c) {
        SyncJob retval = null;
    
        long id = c.getLong(0);
        int type = c.getInt(1);
        // type -2 is handled as an Amazon upload
        if(type == -2)
        type = JobManager.jobtype.UPLOADTOAMAZON;
        String data = c.getString(2);
        // The job keeps the Uri of its own row, so a later saveJob updates that row instead of
        // inserting a new one.
        Uri jobUri = BurstMediaContentProvider.SyncJob.createUri(id);

        switch(type) {
        case jobtype.UPLOADMEDIA: 
            retval = new UploadJob(jobUri, type, this);
        break;

        case jobtype.ADDINDIVIDUAL: 
            retval = new IndividualJob(jobUri, type, this);
        break;

        case jobtype.BURST: 
            retval = new BurstJob(jobUri, type, this);
        break;

        case jobtype.LISTSJOB: 
            retval = new ListsJob(jobUri, type, this);
        break;

        case jobtype.UPDATEFROMSERVER: 
            retval = new UpdateFromServerJob(jobUri, type, this);
        break;


        case jobtype.UPDATEMEDIA: 
            retval = new UpdateMediaJob(jobUri, type, this);
        break;

        case jobtype.UPLOADTOAMAZON: 
            retval = new UploadToAmazonJob(jobUri, type, this);
        break;

        case jobtype.GENERICPOST: 
            retval = new GenericPostJob(jobUri, type, this);
        break;

        case jobtype.GEOCODE: 
            retval = new GeocodeJob(jobUri, type, this);
        break;

        case jobtype.ADDMEDIATOBUBBLE: 
            retval = new AddMediaToBubbleJob(jobUri, type, this);
        break;

        case jobtype.UPLOADBEML: 
            retval = new BemlJob(jobUri, type, this);
        break;
        
        case jobtype.DOWNLOADALLMEDIA: 
            retval = new DownloadAllMediaItemsJob(jobUri, type, this);
        break;
        
        case jobtype.COMPRESSMEDIA: 
            retval = new CompressJob(jobUri, type, this);
        break;
        case jobtype.MEDIACHUNKSTATS: 
            retval = new MediaChunkStatsJob(jobUri, type, this);
        break;

        }
        if(retval != null)
        {
            retval.mEntryTime = c.getLong(3);
            retval.mRetryCount = c.getInt(4);
            retval.onCreate(data);
        }
        return retval;
    }
    

    /**
     * save a job to the queue system and wait for execution as soon as possible
     * @param j the tasks class to be saved to the job
     * @throws Exception if anything goes wrong
     */
    public void saveJob(SyncJob j) throws Exception {
        // Serialization runs first; if it throws, no row is written and no queue starts.
        String data = j.serialize();

        ContentValues values = new ContentValues();
        values.put("requestType", j.mJobType);
        values.put("data", data);
        values.put("queue", j.getQueue().getQueueID());
        values.put("entryTime", j.mEntryTime);
        values.put("retryCount", j.mRetryCount);
        
        Uri joburi = j.mJobUri;
        // For a new job, entryTime is set to now, replacing the value put above. The Uri the
        // provider returns is kept so the job can later be updated or deleted.
        if(joburi == null)
        {
            j.mEntryTime = (new Date()).getTime();
            values.put("entryTime", j.mEntryTime);
            j.mJobUri = mContext.getContentResolver()
                    .insert(BurstMediaContentProvider.SyncJob.CONTENT_URI, values);
        }
        else
        {
            mContext.getContentResolver().update(j.mJobUri, values, null, null);
        }
        values.clear();

        // Only the queue the job names is started, and only after its row is written.
        mQueues.get(j.getQueue()).start();
        
        // Parses the serialized data again. A payload that is not JSON makes this throw
        // JSONException, but the row has already been saved and the queue started.
        new JSONObject(data);
        
    }

    /**
     * @param syncJob the job to delete
     */
    protected void deleteJob(SyncJob syncJob) {
        mContext.getContentResolver().delete(
                syncJob.mJobUri,
                null, null);
        Log.d("com.beldebex.syncjobs",
                "Deleted job: " +
                syncJob);
    }

    /**
     * Scans every job row for one whose JSON data has a mediauri equal to mediaUri, and deletes
     * only the first match. Rows whose data is not JSON or lacks that key are logged and skipped.
     * Nothing is deleted when no row matches or the query returns null.
     */
    public void deleteJob(Uri mediaUri) {

        Cursor cursor = mContext.getContentResolver().query(
                        BurstMediaContentProvider.SyncJob.CONTENT_URI,
                        new String[]{"_id", "data"},
                        null, null, null);
        long id = -1;
        if (cursor != null)
        {
            while (cursor.moveToNext()) {
                String data = cursor.getString(1);
                try {
                    JSONObject job = new JSONObject(data);
                    Uri oldMediaUri = Uri.parse(job.getString("mediauri"));
                    if (mediaUri.equals(oldMediaUri)) {
                        id = cursor.getLong(0);
                        break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            cursor.close();
            
            
            if(id >= 0) {
                Uri jobUri = BurstMediaContentProvider.SyncJob.createUri(id);
                int deletedRows = mContext.getContentResolver().delete(
                        jobUri,
                        null, null);
                Log.d("com.beldebex.syncjobs",
                        "Deleted job: " +
                        jobUri + " Deleted Rows : " +
                        deletedRows);
            }
        }
    }

    public void deleteAllJobs() {

        // Removes every job row; running queues are not stopped here.
        mContext.getContentResolver().delete(
                        BurstMediaContentProvider.SyncJob.CONTENT_URI,
                        null, null);
    }

    public synchronized void stop() {
        for (ProcessingQueue queue : mQueues.values()) {
            queue.stop();
        }
    }

    public synchronized void setJobCallback(JobProgressCallback callback) {
        mCallback = callback;
    }

    /**
     * Loops while any queue runs or any row exists. wait releases this monitor until some thread
     * calls notify on this manager, and each pass's jobExist check restarts the queues. An
     * interrupt ends the wait early, leaving only a log entry.
     */
    public synchronized void waitForAllJobsFinish() {
        try {
            while (isRunning() || jobExist()) {
                wait();
                Thread.sleep(20);
            }
        } catch (InterruptedException e) {
            Log.w(JobManager.class.getName(), "wait interruppted");
        }
    }

    /**
     * Returns whether the job table has any rows; when it does, it also calls runJobs as a side
     * effect.
     */
    public boolean jobExist() {

        Cursor c = mContext.getContentResolver().query(
                BurstMediaContentProvider.SyncJob.CONTENT_URI,
                null, null, null, null);
        int count;
        try {
            count = c.getCount();
        } finally {
            c.close();
        }
        // restart the queues while jobs are still pending
        if(count > 0) {
            this.runJobs();
        }
        return count > 0;
    }
    
    public int totalStrandedJobs() {
    	int totalStranded = 0;
    	Cursor c = mContext.getContentResolver().query(
                BurstMediaContentProvider.SyncJob.CONTENT_URI,
                JobManager.PROJECTION, null, null, null);
    	try {
    		while (c != null && c.moveToNext()) {
        		long entryTime = c.getLong(c.getColumnIndex("entryTime"));
        		// 86400000 ms is 24 hours. A row entered 25 hours ago has an age of 90000000 ms
        		// and is counted; one entered 23 hours ago is not.
        		if(new Date().getTime() - entryTime > 86400000) //older than 24 hours
        			totalStranded++;	
        	}
    		
    	} finally {
    		if (c != null)
    			c.close();
    	}
		return totalStranded;
    }


    public synchronized void runJobs() {
        for (ProcessingQueue queue : mQueues.values()) {
            queue.start();
        }
    }

    /**
     * True when at least one queue reports running; every queue is asked.
     */
    public synchronized boolean isRunning() {
        boolean running = false;
        for (ProcessingQueue queue : mQueues.values()) {
            running |= queue.isRunning();
        }
        return running;
    }
}
