/*
 * Brings the local media database up to date with the server during a sync run. run() first
 * fetches the user record and uses its last-modified timestamps to decide whether people, media
 * with tags, and the profile need downloading; channels are fetched every time. Between those
 * steps it checks single media rows against per-item server responses. It marks ready uploads
 * complete, requeues stalled uploads when no upload job is pending, fills in thumbnail URLs and
 * refreshes rows that lack a uri. A BurstSyncJobException that escapes any step skips the
 * remaining steps and is stored in mJobException, while mTitle names the current phase for
 * getTitle.
 */
package com.beldebex.syncjobs;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.beldebex.Burst;
import com.beldebex.VideoProfile;
import com.beldebex.adapters.contentprovider.BurstMediaContentProvider;
import com.beldebex.db.Database;
import com.beldebex.server.RestClient;
import com.beldebex.server.RestGetChannels;
import com.beldebex.server.rest.RestBase;
import com.beldebex.server.rest.RestGetMedia;
import com.beldebex.server.rest.RestGetMediaItem;
import com.beldebex.server.rest.RestGetPeople;
import com.beldebex.server.rest.RestGetTags;
import com.beldebex.server.rest.RestGetUser;
import com.beldebex.utils.DbUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import us.beldebex.representation.model.media.json.MediaFileResp;
import us.beldebex.representation.model.media.json.MediaResp;
import us.beldebex.representation.model.response.json.UserResp;

/**
 * Job to download media, people and profile data from server if such data is out of date,
 * and channel data unconditionally.
 * This is achieved by comparing the last modify times from server.
 * Also calls relevant methods to synchronize media uploads.
 * 
 */
public class UpdateFromServerJob extends SyncJob {

    /**
     * Persisted job state: onCreate replaces it from the stored JSON string, serialize writes it
     * back, and run only logs it. Starting with an empty object lets serialize still return valid
     * JSON if onCreate was never called or failed to parse.
     */
    private JSONObject mData = new JSONObject();
    /**
     * Label of the phase now running, set by the doSync methods and read through getTitle. It
     * stays empty until the first phase that actually runs sets it.
     */
    private String mTitle = "";


    public UpdateFromServerJob(Uri jobUri, int jobtype, JobManager manager)
    {
        super(jobUri, jobtype, manager);
    }

    /**
     * A fresh job has no job uri and is always of type UPDATEFROMSERVER.
     */
    public UpdateFromServerJob(JobManager manager)
    {
        super(null, JobManager.jobtype.UPDATEFROMSERVER, manager);
    }
    
    
    /**
     * Visits every media row that has a server id. Where the stored thumbnail is null, or names a
     * local file that is missing or empty, it asks the server for that item and stores the
     * download URL of the image file whose area best matches 200x300. Items the server does not
     * report as ready are left for a later run.
     */
    public static void downloadMissingThumbnails(Context c) throws BurstSyncJobException {
        
        String[] projection = new String[] { "server_id", "_id", "thumbnailfilepath" };
        String selection = "server_id IS NOT NULL"; 
        
        Cursor mediacursor = c.getContentResolver().query(
                BurstMediaContentProvider.MediaItem.CONTENT_URI, projection, selection, null, null);

        try
        {
            while (mediacursor.moveToNext())
            {
                try {
                    String serverid = mediacursor.getString(0);
                    String thumbnailFilePath = mediacursor.getString(2);
                    
                    // A null path always needs a download; a non-null path goes on to the file
                    // check below.
                    boolean needDownload = (thumbnailFilePath == null);
                    
                    // A stored download URL counts as present; only local files are checked.
                    if (thumbnailFilePath != null && !thumbnailFilePath.contains("://")) {
                        File f = new File(thumbnailFilePath);
                        // A zero-length file is treated the same as a file that does not exist.
                        if (!(f.exists() && (f.length() != 0))) {
                            needDownload = true;
                        }
                    }
                    
                    if (needDownload) {
                        
                        
                        RestClient req = RestGetMediaItem.createRequest(c, serverid);
                        req.execute(c);
                        // If the request or this check throws a BurstSyncJobException, the handler
                        // at the bottom of the loop logs it and moves on to the next row, so one
                        // bad item does not stop the scan.
                        RestBase.doStandardResponseCheck(req, c);
                        MediaResp mediaResp = req.mapResponse(MediaResp.class);
                        
                        // Comparing through Boolean.TRUE treats a null ready flag as not ready
                        // instead of failing while unboxing.
                        if (Boolean.TRUE.equals(mediaResp.getIsReady())) {
                            
                            Collection<MediaFileResp> files = mediaResp.getMediaFileResps();
                            
                            /* we'll just choose the image file whose area is closest to 200x300
                             * (we don't care about files not typed as image)
                             */
                            ArrayList<VideoProfile.Size> sizes = new ArrayList<VideoProfile.Size>(6);
                            for (MediaFileResp file : files) {
                                String mediatype = file.getMimeType();
                                if (mediatype.startsWith("image")) {
                                    VideoProfile.Size s = new VideoProfile.Size();
                                    s.height = file.getHeight().shortValue();
                                    s.width = file.getWidth().shortValue();
                                    // The download URL travels in mTag so that the size chosen
                                    // below can be traced back to its file.
                                    s.mTag = file.getDownloadUrl();
                                    sizes.add(s);
                                    
                                }
                            }

                            if (sizes.size() > 0) {
                            
                                // The target is passed as an area, 200 * 300 = 60000 pixels, and
                                // chooseClosestResolution picks among the collected image sizes.
                                VideoProfile.Size thumbailSize = VideoProfile.chooseClosestResolution(sizes, 200 * 300);
                                String url = (String) thumbailSize.mTag;
                                
                                ContentValues values = new ContentValues();
                                // The remote URL is stored rather than a local path, so later runs
                                // find a non-null value containing "://" and skip this row.
                                values.put("thumbnailfilepath", url);

                                Database db = Database.getSingleton(c);
                                
                                // This writes straight to the database instead of going through
                                // the content provider, so the notifyChange that follows is what
                                // tells observers of the media URI to reload.
                                DbUtils.updateOrInsert(db.getmDB(), "media", values, 
                                        "server_id=?", new String[] { serverid });
                                
                                c.getContentResolver().notifyChange(BurstMediaContentProvider.MediaItem.CONTENT_URI, null);
                            } else {
                                // Reached when the server lists no files typed as image for a
                                // ready item; the row keeps its current thumbnail value and is
                                // checked again next run.
                                Log.w("com.beldebex.syncjobs", "No available thumbnails for media: " + serverid);
                            }
                            
                        }
                    } 
                } catch (IOException e) {
                    Log.e("com.beldebex.syncjobs", "error parsing media resp: " + e);
                } catch (BurstSyncJobException e) {
                    Log.e("com.beldebex.syncjobs", "error downloading thumbnail: " + e);
                }
            }
        }
        finally
        {
            if (mediacursor != null)
            {
                mediacursor.close();
            }
        }
        
    }

    /*
     * For any records in the media table where uri is null, update from server
     */
    public static void checkMediaHasUri(Context c) throws BurstSyncJobException {

        String[] projection = new String[] { "server_id", "_id", "media_status" };
        // Rows with a server id but no uri; each is fetched from the server and its response is
        // handed to RestGetMedia.handleMediaResp.
        String selection = "uri IS NULL AND server_id IS NOT NULL";

        Cursor mediacursor = c.getContentResolver().query(BurstMediaContentProvider.MediaItem.CONTENT_URI,
                projection, selection, null, null);

        try {
            while (mediacursor != null && mediacursor.moveToNext()) {
                String serverid = mediacursor.getString(0);

                RestClient req = RestGetMediaItem.createRequest(c, serverid);
                req.execute(c);
                RestBase.doStandardResponseCheck(req, c);
                MediaResp mediaResp = req.mapResponse(MediaResp.class);

                RestGetMedia rgm = new RestGetMedia(c);
                rgm.handleMediaResp(mediaResp);

            }
        } catch (Exception e) {
            // Any exception ends the whole loop, not just the current row, so the rows after a
            // failing one wait for the next run.
            Log.e("com.beldebex.syncjobs", "Sync exception", e);
        }
        if (mediacursor != null) {
            mediacursor.close();
        }
    }

    /*
     * Update status in the database
     */
    public static void checkMediaNotUploaded(Context c) throws BurstSyncJobException {

        String[] projection = new String[] { "server_id", "_id", "media_status" };
        // Rows whose upload status is -1 or whose media status is unknown. Rows without a server
        // id are skipped below, because there is nothing to ask the server about.
        String selection = "uploadstatus=-1 OR media_status IS NULL";

        Cursor mediacursor = c.getContentResolver().query(BurstMediaContentProvider.MediaItem.CONTENT_URI,
                projection, selection, null, null);

        try {
            while (mediacursor.moveToNext()) {
                String serverid = mediacursor.getString(0);
                String oldMediaStatus = mediacursor.getString(2);
                if (serverid == null) {
                    continue;
                }

                RestClient req = RestGetMediaItem.createRequest(c, serverid);
                req.execute(c);
                RestBase.doStandardResponseCheck(req, c);
                MediaResp mediaResp = req.mapResponse(MediaResp.class);

                // Only status "R" is written back; any other server status leaves the row as it
                // is.
                if (mediaResp.getMediaStatus().equals("R")) {
                    // For example, a stored null status with server status "R" updates the row,
                    // while a stored "R" skips both the write and the change notification.
                    if ((oldMediaStatus == null) || (!oldMediaStatus.equals(mediaResp.getMediaStatus()))) {
                        /*
                         * only if media status changed update the database
                         */
                        ContentValues values = new ContentValues();
                        values.put("media_status", mediaResp.getMediaStatus());
                        // Setting UPLOAD_COMPLETE together with a non-null status means the row no
                        // longer matches this method's selection on later runs.
                        values.put("uploadstatus", Integer.valueOf(BurstMediaContentProvider.MediaItem.UPLOAD_COMPLETE));

                        Database db = Database.getSingleton(c);
                        DbUtils.updateOrInsert(db.getmDB(), "media", values,
                                "server_id=?", new String[] { serverid });

                        c.getContentResolver().notifyChange(BurstMediaContentProvider.MediaItem.CONTENT_URI,
                                null);
                    }
                }

            }
        } catch (Exception e) {
            // As in checkMediaHasUri, the first failure stops processing of the remaining rows.
            Log.e("com.beldebex.syncjobs", "Sync exception", e);
        } finally {
            if (mediacursor != null) {
                mediacursor.close();
            }
        }
    }
    
    
    /*
     * Before we requeue not_uploaded media, make sure there is no media already queued for upload
     */
    public void checkMediaUploadQueued(Context c, JobManager jm) throws BurstSyncJobException {

        // Reads the request type of every queued sync job. A single pending upload job is enough
        // to block requeueing below, which stops the same media from being queued twice.
        Cursor cursor = c.getContentResolver().query(
                BurstMediaContentProvider.SyncJob.CONTENT_URI,
                new String[] { "requestType" },
                null, null, null);

        boolean uploadQueued = false;
        
        try {
            while ((cursor != null) && (cursor.moveToNext())) {
                int reqtype = cursor.getInt(0);
                // 7 is the request type of an upload job
                if (reqtype == JobManager.jobtype.UPLOADTOAMAZON) {
                    uploadQueued = true;
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        if (!uploadQueued) {

            // Candidates are rows with upload status -2 that still have a local file and a server
            // id; each one gets its own UploadToAmazonJob.
            String selection = "uploadstatus=-2 AND filepath IS NOT NULL AND server_id IS NOT NULL";

            cursor = c.getContentResolver().query(
                    BurstMediaContentProvider.MediaItem.CONTENT_URI,
                    new String[] { "_id" },
                    selection, null, null);
            
            try {
                while ((cursor != null) && (cursor.moveToNext())) {
                    Uri mediaitemuri = BurstMediaContentProvider.MediaItem.createUri(cursor.getLong(0));

                    // The new job is built with mJobManager and saved through jm; run passes
                    // mJobManager as jm, so both are the same manager there.
                    SyncJob job = new UploadToAmazonJob(mediaitemuri, mJobManager);
                    jm.saveJob(job);
                }
            } catch (Exception e) {
                // A failure while saving stops the loop; jobs saved before it stay queued.
                Log.e("com.beldebex.syncjobs",
                        "Error saving job to queue", e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

        }
    }

    /*
     * helper function to check whether a media id has a server id
     */
    private boolean hasServerID(String mediaurl) {
        // Reports whether the media row named by a media uri has a non-null server_id. A null
        // input, no matching row, or any exception during the lookup all give false.
        Cursor cursor = null;
        boolean hasServerID = false;
        
        if (mediaurl != null) {
            
            try {
                
                Uri uri = Uri.parse(mediaurl);
                // The last path segment is taken as the row _id, e.g. a uri ending in "/42" looks
                // up _id 42.
                String id = uri.getLastPathSegment();
                
                cursor = mJobManager.getContext().getContentResolver().query(
                    BurstMediaContentProvider.MediaItem.CONTENT_URI,
                    new String[] { "server_id" }, 
                    "_id=?", 
                    new String[] { id }, 
                    null);
            
                if ((cursor != null) && !cursor.isAfterLast() && (cursor.getCount() > 0)) {
                    
                    String serverid = cursor.getString(0);
                    if (serverid != null) {
                        hasServerID = true;
                    } else {
                        hasServerID = false;                        
                    }
                    
                }
            } catch (Exception e) {
                hasServerID = false;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        
        return hasServerID;
    }
    
    
    @Override
    public void run() {
        try
        {
            // All steps below run in a fixed order inside one try, so a BurstSyncJobException from
            // any of them skips the rest.
            Log.d("com.beldebex.syncjobs", "Start UpdateFromServerJob " + mData);
            
            Burst.checkRegisterGCM(mJobManager.getContext());
            
            // The user record comes first because its people, media and profile timestamps drive
            // the three doSync decisions below.
            RestClient request = RestGetUser.createRequest(mJobManager.getContext());

            // RestGetUser is the response delegate, and its mUserResp field is what the following
            // steps read after execute returns.
            RestGetUser resp = new RestGetUser(mJobManager.getContext());
            request.setResponseDelegate(resp);
            request.execute(mJobManager.getContext());
            
            doSyncPeople(mJobManager.getContext(), resp.mUserResp);

            doSyncMedia(mJobManager.getContext(), resp.mUserResp);

            // These per-item checks run after the bulk media download.
            checkMediaNotUploaded(mJobManager.getContext());
            checkMediaUploadQueued(mJobManager.getContext(), mJobManager);
            
            doSyncProfile(mJobManager.getContext(), resp.mUserResp);


            downloadMissingThumbnails(mJobManager.getContext());

            // Channels are fetched on every run without a timestamp comparison.
            doSyncChannels(mJobManager.getContext());

            checkMediaHasUri(mJobManager.getContext());
            
        }
        catch (BurstSyncJobException e)
        {
            // run cannot throw checked exceptions, so the failure is kept in mJobException instead
            // of being rethrown.
            mJobException = e;
        }
    }

    /**
     * Download channels information from server without checking for 
     * whether they are out of sync.
     * @param c context
     * @throws BurstSyncJobException 
     */
    public void doSyncChannels(Context c) throws BurstSyncJobException {

        Log.i("com.beldebex.syncjobs", "Syncing Channels");
        mTitle = "Syncing Channels";
        RestGetChannels resp = new RestGetChannels(mJobManager.getContext());
        // The request comes from the RestGetChannels instance, and no sync timestamp is stored
        // afterwards because channels are never compared.
        RestClient request = resp.createRequest();
        request.execute(c);
    }


    /**
     * Download people information from server only if
     * people are out of date with the last people modification time stamp
     * @param c
     * @param lr
     * @throws BurstSyncJobException 
     */
    public void doSyncPeople(Context c, UserResp lr) throws BurstSyncJobException {

        Date lastts = lr.getTmLastPeople();
        // Burst.isPeopleOutOfSync decides, using the context and the server's people timestamp,
        // whether a download is needed.
        if (Burst.isPeopleOutOfSync(c, lastts)) {
            Log.i("com.beldebex.syncjobs", "Syncing People");
            mTitle = "Syncing People";
            RestGetPeople resp = new RestGetPeople(mJobManager.getContext());
            
            RestClient request = resp.createRequest();
            request.setResponseDelegate(resp);
            request.execute(c);
            
            // The timestamp is saved only after execute returns. If the request throws, the old
            // timestamp stays and the next run tries again.
            Burst.setLastPeopleTimestamp(c, lastts);
        }
        else
        {
            Log.i("com.beldebex.syncjobs", "People is nsync'");
        }
    }

    /**
     * download media and tag information from server if media is out of sync 
     * 
     * @param c
     * @param lr
     * @throws BurstSyncJobException 
     */
    public void doSyncMedia(Context c, UserResp lr) throws BurstSyncJobException {

        // Unlike people and profile, the media timestamp arrives as a String and is handed to
        // Burst in that form.
        String lastts = lr.getTmLastMedia();
        if (Burst.isMediaOutOfSync(c, lastts))
        {
            Log.i("com.beldebex.syncjobs", "Syncing Media");
            mTitle = "Syncing Media";
            
            RestClient request = RestGetMedia.createRequest(c);
            
            RestBase resp = new RestGetMedia(mJobManager.getContext());
            request.setResponseDelegate(resp);
            request.execute(c);
            
            Log.i("com.beldebex.syncjobs", "Syncing Tags");
            mTitle = "Syncing Tags";

            RestGetTags tagsResp = new RestGetTags(mJobManager.getContext());
            // The same variables are reused for the tags request, which gets its own RestGetTags
            // delegate.
            resp = tagsResp;
            request = tagsResp.createRequest();
            request.setResponseDelegate(resp);
            request.execute(c);

            
            // Both the media and the tags requests must finish without throwing before the media
            // timestamp moves forward.
            Burst.setLastMediaTimestamp(c, lastts);
        } 
        else
        {
            
            Log.i("com.beldebex.syncjobs", "Media is nsync'");
        }
    }

    private void doSyncProfile(Context c, UserResp lr) throws BurstSyncJobException {

        Date lastts = lr.getTmLastProfile();
        if (Burst.isProfileOutOfSync(c, lastts))
        {
            Log.i("com.beldebex.syncjobs", "Syncing Profile");
            mTitle = "Syncing Profile";
            
            // When the profile is out of sync, the full user record is requested again with a new
            // RestGetUser delegate.
            RestClient request = RestGetUser.createRequest(c);
            
            RestBase resp = new RestGetUser(c);
            request.setResponseDelegate(resp);
            request.execute(c);
            
        } else {
            
            Log.i("com.beldebex.syncjobs", "Profile is nsync'");
        }
    }


    @Override
    public void onCreate(String jobState) {
        try {
            // If parsing fails, mData keeps its previous value, which is the empty object for a
            // new job.
            mData = new JSONObject(jobState);
        } catch (JSONException e) {
            Log.e(UpdateFromServerJob.class.toString(), "JSON exception while reading the job state.", e);
        }
    }
    
    @Override
    public String serialize() throws Exception {
        // Returns the state that onCreate read, so a saved job and its restored copy carry the
        // same JSON.
        return mData.toString();
    }

    @Override
    public String getTitle() {
        // The label of the phase that last started, or empty if no phase has set it yet.
        return mTitle ;
    }
}
