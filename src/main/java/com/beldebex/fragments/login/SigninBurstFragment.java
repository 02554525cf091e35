/*
 * Runs the email and password sign-in screen, which also offers Facebook login, a switch to signup
 * and a password reset. The login button reads both fields, shows a loading dialog and calls
 * LoginUtil.loginBurstCredentials on IOUtils.sIOThreads, then hands the Status to loginSuccess or
 * loginFailure. A Facebook token, from the LoginButton callback or a valid current token on
 * resume, goes through onSessionStateChange to an OAuth login on an AsyncTask. Both success paths
 * finish the activity, start the next screen and ask SyncService, bound from onAttach to onDetach,
 * to sync. The email field is prefilled from the "user-login" preference.
 */
package com.beldebex.fragments.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.beldebex.Burst;
import com.beldebex.ISyncService;
import com.beldebex.OnboardingEngine;
import com.beldebex.R;
import com.beldebex.SecretBurstIntentController;
import com.beldebex.SyncService;
import com.beldebex.activity.LoginActivity;
import com.beldebex.activity.MainActivity;
import com.beldebex.activity.ResetPasswordActivity;
import com.beldebex.server.LoginUtil;
import com.beldebex.ui.ProgressDialogFragment;
import com.beldebex.ui.TopBar;
import com.beldebex.ui.TopBarController;
import com.beldebex.utils.IOUtils;
import com.beldebex.utils.ServiceBinder;
import com.beldebex.utils.Status;
import com.beldebex.utils.ui.FragmentStateManager;
import com.beldebex.utils.ui.GoogleAnalyticsHook;
import com.beldebex.utils.ui.LifecycleHookFragment;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;

public class SigninBurstFragment extends LifecycleHookFragment {

	/**
	 * Set in onAttach and used by the listeners and the task callbacks, including after the login
	 * work has finished.
	 */
	private Activity mActivity;

	/**
	 * Both edit fields are assigned in onCreateView and read only by mOnLogin.
	 */
	private EditText mEmailEdit;

	private EditText mPasswordEdit;

	private ServiceBinder<ISyncService> mSyncServiceBinder;

	private View.OnClickListener mOnLogin = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		
			mGANHook.getTracker().trackButtonClick("login");
			
			
			// Read on the UI thread into finals, because the background task must not touch the
			// views.
			final String username = mEmailEdit.getText().toString();
			final String password = mPasswordEdit.getText().toString();

			FragmentTransaction tr = getFragmentManager().beginTransaction();
			ProgressDialogFragment dialog = new ProgressDialogFragment("Loading...");
			
			// Tagged "loading", so hideLoadingDialog finds it when the task ends.
			dialog.show(tr, "loading");

			IOUtils.sIOThreads.execute(new IOUtils.BackgroundTask(null) {
				// The finally block calls finish() even when the login call throws; mStatus then
				// keeps this initial Status.
				Status mStatus = new Status();

				@Override
				public void run() {
					try {
						mStatus = LoginUtil.loginBurstCredentials(mActivity, username, password);
					} finally {
						finish();
					}
				}

				@Override
				public void onFinished() {
					hideLoadingDialog();

					// Success is acted on even when the fragment is no longer added; the failure
					// dialog is shown only while it still is.
					if (mStatus.isSuccess()) {
						loginSuccess();
					} else if (isAdded()) {
						loginFailure(mStatus);
					}
				}
			});
		}
	};

	private View.OnClickListener mOnBackClicked = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			
			mActivity.onBackPressed();
		}
	};

	private View.OnClickListener mOnSignup = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			mGANHook.getTracker().trackButtonClick("signup");
			
			// Opens LoginActivity with CLEAR_TOP for the signup path, then finishes this activity.
			Intent signupIntent = new Intent(mActivity, LoginActivity.class);
			signupIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(signupIntent);
			mActivity.finish();
		}
	};
	
	private View.OnClickListener mOnForgotPassword = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			mGANHook.getTracker().trackButtonClick("forgotpassword");
			
			Intent forgotpassword = new Intent(mActivity, ResetPasswordActivity.class);
			startActivity(forgotpassword);
		}
	};

	/**
	 * Registered with the LoginButton in onCreateView; onActivityResult feeds it the Facebook
	 * result.
	 */
	CallbackManager callbackManager = CallbackManager.Factory.create();

	/**
	 * Lets onSessionStateChange hold its login work until the fragment is active.
	 */
	private FragmentStateManager mFragmentStateManager = new FragmentStateManager();
	
	private GoogleAnalyticsHook mGANHook;
	
	/**
	 * No page name is set on the hook here; onResume reports the "Login" page view itself.
	 */
	public SigninBurstFragment() {
		addLifecycleHook(mFragmentStateManager);
		mGANHook = new GoogleAnalyticsHook();
		addLifecycleHook(mGANHook);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
		mSyncServiceBinder = new ServiceBinder<>(activity, SyncService.class, ISyncService.class, null);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mSyncServiceBinder.unBind();
	}

	@Override
	public void onResume() {
		super.onResume();

		// The top bar is set up only when the host implements TopBarController, with a back button
		// and the logo in the center.
		if (mActivity instanceof TopBarController) {
			TopBar mTopBar = ((TopBarController) mActivity).getTopBar();

			mTopBar.getLeftButton().setVisibility(View.VISIBLE);
			mTopBar.getLeftButton().setBackgroundResource(R.drawable.backbutton);
			mTopBar.getLeftButton().setText(R.string.back);
			mTopBar.getLeftButton().setOnClickListener(mOnBackClicked);

			mTopBar.getRightButton().setVisibility(View.INVISIBLE);
			mTopBar.getRightButton().setText(R.string.signup);
			
			ImageView centerLogo = new ImageView(mActivity);
			centerLogo.setImageResource(R.drawable.pageheaderlogo);
			// Clearing the center frame first keeps repeated resumes from adding a logo each time.
			mTopBar.getCenterFrame().removeAllViews();
			mTopBar.getCenterFrame().addView(centerLogo);

		}
		// If a valid Facebook session already exists, continue the login with it.
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		if (accessToken != null && !accessToken.isExpired()) {
			onSessionStateChange(accessToken, null);
		}
		
		// Reports a page view on every resume, passing the activity.
		mGANHook.getTracker().trackPageView("Login",mActivity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Initializes the SDK on demand; if it is still uninitialized, no layout is inflated and
		// null is returned.
		if (FacebookSdk.isInitialized() == false) {
			FacebookSdk.sdkInitialize(mActivity.getApplicationContext());
			Log.i(getClass().toString(), "Re-Initializing Facebook");
		}

		View view = null;
		if (FacebookSdk.isInitialized()) {
			view = inflater.inflate(R.layout.login, container, false);
			mEmailEdit = (EditText) view.findViewById(R.id.email);
			
			SharedPreferences prefs = Burst.getPreferences(mActivity);
			// Prefills the last login name stored under "user-login", or an empty field if none is
			// stored.
			mEmailEdit.setText(prefs.getString("user-login", ""));
	
			mPasswordEdit = (EditText) view.findViewById(R.id.password);
			Button mLoginBtn = (Button) view.findViewById(R.id.loginbtn);
			mLoginBtn.setOnClickListener(mOnLogin);
			
			Button mSignupBtn = (Button) view.findViewById(R.id.signupbtn);
			mSignupBtn.setOnClickListener(mOnSignup);
			
			Button mForgotPasswordBtn = (Button) view.findViewById(R.id.forgotpasswordbnt);
			mForgotPasswordBtn.setOnClickListener(mOnForgotPassword);
			
			LoginButton authButton = (LoginButton) view.findViewById(R.id.loginfacebook);
			// Asks Facebook for the "email" read permission; a cancelled login is ignored and an
			// error is shown in a dialog.
			authButton.setReadPermissions("email");
			authButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
				@Override
				public void onSuccess(LoginResult loginResult) {
					if (loginResult.getAccessToken() != null) {
						onSessionStateChange(loginResult.getAccessToken(), null);
					}
				}

				@Override
				public void onCancel() {
				}

				@Override
				public void onError(FacebookException exception) {
					AlertDialog.Builder db = new AlertDialog.Builder(mActivity);
					db.setMessage("Error: " + exception.getMessage());
					db.setTitle("Error");
					db.setPositiveButton("OK", null);
					db.show();
				}

			});
		} else {
			Log.i(getClass().toString(), "Facebook is not initialized yet");
		}
		return view;
	}

	/**
	 * Clears the onboarding flag, then finishes this activity and opens MainActivity, unlike the
	 * Facebook path, which asks the onboarding engine for its next screen.
	 */
	private void loginSuccess() {
		OnboardingEngine.getSingleton().mIsOnboarding = false;
		
		// The tracker, like the sync service below, goes once the user has left this screen
		if (mGANHook.getTracker() != null) mGANHook.getTracker().trackEvent("Login", "Login", "success");
		Toast.makeText(mActivity, "Login Success", Toast.LENGTH_LONG).show();
		mActivity.finish();
		Intent i = new Intent(mActivity, MainActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mActivity.startActivity(i);
		syncFromServer();
	}

	/**
	 * Logs a failure event, then shows the server's error message in a dialog with a single OK
	 * button.
	 */
	private void loginFailure(Status s) {
		
		mGANHook.getTracker().trackEvent("Login", "Login", "failure");
		
		AlertDialog.Builder db = new AlertDialog.Builder(mActivity);
		db.setMessage("Error: " + s.getErrorMessage());
		db.setTitle("Error");
		db.setPositiveButton("OK", null);
		db.show();
	}

	/**
	 * Used by the Facebook path; non-cancelable, so the user cannot dismiss it while that login
	 * runs.
	 */
	private void showLoadingDialog() {
		FragmentTransaction tr = getFragmentManager().beginTransaction();
		ProgressDialogFragment dialog = new ProgressDialogFragment("Loading...");
		dialog.setCancelable(false);
		dialog.show(tr, "loading");
	}

	/**
	 * Removal may happen after the state is saved, hence commitAllowingStateLoss, and after the
	 * user has left this screen, when a login task ends, hence the activity's manager.
	 */
	private void hideLoadingDialog() {
		Fragment dialog = mActivity.getFragmentManager().findFragmentByTag("loading");
		if (dialog != null) {
			FragmentTransaction tr = mActivity.getFragmentManager().beginTransaction();
			tr.remove(dialog);
			tr.commitAllowingStateLoss();
		}
	}

	/**
	 * Asks SyncService to sync. Once the user has left this screen the service is unbound, and
	 * nothing is asked. A RemoteException is ignored.
	 */
	private void syncFromServer() {
		try {
			ISyncService sync = mSyncServiceBinder.getServiceInterface();
			if (sync != null) sync.syncFromServer();
		} catch (RemoteException e) {
		}
	}

	/**
	 * Starts an OAuth login with a Facebook token; exception is only logged, and an expired token
	 * starts nothing.
	 */
	private void onSessionStateChange(AccessToken accessToken, Exception exception) {
		Log.i(getClass().toString(), "New facebook session opened. Expires: "
				+ accessToken.getExpires().toString());

		if (exception != null) {
			Log.e(getClass().toString(), "Facebook exception:",
					exception);
		}
		
		if (accessToken != null && !accessToken.isExpired()) {	
			
			SecretBurstIntentController secretBurstIntent = new SecretBurstIntentController();
			// The "signup_token" and "referrer" values come from the URL stored under
			// "user-switcherroo-data" and are passed on with the login.
			secretBurstIntent.parseBurstUrl(mActivity,
					Burst.getPreferences(mActivity).getString("user-switcherroo-data", null));
			final String signuptoken = secretBurstIntent.getParams().get(
					"signup_token");
			final String referral = secretBurstIntent.getParams().get("referrer");


			mFragmentStateManager.runWhenActive(new Runnable() {
				@Override
				public void run() {
					showLoadingDialog();
					(new AsyncTask<Void, Void, com.beldebex.utils.Status>() {
						@Override
						protected com.beldebex.utils.Status doInBackground(Void... params) {
							// Runs off the main thread; "fb" names the OAuth provider.
							return LoginUtil.loginOAuthCredentials(
									mActivity, "fb", signuptoken, referral);
						}

						@Override
						protected void onPostExecute(com.beldebex.utils.Status status) {
							hideLoadingDialog();
							if (status.isSuccess()) {
								// The activity is finished before the onboarding engine's next
								// screen starts, with CLEAR_TOP set on that intent.
								if (mActivity != null) {
									
									mActivity.finish();
									OnboardingEngine engine = OnboardingEngine.getSingleton();
									Intent nextScreen = engine.getAfterSignupIntent(mActivity);
									nextScreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									mActivity.startActivity(nextScreen);
								}

								// Sync is requested after any successful login, including when
								// mActivity is null and no screen was started.
								syncFromServer();
							} else {
								AlertDialog.Builder db = new AlertDialog.Builder(mActivity);
								db.setMessage("Error: " + status.getErrorMessage());
								db.setTitle("Error");
								db.setPositiveButton("OK", null);
								db.show();
							}
						}
					}).execute();
				}
			});
		}
	}
	
	/**
	 * The host activity must pass results on to this fragment, or the Facebook callback never
	 * runs.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}

}
