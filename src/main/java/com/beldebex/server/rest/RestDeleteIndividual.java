package com.beldebex.server.rest;

import android.content.Context;

import com.beldebex.server.HttpRequest;
import com.beldebex.server.RestClient;
import com.beldebex.server.Server;
import com.beldebex.syncjobs.BurstSyncJobException;

//create a REST client to delete an individual by its server id
public class RestDeleteIndividual extends RestBase {

	public RestDeleteIndividual(Context context) {
		super(context);
	}

	/**
	 * Builds a DELETE for /people/individual/{id}.
	 */
	public RestClient create(String serverId) {
		Server server = Server.getSingleton(mContext);
		return new RestClient(server.getBaseUrl() + "/people/individual/" + serverId, HttpRequest.Method.DELETE);
	}

	@Override
	public void onResponse(RestClient c) throws BurstSyncJobException {
		doStandardResponseCheck(c, mContext);
	}
}
