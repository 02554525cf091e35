/*
 * Describes the local video file of one media row to the server as a PUT to /media/{server
 * id}/files. It then turns a successful answer into saved upload and geocode jobs for that same
 * media. The constructor captures the job manager and media uri, which both methods share.
 * uploadFile reads the row, records the server id in mServerId and returns the request, or null
 * when there is nothing to send. onResponse runs after the standard response check and saves one
 * pair of jobs per file entry in the answer, each pair inside its own database transaction.
 */
package com.beldebex.server.rest;

import android.database.Cursor;
import android.net.Uri;

import com.beldebex.db.Database;
import com.beldebex.server.HttpRequest;
import com.beldebex.server.RestClient;
import com.beldebex.server.Server;
import com.beldebex.syncjobs.BurstSyncJobException;
import com.beldebex.syncjobs.GeocodeJob;
import com.beldebex.syncjobs.JobManager;
import com.beldebex.syncjobs.UploadToAmazonJob;
import com.beldebex.utils.DbUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import us.beldebex.representation.model.request.put.json.PutMediaFileReq;
import us.beldebex.representation.model.request.put.json.PutMediaFilesReq;
import us.beldebex.representation.model.response.put.json.PutMediaFileResp;
import us.beldebex.representation.model.response.put.json.PutMediaFilesResp;

/**
 * Class which does the put files for any media.
 * 
 *
 */
public class RestPutMediaFiles extends RestBase
{
    /**
     * Supplies the context for queries and receives the jobs saved in onResponse.
     */
    private JobManager mJobManager;
    private Uri mMediaUri;
    /**
     * Set by uploadFile only when the row has a non-empty filepath, so it stays null until such a
     * call.
     */
    public String mServerId;


    /**
     * Sent as the mime type id of the single file entry that uploadFile builds.
     */
    public static final short VIDEO_MIMETYPE = 100;
    public static final short SMALL_THUMBNAIL_MIMETYPE = 400;
    public static final short FULL_JPEG = 202;

    /**
     * The base class context is taken from the job manager, so both refer to the same context.
     */
    public RestPutMediaFiles(JobManager jobmanager, Uri mediauri)
    {
        super(jobmanager.getContext());
        mJobManager = jobmanager;
        mMediaUri = mediauri;
    }

    /**
     * Create a REST client and add the media files request data for
     * uploading this video. Returns null if the media has no file path.
     */
    public RestClient uploadFile(boolean isTrim) throws BurstSyncJobException
    {
        RestClient request = null;

        // Of these columns, only filepath and server_id are read below.
        String[] projection =
        { "title", "server_id", "captureTime",
                "city", "zip", "state",
                "country", "eventname",
                "eventdesc", "eventtime", 
                "fl_beml_present",
                "filepath" };

        Cursor c = mJobManager.getContext().getContentResolver()
                .query(mMediaUri, projection, null, null, null);

        try
        {
            // If the uri matches no row, no request is built and null is returned.
            if (c.moveToFirst())
            {
                // Pick up the filespec
                String filepath = DbUtils.getStringCursorValue(c,
                        "filepath", "");
                
                // An empty path, which is also the fallback when the value is absent, means no
                // request.
                if (!filepath.equals(""))
                {
                    // Get a File handle so that we can get the length of
                    // the file.
                    File f = new File(filepath);

                    mServerId = DbUtils.getStringCursorValue(c, "server_id", "");

                    // Build URL
                    Server server = Server.getSingleton(mJobManager.getContext());
                    String url = server.getBaseUrl() + "/media/" + mServerId + "/files";

                    // Build request
                    PutMediaFileReq mainFile = new PutMediaFileReq();
                    mainFile.setMimeTypeId(VIDEO_MIMETYPE);
                    mainFile.setContentType("video/mp4");
                    // File.length() returns 0 for a file that does not exist, so the declared size
                    // is then 0.
                    mainFile.setNumBytes(f.length());

                    Collection<PutMediaFileReq> files = new ArrayList<PutMediaFileReq>();
                    files.add(mainFile);

                    PutMediaFilesReq media = new PutMediaFilesReq();
                    // The echo token is the row's local _id as a string, with "" as the fallback.
                    media.setEchoToken(DbUtils.getStringCursorValue(c, "_id", ""));
                    media.setPutMediaFileReqs(files);

                    
                    Map<String,String> params = new HashMap<String,String>();
                    
                    // override_ready_check is always sent, and user_action=trim only for trims;
                    // for example, isTrim true appends both parameters to the files url.
                    params.put("override_ready_check", "true");
                    if (isTrim)
                        params.put("user_action", "trim");
                    
                    url = server.appendUrlEncodedParams(url, params);
                    
                    request = new RestClient(url, HttpRequest.Method.PUT);

                    request.addRequestObject(media);
                }
            }

        } finally
        {
            // Runs even if building the request throws, so the cursor is never left open.
            c.close();
        }

        return request;
    }

    @Override
    public void onResponse(RestClient c) throws BurstSyncJobException
    {
        doStandardResponseCheck(c, mContext);
        
        // For each file returned, save an upload job and a geocode job
        // in the job system.
        try
        {
            PutMediaFilesResp response = c.mapResponse(PutMediaFilesResp.class);
            Collection<PutMediaFileResp> responses = response.getPutMediaFileResps();
            // Both jobs use mMediaUri, not a value from resp, so every entry in the answer queues
            // the same pair.
            for (PutMediaFileResp resp : responses)
            {
                // Get a database transaction going
                Database db = Database.getSingleton(mContext);
                // If either save throws, setTransactionSuccessful is skipped and endTransaction
                // rolls the transaction back.
                db.getmDB().beginTransaction();
                try
                {
                    // Create a job for video upload and save it.                    
                    UploadToAmazonJob uploadJob = new UploadToAmazonJob(mMediaUri,mJobManager);
                    mJobManager.saveJob(uploadJob);
                    
                    // Add also a geocode job.
                    mJobManager.saveJob(new GeocodeJob(mMediaUri,mJobManager));
                    
                    db.getmDB().setTransactionSuccessful();
                    
                } catch (Exception e)
                {
                    // Any failure while saving jobs is wrapped with false, unlike the mapping
                    // failure below, which uses true.
                    throw new BurstSyncJobException(false, e);
                } finally
                {
                    db.getmDB().endTransaction();
                }
                
            }
            
            
        } catch (IOException e)
        {
           // Raised when the answer body cannot be mapped to PutMediaFilesResp.
           throw new BurstSyncJobException(true, e); 
        }
    }

}
