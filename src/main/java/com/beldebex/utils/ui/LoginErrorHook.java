package com.beldebex.utils.ui;

import android.app.Activity;
import android.content.Intent;

import com.beldebex.Burst;
import com.beldebex.activity.LoginActivity;

/**
 * For hosts that need a signed-in user. When the host resumes without one (never logged in, or
 * logged out after the server refused the session), the login screen opens and the host closes.
 */
public class LoginErrorHook extends LifecycleHook {

	public LoginErrorHook() {
	}

	@Override
	public void onResume() {
		super.onResume();
		Activity activity = getActivity();
		if (activity != null && !activity.isFinishing() && !Burst.isUserLoggedIn(activity)) {
			Intent loginIntent = new Intent(activity, LoginActivity.class);
			loginIntent.putExtra(LoginActivity.EXTRA_SHOWLOGIN, true);
			activity.startActivity(loginIntent);
			activity.finish();
		}
	}
}
