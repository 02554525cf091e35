/*
 * Registers a captured photo or video with the server and queues its follow-up work. create turns
 * one media row from the cursor into a MediaReq and POSTs it to "/media", sending the local _id as
 * the echo token. onResponse maps the reply and stores the server id and title on the row whose
 * _id matches the returned echo token. It then saves an UploadToAmazonJob and a GeocodeJob for
 * mMediaUri inside one database transaction. The job manager and media URI come from the
 * constructor and are used only when the response arrives.
 */
package com.beldebex.server.rest;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.beldebex.adapters.contentprovider.BurstMediaContentProvider;
import com.beldebex.db.Database;
import com.beldebex.server.HttpRequest;
import com.beldebex.server.RestClient;
import com.beldebex.server.Server;
import com.beldebex.syncjobs.BurstSyncJobException;
import com.beldebex.syncjobs.GeocodeJob;
import com.beldebex.syncjobs.JobManager;
import com.beldebex.syncjobs.UploadToAmazonJob;
import com.beldebex.utils.DbUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import us.beldebex.representation.model.request.json.MediaReq;
import us.beldebex.representation.model.response.post.json.PostMediaResp;

/**
 * 
 * HTTP REST /media POST resource 
 *
 */

public class RestMedia extends RestBase {
	/**
	 * Supplies the context and receives the follow-up jobs saved in onResponse.
	 */
	private JobManager mJobManager;
	/**
	 * Identifies the media item that both follow-up jobs act on.
	 */
	private Uri mMediaUri;
	
	public RestClient create(Cursor cursor) throws Exception {
		MediaReq media = new MediaReq();
		// The local _id travels as the echo token, so the response can be matched back to its row
		// in onResponse.
		media.setEchoToken(DbUtils.getStringCursorValue(cursor, "_id", ""));
		media.setTitle(DbUtils.getStringCursorValue(cursor, "title", ""));
		int mediaType = DbUtils.getIntCursorValue(cursor, "mediaType", -1);
		// Media types other than VIDEO and PICTURE leave the type unset in the request.
		switch (mediaType) {
			case BurstMediaContentProvider.MediaItem.VIDEO:
				media.setType("V");
				break;
			case BurstMediaContentProvider.MediaItem.PICTURE:
				media.setType("P");
				break;
		}
		TimeZone.getDefault();
		Log.i(this.getClass().toString(), "timezone name : " + TimeZone.getDefault().getID() + " timezone offset : " + getTimeOffset());
		// captureTime is read as epoch milliseconds; a missing value gives 0, which formats as the
		// epoch.
		Date tmCaptured = new Date(DbUtils.getLongCursorValue(cursor, "captureTime", Long.valueOf(0)));
		String tmCapturedStr = RestClient.sServerDateFormatter.format(tmCaptured);
		media.setTmCaptured(tmCapturedStr);
		Log.i(this.getClass().toString(), "LATITUDE " + DbUtils.getLongCursorValue(cursor, "lat", Long.valueOf(0))/1000000000.0);
		Log.i(this.getClass().toString(), "LONGITUDE " + DbUtils.getLongCursorValue(cursor, "lngt", Long.valueOf(0))/1000000000.0);
		// Coordinates are stored as longs scaled by 1e9. For example, 40500000000 becomes 40.5
		// degrees.
		media.setLatitude(DbUtils.getLongCursorValue(cursor, "lat", 0L) / 1000000000.0);
		media.setLongitude(DbUtils.getLongCursorValue(cursor, "lngt", 0L) / 1000000000.0);
		String imagefileorigin = DbUtils.getStringCursorValue(cursor, "fileorigin","");
		// Rows whose fileorigin is "P" are sent without a capture time-zone offset or name; every
		// other origin gets the device zone.
		if (imagefileorigin == null || !imagefileorigin.equals("P")){
			media.setCaptureTzOffset(getTimeOffset());
			media.setCaptureTzName(TimeZone.getDefault().getID());
		}
		
		Server server = Server.getSingleton(mContext);
		RestClient request = new RestClient(server.getBaseUrl() + "/media" , HttpRequest.Method.POST);
		request.addRequestObject(media);
		
		return request;
	}

	   /**
	    * The "Z" pattern formats in the formatter's default zone, giving a string such as "-0700".
	    * This method reshapes it to "-07:00"; the substrings rely on that five-character form.
	    */
	   private static String getTimeOffset() {
	        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault());
	        String currentTimeZoneOffset = new SimpleDateFormat("Z").format(cal.getTime());

	        // Can equally perform regular expression match
	        return currentTimeZoneOffset.substring(0, 3) + ":" + currentTimeZoneOffset.substring(3, 5);
	    }
	   
	/**
	 * The base context is taken from the job manager, so both share one context.
	 */
	public RestMedia(JobManager jobManager,  Uri uri) {
		super(jobManager.getContext());
		mJobManager = jobManager;
		mMediaUri = uri;
	}

	@Override
	public void onResponse(RestClient c) throws BurstSyncJobException {
		doStandardResponseCheck(c, mContext);
		
		try {
			PostMediaResp response = c.mapResponse(PostMediaResp.class);
			// mServerId is set before the database write and stays set even if that write fails.
			mServerId = response.getMediaId().toString();
			// Store the server id and title of the media
			ContentValues values = new ContentValues();
			
			values.put("server_id", mServerId);
			values.put("title", response.getTitle());
			
			// get a writable database and update the database
			Database db = Database.getSingleton(mContext);
			// If the update or a job save throws, setTransactionSuccessful is skipped.
			// endTransaction then rolls back the media update, and the error is rethrown with the
			// flag false.
			db.getmDB().beginTransaction();
			try {
				// The row is found by the echo token, which is the local _id sent in create.
				db.getmDB().update("media", values, "_id=?", new String[] {response.getEchoToken()});
				// add to job manager a new work
				UploadToAmazonJob pmjob = new UploadToAmazonJob(mMediaUri, mJobManager);
				mJobManager.saveJob(pmjob);
				GeocodeJob geocodejob = new GeocodeJob(mMediaUri, mJobManager);
				mJobManager.saveJob(geocodejob);
				db.getmDB().setTransactionSuccessful();
			} catch (Exception ex) {
				throw new BurstSyncJobException(false, ex);
			} finally {
				db.getmDB().endTransaction();
			}
		} catch (IOException e) {
			// An IOException while mapping the body is wrapped with the flag true, unlike the
			// false used for database and job errors.
			throw new BurstSyncJobException(true, e);
		}
	}

	/**
	 * Holds the server's media id as a string after a successful response; it is null before then.
	 */
	public String mServerId;

}
