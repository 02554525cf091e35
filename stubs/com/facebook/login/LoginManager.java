// Stand-in for the Facebook Android SDK 4.x class com.facebook.login.LoginManager (plain stand-in: no
// Facebook sign-in; a login request ends as cancelled, so no token is ever given; only the members the app
// calls).
package com.facebook.login;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {

	private static LoginManager sInstance;

	private FacebookCallback<LoginResult> mCallback;

	private LoginManager() {
	}

	public static synchronized LoginManager getInstance() {
		if (sInstance == null) {
			sInstance = new LoginManager();
		}
		return sInstance;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
		mCallback = callback;
	}

	/**
	 * There is no Facebook service to ask, so the request ends at once as cancelled.
	 */
	public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
		if (mCallback != null) {
			mCallback.onCancel();
		}
	}
}
