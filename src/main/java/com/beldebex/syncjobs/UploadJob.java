/*
 * Uploads one media item so the server can create it and assign a server id. The only state is the
 * media URI, stored as JSON by serialize and read back by onCreate. run reads the item's row, asks
 * RestMedia to build a create request from it, marks the item's upload progress as GET_SERVER_ID
 * and sends the request, with RestMedia handling the response.
 */
package com.beldebex.syncjobs;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.beldebex.UploadProgress;
import com.beldebex.server.RestClient;
import com.beldebex.server.rest.RestMedia;

import org.json.JSONObject;

public class UploadJob extends SyncJob {

    private static final String EXTRA_MEDIAURI = "mediauri";

    private Uri mMediaUri;

    /**
     * Used when a saved job is reloaded; mMediaUri stays null until onCreate parses the state.
     */
    public UploadJob(Uri uri, int jobtype, JobManager jobmanager) {
        super(uri, jobtype, jobmanager);
    }

    public UploadJob(Uri mediauri, JobManager jobmanager) {
        super(null, JobManager.jobtype.UPLOADMEDIA, jobmanager);
        mMediaUri = mediauri;
    }

    @Override
    public void onCreate(String jobstate) {
        try {
            JSONObject json = new JSONObject(jobstate);
            mMediaUri = Uri.parse(json.getString(EXTRA_MEDIAURI));
        } catch (Exception e) {
            Log.e(UploadJob.class.getName(), "", e);
        }

    }

    @Override
    public String serialize() throws Exception {
        JSONObject data = new JSONObject();
        data.put(EXTRA_MEDIAURI, mMediaUri.toString());
        return data.toString();
    }

    @Override
    public void run() {
        Log.d("com.beldebex.syncjobs", "Upload job started: " + mMediaUri.toString());
        try {
            RestMedia restmedia = new RestMedia(mJobManager, mMediaUri);
            RestClient request = null;
            // These columns are read from the cursor by restmedia.create.
            final String[] projection  = new String[] { "_id", "title", "server_id", "mediaType", "captureTime", "lat", "lngt", "fileorigin"};

            ContentResolver cr = mJobManager.getContext().getContentResolver();
            Cursor c = cr.query(mMediaUri, projection, null, null, null);
            // A null cursor ends the job without an error, and an empty cursor leaves request
            // null, so nothing is sent.
            if (c == null) {
                Log.i(UploadJob.class.getName(), "Upload job done. No media found for: " + mMediaUri);
            } else {
                try {
                    if (c.moveToFirst()) {
                        request = restmedia.create(c);
                    }
                } finally {
                    // The cursor is closed before any network request is sent.
                    c.close();
                }

                if (request != null) {
                    UploadProgress.getSingleton(mJobManager.getContext()).setStatus(mMediaUri.toString(), UploadProgress.Status.GET_SERVER_ID);
                    request.setResponseDelegate(restmedia);
                    request.execute(mJobManager.getContext());
                }
                Log.d(UploadJob.class.getName(), "Finished Upload Job: " + mMediaUri.toString());
            }
        } catch (BurstSyncJobException e) {
            mJobException = e;
        } catch (Exception e) {
            // Any other failure, including parse errors, is wrapped so callers see only
            // BurstSyncJobException.
            mJobException = new BurstSyncJobException(true, e);
        }
    }
}
