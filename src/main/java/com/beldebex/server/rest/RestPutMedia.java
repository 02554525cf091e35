package com.beldebex.server.rest;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

import com.beldebex.adapters.contentprovider.BurstMediaContentProvider;
import com.beldebex.db.Database;
import com.beldebex.server.HttpRequest;
import com.beldebex.server.RestClient;
import com.beldebex.server.Server;
import com.beldebex.syncjobs.BurstSyncJobException;
import com.beldebex.utils.DbUtils;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import us.beldebex.representation.model.media.json.PostMediaMarkerReq;
import us.beldebex.representation.model.media.json.PostMediaMarkersReq;
import us.beldebex.representation.model.request.json.MediaReq;
import us.beldebex.representation.model.request.put.json.PutTagReq;
import us.beldebex.representation.model.request.put.json.PutTagsReq;
import us.beldebex.representation.model.response.json.TagResp;
import us.beldebex.representation.model.response.json.TagsResp;

/**
 * A class which does the media PUT request. 
 *
 */
public class RestPutMedia extends RestBase
{
    /**
     * Constructor passes the context to the superclass. 
     */
    public RestPutMedia(Context context)
    {
        super(context);
    }

    /**
     * A row deleted while the job runs has no server id; no request is sent for it.
     */
    private static void checkServerId(String server_id, Uri mediaUri) throws BurstSyncJobException {
        if (server_id == null) throw new BurstSyncJobException(true, "Media doesn't exist in db: " + mediaUri);
    }

    /**
     * Create the request to update the media tags.
     */
    public static RestClient updateTags(Uri mediaUri, Context context)
            throws BurstSyncJobException
    {
        // This builds a list of tags that will be made up
        // of PutTagReq objects.  Once this is built, it will
        // be fed into PutTagsReq, which is the object sent
        // as the request body.
        List<PutTagReq> tags = new LinkedList<PutTagReq>();

        String server_id = DbUtils.lookupSingleStringValue(context, mediaUri,
                "server_id", null);
        checkServerId(server_id, mediaUri);

        Cursor c = context.getContentResolver().query(
                BurstMediaContentProvider.MediaItem.createTagsUri(mediaUri),
                new String[]
                { "value" }, null,
                null, null);
        try
        {
            while (c.moveToNext())
            {
                PutTagReq tagreq = new PutTagReq();
                tagreq.setTagValue(c.getString(0));
                tags.add(tagreq);
            }
        } finally
        {
            c.close();
        }

        // Build the list of server ids of the tags that were
        // scheduled for removal.
        c = context.getContentResolver().query(
                BurstMediaContentProvider.MediaItem.createRemovedTagsUri(mediaUri),
                new String[]
                { "server_id" }, null,
                null, null);
        Set<Long> removalIds = new TreeSet<Long>();
        try
        {
            while (c.moveToNext())
            {
                removalIds.add(c.getLong(0));
            }
        } finally
        {
            c.close();
        }

        // Use all the items we found above in building out a new
        // PutTagsReq, which is a complex way of just saying that
        // it's put object for putting a lot of tags at once.
        PutTagsReq puttags = new PutTagsReq();
        puttags.setPutTagReqs(tags);
        puttags.setRemovalIds(removalIds);

        // Build a rest request.
        Server server = Server.getSingleton(context);

        RestClient request = new RestClient(server.getBaseUrl() + "/media/"
                + server_id + "/tags", HttpRequest.Method.PUT);

        request.addRequestObject(puttags);

        return request;
    }

    /**
     * Create the REST client and add in the post media markers request to update the
     * markers.
     */
    public static RestClient updateMarkers(Uri mediaUri, Context context)
            throws BurstSyncJobException
    {

        String server_id = DbUtils.lookupSingleStringValue(context, mediaUri,
                "server_id", null);
        checkServerId(server_id, mediaUri);

        // Get all the markers from the media item.
        Cursor c = context.getContentResolver().query(
                BurstMediaContentProvider.MediaItem.createMarkersUri(mediaUri),
                null, null, null, null);

        PostMediaMarkersReq mediaMarkersReq = new PostMediaMarkersReq();

        List<PostMediaMarkerReq> markers = new LinkedList<PostMediaMarkerReq>();

        try
        {
            // Iterate through all the markers, building a request
            // object for each as we go.
            while (c.moveToNext())
            {
                // Columns 2, 5 and 6 hold the marker type, start offset and end offset.
                String marker_type = c
                        .getString(2);

                int marker_start_offset = c
                        .getInt(5);

                int marker_end_offset = c
                        .getInt(6);

                PostMediaMarkerReq mediaMarkerReq = new PostMediaMarkerReq();
                mediaMarkerReq.setType(marker_type);
                mediaMarkerReq.setStartOffset(marker_start_offset);
                mediaMarkerReq.setEndOffset(marker_end_offset);

                markers.add(mediaMarkerReq);
            }
        } finally
        {
            c.close();
        }

        mediaMarkersReq.setMarkers(markers);


        // Build the URL and the request, and then return.
        Log.d(RestPutMedia.class.toString(),
                "Submitting marker request. ServerID=" + server_id);

        Server server = Server.getSingleton(context);

        RestClient request = new RestClient(server.getBaseUrl() + "/media/"
                + server_id + "/markers", HttpRequest.Method.POST);

        request.addRequestObject(mediaMarkersReq);

        return request;

    }

    public static RestClient updateMedia(Uri mediaUri, Context context)
            throws BurstSyncJobException
    {

        String[] projection =
        { "title", "server_id", "captureTime",
                "city", "zip", "state",
                "country", "eventname",
                "eventdesc", "eventtime", 
                "fl_beml_present" };

        String title = null;
        String server_id = null;
        String city = null;
        String zip = null;
        String state = null;
        String country = null;
        String eventName = null;
        String eventDesc = null;
        String eventTime = null;

        Cursor c = context.getContentResolver().query(mediaUri, projection, null, null, null);

        try
        {
            if (c.moveToFirst())
            {
                title = c.getString(0);
                server_id = c.getString(1);
                String captureTime = c.getString(2);
                city = c.getString(3);
                zip = c.getString(4);
                state = c.getString(5);
                country = c.getString(6);
                eventName = c.getString(7);
                eventDesc = c.getString(8);
                eventTime = c.getString(9);
                int fl_beml_present = c.getInt(10);
            }
        } finally
        {
            if (c != null)
                c.close();
        }

        checkServerId(server_id, mediaUri);

        MediaReq putmedia = new MediaReq();
        putmedia.setTitle(title);

        putmedia.setCity(city);
        putmedia.setZip(zip);
        putmedia.setState(state);
        putmedia.setCountry(country);

        putmedia.setEventName(eventName);
        putmedia.setEventDesc(eventDesc);
        putmedia.setEventTime(eventTime);

        Server server = Server.getSingleton(context);

        RestClient request = new RestClient(server.getBaseUrl() + "/media/"
                + server_id, HttpRequest.Method.PUT);

        request.addRequestObject(putmedia);

        return request;

    }

    
    /**
     * Create a request to update a beml.  Only the delete
     * case is supported at present.  If beml_present is
     * zero in the database, then fire off this request
     * to delete it.  Otherwise null is returned.
     */
    public static RestClient updateBeml(Uri mediaUri, Context context)
            throws BurstSyncJobException
    {
        String[] projection = { "server_id",
                "fl_beml_present" };

        String server_id = null;
        boolean beml_present = true;
        
        Cursor c = context.getContentResolver().query(mediaUri, projection, null, null, null);

        try
        {
            if (c.moveToFirst())
            {
                server_id = c.getString(0);
                int fl_beml_present = c.getInt(1);
                if (fl_beml_present > 0) beml_present = true;
                else beml_present = false;
            }
        } finally
        {
            c.close();
        }
        
        RestClient request = null;
        
        if (!beml_present)
        {
            Server server = Server.getSingleton(context);

            request = new RestClient(server.getBaseUrl() + "/media/"
                    + server_id + "/beml", HttpRequest.Method.DELETE);
        }

        return request;
    }

    
    
    /**
     * The tags answer carries the server's ids of the media's tags; they are stored by value,
     * since later removals are sent by those ids.
     */
    @Override
    public void onResponse(RestClient c) throws BurstSyncJobException
    {
        doStandardResponseCheck(c, mContext);

        if (c.getRequest().getURL().getPath().endsWith("/tags"))
        {
            try
            {
                SQLiteDatabase db = Database.getSingleton(mContext).getmDB();
                for (TagResp tag : c.mapResponse(TagsResp.class).getTagResps())
                {
                    ContentValues values = new ContentValues();
                    values.put("server_id", tag.getTagId());
                    db.update("tags", values, "value=?", new String[] { tag.getTagValue() });
                }
            } catch (IOException e)
            {
                throw new BurstSyncJobException(true, e);
            }
        }
    }
}
