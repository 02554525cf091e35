/*
 * Produces the credential string for a named auth scheme. "FB" gives the result of
 * FacebookScheme.authenticate on the current Facebook access token, or null when there is no token
 * or it has expired. "BURST" gives a Basic header built from the login and password stored in
 * preferences. Any other scheme name returns null.
 */
package com.beldebex.server;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import com.beldebex.Burst;
import com.facebook.AccessToken;
import com.facebook.FacebookSdk;

public class BurstCredentialProvider {

	private Context mContext;

	public BurstCredentialProvider(Context context) {
		super();
		// Holds the application context, so the provider does not keep an Activity alive.
		this.mContext = context.getApplicationContext();
	}

	public synchronized String getCredentials(String authscheme) {
		String retval = null;
		SharedPreferences prefs = Burst.getPreferences(mContext);
		if ("FB".equalsIgnoreCase(authscheme)) {
			// The current access token can only be read after the SDK is initialised, so the SDK
			// is initialised here on demand.
			if (!FacebookSdk.isInitialized()) {
				Log.i(getClass().toString(), "Facebook is re-initialized");
				FacebookSdk.sdkInitialize(mContext);
			}
			AccessToken accessToken = AccessToken.getCurrentAccessToken();
			if (accessToken != null && !accessToken.isExpired()) {
				FacebookScheme fbscheme = new FacebookScheme();
				retval = fbscheme.authenticate("fb", String.valueOf(accessToken.getExpires()), accessToken.getToken());
			}
		} else if ("BURST".equalsIgnoreCase(authscheme)) {
			String username = prefs.getString("user-login", "");
			String password = prefs.getString("user-pass", "");
			String userCredentials = username + ":" + password;
			// Example: login "ann" and password "pw" give "Basic YW5uOnB3". Missing preferences
			// give ":" and so "Basic Og==". getBytes uses the platform default charset.
			String basicAuth = "Basic " + new String(Base64.encode(userCredentials.getBytes(), Base64.NO_WRAP));
			retval = basicAuth;
		}
		return retval;
	}
}
