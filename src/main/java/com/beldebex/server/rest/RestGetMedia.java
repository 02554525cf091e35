package com.beldebex.server.rest;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.RemoteException;
import android.util.Log;

import com.beldebex.Burst;
import com.beldebex.VideoProfile;
import com.beldebex.adapters.contentprovider.BurstMediaContentProvider;
import com.beldebex.db.Database;
import com.beldebex.server.HttpRequest;
import com.beldebex.server.RestClient;
import com.beldebex.server.Server;
import com.beldebex.syncjobs.BurstSyncJobException;
import com.beldebex.utils.DbUtils;
import com.beldebex.utils.IOUtils;
import com.beldebex.utils.ThumbnailUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import us.beldebex.representation.model.media.json.MediaFileResp;
import us.beldebex.representation.model.media.json.MediaMarkerResp;
import us.beldebex.representation.model.media.json.MediaQueryResp;
import us.beldebex.representation.model.media.json.MediaResp;
import us.beldebex.representation.model.response.json.TagResp;

/**
 * REST Api service to get media items from the REST server. 
 */
public class RestGetMedia extends RestBase {
	
	public static final short VIDEO_MIMETYPE = 100;
	public static final short SMALL_THUMBNAIL_MIMETYPE = 400;
	public static final short FULL_JPEG = 202;

	/**
	 * Incremental fetch. With a stored "timestampmedia" value, the request asks for media after
	 * it, with tags. Without one, plain /media is requested with no parameters, so show_tags is
	 * not sent either.
	 */
	static public RestClient createRequest(Context context){
		Server server = Server.getSingleton(context);
		
		String url = server.getBaseUrl() + "/media";
		
		String lastMediaTimestamp = Burst.getPreferences(context).getString("timestampmedia", null);
		
		if(lastMediaTimestamp != null){
			// Add query params
			Map<String, String> urlParams = new HashMap<String,String>();
			urlParams.put("tm_last_media", lastMediaTimestamp);
			urlParams.put("show_tags", "true");
			url = server.appendUrlEncodedParams(url, urlParams);
		}
		RestClient request = new RestClient(url, HttpRequest.Method.GET);
		
		return request;
	}
	
	public RestGetMedia(Context context) {
		super(context);
	}
	
	/**
	 * The status check runs before parsing. A mapping IOException is rethrown as
	 * BurstSyncJobException with true as its first argument.
	 */
	public void onResponse(RestClient c) throws BurstSyncJobException {
		doStandardResponseCheck(c, mContext);
		
		
		try {
			MediaQueryResp mediaresp = c.mapResponse(MediaQueryResp.class);
			handleMediaQueryResp(mediaresp);
		} catch (IOException e) {
			throw new BurstSyncJobException(true, e);
		}
	}
	
	private interface ThumbnailDownloadCallback {
		void onSuccess(String downloadedPath);
		void onError();
	}

	/**
	 * Writes into a new thumbnail file on each attempt. An empty result or an IOException calls
	 * again with retryNumber+1 until totalRetries, then onError. If the file cannot be opened,
	 * neither callback runs.
	 */
	private static void downloadThumbnail(final Context context, final URL thumbnailURL, int totalRetries, final int retryNumber, final ThumbnailDownloadCallback callback) {
		final File thumbnailFile = ThumbnailUtils.createNewThumbnailFile(context);
		FileOutputStream fStream;
		try {
			fStream = new FileOutputStream(thumbnailFile);
		} catch (FileNotFoundException e) {
			// We couldn't create the new file, we are likely out of space. We can't recover from this.
			Log.e(RestGetMedia.class.toString(), "Could not create a new thumbnail file. Out of storage space?");
			return;
		}
		
		try {
 			URLConnection connection = thumbnailURL.openConnection();
			// Timeouts are in milliseconds: 60 s to read, 20 s to connect.
			connection.setReadTimeout(60000);
			connection.setConnectTimeout(20000);
			IOUtils.pumpStreamAsync(connection.getInputStream(), fStream, new IOUtils.DataProgressCallback() {
				@Override
				public void onDataProgress(long bytesWritten, long totalBytesWritten, Integer percent) { }
				@Override
				public void onComplete() {
					// A zero-length file counts as a failed download even though the stream
					// completed.
					if (thumbnailFile.length() > 0) {
						// We have successfully downloaded the thumbnail and can now successfully return it
						callback.onSuccess(thumbnailFile.getAbsolutePath());
					} else if (retryNumber < totalRetries){
						// Retry again
						downloadThumbnail(context, thumbnailURL, totalRetries, retryNumber+1, callback);
					} else {
						// We don't have a thumbnail
						callback.onError();
					}
				} 
			});
		} catch (IOException e) {
			// There was an error trying to download the thumbnail, likely a network connectivity issue. Retry while retries remain.
			try {
				Log.e(RestGetMedia.class.toString(), "Unable to open the connection for media download. Network connectivity issues?");
				// The partial file is removed before retrying; the retry creates its own file.
				thumbnailFile.delete();
				fStream.close();
				if (retryNumber < totalRetries) {
					downloadThumbnail(context, thumbnailURL, totalRetries, retryNumber+1, callback);	
				} else {
					callback.onError();
				}
			} catch (IOException ex) {
				Log.w(RestGetMedia.class.toString(), "Error closing file stream.");
				ex.printStackTrace();
			}			
		}
	}
	
	/**
	 * Runs on an AsyncTask, so the row is written after handleMediaResp returns, in no fixed order
	 * relative to other items. Items not owned by the stored "user-uid" (default -1) are skipped,
	 * with no change notification.
	 */
	private static void saveToDatabase(final Context context, final MediaResp mediaItem, final ContentValues values) {
		new AsyncTask<Void, Void, Integer>() {
			@Override
			protected Integer doInBackground(Void... params) {
				Database db = Database.getSingleton(context);
				SharedPreferences preferences = Burst.getPreferences(context);
				
				if (mediaItem.getOwner().getUid() == preferences.getLong("user-uid", -1)) { //Ignore media items that don't belong to this user.
					// Media row, tag links and markers share one transaction; an exception rolls
					// back all of them for this item.
					db.getmDB().beginTransaction();
					try{
						//Insert media into database for this user
						String serverMediaId = mediaItem.getMediaId().toString();
						DbUtils.updateOrInsert(db.getmDB(), "media", values, "server_id=?", new String[]{ serverMediaId });
						
						//Handle tagsresps values and insert into database
						String localMediaID = DbUtils.lookupSingleStringValue(db.getmDB(), "_id", "media", "server_id=?", new String[]{ serverMediaId }, null);
						// Tag links and markers are replaced wholesale from the response, not
						// merged.
						db.getmDB().delete("mediatags", "media_id=?", new String[]{ localMediaID });
						for(TagResp tag : mediaItem.getTagResps()){
							ContentValues valueTagResps = new ContentValues();
							valueTagResps.put("value", tag.getTagValue());
							valueTagResps.put("server_id", tag.getTagId());
							
							// Add the tag if it is new, or give a known value its server id, then link it to the media item
							DbUtils.updateOrInsert(db.getmDB(), "tags", valueTagResps, "value=?", new String[] { tag.getTagValue() });
							db.getmDB().execSQL("INSERT INTO mediatags (media_id, tag_id) VALUES (?, (SELECT _id FROM tags WHERE server_id=?))", 
									new String[] { localMediaID, tag.getTagId().toString()});
						}
						
						//Handle media markers values and insert into database.
						db.getmDB().delete("mediamarkers", "media_id=?", new String[]{ localMediaID });
						for(MediaMarkerResp marker : mediaItem.getMarkers()){
							ContentValues markerValue = new ContentValues();
							markerValue.put("media_id", localMediaID);
							markerValue.put("marker_type", marker.getType());
							markerValue.put("marked_by_uid", marker.getMarkedByUid());
							markerValue.put("marker_start_offset", marker.getStartOffset());
							markerValue.put("marker_end_offset", marker.getEndOffset());
							
							db.getmDB().insertWithOnConflict("mediamarkers", null, markerValue, SQLiteDatabase.CONFLICT_IGNORE);
						}

						db.getmDB().setTransactionSuccessful();
					} finally {
						db.getmDB().endTransaction();
					}
					//make sure that the remote service is notified of all these updates. This will cause the listview to update.
					context.getContentResolver().notifyChange(BurstMediaContentProvider.MediaItem.CONTENT_URI, null);
					context.getContentResolver().notifyChange(BurstMediaContentProvider.Tags.CONTENT_URI, null);
				}
				return 0;
			}
		}.execute();
	}

	/**
	 * Server-side deletions are applied first and synchronously, then each new or updated item. A
	 * RemoteException on one deletion is logged and the loop continues.
	 */
	public void handleMediaQueryResp(MediaQueryResp mediaResp) {
		Database db = Database.getSingleton(mContext);
		for(Long deletedMediaId : mediaResp.getDeletedMediaIds()){
			// Delete any media that has been deleted on the server. 
			Log.i(RestGetMedia.class.getName(), "Deleting media id: " + deletedMediaId);
			String selectionWhere = "server_id=?";
			String[] selectionArgs = new String[]{ String.valueOf(deletedMediaId) }; 
			
			try {
				Burst.deleteMedia(mContext, db.getmDB(), selectionWhere, selectionArgs, null);
			} catch (RemoteException e) {
				Log.e(RestGetMedia.class.getName(), "Error deleting media", e);
			}
		}
		// There appear to be new/updated media items, add/update any that are found.
		if(mediaResp.getMediaResps().size() > 0){
			for(MediaResp mediaItem : mediaResp.getMediaResps()){
				handleMediaResp(mediaItem);
			}
		} else {
			// There are no media items found. We still need to notify the content provider of any changes.
			mContext.getContentResolver().notifyChange(BurstMediaContentProvider.MediaItem.CONTENT_URI, null);
		}
	}

	/**
	 * Skips non-ready montages, and items whose local uploadstatus is set to anything but 0 or -3.
	 * No local row leaves the status null, and the item proceeds.
	 */
	public void handleMediaResp(final MediaResp mediaItem) {
		if (isNonReadyAutoMontage(mediaItem)){
			return;
		}
		
		String uploadingMediaSelection = "server_id IS " + mediaItem.getMediaId();
		String[] uploadingProjection = {"uploadstatus"};
		Integer uploadStatus = null;
		Cursor uploadingMediaCursor = mContext.getContentResolver().query(
				BurstMediaContentProvider.MediaItem.CONTENT_URI, uploadingProjection,
				uploadingMediaSelection, null, null);
		if (uploadingMediaCursor != null && uploadingMediaCursor.moveToNext()) {
			uploadStatus = uploadingMediaCursor.getInt(uploadingMediaCursor.getColumnIndex("uploadstatus"));
		}
		if (uploadingMediaCursor != null) {
			uploadingMediaCursor.close();
		}
		if (uploadStatus != null && uploadStatus != 0 && uploadStatus != BurstMediaContentProvider.MediaItem.UPLOAD_COMPLETE) {
			// Don't allow queued updates to overwrite in progress
			return;
		}

		ContentValues values = new ContentValues();
				
		values.put("server_id", mediaItem.getMediaId().toString());
		values.put("title", mediaItem.getTitle());
		values.put("city", mediaItem.getCity());
		values.put("country", mediaItem.getCountry());
		values.put("state", mediaItem.getState());
		values.put("zip", mediaItem.getZip());
		values.put("lat", mediaItem.getLatitude());
		values.put("lngt", mediaItem.getLongitude());
		values.put("fl_beml_present", mediaItem.getHasBEML());
		values.put("is_montage", mediaItem.getIsMontage());
		values.put("bursted", mediaItem.getBursted() ? 1 : 0);
		values.put("is_editable", mediaItem.getEditable());
		values.put("media_status", mediaItem.getMediaStatus());
				
		//In order to support the sorting, we need to always have a value to search on (captureTime)
		String captureTime = "0";
		// Order of preference: parsed tm_captured, else tm_first_uploaded (also when parsing
		// fails), else "0". The value is epoch milliseconds as a string, e.g. 1000 s after the
		// epoch gives "1000000".
		if(mediaItem.getTmCaptured() != null){
			try {
				Date time = RestClient.sServerDateFormatter.parse(mediaItem.getTmCaptured());
				captureTime = String.valueOf(time.getTime());
			} catch (ParseException e1) {
				Log.e(RestGetMedia.class.getName(), "", e1);
				if(mediaItem.getTmFirstUploaded() != null){
					captureTime = String.valueOf(mediaItem.getTmFirstUploaded().getTime());
				}
			}
		} else{
			if(mediaItem.getTmFirstUploaded() != null){
				captureTime = String.valueOf(mediaItem.getTmFirstUploaded().getTime());
			}
		}
		values.put("captureTime", captureTime);
		// Only "V" and "P" map to types 1 and 2; anything else is -1 and gets no uri below.
		String serverMediaType = mediaItem.getType(); // V,P,A,S,etc
		int mediaType;
		if (serverMediaType.equals("V")) {
			mediaType = BurstMediaContentProvider.MediaItem.VIDEO;
		} else if (serverMediaType.equals("P")) {
			mediaType = BurstMediaContentProvider.MediaItem.PICTURE;						
		} else {
			mediaType = -1;
		}
		values.put("mediaType", mediaType);
		
		// Pick up the media URI here
		for(MediaFileResp file : mediaItem.getMediaFileResps()){
			if (VIDEO_MIMETYPE == file.getMimeTypeId().shortValue() && mediaType == BurstMediaContentProvider.MediaItem.VIDEO){
				values.put("uri", file.getLink());
			}else if (FULL_JPEG == file.getMimeTypeId().shortValue() && mediaType == BurstMediaContentProvider.MediaItem.PICTURE){
				values.put("uri", file.getLink());
			}
		}
		
		// Pick the thumbnail url only when current media is ready
		if(Boolean.TRUE.equals(mediaItem.getIsReady())){
			
			// A ready item is saved only when a valid thumbnail URL is found. With no image files
			// or a malformed URL, nothing is written for it.
			String thumbnailFileUrl = null;
			
			// Gather the available thumbnail image file sizes
			int availableImagesNum = 0;
			// 6 is only the initial capacity; the list grows as needed.
			ArrayList<VideoProfile.Size> availableImageFiles = new ArrayList<VideoProfile.Size>(6);
			for(MediaFileResp imageFile : mediaItem.getMediaFileResps()){
				String mimeType = imageFile.getMimeType();
				
				if(mimeType.startsWith("image")){
					VideoProfile.Size s = new VideoProfile.Size();
					s.height = imageFile.getHeight().shortValue();
					s.width = imageFile.getWidth().shortValue();
					s.mTag = imageFile.getDownloadUrl();
					
					availableImageFiles.add(s);
					availableImagesNum++;
				}
			}
			
			// Get the specific thumbnail filename
			if(availableImagesNum > 0){
				VideoProfile.Size thumbnailSize = VideoProfile.chooseClosestResolution(availableImageFiles, 921600);
				// mTag was set to the download URL above, hence the String cast.
				thumbnailFileUrl = (String) thumbnailSize.mTag;
				
				// Make sure the server returned a valid url
				try {
					new URL(thumbnailFileUrl);
				} catch (MalformedURLException e) {
					Log.e("com.beldebex.syncjobs", "Invalid thumbnail url was returned from server, giving up downloading thumbnail.");
					// Returning here drops the whole item, not just its thumbnail.
					return;
				}
				values.put("thumbnailfilepath", thumbnailFileUrl);
				if (mediaType == BurstMediaContentProvider.MediaItem.PICTURE) {
					Log.e(getClass().toString(), "FilePath changed" + thumbnailFileUrl);
				}
				saveToDatabase(mContext, mediaItem, values);
			}else{
				// there are no available thumbnails to get, so we only log a warning.
				Log.w("com.beldebex.syncjobs", "No available thumbnails for media: " + mediaItem.getMediaId());
			}
		}else{
			saveToDatabase(mContext, mediaItem, values);
		}
	}

	private boolean isNonReadyAutoMontage(final MediaResp mediaItem) {
		// Boolean.equals tolerates null flags, so an item with unknown readiness or montage status
		// is not skipped here.
		return Boolean.FALSE.equals(mediaItem.getIsReady()) && Boolean.TRUE.equals(mediaItem.getIsMontage());
	}
	
}
