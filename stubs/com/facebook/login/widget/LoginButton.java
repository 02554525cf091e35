// Stand-in for the Facebook Android SDK 4.x widget com.facebook.login.widget.LoginButton (plain stand-in: a
// button labelled like the real one; a tap reaches no Facebook service and ends as cancelled, so no token is
// given; only the members the app calls).
package com.facebook.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;

public class LoginButton extends Button {

	private FacebookCallback<LoginResult> mCallback;

	public LoginButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (getText() == null || getText().length() == 0) {
			setText("Log in with Facebook");
		}
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCallback != null) {
					mCallback.onCancel();
				}
			}
		});
	}

	public void setReadPermissions(String... permissions) {
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
		mCallback = callback;
	}
}
