/*
 * Sends one burst. Stored media, individual, list and other recipient entries become a Burst
 * request that is posted to the server's /burst endpoint. Local content uris are turned into
 * server ids through their server_id column before sending. Once the response check passes, each
 * local media row in the job gets its bursted count raised by one, and observers of the media
 * content uri are notified. All inputs live in one JSON object that serialize writes and onCreate
 * restores.
 */
package com.beldebex.syncjobs;

import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.beldebex.adapters.contentprovider.BurstMediaContentProvider;
import com.beldebex.db.Database;
import com.beldebex.server.HttpRequest;
import com.beldebex.server.RestClient;
import com.beldebex.server.Server;
import com.beldebex.server.rest.RestBase;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import us.beldebex.model.internal.json.Burst;
import us.beldebex.model.internal.json.BurstMedia;
import us.beldebex.model.internal.json.BurstRecipient;

public class BurstJob extends SyncJob {
	/**
	 * Type codes for recipients built from local uris. Other recipients carry their own code from
	 * the stored JSON, such as T or F.
	 */
	private static final String TYPE_LIST = "L";

	private static final String TYPE_INDIVIDUAL = "I";

	/**
	 * Keys into mData; the four public ones name JSON arrays of strings.
	 */
	public static final String MEDIAURI = "mediauri";
	public static final String LISTSURI = "listuri";
	public static final String INDIVIDUALURI = "individualsuris";
	public static final String OTHERRECIPIENTS = "otherrecipients";
	private static final String MESSAGE = "message";
	private static final String OPEN = "isopen";
	private static final String RESHAREABLE = "reshareable";
	private static final String ORIGBUBBLEID = "origbubbleid";
	
	/**
	 * Whole job state, set by the value constructor or by onCreate; null for a restored job until
	 * onCreate succeeds.
	 */
	private JSONObject mData;
	
	public BurstJob(Uri jobUri, int jobtype, JobManager manager) {
		super(jobUri, jobtype, manager);
	}
	
	/**
	 * Every list must be non-null because toJSONArray iterates it. By org.json rules, a null
	 * message or bubbleid removes that key, which is why run checks has(MESSAGE).
	 */
	public BurstJob(JobManager manager, List<String> mediaUris, List<String> individualsUris, List<String> listsUris, List<String> otherRecipients, String message, boolean isOpen, boolean isReshareable, String bubbleid) throws Exception{
		super(null, JobManager.jobtype.BURST, manager);
		mData = new JSONObject();
		mData.put(MEDIAURI, toJSONArray(mediaUris));
		mData.put(INDIVIDUALURI, toJSONArray(individualsUris));
		mData.put(LISTSURI, toJSONArray(listsUris));
		mData.put(OTHERRECIPIENTS, toJSONArray(otherRecipients));
		mData.put(MESSAGE, message);
		mData.put(OPEN, isOpen);
		mData.put(RESHAREABLE, isReshareable);
		mData.put(ORIGBUBBLEID, bubbleid);
	}
	
	/**
	 * Copies the strings in order; a null list throws NullPointerException.
	 */
	private JSONArray toJSONArray(List<String> strarray) {
		JSONArray retval = new JSONArray();
		
	    for (String str: strarray) {
	    	retval.put(str);
	    }
	    
	    return retval;
	}

	@Override
	public void onCreate(String jobstate) {
		try {
			// Malformed state is only logged, so mData keeps its earlier value.
			mData = new JSONObject(jobstate);
		} catch (JSONException e) {
			Log.e(BurstJob.class.getName(), "", e);
		}
	}
	
	@Override
	public String serialize() throws Exception {
		return mData.toString();
	}
	
	@Override
	public void run() {
		try {
			Log.d("com.beldebex.syncjobs", "Start Burstjob " + mData);
			Burst burstReq = new Burst();
			LinkedList<BurstMedia> medialists = new LinkedList<BurstMedia>();
			JSONArray media = mData.getJSONArray(MEDIAURI);
			for (int i=0; i < media.length(); i++) {
				BurstMedia mediaItem = new BurstMedia();
				
				String mediauri = media.getString(i);
				// A media item uri is resolved through the provider's server_id column.
				// Anything else must already be a numeric server id string.
				int uritype = BurstMediaContentProvider.mMatcher.match(Uri.parse(mediauri));
				if (uritype == BurstMediaContentProvider.DataTypes.MEDIAITEM) {
					// Example: a uri whose row has server_id 9876 gives media id 9876. A null or
					// non-numeric server_id throws NumberFormatException, which makes the job
					// fatal.
					mediaItem.setMediaid(Long.parseLong(getServerIds(media.getString(i), "server_id")));
				} else {
					mediaItem.setMediaid(Long.parseLong(mediauri));
				}
				
				medialists.add(mediaItem);
			}
			burstReq.setBurstMediaList(medialists);
			
			LinkedList<BurstRecipient> recipants = new LinkedList<BurstRecipient>();
			JSONArray indiv = mData.getJSONArray(INDIVIDUALURI);
			for (int i=0; i < indiv.length(); i++) {
				BurstRecipient recipant = new BurstRecipient();
				// Individuals and lists must both be local uris with a numeric server id; unlike
				// media, they have no raw-id form.
				recipant.setRecipientid(Long.parseLong(getServerIds(indiv.getString(i), "server_id")));
				recipant.setRecipientType(TYPE_INDIVIDUAL);
				recipants.add(recipant);
			}
			JSONArray lists = mData.getJSONArray(LISTSURI);
			for (int i=0; i < lists.length(); i++) {
				BurstRecipient recipant = new BurstRecipient();
				recipant.setRecipientid(Long.parseLong(getServerIds(lists.getString(i), "server_id")));
				recipant.setRecipientType(TYPE_LIST);
				recipants.add(recipant);
			}

			//other recipients
			boolean shouldUpdateFacebookToken = false;
			boolean shouldUpdateTwitterToken = false;
			String burstTwOauthToken="";
			// Each entry is itself a JSON object string with type and id, plus an optional
			// accepttac and, for type T, an oAuthToken.
			if(mData.has(OTHERRECIPIENTS)){
				lists = mData.getJSONArray(OTHERRECIPIENTS);
				for (int i=0; i < lists.length(); i++) {
					JSONObject rec= new JSONObject(lists.getString(i));
					String type =rec.getString("type");
					BurstRecipient recipant = new BurstRecipient();
					recipant.setRecipientid(rec.getLong("id"));
					recipant.setRecipientType(type);
					if(rec.has("accepttac")){
						recipant.setHasAcceptedTermsAndConditions(rec.getBoolean("accepttac"));
					}
					// For a T recipient the burst id is cleared and its token is kept for a
					// header. If there are several, the last token wins.
					if ("T".equalsIgnoreCase(type)) {
						shouldUpdateTwitterToken=true;
						recipant.setBurstid(null);
						burstTwOauthToken=rec.getString("oAuthToken");
					}
					recipants.add(recipant);

					if ("F".equalsIgnoreCase(type)) {
						shouldUpdateFacebookToken = true;
					}
				}
			}
			burstReq.setBurstRecipientList(recipants);
			burstReq.setSentFromAppid(com.beldebex.Burst.APPDEVICEID);
			// Logging is best effort and runs before the message and flags are set, so the logged
			// request lacks them.
			try {
				Log.d("com.beldebex.syncjobs", "burst request: " + RestClient.sMapper.writeValueAsString(burstReq));
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			if (mData.has(MESSAGE)) {
				burstReq.setUserMessage(mData.getString(MESSAGE));
			}
			// OPEN is required: getBoolean throws JSONException when it is missing, which makes
			// the job fatal. MESSAGE and RESHAREABLE are optional.
			burstReq.setOpen(mData.getBoolean(OPEN));
			if (mData.has(RESHAREABLE)) {
				burstReq.setReshareAllowed(mData.getBoolean(RESHAREABLE));
			}
			
			Server server = Server.getSingleton(mJobManager.getContext());
			RestClient request = new RestClient(server.getBaseUrl() + "/burst", HttpRequest.Method.POST);
			
			request.addRequestObject(burstReq);
			// Any F recipient adds the stored Facebook auth header plus an update flag. Any T
			// recipient adds the last Twitter token.
			if (shouldUpdateFacebookToken) {
				String fbauthheader = server.getFacebookAuthHeader();
				request.getRequest().addHeader("X-Burst-OAuth-TOKEN", fbauthheader);
				request.getRequest().addHeader("X-Burst-OAuth-Update", "true");
			}
			if (shouldUpdateTwitterToken) {
				request.getRequest().addHeader("X-Burst-Tw-OAuth-TOKEN", burstTwOauthToken);
			}
			request.execute(mJobManager.getContext());

			// This check runs before the local update, so bursted counts change only when it does
			// not throw.
			RestBase.doStandardResponseCheck(request, mJobManager.getContext());

			// Increment the number of times our media was bursted
			Database db = Database.getSingleton(mJobManager.getContext());
			StringBuilder mediaset = new StringBuilder();
			// Example: media [uri ending /5, raw id 123, uri ending /7] yields "... WHERE _id in
			// (5,7)". A comma goes in only when the last character is not the opening parenthesis.
			mediaset.append("UPDATE media SET bursted = bursted + 1 WHERE _id in (");
			media = mData.getJSONArray(MEDIAURI);
			for (int i=0; i < media.length(); i++) {
				Uri entryUri = Uri.parse(media.getString(i));
				// only local media uris name a local row
				if (BurstMediaContentProvider.mMatcher.match(entryUri) != BurstMediaContentProvider.DataTypes.MEDIAITEM) {
					continue;
				}
				String id = entryUri.getLastPathSegment();
				if (mediaset.charAt(mediaset.length() - 1) != '(') {
					mediaset.append(",");
				}
				// only numeric ids go into the statement
				mediaset.append(Long.parseLong(id));
			}
			mediaset.append(")");
			db.getmDB().execSQL(mediaset.toString());
			
			// notify the media that it was bursted
			mJobManager.getContext().getContentResolver().notifyChange(BurstMediaContentProvider.MediaItem.CONTENT_URI, null);
		} catch (NumberFormatException e) {
			mJobException = new BurstSyncJobException(true, e);
		} catch (JSONException e) {
			mJobException = new BurstSyncJobException(true, e);
		} catch (BurstSyncJobException e) {
			mJobException = e;
		}
	}

	/**
	 * Returns the given column of the first row, or null when the uri matches no row.
	 */
	private String getServerIds(String localUri, String serverid_column) {
		String retval = null;

		Cursor cursor = mJobManager.getContext().getContentResolver().query(Uri.parse(localUri), new String[]{serverid_column}, null, null, null);
		try {
			if (cursor.moveToFirst()) {
				retval = cursor.getString(0);
			}
		} finally {
			cursor.close();
		}

		return retval;
	}
	
	@Override
	public String getTitle() {
		return "Sending Burst...";

	}
	
}
