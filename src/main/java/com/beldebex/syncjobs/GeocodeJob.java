/*
 * Reads a media item's stored coordinates, asks a geocoding service for an address, and writes
 * state, country, zip and city back to the item through the content resolver. The media uri is
 * kept in mData, which is also the persisted job state, so a job built from a job uri needs
 * onCreate to restore it before run. run() returns without an error if the row is missing, the
 * coordinates are both 0, or the reply is not 2xx or has no results. A bad stored uri is recorded
 * with true, and any failure after the query is recorded with false.
 */
package com.beldebex.syncjobs;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.beldebex.server.BurstServerTasks;
import com.beldebex.server.RestClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is a job which gets the mediaUri of a media item which has a lat and
 * lngt, then geocodes based on the lat and lngt to determine if an address is
 * available, then puts that in the database.
 */
public class GeocodeJob extends SyncJob {

    /**
     * Key under which mData stores the media uri string.
     */
    public final static String EXTRA_MEDIAURI = "mediauri";

    // The geocoding service's address is a setting, so that runs here point it at this machine.
    private final static String GEOCODE_URL = System.getProperty("burst.geocode", "http://maps.googleapis.com")
            + "/maps/api/geocode/json?latlng=";

    private JSONObject mData;

    /**
     * Stores the uri as a string so serialize can persist it and run can parse it back.
     */
    public GeocodeJob(Uri mediaUri, JobManager jobManager) throws JSONException {
        super(null, JobManager.jobtype.GEOCODE, jobManager);
        mData = new JSONObject();
        mData.put(EXTRA_MEDIAURI, mediaUri.toString());
    }

    /**
     * Leaves mData null until onCreate restores it from the saved state.
     */
    public GeocodeJob(Uri jobUri, int jobtype, JobManager jobManager) {
        super(jobUri, jobtype, jobManager);
    }

    @Override
    protected JobManager.QUEUE_TYPE getQueue() {
        return JobManager.QUEUE_TYPE.GEOCODE_QUEUE;
    }

    @Override
    public void run() {
        Log.d("com.beldebex.syncjobs", "Start geocode job");

        try {
            Uri mediaUri = Uri.parse(mData.getString(EXTRA_MEDIAURI));
            // Columns are read by position, so lat must stay first and lngt second in this
            // projection.
            Cursor c = mJobManager.getContext()
                    .getContentResolver()
                    .query(mediaUri,
                            new String[] { "lat",
                                    "lngt" }, null, null,
                            null);
            try {
                if (!c.moveToFirst()) {
                    return;
                }

                double latitude = c.getDouble(0);
                double longitude = c.getDouble(1);

                // Exactly 0,0 counts as no location, and the job ends without a lookup.
                if (latitude == 0 && longitude == 0) {
                    return;
                }

                RestClient request = null;
                JSONObject responseObj = null;

                String urlString = null;

                // Coordinates up to 200 in size are sent as they are,
                // larger ones (either sign) are scaled down by 1E9 first
                if (Math.abs(latitude) <= 200 && Math.abs(longitude) <= 200) {
                    urlString = GEOCODE_URL
                            + latitude + "," + longitude + "&sensor=true";
                } else {
                    // For example, 37422000000 / 1E9 gives 37.422. A value of exactly 200 is still
                    // sent unscaled.
                    urlString = GEOCODE_URL
                            + (latitude / 1E9)
                            + ","
                            + (longitude / 1E9) + "&sensor=true";

                }

                request = BurstServerTasks.getAddressBasedOnGeoCodes(
                        mJobManager.getContext(), urlString);

                // Any code outside 200 to 299 leaves responseObj null, and the job ends below
                // without recording an error.
                if (request.getResponseCode() >= 200
                        && request.getResponseCode() < 300) {
                    responseObj = new JSONObject(request.getResponse()
                            .getResponse());
                }

                if (responseObj == null) {
                    return;
                }

                // A missing results or address_components key throws a JSONException, which the
                // catch below records with false.
                JSONArray resultArray = responseObj.getJSONArray("results");
                if (resultArray == null || resultArray.length() <= 0) {
                    return;
                }

                // Only the first result is used; any others are ignored.
                JSONObject resultLocation = resultArray.getJSONObject(0);
                if (resultLocation == null) {
                    return;
                }

                JSONArray addressComponents = resultLocation
                        .getJSONArray("address_components");
                if (addressComponents == null) {
                    return;
                }

                ContentValues values = new ContentValues();
                // Each component is classified by its first type only. A later component of the
                // same kind overwrites an earlier one in values, and unmatched types are skipped.
                for (int i = 0; i < addressComponents.length(); i++) {
                    JSONObject addressComponent = addressComponents
                            .getJSONObject(i);
                    String type = addressComponent.getJSONArray("types")
                            .getString(0);

                    if ("administrative_area_level_1".equals(type)) {
                        values.put(
                                "state",
                                addressComponent.getString("short_name"));
                    } else if ("country".equals(type)) {
                        values.put(
                                "country",
                                addressComponent.getString("short_name"));
                    } else if ("postal_code".equals(type)) {
                        values.put("zip",
                                addressComponent.getString("short_name"));
                    } else if ("locality".equals(type)) {
                        values.put("city",
                                addressComponent.getString("short_name"));
                    }
                }

                // Writes only the columns that matched back to the same media uri that was
                // queried.
                mJobManager.getContext().getContentResolver()
                        .update(mediaUri, values, null, null);
            } catch (Exception ex) {
                // Any exception after the query, from the request or from parsing, is recorded
                // with false. The finally block still closes the cursor.
                mJobException = new BurstSyncJobException(false, ex);
            } finally {
                if (c != null) {
                    c.close();
                }
            }

        } catch (JSONException e) {
            // Only a missing or invalid mediauri key in mData reaches this catch, since the later
            // JSON calls are inside the inner try.
            mJobException = new BurstSyncJobException(true, e);
        }
    }

    @Override
    public void onCreate(String jobstate) {
        try {
            mData = new JSONObject(jobstate);
        } catch (JSONException e) {
            // Logs under the ListsJob tag. On malformed state, mData keeps its previous value,
            // which is null for a job built from a job uri.
            Log.e(ListsJob.class.getName(), "", e);
        }
    }

    @Override
    public String serialize() throws Exception {
        return mData.toString();
    }
}
