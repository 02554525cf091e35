package com.beldebex.server.rest;

import android.content.ContentValues;
import android.content.Context;

import com.beldebex.db.Database;
import com.beldebex.server.RestClient;
import com.beldebex.syncjobs.BurstSyncJobException;

import java.io.IOException;

import us.beldebex.model.internal.json.Individuals;

/**
 * 
 * Handles the response of an HTTP REST POST /individual resource.
 * 
 * If the request is successful, the server provides us with a server Id which we store in the client's db. 
 * 
 */
public class RestPostIndividual  extends RestBase {
	
	public RestPostIndividual(Context context) {
		super(context);
	}
	
	@Override
	public void onResponse(RestClient c)  throws BurstSyncJobException  {
		doStandardResponseCheck(c, mContext);

		try {
			Individuals indResponse = c.mapResponse(Individuals.class);

			ContentValues values = RestPutIndivual.individualsToContentValues(indResponse);

			String selection = "_id=?";
			// The server echoes the local _id as client_contactid, and that value selects the row
			// to update.
			String [] selectionArgs = {String.valueOf(indResponse.getClient_contactid())};

			// get a writable database and fill the contents with the retreived individual
			Database db = Database.getSingleton(mContext);
			db.getmDB().beginTransaction();
			try {
				// the server is authoritative: remove any other local individual holding the same server id
				String deleteselection = "server_id = ? AND _id <> ?"; 
				db.getmDB().delete("individuals",deleteselection ,
						new String[] {String.valueOf(indResponse.getContactId()), String.valueOf(indResponse.getClient_contactid())});
				db.getmDB().update("individuals", values, selection, selectionArgs);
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
