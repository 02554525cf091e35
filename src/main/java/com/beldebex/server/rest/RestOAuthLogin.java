package com.beldebex.server.rest;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import com.beldebex.Burst;
import com.beldebex.db.Database;
import com.beldebex.server.HttpRequest;
import com.beldebex.server.RestClient;
import com.beldebex.server.Server;
import com.beldebex.syncjobs.BurstSyncJobException;
import com.beldebex.utils.StringUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import us.beldebex.representation.exception.json.ExceptionRep;
import us.beldebex.representation.model.response.json.LoginResp;

/**
 * Login with the OAuth token passed through intent.
 * 
 *
 */
public class RestOAuthLogin extends RestBase{
	
	public RestOAuthLogin(Context context) {
		super(context);
	}
	
	/**
	 * The signup token is appended to the query as given, so it must already be valid in a query
	 * string. It is sent only when non-empty.
	 */
	public RestClient create(String signuptoken,String referral) {
		// Create the login request
		Server server = Server.getSingleton(mContext);
		String url = server.getBaseUrl() + "/loginRememberMe?burst_remember_me=true";
		if (!StringUtils.isEmptyString(signuptoken) ) {
			//send it only as query parameters
			url += "&signup_token=" + signuptoken;
		
		}

		RestClient loginRequest = new RestClient(url, HttpRequest.Method.GET);
		
		if (referral != null) {
			try {
				// Encode to base 64 since the string could be super long
				String base64EncodedReferral = Base64.encodeToString(referral.getBytes("utf-8"), Base64.NO_WRAP);
				
				// Append the referral as a base64 encoded string
				loginRequest.getRequest().addHeader("X-Burst-RefUrl", base64EncodedReferral);
			} catch (UnsupportedEncodingException e) {
				Log.e(RestOAuthLogin.class.getName(), "", e);

			}
		}
		loginRequest.setResponseDelegate(this);

		return loginRequest;
	}


	@Override
	public void onResponse(RestClient c)  throws BurstSyncJobException  {
		try {
			int statusCode = c.getResponseCode();
			if (statusCode == 200) {
				// Set our uid

				SharedPreferences prefs = Burst.getPreferences(mContext);
				SharedPreferences.Editor editor = prefs.edit();

					
				LoginResp loginresp = c.mapResponse(LoginResp.class );

				Log.d(RestLogin.class.getName(), "Login success: " + loginresp.getEmail() + " " + loginresp.getUid());
				// commit() writes synchronously, so the uid is stored before Burst.login runs.
				editor.putLong("user-uid", loginresp.getUid().intValue());
				editor.commit();
				Burst.login(mContext);
				ContentValues values = new ContentValues();
				
				values.put("_id", loginresp.getUid());
				values.put("first_name", loginresp.getFirstName());
				values.put("last_name", loginresp.getLastName());
				values.put("email", loginresp.getEmail());
				values.put("dt_birth", loginresp.getDtBirth());
				values.put("phone_number", loginresp.getPhoneNumber());
				values.put("gender", loginresp.getGender());
				
				// get a writabledatabase and update the database
				Database db = Database.getSingleton(mContext);
				// replace writes the whole users row, so columns not put above are not kept from
				// an existing row.
				db.getmDB().replace("users", null, values);


			} else if (statusCode == 418  || statusCode == 401) {
				// We should have an exception returned. Map it.
				ExceptionRep execrep  = c.mapResponse(ExceptionRep.class);
				us.beldebex.representation.exception.json.Error error = execrep.getError();

				// We should have a burst error
				setError(error.getCategoryCode(), error.getMessage());
			} else {
				// assume this is a server error of some kind or request format stuff
				Log.e(RestOAuthLogin.class.getName(), RestBase.createErrorTrace(c.getRequest(), c.getResponse()));
				setError(1, "Unknown error");
			}
		} catch (IOException e) {
			Log.e(RestLogin.class.getName(), "", e);
			// Set the error
			setError(1, "Unknown error");
		}
	}

	
}
