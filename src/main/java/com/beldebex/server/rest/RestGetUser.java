/*
 * Fetches the signed-in user's profile from the server and mirrors it into local storage.
 * createRequest builds a GET for "/user/{uid}" from the uid saved in preferences. onResponse
 * checks the status, maps the body to UserResp, writes the fields into the users table and stores
 * the profile timestamp.
 */
package com.beldebex.server.rest;

import android.content.ContentValues;
import android.content.Context;

import com.beldebex.Burst;
import com.beldebex.db.Database;
import com.beldebex.server.HttpRequest;
import com.beldebex.server.RestClient;
import com.beldebex.server.Server;
import com.beldebex.syncjobs.BurstSyncJobException;

import java.io.IOException;

import us.beldebex.representation.model.response.json.UserResp;

/**
 * Get JSON user and update data in local storage with the data returned. Used when we need to refresh out local data
 *
 */
public class RestGetUser extends RestBase {

	public static RestClient createRequest(Context ctx) {
		Server server = Server.getSingleton(ctx);
		// With no uid saved the default -1 is used, so the path becomes "/user/-1". A saved uid of
		// 42 gives base URL + "/user/42".
		String userid = String.valueOf(Burst.getPreferences(ctx).getLong("user-uid", -1L));
		RestClient getRequest = new RestClient(server.getBaseUrl() + "/user" + "/" + userid , HttpRequest.Method.GET);
		
		return getRequest;
	}

	public UserResp mUserResp;
	
	public RestGetUser(Context context) {
		super(context);
	}

	@Override
	public void onResponse(RestClient c) throws BurstSyncJobException {
		// Check for errors
		doStandardResponseCheck(c, mContext);
		
		try {
			// The mapped response stays in the public mUserResp field for callers to read after
			// onResponse returns.
			mUserResp = c.mapResponse(UserResp.class);
			ContentValues values = new ContentValues();
			
			values.put("_id", mUserResp.getUid());
			values.put("first_name", mUserResp.getFirstName());
			values.put("last_name", mUserResp.getLastName());
			values.put("email", mUserResp.getEmail());
			values.put("dt_birth", mUserResp.getDtBirth());
			values.put("phone_number", mUserResp.getPhoneNumber());
			values.put("gender", mUserResp.getGender());
			
			// get a writabledatabase and update the database
			Database db = Database.getSingleton(mContext);
			// replace inserts the row, or replaces an existing row that conflicts with it on a
			// unique constraint such as _id.
			db.getmDB().replace("users", null, values);
			
			// The timestamp is saved only after the row write, so a mapping failure leaves it
			// unchanged.
			Burst.setLastProfileTimestamp(mContext,mUserResp.getTmLastProfile());
			
		} catch (IOException e) {
			throw new BurstSyncJobException(true, e);
		}
	}
	
}
