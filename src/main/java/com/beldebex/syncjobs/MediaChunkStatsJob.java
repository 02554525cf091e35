/*
 * Reports locally recorded upload-chunk statistics to the server with one POST per distinct upload
 * id, then removes those chunk rows. run() walks the distinct ids in the media upload chunks
 * table, sums each upload's chunk sizes, builds a stats request from its rows and sends it. Rows
 * of ids answered with 418 are deleted at once, and the other posted ids are deleted in a final
 * pass. Errors are logged inside the job and not thrown.
 */
package com.beldebex.syncjobs;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.beldebex.Burst;
import com.beldebex.adapters.contentprovider.BurstMediaContentProvider;
import com.beldebex.server.HttpRequest;
import com.beldebex.server.RestClient;
import com.beldebex.server.Server;
import com.beldebex.server.rest.RestBase;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import us.beldebex.representation.model.upload.stats.json.MediaUploadPartStatsReq;
import us.beldebex.representation.model.upload.stats.json.PostMediaUploadStatsReq;

public class MediaChunkStatsJob extends SyncJob {

    /**
     * Starts as an empty object, so serialize still returns valid JSON when onCreate was never
     * called or could not parse its input.
     */
    private JSONObject mData = new JSONObject();
    private String mTitle    = "Sending Chunk Stats";

    public MediaChunkStatsJob(Uri jobUri, int jobtype, JobManager jm) {
        super(jobUri, jobtype, jm);
    }

    public MediaChunkStatsJob(JobManager jm) {
        super(null, JobManager.jobtype.MEDIACHUNKSTATS, jm);
    }

    @Override
    public void run() {
       doSyncUploadChunks();
    }

    public void doSyncUploadChunks(){

        // Putting "Distinct" in the projection makes the provider return each upload_id once
        // instead of once per chunk row.
        String[] projection      = {"Distinct upload_id"};
        Cursor uniqueChunkUploadCursor = mJobManager.getContext().getContentResolver().query(BurstMediaContentProvider.MediaUploadChunks.CONTENT_URI,projection,null,null,null);
        // Holds every posted id; the ids still here after the loop have their rows deleted in the
        // final pass.
        Set<String> uploadIdList  = new HashSet<String>();

        try{

            while(uniqueChunkUploadCursor != null && uniqueChunkUploadCursor.moveToNext() ){
                ContentValues parentUploadInfo = new ContentValues();
                DatabaseUtils.cursorRowToContentValues(uniqueChunkUploadCursor, parentUploadInfo);
                String uploadID = parentUploadInfo.getAsString("upload_id");
                uploadIdList.add(uploadID);
                Cursor uploadChunksByID = mJobManager.getContext().getContentResolver().query(BurstMediaContentProvider.MediaUploadChunks.CONTENT_URI,null,"upload_id=?", new String[]{uploadID}, null);
                List<MediaUploadPartStatsReq> partsList = new ArrayList<>();
                double uploadTotalMB = 0;
                while (uploadChunksByID != null && uploadChunksByID.moveToNext()){

                    ContentValues chunkInfo = new ContentValues();
                    DatabaseUtils.cursorRowToContentValues(uploadChunksByID, chunkInfo);
                    // Sizes are stored in MB, and the running total is converted to bytes below.
                    uploadTotalMB += chunkInfo.getAsDouble("chunk_size_in_MB");
                    partsList.add(BurstMediaContentProvider.MediaUploadChunks.getPartStatsFromContentValues(chunkInfo));
                }

                if(uploadChunksByID != null){
                    uploadChunksByID.close();
                    Server server = Server.getSingleton(mJobManager.getContext());
                    RestClient postUploadStatsRequest = new RestClient(server.getBaseUrl()+"/upload/"+uploadID+"/stats",HttpRequest.Method.POST);
                    PostMediaUploadStatsReq chunkStats = new PostMediaUploadStatsReq();
                    chunkStats.setClientBurstVersion("4.8.34823");
                    chunkStats.setClientDeviceId(Burst.getDeviceId(mJobManager.getContext()));
                    chunkStats.setClientDeviceModel(Burst.getDeviceName());
                    chunkStats.setClientOSVersion("Android" + Build.VERSION.RELEASE);
                    // Converts MB to bytes with 1024*1024 and truncates; for example, chunks of
                    // 1.5 and 1.0 MB total 2.5 MB, which becomes 2621440 bytes.
                    chunkStats.setClientTotalBytes((long) (uploadTotalMB * 1024 * 1024));
                    chunkStats.setPartsStats(partsList);
                    postUploadStatsRequest.addRequestObject(chunkStats);
                    postUploadStatsRequest.execute(mJobManager.getContext());

                    // Only 418 gets special handling here; every other response code goes to the
                    // standard response check.
                    if (postUploadStatsRequest.getResponse().getResponseCode() == 418)
                    {
                        //418 - server has nothing to record for this upload id, drop its chunks
                        mJobManager.getContext().getContentResolver() .delete( BurstMediaContentProvider.MediaUploadChunks.CONTENT_URI, "upload_id=?", new String[]{uploadID});
                        // Its rows are already deleted, so the id is dropped to keep the final
                        // pass from deleting them again.
                        uploadIdList.remove(uploadID);
                    }
                    else
                    {
                        //handles response
                        RestBase.doStandardResponseCheck(postUploadStatsRequest, mJobManager.getContext());
                    }
                }

            }

            //clean up Upload Chunks table
            for (String uploadId: uploadIdList)
            {
                //stats for this upload id have been reported
                mJobManager.getContext().getContentResolver() .delete( BurstMediaContentProvider.MediaUploadChunks.CONTENT_URI, "upload_id=?", new String[]{uploadId});
            }


        }
        catch (Exception ex){
            // Because the exception is caught here, run() never throws and the queue sees no job
            // exception. A failure in the middle of the loop skips the final delete pass, so rows
            // not yet deleted stay for a later run.
            Log.e(getClass().toString(), "An error occurred during syncing upload chunks", ex);
        }
        finally {
            // Only the outer cursor is closed here; each per-upload cursor is closed inside the
            // loop before its request is sent.
            if(uniqueChunkUploadCursor != null){
                uniqueChunkUploadCursor.close();
            }

        }


    }

    @Override
    public void onCreate(String data) {
        try {
            // On invalid JSON the error is logged and mData keeps its previous value.
            mData = new JSONObject(data);
        } catch (JSONException e) {
            Log.e(MediaChunkStatsJob.class.toString(), "JSON exception while reading the job state.", e);
        }
    }

    @Override
    public String serialize() throws Exception {
        return mData.toString();
    }

    @Override
    public String getTitle() {
        return mTitle;
    }



}
