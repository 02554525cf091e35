/*
 * Logs in with the remember-me endpoint and records the result locally. create builds a GET to
 * "/loginRememberMe", adding the saved uid when there is one, and registers this object as the
 * response delegate. On status 200, onResponse saves the uid in preferences, calls Burst.login and
 * replaces the user's row in the users table. Failures never throw: 418 and 401 map the server's
 * error body into setError, and any other status or an IOException sets code 1 with "Unknown
 * error".
 */
package com.beldebex.server.rest;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.beldebex.Burst;
import com.beldebex.db.Database;
import com.beldebex.server.HttpRequest;
import com.beldebex.server.RestClient;
import com.beldebex.server.Server;

import java.io.IOException;

import us.beldebex.representation.exception.json.ExceptionRep;
import us.beldebex.representation.model.response.json.LoginResp;

public class RestLogin extends RestBase {

	public final static String REMEMBER_ME_COOKIE = "STRB_EMER_KE";
	public final static String SESSIONID = "STRB_BS_KE";

	public RestClient create() {
		// Create the login request
		Server server = Server.getSingleton(mContext);
		String url = constructServerUrl(server);
		RestClient loginRequest = new RestClient(url, HttpRequest.Method.GET);
		loginRequest.setResponseDelegate(this);

		return loginRequest;
	}

	/**
	 * With base URL "B" and uid 7 the result is "B/loginRememberMe/7?burst_remember_me=true".
	 * Without a saved uid (-1) it is "B/loginRememberMe?burst_remember_me=true".
	 */
	private String constructServerUrl(Server server) {
		String url = server.getBaseUrl() + "/loginRememberMe";
		// Lets append our session data
		long currentUid = Burst.getPreferences(mContext).getLong("user-uid", -1L);
		// A uid of 0 counts as valid; only negative values, such as the -1 default, leave the uid
		// out.
		if (currentUid >= 0) {
			if (!url.endsWith("/")) {
				url += "/";
			}
			url += Long.toString(currentUid);
		}
		url += "?burst_remember_me=true";
		return url;

	}

	public LoginResp mLoginResp;

	public RestLogin(Context context) {
		super(context);
	}

	@Override
	public void onResponse(RestClient c) {
		try {
			int statusCode = c.getResponseCode();
			// Only 200 counts as success; redirects and other 2xx codes fall into the generic
			// error branch.
			if (statusCode == 200) {

				mLoginResp = c.mapResponse(LoginResp.class);

				// Set our uid
				SharedPreferences prefs = Burst.getPreferences(mContext);
				SharedPreferences.Editor editor = prefs.edit();

				editor.putLong("user-uid", mLoginResp.getUid().intValue());
				// commit writes synchronously, so the new uid is stored before Burst.login runs.
				editor.commit();
				Burst.login(mContext);
				
				ContentValues values = new ContentValues();
				
				values.put("_id", mLoginResp.getUid());
				values.put("first_name", mLoginResp.getFirstName());
				values.put("last_name", mLoginResp.getLastName());
				values.put("email", mLoginResp.getEmail());
				values.put("dt_birth", mLoginResp.getDtBirth());
				values.put("phone_number", mLoginResp.getPhoneNumber());
				values.put("gender", mLoginResp.getGender());
				
				// get a writabledatabase and update the database
				Database db = Database.getSingleton(mContext);
				// The users row is replaced from the login response, as a profile refresh would
				// do.
				db.getmDB().replace("users", null, values);


			} else if (statusCode == 418 || statusCode == 401) {
				// We should have an exception returned. Map it.
				ExceptionRep execrep  = c.mapResponse(ExceptionRep.class);
				// The server's category code and message are passed unchanged to setError, so
				// callers see the server's own error.
				us.beldebex.representation.exception.json.Error error = execrep.getError();

				// We should have a burst error
				setError(error.getCategoryCode(), error.getMessage());
			} else {
				// assume this is a server error of some kind or request format
				// stuff
				setError(1, "Unknown error");
			}
		} catch (IOException e) {
			// A failure to read or map the body is logged and reported with the same generic code
			// as an unexpected status.
			Log.e(RestLogin.class.getName(), "", e);
			// Set the error
			setError(1, "Unknown error");
		}
	}

}
