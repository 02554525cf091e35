/*
 * Tells the server about the file behind a media item it already knows. create reads one row from
 * the cursor and builds a PutMediaFilesReq holding a single file entry with size, mime type id,
 * quality profile and metadata. It sends the request as a PUT to "/media/{server_id}/files" with
 * upload_version=3. As a side effect it appends the local file path and byte count to the caller's
 * fileStatus array. onResponse checks the status and keeps the mapped PutMediaFilesResp in
 * mResonseObj.
 */
package com.beldebex.server.rest;

import android.content.Context;
import android.database.Cursor;
import android.os.Build;

import com.beldebex.adapters.contentprovider.BurstMediaContentProvider;
import com.beldebex.server.HttpRequest;
import com.beldebex.server.RestClient;
import com.beldebex.server.Server;
import com.beldebex.syncjobs.BurstSyncJobException;
import com.beldebex.utils.DbUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import us.beldebex.representation.json.KeyValuePair;
import us.beldebex.representation.model.request.put.json.PutMediaFileReq;
import us.beldebex.representation.model.request.put.json.PutMediaFilesReq;
import us.beldebex.representation.model.response.put.json.PutMediaFilesResp;

/**
 * 
 * HTTP REST /media/{id}/files PUT resource 
 *
 */

public class RestMediaPutFiles extends RestBase {
	/**
	 * Mime type ids sent with the file entry; in this file only VIDEO_MP4 and PHOTO are chosen.
	 */
	public final static short VIDEO_MP4 = 100;
	public final static short VIDEO_FLASH = 101;
	public final static short PHOTO = 200;
	public final static short BML = 300;
	
	/**
	 * Client quality profile ids; create always sends MEDIUM.
	 */
	public final static short LOW = 10;
	public final static short MEDIUM = 20;
	public final static short HIGH = 30;
	
	/**
	 * The cursor must already be positioned on the media row. The caller's fileStatus array grows
	 * by one entry per call.
	 */
	public RestClient create(Cursor cursor, JSONArray fileStatus) throws Exception {
		// A missing server_id defaults to "", which would give the path "/media//files".
		String server_media_id = DbUtils.getStringCursorValue(cursor, "server_id", "");

		int mediaType = DbUtils.getIntCursorValue(cursor, "mediaType", -1);
		long numBytes = DbUtils.getLongCursorValue(cursor, "_size", 0L);
		String mediaFilename = DbUtils.getStringCursorValue(cursor, "filepath", "");
		int rotation = DbUtils.getIntCursorValue(cursor, "rotation", 0);
		// The default here is null, not "", so a missing fileorigin sends a null file origin.
		String fileOrigin = DbUtils.getStringCursorValue(cursor, "fileorigin",null);
		PutMediaFileReq mediafile = new PutMediaFileReq();
		mediafile.setNumBytes(numBytes);
		mediafile.setContentType("application/octet-stream");

		// Types other than VIDEO and PICTURE leave the mime type id and original filename unset.
		switch (mediaType) {
			case BurstMediaContentProvider.MediaItem.VIDEO:
				// hmm probably want a better way to configure this
				mediafile.setMimeTypeId(VIDEO_MP4);
				mediafile.setOriginalFilename("video.mp4");
				break;
			case BurstMediaContentProvider.MediaItem.PICTURE:
				// hmm probably want a better way to configure this
				mediafile.setMimeTypeId(PHOTO);
				mediafile.setOriginalFilename("photo.jpg");
				break;
		}

		// hmm probably want a better way to configure this
		mediafile.setClientQualityProfileId(MEDIUM);
		ArrayList<KeyValuePair> metaData = new ArrayList<KeyValuePair>();
		KeyValuePair rotationPar = new KeyValuePair();
		rotationPar.setKey("rotate");
		rotationPar.setValue(String.valueOf(rotation));
		metaData.add(rotationPar);
		// The fields are joined with no separator, so the phone value is the manufacturer, model
		// and SDK level run together.
		String s = Build.MANUFACTURER +
		Build.MODEL +
		Build.VERSION.SDK;
		KeyValuePair phonePar = new KeyValuePair();
		phonePar.setKey("phone");
		phonePar.setValue(s);
		metaData.add(phonePar);
		mediafile.setObjectMetadata(metaData);
		mediafile.setFileOrigin(fileOrigin);
		
		ArrayList<PutMediaFileReq> list = new ArrayList<PutMediaFileReq>();
		list.add(mediafile);
		// This runs before the URL is built, so a JSONException here aborts create and no request
		// is returned.
		addMediaFile(fileStatus, mediaFilename, numBytes);			
		
		PutMediaFilesReq putmedia = new PutMediaFilesReq();
		putmedia.setPutMediaFileReqs(list);
		
		Server server = Server.getSingleton(mContext);
		// For server_id "55" the path is base URL + "/media/55/files", and upload_version=3 is
		// then appended as an encoded parameter.
		String url = server.getBaseUrl() + "/media" + "/" + server_media_id + "/files";
		Map<String,String> urlParams = new HashMap<String, String> ();
		urlParams.put("upload_version", "3");
		url = server.appendUrlEncodedParams(url,urlParams);
		RestClient request = new RestClient(url, HttpRequest.Method.PUT);
		request.addRequestObject(putmedia);
		
		return request;
	}
	
	/**
	 * Each call adds one object to the end of the array. For example, "/sdcard/a.mp4" with 1024
	 * bytes adds {"filename":"/sdcard/a.mp4","length":1024}.
	 */
	private static void addMediaFile (JSONArray fileStatus,String filename, long byte_size) throws JSONException {
		JSONObject fileObject = new JSONObject();
		fileObject.put("filename", filename);
		fileObject.put("length", byte_size);
		fileStatus.put(fileObject); 
		
	}
	
	public RestMediaPutFiles(Context context) {
		super(context);
	}

	@Override
	public void onResponse(RestClient c) throws BurstSyncJobException {
		doStandardResponseCheck(c, mContext);
		try {
			// A body that cannot be mapped is wrapped as a BurstSyncJobException with the flag
			// true.
			mResonseObj = c.mapResponse(PutMediaFilesResp.class);
		} catch (IOException e){
			throw new BurstSyncJobException(true, e);
		}

		
		
	}

	/**
	 * Set only when onResponse maps the body successfully; it stays null otherwise.
	 */
	public PutMediaFilesResp mResonseObj;
	
}
