/*
 * Posts a stored JSON string to a stored uri through RestGenericPost. Both values sit in a single
 * JSONObject, which is also the job's persisted state. createNewGenericPost builds a new job,
 * while the jobUri constructor starts empty and relies on onCreate to restore what serialize
 * wrote. run() records JSON or request failures in mJobException instead of throwing.
 */
package com.beldebex.syncjobs;

import android.net.Uri;
import android.util.Log;

import com.beldebex.server.RestClient;
import com.beldebex.server.Server;
import com.beldebex.server.rest.RestBase;
import com.beldebex.server.rest.RestGenericPost;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A job which sends generic data to the server.
 */
public class GenericPostJob extends SyncJob {

    public static final String EXTRA_URI = "uri";
    public static final String EXTRA_JSONDATA = "jsondata";

    private JSONObject mData;

    public GenericPostJob(Uri jobUri, int jobtype, JobManager jobManager) {
        super(jobUri, jobtype, jobManager);
        mData = new JSONObject();
    }

    public static GenericPostJob createNewGenericPost(String uri,
            String jsondata, JobManager jobManager)
            throws JSONException {
        GenericPostJob retval = new GenericPostJob(null,
                JobManager.jobtype.GENERICPOST, jobManager);
        retval.mData = new JSONObject();
        // These are the same keys run() reads. In org.json, putting a null value removes the key,
        // which would make run() record a JSONException.
        retval.mData.put(EXTRA_URI, uri);
        retval.mData.put(EXTRA_JSONDATA, jsondata);
        return retval;
    }

    @Override
    public void run() {
        try {
            Log.d("com.beldebex.syncjobs", "Start generic post job: " + mData);
            RestClient request = RestGenericPost
                    .createRequest(mJobManager.getContext(), mData.getString(GenericPostJob.EXTRA_URI),
                            mData.getString(GenericPostJob.EXTRA_JSONDATA));
            // The returned singleton is not used; only the lookup itself takes place.
            Server.getSingleton(mJobManager.getContext());
            RestBase responseDelegate = new RestGenericPost(mJobManager.getContext());
            request.setResponseDelegate(responseDelegate);
            request.execute(mJobManager.getContext());

        } catch (JSONException e) {
            // A missing key is reported through mJobException with true, like request failures.
            mJobException = new BurstSyncJobException(true, e.getMessage());
        } catch (BurstSyncJobException e) {
            mJobException = e;
        }
    }

    @Override
    public void onCreate(String jobstate) {
        try {
            mData = new JSONObject(jobstate);
        } catch (JSONException e) {
            // Logs under the ListsJob tag. On malformed state, mData keeps the empty object from
            // the constructor.
            Log.e(ListsJob.class.getName(), "", e);
        }
    }

    @Override
    public String serialize() throws Exception {
        return mData.toString();
    }
}
