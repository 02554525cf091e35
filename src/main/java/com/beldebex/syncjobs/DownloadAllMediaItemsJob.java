/*
 * Copies the server's media list into the local media table page by page, and offers static
 * helpers for a timestamp-driven resync and for reading the server's media total. run() issues GET
 * /media requests for LIMIT items each, starting after the rows already stored, and passes every
 * page to RestGetMedia.handleMediaQueryResp. It stops at the server total, on an empty page, or on
 * the first BurstSyncJobException, which it stores in mJobException. doSyncMedia fetches the user
 * record and only refetches media and tags when Burst.isMediaOutOfSync says the stored timestamp
 * is stale.
 */
package com.beldebex.syncjobs;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.beldebex.Burst;
import com.beldebex.adapters.contentprovider.BurstMediaContentProvider;
import com.beldebex.server.HttpRequest;
import com.beldebex.server.RestClient;
import com.beldebex.server.Server;
import com.beldebex.server.rest.RestBase;
import com.beldebex.server.rest.RestGetMedia;
import com.beldebex.server.rest.RestGetTags;
import com.beldebex.server.rest.RestGetUser;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import us.beldebex.representation.model.media.json.MediaQueryResp;

/**
 * A job which downloads all media items from the server and inserts them into
 * the database.
 */
public class DownloadAllMediaItemsJob extends SyncJob {

    /**
     * Page size for run(); it also sets the end of the logged range, offset to offset plus 50.
     */
    static private final int LIMIT = 50;
    /**
     * Opaque job state passed through onCreate and serialize; run() never reads it.
     */
    private JSONObject mData;

    /**
     * The jobtype argument is ignored, and the type is always DOWNLOADALLMEDIA.
     */
    public DownloadAllMediaItemsJob(Uri jobUri, int jobtype,
            JobManager jobManager) {
        super(jobUri, JobManager.jobtype.DOWNLOADALLMEDIA, jobManager);
        mData = new JSONObject();
    }

    public DownloadAllMediaItemsJob(JobManager jobManager) {
        super(null, JobManager.jobtype.DOWNLOADALLMEDIA, jobManager);
        mData = new JSONObject();
    }

    /**
     * Returns the number of media items stored in the database with the given
     * selection.
     */
    public static int getNumMediaItemsInDb(Context context, String selection,
            String[] selectionArgs) {
        int count = 0;
        // Passes a null projection, so all columns are loaded only to be counted. The finally
        // block closes the cursor even if getCount throws.
        Cursor cur = context.getContentResolver().query(BurstMediaContentProvider.MediaItem.CONTENT_URI,
                null, selection, selectionArgs, null);
        try {
            count = cur.getCount();
        } finally {
            cur.close();
        }

        return count;
    }

    /**
     * Fetches the user record first, to get the last-media timestamp. The new timestamp is stored
     * only after the media and tags requests both return without throwing, so a failed sync leaves
     * the old timestamp for the next comparison.
     */
    public static void doSyncMedia(Context context) {

        try {

            Log.i("com.beldebex.syncjobs", "Start DownloadAllMediaItemsJob sync job ");
            RestClient request = RestGetUser.createRequest(context);
            RestGetUser responseDelegate = new RestGetUser(context);
            request.setResponseDelegate(responseDelegate);
            request.execute(context);

            String lastts = responseDelegate.mUserResp.getTmLastMedia();

            if (Burst.isMediaOutOfSync(context, lastts)) {
                Log.i("com.beldebex.syncjobs", "DownloadAllMediaItemsJob - Syncing Media");

                request = RestGetMedia.createRequest(context);
                RestBase newDel = new RestGetMedia(context);
                request.setResponseDelegate(newDel);
                request.execute(context);

                Log.i("com.beldebex.syncjobs", " DownloadAllMediaItemsJob - Syncing Tags");
                RestGetTags tagsAsyncGetTags = new RestGetTags(context);
                // The tags request is built by the delegate instance and executed without a
                // context, unlike the two requests above.
                request = tagsAsyncGetTags.createRequest();
                request.setResponseDelegate(tagsAsyncGetTags);
                request.execute();
                Burst.setLastMediaTimestamp(context, lastts);

            } else {
                Log.i("com.beldebex.syncjobs", "Media is nsync'");

            }

        } catch (BurstSyncJobException e) {
            Log.e("com.beldebex.syncjobs", "error syncing media from DownloadAllMediaItemsJob " + e);
        }

    }

    /**
     * Asks for a single item at start 1 only to read the server's total. Filter VIDEO adds
     * media_type=V, PICTURE adds P, and any other value sends no filter. Returns 0 on any error.
     */
    public static int getTotalMediaItems(Context context, int currentFilterType) {
        int retval = 0;

        try {
            Map<String, String> urlParams = new HashMap<String, String>();
            // start=1 matches the value run() sends for an empty table, where the offset becomes 0
            // + 1.
            int offset = 1;

            Log.i("com.beldebex.syncjobs", "Downloading media items " +
                    offset + "-" + (offset + 1));

            Server server = Server.getSingleton(context);
            String url = server.getBaseUrl()
                    + "/media";

            urlParams.put("start", String.valueOf(offset));
            urlParams.put("limit", String.valueOf(1));


            if (currentFilterType == BurstMediaContentProvider.MediaItem.VIDEO) {
                urlParams.put("media_type",
                        "V");
            } else if (currentFilterType == BurstMediaContentProvider.MediaItem.PICTURE) {
                urlParams.put("media_type",
                        "P");
            }

            url = server.appendUrlEncodedParams(url, urlParams);

            RestClient request = new RestClient(url, HttpRequest.Method.GET);

            request.execute(context);
            // A BurstSyncJobException from execute or from this check skips the mapping, and the
            // method returns 0.
            RestBase.doStandardResponseCheck(request, context);

            try {
                MediaQueryResp mediaresp = request
                        .mapResponse(MediaQueryResp.class);
                if (mediaresp != null) {
                    retval = mediaresp.getTotal();
                }
            } catch (IOException e) {
                Log.e("com.beldebex.syncjobs", "error getTotalMediaItems from DownloadAllMediaItemsJob " + e);
            }

        } catch (BurstSyncJobException e) {
            Log.e("com.beldebex.syncjobs", "error getTotalMediaItems from DownloadAllMediaItemsJob " + e);
        }

        return retval;
    }

    /**
     * The page start is recomputed every round from the local row count plus one, unless the
     * previous page already moved it further. Rows inserted by
     * the previous page therefore move the next request forward. For example, 120 rows give
     * start=121 and limit=50. numItemsOnServer starts at MAX_VALUE so the first request always
     * runs.
     */
    @Override
    public void run() {
        // Starting at -1 makes the first Math.max always take the local count plus one.
        int offset = -1;
        int numItemsOnServer = Integer.MAX_VALUE;

        Context context = mJobManager.getContext();
        // Example, assuming each page inserts one row per item: with 120 items on the server and
        // an empty table, the starts are 1, 51 and 101. After the last page of 20, offset is 121,
        // which ends the loop.
        while (offset < numItemsOnServer) {
            try {
                int numItemsInDatabase = getNumMediaItemsInDb(context, null, null);
                offset = Math.max(offset, numItemsInDatabase + 1);

                Log.i("com.beldebex.syncjobs", "Downloading media items " +
                // Have to add 1 here as we start at 0
                        offset + "-" + (offset + LIMIT));

                // request the next page of media items
                Server server = Server.getSingleton(context);
                String url = server.getBaseUrl()
                        + "/media";

                Map<String, String> urlParams = new HashMap<String, String>();

                urlParams.put("oldest_first",
                        Boolean.FALSE.toString());
                urlParams.put("start", String.valueOf(offset));
                urlParams.put("limit", String.valueOf(LIMIT));

                url = server.appendUrlEncodedParams(url, urlParams);

                RestClient request = new RestClient(url, HttpRequest.Method.GET);

                request.execute(context);
                RestBase.doStandardResponseCheck(request,
                        mJobManager.getContext());

                try {

                    MediaQueryResp mediaresp = request
                            .mapResponse(MediaQueryResp.class);

                    // The total is refreshed from every page, so the loop bound follows changes on
                    // the server between requests.
                    numItemsOnServer = mediaresp.getTotal();

                    // The page is handled before the empty-page check, so even an empty response
                    // goes through handleMediaQueryResp.
                    RestGetMedia handler = new RestGetMedia(context);
                    handler.handleMediaQueryResp(mediaresp);

                    // An empty page stops the loop even when offset is still below the reported
                    // total, so a server total that never arrives cannot keep the loop running.
                    if (mediaresp.getMediaResps().size() == 0) {
                        break;
                    }

                    // increment to the next offset
                    offset += mediaresp.getMediaResps().size();

                } catch (IOException e) {
                    // Mapping failures are rethrown with true and reach the outer catch the same
                    // way request errors do.
                    throw new BurstSyncJobException(true, e);
                }

            } catch (BurstSyncJobException e) {
                // The error is kept in mJobException rather than thrown, and paging stops at the
                // first failure.
                mJobException = e;
                break;
            }
        }
    }

    @Override
    public void onCreate(String jobstate) {
        // Malformed state is silently ignored, and mData keeps the empty object from the
        // constructor.
        try {
            mData = new JSONObject(jobstate);
        } catch (JSONException e) {

        }
    }

    @Override
    public String serialize() throws Exception {
        return mData.toString();
    }

    @Override
    public String getTitle() {
        return "Downloading media items";
    }
}
