/*
 * Builds a POST with a JSON body to any full URL and applies only the standard response check to
 * the reply, storing nothing from it.
 */
package com.beldebex.server.rest;

import android.content.Context;

import com.beldebex.server.HttpRequest;
import com.beldebex.server.RestClient;
import com.beldebex.syncjobs.BurstSyncJobException;

public class RestGenericPost extends RestBase{

	public RestGenericPost(Context context) {
		super(context);
	}

	/**
	 * Unlike the other builders, this takes the complete URL rather than a path under the server
	 * base URL.
	 */
	public static RestClient createRequest(Context context, String url, String jsondata) throws BurstSyncJobException{
		
		RestClient request = new RestClient(url, HttpRequest.Method.POST);
		
		request.addRequestJson(jsondata);
		
		return request;
		
	}
	
	@Override
	public void onResponse(RestClient c) throws BurstSyncJobException {
		doStandardResponseCheck(c, mContext);
		
	}

}
