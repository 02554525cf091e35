/*
 * Fetches the user's people data with a GET on /people and mirrors it into the local individuals,
 * lists and list_members tables. onResponse upserts each individual and each list by server id,
 * deletes local rows whose server id the response no longer holds, and rebuilds memberships for
 * server-known lists and individuals. All writes run in one transaction, so an exception midway
 * rolls every table back. Rows with a null server_id, which exist only locally, are kept by every
 * delete.
 */
package com.beldebex.server.rest;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.beldebex.db.Database;
import com.beldebex.server.HttpRequest;
import com.beldebex.server.RestClient;
import com.beldebex.server.Server;
import com.beldebex.syncjobs.BurstSyncJobException;
import com.beldebex.utils.DbUtils;

import java.io.IOException;
import java.util.Iterator;

import us.beldebex.model.internal.json.Individuals;
import us.beldebex.model.internal.json.ListMembers;
import us.beldebex.model.internal.json.People;

//used to get the people resources and put into database

public class RestGetPeople extends RestBase{

	public RestGetPeople(Context context) {
		super(context);
	}

	public RestClient createRequest(){
		Server server = Server.getSingleton(mContext);
		String uri = server.getBaseUrl() + "/people";
		
		RestClient request = new RestClient(uri, HttpRequest.Method.GET);
		
		return request;
	}
	
	@Override
	public void onResponse(RestClient c) throws BurstSyncJobException {
		
		doStandardResponseCheck(c, mContext);
		
		try {
			People people = c.mapResponse(People.class);
			Database db = Database.getSingleton(mContext);
			db.getmDB().beginTransaction();
			try{
				StringBuilder indivServerId = new StringBuilder();
				Iterator<Individuals> individualsIterator = people.getIndividualsList().iterator();
				
				while(individualsIterator.hasNext()){
					Individuals indiv = individualsIterator.next();
					String serverId = String.valueOf(indiv.getContactId());
					Log.d(RestGetPeople.class.getName(), "Add Individual: " + serverId);
					
					// Column values come from RestPutIndivual.individualsToContentValues, and the
					// upsert is keyed on server_id.
					ContentValues values = RestPutIndivual.individualsToContentValues(indiv);
					DbUtils.updateOrInsert(db.getmDB(), "individuals", values, 								
							"server_id = ?", new String[] { serverId });
					
					indivServerId.append(serverId);
					// A separator is added only when another item follows, so ids 5 and 9 give "5,
					// 9" with no trailing comma.
					if(individualsIterator.hasNext()){
						indivServerId.append(", ");	
					}
				}
				
				String indivServerIdList = indivServerId.toString();
				// Prunes individuals deleted on the server: with "5, 9", any row whose server_id
				// is neither 5 nor 9 is removed, while rows with a null server_id stay.
				db.getmDB().execSQL("DELETE FROM individuals WHERE server_id NOT IN (" + indivServerIdList + ") AND server_id NOT NULL");
				
				// Delete any members of a list where we have a group and individual server id
				db.getmDB().execSQL("DELETE FROM list_members " +
						"WHERE "
						+ "list_id IN (SELECT _id FROM lists WHERE server_id NOT NULL) "
						+ "AND "
						+ "individual_id IN (SELECT _id FROM individuals WHERE server_id NOT NULL)");
				
				// Memberships for server-known lists and individuals were just cleared, so the
				// loop below rebuilds them from the response; memberships that involve a
				// local-only list or individual survive.
				StringBuilder groupServerIds = new StringBuilder();
				Iterator<ListMembers> listMembersIterator = people.getListMembersList().iterator();
				
				while(listMembersIterator.hasNext()){
					ListMembers list = listMembersIterator.next();
					
					long server_list_id = list.getListid();
					String serverId = String.valueOf(server_list_id);
					Log.d(RestGetPeople.class.getName(), "Add List: " + serverId);
					
					String listname = list.getListName();
					ContentValues values = new ContentValues();
					values.put("server_id", server_list_id);
					values.put("list_name", listname);
					
					// The list is upserted before its members so that updateMembers can find its
					// local _id.
					DbUtils.updateOrInsert(db.getmDB(), "lists", values, 
							"server_id=?", new String[] { serverId } );
					
					groupServerIds.append(server_list_id);
					if(listMembersIterator.hasNext()){
						groupServerIds.append(", ");
					}
					for(Individuals indiv: list.getIndividualsList()){
						String individualServerId = String.valueOf(indiv.getContactId());
						// Individuals from the first loop already have rows in this transaction,
						// so their local ids can be looked up here.
						updateMembers(db.getmDB(), serverId, individualServerId);
					}
					
				}
				String groupServerIdList = groupServerIds.toString();
				// Same pruning as for individuals, applied to lists absent from the response.
				db.getmDB().execSQL("DELETE FROM lists WHERE server_id NOT IN (" + groupServerIdList + ") AND server_id NOT NULL");
				db.getmDB().setTransactionSuccessful();
			} 
			finally {
				db.getmDB().endTransaction();
			}
		} catch (IOException e) {
			// The IOException comes from mapping the body, which happens before the transaction
			// begins, so no table has been touched.
			throw new BurstSyncJobException(true, e);
		}
		
	}
	
	/**
	 * Resolves both server ids to local _id values and writes the pair with
	 * SQLiteDatabase.replace, which inserts the row or, on a constraint conflict, replaces the
	 * conflicting row.
	 */
	private void updateMembers(SQLiteDatabase db, String server_list_id, String server_individual_id){
		Log.d(RestGetPeople.class.getName(), "Add Individual: " + server_individual_id + " to list: " + server_list_id);
		String local_list_id = DbUtils.lookupSingleStringValue(db, "_id", "lists", "server_id=?", new String[] { server_list_id }, "");
		String local_individual_id = DbUtils.lookupSingleStringValue(db, "_id", "individuals", "server_id=?", new String[] { server_individual_id }, "");

		ContentValues values = new ContentValues();
		values.put("list_id", local_list_id);
		values.put("individual_id", local_individual_id);

		db.replace("list_members", null, values);
	}
}
