/*
 * Builds a GET request for a single media item at /media/{serverId} under the server base URL.
 */
package com.beldebex.server.rest;

import android.content.Context;

import com.beldebex.server.HttpRequest;
import com.beldebex.server.RestClient;
import com.beldebex.server.Server;
import com.beldebex.syncjobs.BurstSyncJobException;

/**
 * Request object for getting a single media item. 
 */
public class RestGetMediaItem extends RestBase {

	public RestGetMediaItem(Context context) {
		super(context);
	}
	
	/**
	 * Static, so callers build the request without an instance; serverId is appended to the path
	 * as given.
	 */
	public static RestClient createRequest(Context context, String serverId) {
		Server server = Server.getSingleton(context);
		String url = server.getBaseUrl() + "/media/" + serverId;
		RestClient request = new RestClient(url, HttpRequest.Method.GET);
		return request;
	}
	
	public void onResponse(RestClient c) throws BurstSyncJobException {
	}

}
