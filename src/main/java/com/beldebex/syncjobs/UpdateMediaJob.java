/*
 * Pushes local media changes to the server as a queued sync job: deleting an item, updating all of
 * its parts, updating a chosen subset, or uploading its video file. The static builders put the
 * media row URI, a job type and, where needed, a list of update names and a trim flag into one
 * JSON object. serialize and onCreate round-trip that object so the job can be saved and reloaded.
 * run checks that the row has a server id, deferring and requeueing the job if not, then sends
 * REST requests in a fixed order. Failures go into mJobException rather than being thrown out of
 * run.
 */
package com.beldebex.syncjobs;

import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.beldebex.adapters.contentprovider.BurstMediaContentProvider;
import com.beldebex.server.RestClient;
import com.beldebex.server.rest.RestBase;
import com.beldebex.server.rest.RestDeleteMedia;
import com.beldebex.server.rest.RestPutMedia;
import com.beldebex.server.rest.RestPutMediaFiles;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateMediaJob extends SyncJob {
    /**
     * Update names stored in the job state and matched in run; DELETE_MARKERS is acted on only by
     * TYPE_UPDATE_SPECIFIC, and TYPE_UPDATE_VIDEO reacts only to UPDATE_MEDIA.
     */
    public static final String DELETE_MARKERS = "deleteMarkers";
    public static final String UPDATE_TAGS = "updateTags";
    public static final String UPDATE_MARKERS = "updateMarkers";
    public static final String UPDATE_MEDIA = "updateMedia";
    public static final String UPDATE_BEML = "updateBeml";

    /**
     * Values stored under EXTRA_MEDIATYPE and chosen between in run's switch; any other value
     * makes run do nothing after the server-id check.
     */
    public static final int TYPE_DELETE = 1;
    public static final int TYPE_UPDATE = 2;
    public static final int TYPE_UPDATE_SPECIFIC = 3;
    public static final int TYPE_UPDATE_VIDEO = 4;


    private static final String EXTRA_MEDIATYPE = "mediajobtype";
    private static final String EXTRA_MEDIAURI = "mediauri";
    private static final String EXTRA_MEDIAUPDATEVALUES = "mediaupdatevalues";
    private static final String EXTRA_IS_TRIM = "isTrim";

    /**
     * The job's whole persisted state; this constructor leaves it null, so a builder or onCreate
     * must set it before run or serialize is called.
     */
    private JSONObject mData;

    public UpdateMediaJob(Uri uri, int jobtype, JobManager jobmanager) {
        super(uri, jobtype, jobmanager);
    }

    /**
     * Builds a full update, which run sends as tags, markers, media and beml requests, in that
     * order.
     */
    public static UpdateMediaJob updateMedia(String rowid, JobManager jobManager) throws JSONException {
        UpdateMediaJob retval = new UpdateMediaJob(null, JobManager.jobtype.UPDATEMEDIA, jobManager);
        retval.mData = new JSONObject();
        retval.mData.put(EXTRA_MEDIAURI, rowid);
        retval.mData.put(EXTRA_MEDIATYPE, TYPE_UPDATE);
        return retval;
    }

    /**
     * Names are kept in list order and run sends them in that order, so ["updateMarkers",
     * "updateTags"] sends markers first; a repeated name is sent twice and an unknown name is
     * skipped.
     */
    public static UpdateMediaJob updateMedia(String rowid, JobManager jobManager, List<String> updateValues) throws JSONException {
        UpdateMediaJob retval = new UpdateMediaJob(null, JobManager.jobtype.UPDATEMEDIA, jobManager);
        retval.mData = new JSONObject();
        retval.mData.put(EXTRA_MEDIAURI, rowid);

        JSONArray array = new JSONArray();
        for (String s : updateValues)
            array.put(s);

        retval.mData.put(EXTRA_MEDIAUPDATEVALUES, array);
        retval.mData.put(EXTRA_MEDIATYPE, TYPE_UPDATE_SPECIFIC);
        return retval;
    }

    /**
     * Only UPDATE_MEDIA entries start a file upload, once per entry, and isTrim is passed through
     * to that upload.
     */
    public static UpdateMediaJob updateVideoFile(String rowid, JobManager jobManager, List<String> updateValues, boolean isTrim) throws JSONException {
        UpdateMediaJob retval = new UpdateMediaJob(null, JobManager.jobtype.UPDATEMEDIA, jobManager);
        retval.mData = new JSONObject();
        retval.mData.put(EXTRA_MEDIAURI, rowid);

        JSONArray array = new JSONArray();
        for (String s : updateValues)
            array.put(s);

        retval.mData.put(EXTRA_MEDIAUPDATEVALUES, array);
        retval.mData.put(EXTRA_MEDIATYPE, TYPE_UPDATE_VIDEO);
        retval.mData.put(EXTRA_IS_TRIM, isTrim);
        return retval;
    }

    /**
     * Deletes are the only type run sends without first checking for a server id.
     */
    public static UpdateMediaJob deleteMedia(String rowid, JobManager jobManager) throws JSONException {
        UpdateMediaJob retval = new UpdateMediaJob(null, JobManager.jobtype.UPDATEMEDIA, jobManager);
        retval.mData = new JSONObject();
        retval.mData.put(EXTRA_MEDIAURI, rowid);
        retval.mData.put(EXTRA_MEDIATYPE, TYPE_DELETE);
        return retval;
    }

    /**
     * A null request, as updateBeml and uploadFile give when there is nothing to send, is skipped.
     */
    private void makeRestCall(RestClient request, RestBase responseDelegate) throws BurstSyncJobException {
        if (request == null) {
            return;
        }
        request.setResponseDelegate(responseDelegate);
        request.execute(mJobManager.getContext());
    }

    /**
     * The row id is the URI's last path segment, so ".../media/42" queries _id = 42; a null URI
     * returns false, and a missing row throws instead of returning.
     */
    private boolean hasServerID(String mediaUri) throws BurstSyncJobException {
        boolean hasServerID = false;
        if (mediaUri != null) {
            // go to the db and pull out the row for this media
            Cursor mediaCursor=null;
            try {
                mediaCursor = mJobManager.getContext().getContentResolver().query(BurstMediaContentProvider.MediaItem.CONTENT_URI, new String[]{"server_id"}, "_id=?", new String[]{Uri.parse(mediaUri).getLastPathSegment()}, null);

                if (mediaCursor == null || mediaCursor.getCount() <= 0) {
                    throw new BurstSyncJobException(true, "Media doesn't exist in db: " + mediaUri);
                } else {
                    mediaCursor.moveToFirst();
                    hasServerID = mediaCursor.getString(0) != null;
                }
            } finally {
                if(mediaCursor!=null)
                    mediaCursor.close();
            }
        }
        return hasServerID;
    }


    /**
     * The state is copied through its string form, so the saved job does not share this job's
     * JSONObject; errors are only logged, so run still goes on to throw its deferral exception.
     */
    private void reQueueJob() {
        try {
            // we need to create and save a brand new job to put this back on the queue
            UpdateMediaJob newJob = new UpdateMediaJob(null, this.mJobType, mJobManager);
            newJob.mData = new JSONObject(this.mData.toString());
            mJobManager.saveJob(newJob);
            mJobManager.runJobs();
        } catch (Exception e) {
            Log.e(this.getClass().toString(), "There was an error adding this job back to queue", e);
        }
    }

    @Override
    public void run() {
        try {
            Log.d("com.beldebex.syncjobs", "Start UpdateMediaJob " + mData);
            String mediaUri = mData.getString(EXTRA_MEDIAURI);
            int mediaJobType = mData.getInt(EXTRA_MEDIATYPE);

            if (mediaUri == null) {
                String msg = "MediaUri for this item is null.";
                Log.e(this.getClass().toString(), msg);
                mJobException = new BurstSyncJobException(true, msg);
                return;
            } else if (mediaJobType != TYPE_DELETE && !hasServerID(mediaUri)) {
                // before we do anything, we need to make sure we have a serverid for this
                // or else the call may get ahead of the original media call

                // we need to delete this task from the queue before we put it back so we don't duplicate the job queue
                mJobManager.deleteJob(this);

                Log.d(this.getClass().toString(), "Media doesn't have a server id yet. Deferring job to later time.");
                reQueueJob();
                // This is caught at the end of run and kept in mJobException, so no REST request
                // is sent on this pass.
                throw new BurstSyncJobException(true, "Media doesn't have a server id yet. Deferring job to later time.");
            }

            switch (mediaJobType) {
                case TYPE_DELETE: {
                    RestDeleteMedia newDel = new RestDeleteMedia(mJobManager.getContext());
                    RestClient request = newDel.create(mediaUri, mJobManager.getContext());
                    makeRestCall(request, newDel);
                }
                break;
                // Each request is built and sent before the next one is built; a null request from
                // any builder is skipped without stopping the later ones.
                case TYPE_UPDATE: {
                    RestClient request = RestPutMedia.updateTags(Uri.parse(mediaUri), mJobManager.getContext());

                    makeRestCall(request, new RestPutMedia(mJobManager.getContext()));

                    request = RestPutMedia.updateMarkers(Uri.parse(mediaUri), mJobManager.getContext());

                    makeRestCall(request, new RestPutMedia(mJobManager.getContext()));

                    request = RestPutMedia.updateMedia(Uri.parse(mediaUri), mJobManager.getContext());

                    makeRestCall(request, new RestPutMedia(mJobManager.getContext()));

                    request = RestPutMedia.updateBeml(Uri.parse(mediaUri), mJobManager.getContext());
                    makeRestCall(request, new RestPutMedia(mJobManager.getContext()));
                }
                break;
                case TYPE_UPDATE_SPECIFIC: {
                    JSONArray array;

                    array = mData.getJSONArray(EXTRA_MEDIAUPDATEVALUES);

                    // Each entry is matched against the update-name constants, and each match
                    // builds and sends its own request with a fresh response delegate.
                    for (int i = 0; i < array.length(); i++) {
                        String value = array.getString(i);
                        if (value.equals(UPDATE_TAGS)) {
                            Log.i(this.getClass().toString(), "Updating tags.");
                            RestClient request = RestPutMedia.updateTags(Uri.parse(mediaUri), mJobManager.getContext());
                            makeRestCall(request, new RestPutMedia(mJobManager.getContext()));

                        } else if (value.equals(UPDATE_MARKERS)) {
                            Log.i(this.getClass().toString(), "Updating markers.");
                            RestClient request = RestPutMedia.updateMarkers(Uri.parse(mediaUri), mJobManager.getContext());
                            makeRestCall(request, new RestPutMedia(mJobManager.getContext()));
                        } else if (value.equals(DELETE_MARKERS)) {
                            Log.i(this.getClass().toString(), "Deleting markers.");
                            RestClient request = RestDeleteMedia.deleteThumbnailMarkers(Uri.parse(mediaUri), mJobManager.getContext());
                            makeRestCall(request, new RestDeleteMedia(mJobManager.getContext()));
                        } else if (value.equals(UPDATE_MEDIA)) {
                            Log.i(this.getClass().toString(), "Updating media.");
                            RestClient request = RestPutMedia.updateMedia(Uri.parse(mediaUri), mJobManager.getContext());
                            makeRestCall(request, new RestPutMedia(mJobManager.getContext()));
                        } else if (value.equals(UPDATE_BEML)) {
                            Log.i(this.getClass().toString(), "Updating beml.");
                            RestClient request = RestPutMedia.updateBeml(Uri.parse(mediaUri), mJobManager.getContext());
                            makeRestCall(request, new RestPutMedia(mJobManager.getContext()));
                        }
                    }

                }
                break;

                case TYPE_UPDATE_VIDEO:{
                    JSONArray array;

                    array = mData.getJSONArray(EXTRA_MEDIAUPDATEVALUES);
                    for (int i = 0; i < array.length(); i++) {
                        String value = array.getString(i);

                        if (value.equals(UPDATE_MEDIA)) {
                            // The same RestPutMediaFiles instance builds the request and handles
                            // its response.
                            RestPutMediaFiles putMediaFiles = new RestPutMediaFiles(mJobManager, Uri.parse(mediaUri));
                            RestClient request;
                            // A state without the trim flag uploads with false.
                            if(mData.has(EXTRA_IS_TRIM)) {
                                request = putMediaFiles.uploadFile(mData.getBoolean(EXTRA_IS_TRIM));
                            } else {
                                request = putMediaFiles.uploadFile(false);
                            }
                            makeRestCall(request, putMediaFiles);
                        }
                    }
                }
                break;
                default: {
                    break;
                }
            }
        } catch (JSONException e) {
            // A missing or mistyped key in the state, such as an absent update list, ends the job
            // here with the exception stored.
            mJobException = new BurstSyncJobException(true, e);
        } catch (BurstSyncJobException e) {
            mJobException = e;
        }
    }

    @Override
    public void onCreate(String jobstate) {
        try {
            mData = new JSONObject(jobstate);
        } catch (JSONException e) {
            Log.e(UpdateMediaJob.class.getName(), "", e);
        }
    }

    @Override
    public String serialize() throws Exception {
        return mData.toString();
    }
}
