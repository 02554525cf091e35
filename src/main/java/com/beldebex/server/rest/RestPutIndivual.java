/*
 * Syncs one local contact row with the server's /people/individual endpoint. create (POST) and
 * createUpdate (PUT) read the first row at the given URI through PROJECTION, convert it to an
 * Individuals object and attach it as the body. onResponse maps the reply back and runs a delete
 * and an update in one transaction on the "individuals" table. The update is keyed by the client
 * contact id the server returns.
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
import com.beldebex.utils.DbUtils;

import java.io.IOException;

import us.beldebex.model.internal.json.Individuals;

public class RestPutIndivual extends RestBase {
	
	public RestPutIndivual(Context context) {
		super(context);
	}

	/**
	 * String columns default to "", and id and flag columns to null. The local _id becomes the
	 * client contact id and server_id becomes the contact id, so the reply can name the local row.
	 */
	public static Individuals createIndividualJSONObject(Cursor cursor) {
		Individuals indiv = new Individuals();
		
		indiv.setFirstName(DbUtils.getStringCursorValue(cursor, "first_name", ""));
		indiv.setLastName(DbUtils.getStringCursorValue(cursor, "last_name", ""));
		indiv.setEmail(DbUtils.getStringCursorValue(cursor, "email", ""));
		indiv.setPhoneNumber(DbUtils.getStringCursorValue(cursor, "phone_number", ""));
		indiv.setClient_contactid(DbUtils.getLongCursorValue(cursor, "_id", null));
		indiv.setContactId(DbUtils.getLongCursorValue(cursor, "server_id", null));
		indiv.setEmailEnabled(DbUtils.getBooleanCursorValue(cursor, "is_email_enabled", null));
		indiv.setMobileEnabled(DbUtils.getBooleanCursorValue(cursor, "is_mobile_enabled", null));
		
		indiv.setAddedFromAppId(Burst.APPDEVICEID);		
		
		return indiv;
		
	}
	
	/**
	 * Leaves out _id, so an update with these values never changes the row key.
	 */
	public static ContentValues individualsToContentValues(Individuals indiv) {
		ContentValues values = new ContentValues();		
		values.put("first_name", indiv.getFirstName());
		values.put("last_name", indiv.getLastName());
		values.put("email", indiv.getEmail());
		values.put("phone_number", indiv.getPhoneNumber());		
		values.put("server_id", indiv.getContactId());
		values.put("is_email_enabled", indiv.getEmailEnabled());
		values.put("is_mobile_enabled", indiv.getMobileEnabled());		
		return values;
	}
		
	/**
	 * Lists the only columns createIndividualJSONObject needs; other columns are not fetched.
	 */
	public static final String[] PROJECTION = new String[] {		
		"first_name",
		"last_name",
		"email",
		"phone_number",		
		"_id",
		"server_id",
		"is_email_enabled",
		"is_mobile_enabled",		
	};	

	/**
	 * Queries the whole URI without a selection and uses only the first row. An empty result
	 * raises BurstSyncJobException with flag true.
	 */
	public static RestClient create(Uri individualUri, Context context) throws Exception {
		String selection = null;
		String[] selectionArgs = null;
		
		Cursor cursor = context.getContentResolver().query(individualUri, PROJECTION, selection, selectionArgs, null);
		Individuals indiv = null;
		try {
			if (cursor.moveToFirst()) {
				indiv = createIndividualJSONObject(cursor);
			}
		}
		finally {
			cursor.close();
		}

		if (indiv == null) { throw new BurstSyncJobException(true, "individual is null: "+individualUri); }
				
		Server server = Server.getSingleton(context);		
		RestClient request = new RestClient(server.getBaseUrl()+"/people/individual", HttpRequest.Method.POST);		
		
		request.addRequestObject(indiv);		
		
		return request;		
	}

	/**
	 * Same steps as create, but sends a PUT so the server updates an existing individual.
	 */
	public static RestClient createUpdate(Uri individualUri, Context context) throws Exception {
		String selection = null;
		String[] selectionArgs = null;
		
		Cursor cursor = context.getContentResolver().query(individualUri, PROJECTION, selection, selectionArgs, null);
		Individuals indiv = null;
		try {
			if (cursor.moveToFirst()) {
				indiv = createIndividualJSONObject(cursor);
			}
		}
		finally {
			cursor.close();
		}
		
		if (indiv == null) { throw new BurstSyncJobException(true, "individual is null: "+individualUri); }
		
		Server server = Server.getSingleton(context);		
		RestClient request = new RestClient(server.getBaseUrl()+"/people/individual", HttpRequest.Method.PUT);		
		
		request.addRequestObject(indiv);		
		
		return request;			
	}	

	@Override
	public void onResponse(RestClient c) throws BurstSyncJobException {
		// Runs before mapping, so an error reply stops processing before the database is touched.
		doStandardResponseCheck(c, mContext);

		try {
			Individuals indResponse = c.mapResponse(Individuals.class);
			
			ContentValues values = individualsToContentValues(indResponse);
			String selection = "_id=?";
			// The echoed client contact id selects the local row, so a reply for another row
			// updates that row.
			String[] selectionArgs = new String[]{ String.valueOf(indResponse.getClient_contactid()) };
			Database db = Database.getSingleton(mContext);
			
			db.getmDB().beginTransaction();
			try {
				// drop other local rows that already carry this server id
				final String deleteselection = "server_id = ? AND _id <> ?";
				// Deleting first keeps server ids unique. Example: server contact id 900 for local
				// row 5 deletes row 8 if it also holds 900, then updates row 5.
				db.getmDB().delete("individuals", deleteselection,
						new String[]{String.valueOf(indResponse.getContactId()),String.valueOf(indResponse.getClient_contactid())});
				
				db.getmDB().update("individuals", values, selection, selectionArgs);
				
				// If the delete or update throws, this is skipped, and endTransaction rolls both
				// back.
				db.getmDB().setTransactionSuccessful();
			}
			finally {
				db.getmDB().endTransaction();
			}
			
		} catch (IOException e) {
			throw new BurstSyncJobException(true, e);
		}
	}
}
