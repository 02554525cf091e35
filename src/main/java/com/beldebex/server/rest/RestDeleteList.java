/*
 * Builds a DELETE request for one people list on the server, addressed by its server list id, and
 * checks the reply with the standard response check from RestBase.
 */
package com.beldebex.server.rest;

import android.content.Context;

import com.beldebex.server.HttpRequest;
import com.beldebex.server.RestClient;
import com.beldebex.server.Server;
import com.beldebex.syncjobs.BurstSyncJobException;

//retrieve list ID, create a REST client to delete list
public class RestDeleteList extends RestBase {

	/**
	 * The id is appended as given, so 42 gives {base}/people/list/42.
	 */
	public RestClient createDelete(String server_list_id, Context context){
		
		Server server = Server.getSingleton(mContext);
		RestClient request = new RestClient(server.getBaseUrl() + "/people/list/" + server_list_id, HttpRequest.Method.DELETE);
		
		return request;
	}
	
	public RestDeleteList(Context context) {
		super(context);
	}

	@Override
	public void onResponse(RestClient c) throws BurstSyncJobException {
		doStandardResponseCheck(c, mContext);
		
	}

}
