package com.beldebex.server;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;

import com.beldebex.Burst;
import com.beldebex.server.rest.RestBase;
import com.beldebex.server.rest.RestLogin;
import com.beldebex.server.rest.RestOAuthLogin;
import com.beldebex.syncjobs.BurstSyncJobException;
import com.beldebex.utils.Status;

/**
 * The logins. Each runs its request on the calling thread, so call it off the UI thread, and
 * returns the status the login handler reported.
 */
public class LoginUtil {

	/**
	 * Stores the email and password as the login the server's BURST challenge is answered with,
	 * then logs in with them, sent along so that they count over a session left from before. A
	 * failed login forgets the password again.
	 */
	public static Status loginBurstCredentials(Activity activity, String username, String password) {
		SharedPreferences.Editor editor = Burst.getPreferences(activity).edit();
		editor.putString("user-login-scheme", "burst");
		editor.putString("user-login", username);
		editor.putString("user-pass", password);
		editor.commit();

		RestLogin login = new RestLogin(activity);
		RestClient request = login.create();
		request.addHeader("Authorization", new BurstCredentialProvider(activity).getCredentials("BURST"));
		Status retval = run(login, request, activity);
		if (!retval.isSuccess()) {
			Burst.getPreferences(activity).edit().remove("user-pass").commit();
		}
		return retval;
	}

	/**
	 * Logs in with the token of another service; scheme is "fb" for Facebook. The signup token and
	 * the referral may be null.
	 */
	public static Status loginOAuthCredentials(Activity activity, String scheme, String signupToken, String referral) {
		SharedPreferences.Editor editor = Burst.getPreferences(activity).edit();
		editor.putString("user-login-scheme", scheme);
		editor.commit();

		RestOAuthLogin login = new RestOAuthLogin(activity);
		return run(login, login.create(signupToken, referral), activity);
	}

	/**
	 * Logs in again with the stored session, remember-me cookie or login, to renew the session.
	 */
	public static Status extendBurstToken(Activity activity) {
		RestLogin login = new RestLogin(activity);
		return run(login, login.create(), activity);
	}

	private static Status run(RestBase login, RestClient request, Activity activity) {
		try {
			request.execute(activity);
			return login.getStatus();
		} catch (BurstSyncJobException e) {
			Log.e(LoginUtil.class.getName(), "", e);
			Status retval = new Status();
			retval.setErrorCode(1, "Unable to reach the server.");
			return retval;
		}
	}
}
