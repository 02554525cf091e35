/*
 * Builds the POST to /media/beml for one local media row and applies the server's reply. create
 * reads the row's type, ids and the effects text stored in a .bml file named after the local _id,
 * and sends them with the local _id as echo token. onResponse stores the returned server id, title
 * and upload-complete status on the row named by the echoed token, and marks the upload finished.
 * It then queues a geocode job and re-points rows whose original_id still holds this media's local
 * id to the new server id. Both methods need the JobManager-and-Uri constructor, since they read
 * mJobManager and mMediaUri.
 */
package com.beldebex.server.rest;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.beldebex.UploadProgress;
import com.beldebex.adapters.contentprovider.BurstMediaContentProvider;
import com.beldebex.db.Database;
import com.beldebex.server.HttpRequest;
import com.beldebex.server.RestClient;
import com.beldebex.server.Server;
import com.beldebex.syncjobs.BurstSyncJobException;
import com.beldebex.syncjobs.GeocodeJob;
import com.beldebex.syncjobs.JobManager;
import com.beldebex.syncjobs.UploadJob;
import com.beldebex.utils.DbUtils;
import com.beldebex.utils.StringUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import us.beldebex.representation.model.response.post.json.PostMediaResp;

public class RestPostMediaBeml extends RestBase {
	
	/**
	 * Gives create its context for the private "media" directory, gives onResponse its content
	 * resolver, and takes the queued geocode job.
	 */
	private JobManager mJobManager;

	/**
	 * Its string form keys the UploadProgress entry, and its media id selects the beml rows to
	 * re-point.
	 */
	private Uri mMediaUri;

	/**
	 * Public so callers can read the server id after onResponse has set it.
	 */
	public String mServerId;

	public RestClient create(Cursor cursor) throws Exception {
		Server server = Server.getSingleton(mContext);		
		RestClient request = new RestClient(server.getBaseUrl()+"/media/beml", HttpRequest.Method.POST);		
		JSONObject requestObject = new JSONObject();
		// Missing columns fall back to -1 for the type and "" for each id.
		int mediaType = DbUtils.getIntCursorValue(cursor, "mediaType", -1);
		String sourceId = DbUtils.getStringCursorValue(cursor, "original_id", "");
		String mediaID = DbUtils.getStringCursorValue(cursor, "server_id", "");
		String localID = DbUtils.getStringCursorValue(cursor, "_id", "");
		List<String> sourceIds = new ArrayList<String>();
		sourceIds.add(sourceId);
		
		// effects description stored next to the local media
		String effectsFile = mJobManager.getContext().getDir("media",Context.MODE_PRIVATE)+"/" + localID + ".bml";
		StringBuilder effectString = new StringBuilder();
		
		if (effectsFile != null) {
			String retval = "";
			
			try {
				// A missing or unreadable file is only printed, so retval stays "" and the request
				// carries an empty beml.
				retval = StringUtils.loadString(new FileInputStream(effectsFile));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			effectString.append(retval);
		}
		
		// The null branch also sends srcMediaIds, a one-element array holding the row's
		// original_id. Both branches send mediaId, type, echoToken and beml.
		if (mediaID == null) {

			requestObject.put("srcMediaIds", toJSONArray(sourceIds));
			requestObject.put("mediaId", mediaID);
			requestObject.put("type", mediaType);		
			// The server echoes the local _id back, and onResponse uses it to find the row. For
			// example, _id "42" goes out as echoToken "42", and the reply updates the media row
			// where _id=42.
			requestObject.put("echoToken", localID);
			requestObject.put("beml", effectString);
		} else {
			requestObject.put("mediaId", mediaID);
			requestObject.put("type", mediaType);		
			requestObject.put("echoToken", localID);
			requestObject.put("beml", effectString);
		}
		
		
		request.addRequestJson(requestObject.toString());		
		
		return request;
	}

	/**
	 * Copies the strings into a JSONArray in list order; an empty list gives [].
	 */
	private JSONArray toJSONArray(List<String> strarray) {
		JSONArray retval = new JSONArray();
		Iterator<String> itrstr = strarray.iterator();
		while (itrstr.hasNext()) {retval.put(itrstr.next());}
		return retval;
	}
	
	public RestPostMediaBeml(Context context) {
		super(context);
	}

	public RestPostMediaBeml(JobManager jobmanager, Uri mediauri) {
		super(jobmanager.getContext());
		mJobManager = jobmanager;
		mMediaUri = mediauri;
	}

	@Override
	public void onResponse(RestClient c) throws BurstSyncJobException {
		try {
			// Runs before mapping, so failures it raises reach the caller before anything is
			// written locally.
			doStandardResponseCheck(c, mContext);
			PostMediaResp response = c.mapResponse(PostMediaResp.class);

			mServerId = response.getMediaId().toString();
					
			Database db = Database.getSingleton(mContext);

			
			ContentValues values = new ContentValues();
			values.put("server_id", mServerId);
			values.put("title", response.getTitle());
			values.put("uploadstatus", BurstMediaContentProvider.MediaItem.UPLOAD_COMPLETE);

			UploadProgress.getSingleton(mContext).setStatus(mMediaUri.toString(), UploadProgress.Status.FINISHED);
			Log.d(UploadJob.class.getName(),"finished BEML upload: " + mMediaUri.toString());
			
			// Groups the row update and the beml re-pointing. Any exception inside is rethrown
			// with flag false, and endTransaction then rolls everything back because
			// setTransactionSuccessful was never reached.
			db.getmDB().beginTransaction();
			try {
				db.getmDB().update("media", values, "_id=?", new String[]{response.getEchoToken()});				
								
				// Recalculate geocode
				mJobManager.saveJob(new GeocodeJob(mMediaUri, mJobManager));
				
				// point the beml items still referring to the local id at the new server id
				long mediaid = BurstMediaContentProvider.MediaItem.getMediaId(mMediaUri);
				// Matches rows that still reference this media by its local id and have no server
				// id of their own yet.
				String selection = "original_id=? AND server_id IS NULL";
				Cursor cursor = mJobManager.getContext().getContentResolver().query(Uri.withAppendedPath(BurstMediaContentProvider.CONTENT_URI,"media"), new String[]{"_id"}, selection, new String[]{String.valueOf(mediaid)}, null);
				try {
					while (cursor.moveToNext()) {
						long bemlMediaID = cursor.getLong(0);
						ContentValues bmlvalues = new ContentValues();
						// Example: local media 7 receives server id "abc", so a row with
						// original_id 7 is rewritten to original_id "abc".
						bmlvalues.put("original_id", mServerId);					
						db.getmDB().update("media", bmlvalues, "_id=?", new String[]{String.valueOf(bemlMediaID)});
						// These keys are added only after the update, so the update changes only
						// original_id. The same values plus the flag and _id are then inserted
						// through the provider's BemlItem URI.
						bmlvalues.put("fl_beml_present", true);
						bmlvalues.put("_id", bemlMediaID);
						mJobManager.getContext().getContentResolver().insert(BurstMediaContentProvider.BemlItem.CONTENT_URI, bmlvalues);
					}
				} finally {
					cursor.close();
				}
				db.getmDB().setTransactionSuccessful();
			}
			catch (Exception e) {
				throw new BurstSyncJobException(false, e);
			}
			finally {
				db.getmDB().endTransaction();
			}
			


		} catch (IOException e) {
			// IO failures from the response check or the mapping are wrapped with flag true,
			// unlike the flag false used for failures inside the transaction.
			throw new BurstSyncJobException(true, e);
		}
	}
}
