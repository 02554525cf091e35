/*
 * Registers this device's push token with the server through a POST to /device-token. create sends
 * the device id, token, API access token, platform "A", manufacturer and model, and a
 * pre-registration flag that is true while no user is logged in. On a 2xx reply, onResponse saves
 * the token and that flag to preferences. Other replies and IO errors are only logged, so create
 * must run first for onResponse to save the current flag.
 */
package com.beldebex.server.rest;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import com.beldebex.Burst;
import com.beldebex.server.HttpRequest;
import com.beldebex.server.RestClient;
import com.beldebex.server.Server;
import com.beldebex.syncjobs.BurstSyncJobException;

import java.io.IOException;

import us.beldebex.representation.exception.json.ExceptionRep;
import us.beldebex.representation.model.request.post.json.PostDeviceTokenReq;

public class RestPostPushNotification extends RestBase {

	private static final String API_TOKEN = "API_TOKEN_PLACEHOLDER";
	/**
	 * Starts true. create overwrites it from the login state, and onResponse persists it.
	 */
	private boolean mIsPreRegistration = true;
	private String mGcmregid;

	public RestPostPushNotification(Context context, String gcmregid) {
		super(context);
		mGcmregid = gcmregid;
	}

	public RestClient create() throws BurstSyncJobException {
		Server server = Server.getSingleton(mContext);		
		RestClient request = new RestClient(server.getBaseUrl()+"/device-token", HttpRequest.Method.POST);		
		PostDeviceTokenReq postObject = new PostDeviceTokenReq();

		postObject.setDeviceId(Burst.getDeviceId(mContext));
		postObject.setDeviceToken(mGcmregid);
		postObject.setApiAccessToken(API_TOKEN);

		postObject.setPlatform("A");
		postObject.setModel(Build.MANUFACTURER + " " + Build.MODEL);
		
		mIsPreRegistration = !Burst.isUserLoggedIn(mContext);		
		postObject.setPreRegistration(mIsPreRegistration);
		
		request.addRequestObject(postObject);	
		request.setResponseDelegate(this);
		
		// Only the first eight characters of the token are logged.
		Log.i(RestPostPushNotification.class.getName(), "Sending push notification registration: " +postObject.getDeviceToken().substring(0,8) + " prereg: "+mIsPreRegistration);
		
		return request;
	}

	@Override
	public void onResponse(RestClient c) throws BurstSyncJobException {
		try {
			int statusCode = c.getResponseCode();
			// Only a 2xx status persists the token, so a failed registration leaves the previously
			// saved values unchanged.
			if (statusCode >=200 && statusCode < 300) {
				// save our registration id and preregistration status
				SharedPreferences.Editor editor = Burst.getPreferences(mContext).edit();
				editor.putString("gcmregid", mGcmregid);
				editor.putBoolean("gcmisprereg", mIsPreRegistration);
				editor.commit();
			}
			else if (statusCode == 418) {
				// fail
				ExceptionRep execrep = c.mapResponse(ExceptionRep.class);
				us.beldebex.representation.exception.json.Error errorObj = execrep.getError();
				Log.e(RestPostPushNotification.class.getName(), "Error registering push id: "+ errorObj.getMessage());
			}
			else {
				Log.e(RestPostPushNotification.class.getName(), "Error registering push id. status: "+statusCode);					
			}
		} catch (IOException e) {
			// IO errors are logged and swallowed, so this delegate never throws
			// BurstSyncJobException to its caller.
			Log.e(RestPostPushNotification.class.getName(), "", e);
		}
	}
}
