/*
 * Compresses a media item's video with the hardware encoder and then hands the resulting file to a
 * media import or to an upload, depending on the stored next-job string. run() first looks up the
 * source file path through the content resolver, with separate queries for the app's own media
 * provider and for any other provider, and passes images on to finishUp without encoding them. The
 * encoder callbacks set a shared DoneFlag, and run() blocks, checking it once a second, until it
 * leaves RUNNING. On success finishUp gets the compressed file; on failure uploads continue with
 * the original file and imports open CompressFailedDialogActivity instead. mMediaUri and mNextJob
 * must be set, by the second constructor or by onCreate, before run or serialize is called.
 */
package com.beldebex.syncjobs;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;
import android.widget.Toast;

import com.beldebex.Burst;
import com.beldebex.ISyncService;
import com.beldebex.SyncService;
import com.beldebex.UploadProgress;
import com.beldebex.activity.CompressFailedDialogActivity;
import com.beldebex.adapters.contentprovider.BurstMediaContentProvider;
import com.beldebex.db.Database;
import com.beldebex.utils.ServiceBinder;
import com.beldebex.video.HardwareVideoEncoder;

import java.io.File;

import org.json.JSONObject;

public class CompressJob extends SyncJob {
    /**
     * Values of mNextJob that finishUp acts on; with any other value finishUp does nothing and no
     * follow-up step runs.
     */
    public static final String NEXT_JOB_UPLOAD = "uploadjob";
    public static final String NEXT_JOB_IMPORT = "importjob";
    /**
     * JSON key for mNextJob in the saved job state; EXTRA_MEDIAURI is also reused below as an
     * Intent extra key.
     */
    private static final String EXTRA_NEXT_JOB = "nextjob";
    public static final String EXTRA_MEDIAURI = "mediauri";

    /**
     * Stays -1 until the encoder first reports progress, and getPercentDone returns it unchanged.
     */
    private int mPercentDone = -1;
    // uri for the media item being compressed
    private Uri mMediaUri;
    /**
     * Must be non-null by the time finishUp or the failure branch of run() compares it.
     */
    private String mNextJob;

    /**
     * Leaves mMediaUri and mNextJob null, so onCreate has to fill them from saved state before
     * run.
     */
    public CompressJob(Uri uri, int jobtype, JobManager jobManager) {
        super(uri, jobtype, jobManager);
    }

    public CompressJob(Uri mediauri, String nextJob, JobManager jobmanager) {
        super(null, JobManager.jobtype.COMPRESSMEDIA, jobmanager);
        mMediaUri = mediauri;
        mNextJob = nextJob;
    }

    @Override
    public int getPercentDone() {
        return mPercentDone;
    }

    @Override
    public String getTitle() {
        return "Compressing Media";
    }

    @Override
    protected JobManager.QUEUE_TYPE getQueue() {
        return JobManager.QUEUE_TYPE.COMPRESSION_QUEUE;
    }

    /**
     * Reads back the two keys written by serialize. If the JSON is malformed or a key is missing,
     * the error is only logged: a missing next-job key leaves mMediaUri set but mNextJob
     * unchanged.
     */
    @Override
    public void onCreate(String jobstate) {
        try {
            JSONObject data = new JSONObject(jobstate);
            mMediaUri = Uri.parse(data.getString(EXTRA_MEDIAURI));
            mNextJob = data.getString(EXTRA_NEXT_JOB);
        } catch (Exception ex) {
            Log.e(CompressJob.class.getName(), "", ex);
        }
    }

    @Override
    public String serialize() throws Exception {
        JSONObject data = new JSONObject();
        data.put(EXTRA_MEDIAURI, mMediaUri.toString());
        data.put(EXTRA_NEXT_JOB, mNextJob);
        return data.toString();
    }

    /**
     * The file passed in is the compressed output on success, or the original when compression was
     * skipped or failed. The import and upload follow-ups each create their own ServiceBinder to
     * SyncService.
     */
    private void finishUp(final File compressedVideo) {
        if (mNextJob.equals(CompressJob.NEXT_JOB_IMPORT)) {
            final ServiceBinder<ISyncService> syncServiceBinder = new ServiceBinder<ISyncService>(
                    mJobManager.getContext(), SyncService.class, ISyncService.class, null);
            syncServiceBinder.addRunnableWhenReady(new Runnable() {

                @Override
                public void run() {
                    // The remote import call runs in doInBackground, off the main thread. A
                    // RemoteException is logged, and whatever array comes back is ignored by the
                    // empty onPostExecute.
                    new AsyncTask<Void, Void, String[]>() {

                        @Override
                        protected String[] doInBackground(Void... arg0) {
                            try {
                                String[] pathAry = new String[1];
                                pathAry[0] = "file://"
                                        + compressedVideo.getAbsolutePath();
                                return syncServiceBinder
                                        .getServiceInterface()
                                        .importExternalMedia(pathAry,
                                                false);
                            } catch (RemoteException e) {
                                Log.e(this.getClass().toString(),
                                        "Error importing media.", e);
                            }
                            return null;
                        }

                        @Override
                        protected void onPostExecute(String[] result) {
                        }

                    }.execute();
                }
            });
        } else if (mNextJob.equals(CompressJob.NEXT_JOB_UPLOAD)) {

            // queue up the upload job
            ContentValues values = new ContentValues();
            // The row's filepath now names the file handed to finishUp, so after a failed or
            // skipped compression it still points to the original.
            values.put("uploadstatus", BurstMediaContentProvider.MediaItem.UPLOAD_UPLOADING);
            values.put("filepath",
                    compressedVideo.getAbsolutePath());

            Database db = Database.getSingleton(mJobManager.getContext());
            try {
                // The row update and the pendingJobs insert share one SQLite transaction. If
                // either throws, endTransaction runs without setTransactionSuccessful, and both
                // database writes are rolled back.
                db.getmDB().beginTransaction();
                try {
                db.getmDB().update(
                        "media",
                        values,
                        "_id=?",
                        new String[] { BurstMediaContentProvider.MediaItem.getMediaId(mMediaUri)
                                .toString() });

                // insertOrThrow turns a failed insert into an exception, so the transaction is
                // never marked successful with the job row missing.
                ContentValues queueValues = JobManager.prepareJob(new UploadJob(
                        mMediaUri, null));
                db.getmDB().insertOrThrow(
                        "pendingJobs", null,
                        queueValues);
                UploadProgress.getSingleton(mJobManager.getContext())
                        .setStatus(
                                mMediaUri.toString(),
                                com.beldebex.UploadProgress.Status.WAITING);

                db.getmDB().setTransactionSuccessful();
                } finally {
                    db.getmDB().endTransaction();
                }

                // force a notification of update status for this item now
                mJobManager.getContext().getContentResolver()
                        .notifyChange(mMediaUri, null);

                // kickQueue is only requested after endTransaction, so the pendingJobs row is
                // already committed when the service is asked to run its queue.
                final ServiceBinder<ISyncService> syncServiceBinder = new ServiceBinder<ISyncService>(
                        mJobManager.getContext(), SyncService.class,
                        ISyncService.class, null);
                syncServiceBinder.addRunnableWhenReady(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            syncServiceBinder.getServiceInterface()
                                    .kickQueue();
                        } catch (Exception ex) {
                            Log.e(BurstMediaContentProvider.class.getName(),
                                    "Error kicking queue", ex);
                        }
                    }
                });
            } catch (Exception ex) {
                // Any failure while queueing is only logged; mJobException is not set, so the
                // compress job itself ends without an error.
                Log.e(this.getClass().toString(),
                        "There was a problem queueing the new upload job to the database. ",
                        ex);
            }
        }
    }

    /**
     * Carries the encode outcome from the encoder callbacks to the wait loop in run(). The field
     * is volatile, so a status written on another thread is visible to the loop.
     */
    class DoneFlag {

        private volatile STATUS status;

        public STATUS getStatus() {
            return status;
        }

        public void setStatus(STATUS status) {
            this.status = status;
        }

    }

    /**
     * RUNNING keeps run() waiting. SUCCESS sends the compressed file to finishUp. FAILED falls
     * back to the original file, or to the failure dialog for imports.
     */
    enum STATUS {
        SUCCESS,
        RUNNING,
        FAILED;
    }

    @Override
    public void run() {
        Log.d("com.beldebex.syncjobs", "Compress job started: "
                + mMediaUri.toString());
        // Stays null when the item is an image, because those paths return before an output file
        // is created.
        File compressedVideo = null;

        ContentResolver cR = mJobManager.getContext().getContentResolver();

        String filePath = "";

        Integer contentResolverID;
        String type;
        Cursor cur;

        // Media items coming in from a non-burst media provider
        if (!mMediaUri.getAuthority().contains("com.beldebex.mediaprovider")) {
            // Any authority that does not contain the app's media provider name is read through
            // its _data and _id columns. The integer id is passed to createNewCompressedFile for
            // the output file.
            cur = cR.query(mMediaUri, new String[] {
                    "_data", "_id" }, null, null, null);
            type = cR.getType(mMediaUri);

            try {
                // get the information from the media item to be compresssed
                contentResolverID = null;
                if (cur.moveToFirst()) {
                    for (int i = 0; i < cur.getColumnCount(); i++) {
                        String column = cur.getColumnName(i);
                        if ("_data".equals(column)) {
                            filePath = cur.getString(i);
                        } else if ("_id".equals(column)) {
                            contentResolverID = cur.getInt(i);
                        }
                    }
                }

                // This check runs before the id check, so an image is passed to finishUp with
                // whatever filePath was read, including the empty default.
                if (type.startsWith("image")) {
                    Log.e(CompressJob.class.getName(),
                            "Compress job is not implemented for non-videos.");
                    finishUp(new File(filePath));
                    return;
                }

                // A null id means the cursor had no row or no _id column. The job ends without
                // calling finishUp, and the finally block still closes the cursor on this return.
                if (contentResolverID == null) {
                    Log.e(CompressJob.class.toString(),
                            "Compress Job quitting. ContentResolverID was null.");
                    return;
                }

                compressedVideo = Burst.createNewCompressedFile(
                        mJobManager.getContext(), contentResolverID);

            } finally {
                if (cur != null) {
                    cur.close();
                }
            }
        } else {
            // The burst media provider
            cur = cR.query(mMediaUri, new String[] { "filepath",
                    "mediaType" }, null, null, null);

            // Defaults to 0 when the column is absent, and 0 is then handled as a non-video.
            int mediaType = 0;
            // This branch has no finally, so the cursor is closed explicitly on both the not-found
            // return and the normal path.
            if (cur.moveToFirst()) {
                for (int i = 0; i < cur.getColumnCount(); i++) {
                    String column = cur.getColumnName(i);
                    if ("filepath".equals(column)) {
                        filePath = cur.getString(i);
                    } else if ("mediaType".equals(column)) {
                        mediaType = cur.getInt(i);
                    }
                }
            } else {
                Log.e(CompressJob.class.getName(), "Media item with uri "
                        + mMediaUri + " was not found.");
                cur.close();
                return;
            }
            cur.close();

            // media types 0 and 2 are not videos
            if (mediaType == 0) {
                Log.e(CompressJob.class.getName(),
                        "Compress job is not implemented for non-videos.");
                finishUp(new File(filePath));
                return;
            }

            // PICTURE is handled like type 0: the original file goes to finishUp without encoding.
            if (mediaType == BurstMediaContentProvider.MediaItem.PICTURE) {
                Log.e(CompressJob.class.getName(),
                        "Compress job is not implemented for non-videos.");
                finishUp(new File(filePath));
                return;
            }

            // create a new file to hold the output of the compressor
            compressedVideo = Burst
                    .createNewCompressedFile(mJobManager.getContext(), null);
        }

        // Both branches meet here. If the source file is missing, the job returns without calling
        // finishUp, so no import or upload follows.
        final File mediaFile = new File(filePath);
        if (!mediaFile.exists()) {
            Log.e(CompressJob.class.getName(),
                    "Compress job quitting. Original file (" + filePath
                            + ") not found for: " + mMediaUri);
            return;
        }

        // Every path below must move the flag out of RUNNING, because the wait loop only exits on
        // SUCCESS or FAILED.
        final DoneFlag doneFlag = new DoneFlag();
        doneFlag.setStatus(STATUS.RUNNING);
        // A path ending in 3gp is never encoded, and the flag is set to FAILED at once. The toast
        // and status update are posted to the main looper because a Toast needs a Looper thread.
        if (mediaFile.getAbsolutePath().endsWith("3gp")) {
            doneFlag.setStatus(STATUS.FAILED);
          
            /*
             * 3gp is not compressed. So log and continue with the original file.
             */
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {     
                @Override
                public void run() {
                    Toast.makeText(mJobManager.getContext(), "Could not compress this video. Importing without compression.", Toast.LENGTH_LONG)
                    .show();
                    UploadProgress.getSingleton(mJobManager.getContext()).setStatus(mMediaUri.toString(),
                            UploadProgress.Status.FINISHED_COMPRESSION);
                    Log.i(CompressJob.class.getName(),
                            "Not compressing because its a 3GP " +
                                    "file");    
                }
            });
        } else {

            UploadProgress.getSingleton(mJobManager.getContext()).setStatus(mMediaUri.toString(), 
                    UploadToAmazonJob.STAGE_COMPRESSING);
            // onFinishEncode sets SUCCESS and onError sets FAILED, which ends the wait loop.
            // onProgress only records the percentage. Status and toast updates are posted to the
            // main thread.
            HardwareVideoEncoder.HardwareVideoEncoderCallback callBack = new HardwareVideoEncoder.HardwareVideoEncoderCallback() {

                @Override
                public void onFinishEncode(long originalFileSize,
                        long encodeFileSize) {
                    // The flag is set before the status post, so run() may reach finishUp before
                    // FINISHED_COMPRESSION is applied on the main thread.
                    doneFlag.setStatus(STATUS.SUCCESS);

                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            UploadProgress
                                    .getSingleton(mJobManager.getContext())
                                    .setStatus(
                                            mMediaUri.toString(),
                                            UploadProgress.Status.FINISHED_COMPRESSION);
                        }
                    });
                }

                @Override
                public void onError(final Exception e) {
                    // Shows the same toast and status as the 3gp path. The fallback to the
                    // original file happens in run() once the loop sees FAILED.
                    doneFlag.setStatus(STATUS.FAILED);
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {     
                        @Override
                        public void run() {
                            Toast.makeText(mJobManager.getContext(), "Could not compress this video. Importing without compression.", Toast.LENGTH_LONG)
                            .show();
                            UploadProgress.getSingleton(mJobManager.getContext()).setStatus(mMediaUri.toString(),
                                    UploadProgress.Status.FINISHED_COMPRESSION);
                            Log.i(CompressJob.class.getName(),
                                    "Compression failed" +
                                            " error : " + e + "stack trace"
                                            + e.getStackTrace());    
                        }
                    });
                }

                @Override
                public void onProgress(int percent) {
                    UploadProgress
                            .getSingleton(mJobManager.getContext())
                            .setCompressProgress(
                                    mMediaUri.toString(), percent);
                    mPercentDone = percent;
                }
            };

            try {
                // The encoder instance is not kept. run() learns the outcome only when callBack
                // updates doneFlag.
                new HardwareVideoEncoder(mJobManager.getContext(), 
                        mediaFile.getAbsolutePath(),
                        compressedVideo.getAbsolutePath(), -1, -1,
                        HardwareVideoEncoder.TYPE_720_P, callBack);

            } catch (Exception e) {
                // If construction throws, FAILED is set here so the wait loop exits immediately
                // and the failure path runs.
                e.printStackTrace();
                doneFlag.setStatus(STATUS.FAILED);
                Log.i(CompressJob.class.getName(),
                        "Exception while starting compression Message : "
                                + e.getMessage() + "stack trace"
                                + e.getStackTrace());

            }
        }

        try {
            // Blocks this thread for the whole encode, checking the flag once per second.
            while (doneFlag.getStatus() == STATUS.RUNNING) {
                Thread.sleep(1 * 1000);
            }
            // Failure includes the 3gp case. Imports hand the decision to
            // CompressFailedDialogActivity and do not call finishUp here; uploads continue with
            // the original file.
            if (doneFlag.getStatus() == STATUS.FAILED) {
               /*
                * For imports, let CompressFailedDialogActivity decide how to continue.
                */
                if(mNextJob.equals(CompressJob.NEXT_JOB_IMPORT)){
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        
                        @Override
                        public void run() {
                            Intent i = new Intent(mJobManager.getContext(), CompressFailedDialogActivity.class);
                            // The extra key is the NEXT_JOB_IMPORT string and its value is
                            // mNextJob, which equals it in this branch. The EXTRA_MEDIAURI extra
                            // carries the original file path, not the media uri.
                            i.putExtra(CompressJob.NEXT_JOB_IMPORT, mNextJob);
                            i.putExtra(CompressJob.EXTRA_MEDIAURI, mediaFile.getAbsolutePath());
                            // NEW_TASK lets the activity start from the job manager's context,
                            // which need not be an Activity.
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mJobManager.getContext().startActivity(i);
                        }
                    });
                } else {
                    finishUp(mediaFile);
                }
            } else {
                finishUp(compressedVideo);
            }
        } catch (InterruptedException e) {
            // An interrupt during the wait is only printed, and neither finishUp nor the dialog
            // runs.
            e.printStackTrace();
        }
    }
}
