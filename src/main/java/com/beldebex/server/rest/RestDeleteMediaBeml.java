/*
 * Builds a DELETE request for the beml of one media item on the server and checks the reply with
 * the standard response check from RestBase.
 */
package com.beldebex.server.rest;

import android.content.Context;

import com.beldebex.server.HttpRequest;
import com.beldebex.server.RestClient;
import com.beldebex.server.Server;
import com.beldebex.syncjobs.BurstSyncJobException;

/**
 * Rest client for Delete media Beml
 */
public class RestDeleteMediaBeml extends RestBase {
	
	public RestDeleteMediaBeml(Context context) {
		super(context);
	}

	/**
	 * The server id goes into the path, so id 7 yields {base}/media/7/beml.
	 */
	public RestClient create(String server_id, Context context){
		
		Server server = Server.getSingleton(mContext);
		
		RestClient request = new RestClient(server.getBaseUrl() + "/media/" + server_id + "/beml", HttpRequest.Method.DELETE);
		
		return request;
	}
	
	@Override
	public void onResponse(RestClient c) throws BurstSyncJobException {
		doStandardResponseCheck(c, mContext);
		
	}

	
}
