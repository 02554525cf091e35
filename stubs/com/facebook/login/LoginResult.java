// Stand-in for the Facebook Android SDK 4.x class com.facebook.login.LoginResult (plain stand-in; only the
// members the app calls).
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult {

	/** None is ever made here: the stand-in's log-in always ends as cancelled. */
	public AccessToken getAccessToken() {
		return null;
	}
}
