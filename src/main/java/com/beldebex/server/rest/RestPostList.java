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
import java.util.LinkedList;
import java.util.List;

import us.beldebex.model.internal.json.Individuals;
import us.beldebex.model.internal.json.ListMembers;

/**
 * 
 * HTTP REST POST /list resource to the server.
 * 
 * The request needs the List id and name from the Database. The individuals list is sent empty.
 * 
 * If the request is successful, the server provides us with list id and server Id's for the individuals so we store it in the Database
 * 
 *
 */

public class RestPostList extends RestBase {
	
	/**
	 * Reads the list's _id and name. If the row is missing, neither is set on the request. The
	 * individuals list is always sent empty.
	 */
	public static RestClient create(Uri listuri, Context context) throws BurstSyncJobException {
		ListMembers listMember = new ListMembers();
		LinkedList<Individuals> listIndividuals = new LinkedList<Individuals>();

		String[] projection = {"_id", "list_name"};
		Cursor cursor = context.getContentResolver().query(listuri, projection, null, null, null);
		try {
			if (cursor.moveToFirst()) {
				listMember.setClient_listid(cursor.getLong(0));
				listMember.setListName(cursor.getString(1));
			}
		} finally {
			cursor.close();
		}
		//don't send the individuals in this call
		listMember.setIndividualsList(listIndividuals);
		listMember.setAddedFromAppId(Burst.APPDEVICEID);
		Server server = Server.getSingleton(context);
		RestClient request = new RestClient(server.getBaseUrl() + "/people/list" , HttpRequest.Method.POST);
		request.addRequestObject(listMember);


		return request;
	}
	
	public RestPostList(Context context) {
		super(context);
	}

	@Override
	public void onResponse(RestClient c) throws BurstSyncJobException {
		doStandardResponseCheck(c, mContext);
		
		try {
			ListMembers listMember = c.mapResponse(ListMembers.class);

			// Now we need to set the row  from server id
			Database db = Database.getSingleton(mContext);
			ContentValues values = new ContentValues();
			// _id is set to the same value the selection matches, so the row keeps its id while
			// gaining server_id.
			values.put("_id", listMember.getClient_listid());
			values.put("list_name", listMember.getListName());
			values.put("server_id", listMember.getListid());
			String selection = "_id=?";
			String [] selectionArgs = {String.valueOf(listMember.getClient_listid())};
			db.getmDB().update("lists", values, selection, selectionArgs);
			//now for all the individual's of the list also update their server ids and other individual info
			List <Individuals> listOfIndivuals = listMember.getIndividualsList();
			// Each returned individual is matched by its echoed client_contactid. These updates
			// and the lists update are separate writes, not one transaction.
			for (Individuals individual : listOfIndivuals)
			{
				values = RestPutIndivual.individualsToContentValues(individual);
				selection = "_id=?";
				String [] selectionArgs1 = {String.valueOf(individual.getClient_contactid())};
				db.getmDB().update("individuals", values, selection, selectionArgs1);
			}

		} catch (IOException e) {
			throw new BurstSyncJobException(true, e);
		}

	}

}
