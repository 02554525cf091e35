/*
 * Sends one request that attaches a media item to a bubble, both named by server id. The media
 * comes either as a local content uri, whose server_id column is read when run executes, or
 * directly as a server id. Both value constructors put these into one JSON object; serialize
 * writes it out and onCreate reads it back. When a uri-based job finds no server id yet, run waits
 * two seconds and passes the same uri and bubble to BubbleManager.addMediaToBubble instead of
 * calling the server. Failures are stored in mJobException rather than thrown.
 */
package com.beldebex.syncjobs;

import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.beldebex.BubbleManager;
import com.beldebex.server.RestClient;
import com.beldebex.server.rest.RestAddBubbleMedia;

import org.json.JSONException;
import org.json.JSONObject;

public class AddMediaToBubbleJob extends SyncJob {

    private static final String EXTRA_BUBBLESERVERID = "bubbleserverid";
    private static final String EXTRA_MEDIAURI = "mediauri";
    /**
     * Whole job state, read by run and written by serialize: the bubble server id plus either the
     * media uri or the media server id. A restored job has it null until onCreate succeeds.
     */
    private JSONObject mData;
    private static final String EXTRA_MEDIASERVERID = "mediaserverid";

    /**
     * Restores a stored job; mData is filled later by onCreate from the serialized state.
     */
    public AddMediaToBubbleJob(Uri jobUri, int jobtype, JobManager manager) {
        super(jobUri, jobtype, manager);
    }

    /**
     * The media server id is not looked up here but at run time, so the media may still lack one
     * when the job is queued.
     */
    public AddMediaToBubbleJob(Uri mediaUri, String bubbleserverid) throws JSONException {
        super(null, JobManager.jobtype.ADDMEDIATOBUBBLE, null);

        mData = new JSONObject();
        mData.put(EXTRA_MEDIAURI, mediaUri.toString());
        mData.put(EXTRA_BUBBLESERVERID, bubbleserverid);
    }

    public AddMediaToBubbleJob(String serverid, String bubbleserverid) throws JSONException {
        super(null, JobManager.jobtype.ADDMEDIATOBUBBLE, null);

        mData = new JSONObject();
        mData.put(EXTRA_MEDIASERVERID, serverid);
        mData.put(EXTRA_BUBBLESERVERID, bubbleserverid);
    }

    @Override
    public void run() {
        try {
            Log.d("com.beldebex.syncjobs", "Starting add media to bubble");
            String bubbleServerId = mData.getString(EXTRA_BUBBLESERVERID);
            String mediaServerId = null;
            // The uri key wins when present; an empty cursor leaves mediaServerId null, which
            // leads to the wait-and-retry branch below.
            if (mData.has(EXTRA_MEDIAURI)) {
                Uri mediauri = Uri.parse(mData.getString(EXTRA_MEDIAURI));
                String[] projection={"server_id"};
                Cursor c = mJobManager.getContext().getContentResolver().query(mediauri, projection, null, null, null);
                try {
                    if (c.moveToFirst()) {
                        mediaServerId = c.getString(0);
                    }
                } finally {
                    c.close();
                }
            } else {
                mediaServerId = mData.getString(EXTRA_MEDIASERVERID);
            }
            //if a server id is found then just do it, if not and the media was given by local uri
            //then sleep for a while and try again
            if (mediaServerId != null) {

                RestAddBubbleMedia restAddMediaToBubble = new RestAddBubbleMedia(mJobManager.getContext(), bubbleServerId, mediaServerId, null);
                RestClient request = restAddMediaToBubble.create();
                request.setResponseDelegate(restAddMediaToBubble);
                request.execute(mJobManager.getContext());
            } else if (mData.has(EXTRA_MEDIAURI)) {
                Thread.sleep(2000);
                BubbleManager.addMediaToBubble(mJobManager.getContext(), Uri.parse(mData.getString(EXTRA_MEDIAURI)), bubbleServerId);
            }
        } catch (BurstSyncJobException e) {
            mJobException = e;
        } catch (Exception e) {
            mJobException = new BurstSyncJobException(true, e);
        }
    }

    @Override
    public void onCreate(String jobstate) {

        try {
            // Invalid JSON is only logged, so mData keeps its earlier value, which is null for a
            // restored job.
            mData = new JSONObject(jobstate);
        } catch (JSONException e) {
            Log.e(ListsJob.class.getName(), "", e);
        }

    }

    @Override
    public String serialize() throws Exception {
        return mData.toString();
    }

}
