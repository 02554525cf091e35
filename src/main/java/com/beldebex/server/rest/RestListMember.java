package com.beldebex.server.rest;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.beldebex.server.HttpRequest;
import com.beldebex.server.RestClient;
import com.beldebex.server.Server;
import com.beldebex.syncjobs.BurstSyncJobException;

/**
 * 
 * HTTP REST add/delete list member request for the server.
 * 
 * The request needs the list server id, and the individual server id so it fetches the corresponding ones from the
 * db for IDs that have been correctly assigned by the server.
 *
 */

public class RestListMember extends RestBase {
	
	/**
	 * Resolves the server ids of both local rows. A missing row leaves its id as "", giving an
	 * empty path segment, e.g. /people/list//individual/42. The rows need server ids already
	 * assigned.
	 */
	public static RestClient createRequest(Uri listuri, Uri individualUri, Context context, HttpRequest.Method method) {
		String listServerId = "";
		String[] projection = {"server_id"};
		Cursor c = context.getContentResolver().query(listuri, projection, null, null, null);
		try {
			if (c.moveToFirst()) {
				listServerId = c.getString(0);
			}
		} finally {
			c.close();
		}
		
		String individualServerId = "";
		String[] projection1 = {"server_id"};
		c = context.getContentResolver().query(individualUri, projection1, null, null, null);
		try {
			if (c.moveToFirst()) {
				individualServerId = c.getString(0);
			}
		} finally {
			c.close();
		}
		
		Server server = Server.getSingleton(context);
		String resourcePath = "/people/list/" + listServerId + "/individual/" + individualServerId;
		String url = server.getBaseUrl() + resourcePath;
		RestClient request = new RestClient(url , method);
		
		return request;
	}
	
	/**
	 * PUT on the member path adds the individual to the list.
	 */
	public static RestClient createAdd(Uri listuri, Uri individualUri, Context context) {
		return createRequest(listuri, individualUri, context, HttpRequest.Method.PUT);
	}
	
	/**
	 * The same path with DELETE removes the individual from the list.
	 */
	public static RestClient createDelete(Uri listuri, Uri individualUri, Context context) {
		return createRequest(listuri, individualUri, context, HttpRequest.Method.DELETE);
	}
	
	public RestListMember(Context context) {
		super(context);
	}

	@Override
	public void onResponse(RestClient c) throws BurstSyncJobException {
		doStandardResponseCheck(c, mContext);
	}
	
}
