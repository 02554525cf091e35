/*
 * Builds DELETE requests for a media item on the server: one removes the whole item by its server
 * id, the other removes only its thumbnail markers, with the id read from a local media row.
 * Replies go through the standard response check from RestBase.
 */
package com.beldebex.server.rest;

import android.content.Context;
import android.net.Uri;

import com.beldebex.server.HttpRequest;
import com.beldebex.server.RestClient;
import com.beldebex.server.Server;
import com.beldebex.syncjobs.BurstSyncJobException;
import com.beldebex.utils.DbUtils;

public class RestDeleteMedia extends RestBase {

	public RestDeleteMedia(Context context) {
		super(context);
	}

	public RestClient create(String server_id, Context context){
		Server server = Server.getSingleton(mContext);
		RestClient request = new RestClient(server.getBaseUrl() + "/media/" + server_id, HttpRequest.Method.DELETE);
		return request;
	}

	/**
	 * Static, so it needs no instance; it reads the server_id column of the local row at mediaUri
	 * and targets /media/{id}/markers with type=T.
	 */
	public static RestClient deleteThumbnailMarkers(Uri mediaUri, Context context) throws BurstSyncJobException{
		String server_id = DbUtils.lookupSingleStringValue(context, mediaUri, "server_id", null);
		Server server = Server.getSingleton(context);
		RestClient request = new RestClient(server.getBaseUrl() + "/media/" + server_id + "/markers?type=T", HttpRequest.Method.DELETE);
		return request;
	}

	public void onResponse(RestClient c) throws BurstSyncJobException {
		doStandardResponseCheck(c, mContext);
	}

}
