/*
 * Pushes a renamed contact list to the server and stores the reply. createUpdate reads _id,
 * list_name and server_id from the first row at the list URI, and sends them as ListMembers in a
 * PUT to /people/list/ followed by the server id. onResponse writes the returned id, name and
 * server id back to the "lists" row whose _id matches the returned client list id.
 */
package com.beldebex.server.rest;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.beldebex.Burst;
import com.beldebex.db.Database;
import com.beldebex.server.HttpRequest;
import com.beldebex.server.RestClient;
import com.beldebex.server.Server;
import com.beldebex.syncjobs.BurstSyncJobException;

import java.io.IOException;

import us.beldebex.model.internal.json.ListMembers;

public class RestPutList extends RestBase {
	
	public RestPutList(Context context) {
		super(context);
	}

	public static RestClient createUpdate(Uri listUri, Context context) throws BurstSyncJobException {
		ListMembers members = new ListMembers();
		
		// Stays null when the query returns no row.
		String server_id = null;		
		
		String[] projection = new String[] {
				"_id",
				"list_name",
				"server_id",
		};

		Cursor cursor = context.getContentResolver().query(listUri, projection, null, null, null);
		try {
			if (cursor.moveToFirst()) {
				members.setClient_listid(cursor.getLong(0));
				members.setListName(cursor.getString(1));
				server_id = cursor.getString(2);
			}
		}
		finally {
			cursor.close();
		}

		// Long.parseLong throws NumberFormatException when server_id is null or not numeric, so
		// the list must already have a server id.
		members.setListid(Long.parseLong(server_id));
		members.setAddedFromAppId(Burst.APPDEVICEID);		
		
		Server server = Server.getSingleton(context);		
		// The server id appears both in the path and in the body's list id.
		RestClient request = new RestClient(server.getBaseUrl()+"/people/list/"+server_id, HttpRequest.Method.PUT);		
		
		request.addRequestObject(members);
		
		return request;		

	}

	@Override
	public void onResponse(RestClient c) throws BurstSyncJobException {
		doStandardResponseCheck(c, mContext);

		try {
			ListMembers members = c.mapResponse(ListMembers.class);
			
			ContentValues values = new ContentValues();
			
			// _id is set to the same value the selection matches, so the row key does not change.
			values.put("_id", members.getClient_listid());
			values.put("list_name", members.getListName());
			values.put("server_id", members.getListid());	
			
			String selection = "_id=?";
			String[] selectionArgs = new String[]{ String.valueOf(members.getClient_listid()) };
			Database db = Database.getSingleton(mContext);
			
			// A single update with no transaction; zero rows change if the returned client id
			// matches no local list.
			db.getmDB().update("lists", values, selection, selectionArgs);
						
		} catch (IOException e) {
			// Only IO failures are wrapped here, with flag true.
			throw new BurstSyncJobException(true, e);
		}
	}
}
