// Stand-in for the Facebook Android SDK 4.x class com.facebook.login.LoginResult (plain stand-in; only the
// members the app calls).
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult {

	private final AccessToken mAccessToken;

	LoginResult(AccessToken accessToken) {
		mAccessToken = accessToken;
	}

	public AccessToken getAccessToken() {
		return mAccessToken;
	}
}
