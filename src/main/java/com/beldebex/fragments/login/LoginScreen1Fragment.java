/*
 * Offers the sign-in choices: Facebook login, creating an account, signing in with email and
 * password, and a password reset. A Facebook token, from the LoginButton callback or a valid
 * current token found on resume, goes to onSessionStateChange. That method reads a signup token
 * and referrer from stored preference data, then logs in on a background AsyncTask once the
 * fragment is active. On success the activity is finished, the onboarding engine's next screen is
 * started and the bound SyncService is asked to sync; on failure an error dialog is shown.
 */
package com.beldebex.fragments.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldebex.Burst;
import com.beldebex.ISyncService;
import com.beldebex.OnboardingEngine;
import com.beldebex.R;
import com.beldebex.SecretBurstIntentController;
import com.beldebex.SyncService;
import com.beldebex.activity.ResetPasswordActivity;
import com.beldebex.server.LoginUtil;
import com.beldebex.ui.ProgressDialogFragment;
import com.beldebex.ui.TopBar;
import com.beldebex.ui.TopBarController;
import com.beldebex.utils.ServiceBinder;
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

public class LoginScreen1Fragment extends LifecycleHookFragment {

	/**
	 * Set in onAttach; the click listeners, dialogs and login task all go through it rather than
	 * getActivity().
	 */
	private Activity mActivity;

	/**
	 * Created in onAttach and unbound in onDetach, so the service interface is only asked for
	 * while attached.
	 */
	private ServiceBinder<ISyncService> mSyncServiceBinder;

	/**
	 * Delegates to the activity's back handling, which pops this fragment's back-stack entry or
	 * leaves the activity.
	 */
	private final View.OnClickListener mOnBackClicked = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			mActivity.onBackPressed();
		}
	};

	/**
	 * Swaps the R.id.panel content for the signup form; addToBackStack(null) lets Back return to
	 * these options.
	 */
	private final View.OnClickListener mOnSignupBurstClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			mGATracker.getTracker().trackButtonClick("createAccount");
			FragmentTransaction tr = getFragmentManager().beginTransaction();

			tr.replace(R.id.panel, new SignupBurstFragment(), "burstsignup");
			tr.addToBackStack(null);
			tr.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
			tr.commit();
		}
	};

	private final View.OnClickListener mOnSigninBurstClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			mGATracker.getTracker().trackButtonClick("login");

			FragmentTransaction tr = getFragmentManager().beginTransaction();
			
			// HONEYCOMB_MR2 and later get the slide animators; older releases fall back to the
			// stock open transition.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
				tr.setCustomAnimations(R.animator.slide_in_from_left,
						R.animator.slide_out_to_right);
			} else {
				tr.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
			}
			tr.replace(R.id.panel, new SigninBurstFragment(), "burstsignin");
			tr.addToBackStack(null);
			tr.commit();
			
		}
	};
	
	private final View.OnClickListener mOnForgotpasswordClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			mGATracker.getTracker().trackButtonClick("forgotpasword");
			Intent forgotpasswordIntent = new Intent(mActivity, ResetPasswordActivity.class);
			mActivity.startActivity(forgotpasswordIntent);

		}
	};
	
	/**
	 * Registered with the LoginButton in onCreateView; onActivityResult feeds it the Facebook
	 * result so that the callback fires.
	 */
	CallbackManager callbackManager = CallbackManager.Factory.create();

	/**
	 * Registered as a lifecycle hook so runWhenActive can hold the login work until the fragment
	 * is active.
	 */
	private final FragmentStateManager mFragmentStateManager = new FragmentStateManager();
	
	private final GoogleAnalyticsHook mGATracker;
	
	/**
	 * Both hooks are added here, so they are in place before any lifecycle callback runs; page
	 * views are reported as "SignupOptions".
	 */
	public LoginScreen1Fragment() {
		addLifecycleHook(mFragmentStateManager);
		
		mGATracker = new GoogleAnalyticsHook();
		mGATracker.setPageName("SignupOptions");
		addLifecycleHook(mGATracker);
		
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Hides any soft keyboard still open on this window, since this screen has no text fields.
		InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(
			      Activity.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
		mSyncServiceBinder = new ServiceBinder<>(activity, SyncService.class,
				ISyncService.class, null);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mSyncServiceBinder.unBind();
	}

	@Override
	public void onResume() {
		super.onResume();

		// The top bar is set up only when the host implements TopBarController; other hosts get no
		// back button.
		if (mActivity instanceof TopBarController) {
			TopBar mTopBar = ((TopBarController) mActivity).getTopBar();
			
			mTopBar.getLeftButton().setVisibility(View.VISIBLE);
			mTopBar.getLeftButton().setBackgroundResource(
					R.drawable.backbutton);
			mTopBar.getLeftButton().setText(R.string.back);
			mTopBar.getLeftButton().setOnClickListener(mOnBackClicked);
			
			// The right button is hidden, but its text is still reset to the signup label.
			mTopBar.getRightButton().setVisibility(View.INVISIBLE);
			mTopBar.getRightButton().setText(R.string.signup);
			
			ImageView centerLogo = new ImageView(mActivity);
			centerLogo.setImageResource(R.drawable.pageheaderlogo);
			// Clearing the center frame first keeps repeated resumes from stacking one logo per
			// resume.
			mTopBar.getCenterFrame().removeAllViews();
			mTopBar.getCenterFrame().addView(centerLogo);
			
		}
		// If a valid Facebook session already exists, continue the login with it.
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		if (accessToken != null && !accessToken.isExpired()) {
			onSessionStateChange(accessToken, null);
		}
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Initializes the SDK on demand; if it is still uninitialized afterwards, no layout is
		// inflated and null is returned.
		if (FacebookSdk.isInitialized() == false) {
			FacebookSdk.sdkInitialize(mActivity.getApplicationContext());
			Log.i(getClass().toString(), "Re-Initializing Facebook");
		}
		View view = null;
			if (FacebookSdk.isInitialized()) {
				view = inflater.inflate(R.layout.loginscreenone, container, false);

				LoginButton authButton = (LoginButton) view
						.findViewById(R.id.loginfacebook);
				// Asks Facebook for the "email" read permission along with the login.
				authButton.setReadPermissions("email");
				
				authButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
					@Override
					public void onSuccess(LoginResult loginResult) {
						// A successful login with a token takes the same path as a session found
						// on resume; a cancel is ignored.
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
				
				Button signupBurstButton = (Button) view
						.findViewById(R.id.newburstaccount);
				signupBurstButton.setOnClickListener(mOnSignupBurstClick);

				Button mSigninBurstButton = (Button) view
						.findViewById(R.id.loginwithburst);
				mSigninBurstButton.setOnClickListener(mOnSigninBurstClick);

				
				TextView privacyBlurb = (TextView) view
						.findViewById(R.id.forgotpassword);
				// The <u> tag renders the text underlined so the view reads as a link.
				String forgotPasswordText = "<u>Forgot Password?</u>";
				
				privacyBlurb.setText(Html.fromHtml(forgotPasswordText));
				privacyBlurb.setOnClickListener(mOnForgotpasswordClick);
				
				
			}
		return view;
	}

	/**
	 * Non-cancelable, so the user cannot dismiss it while the login call is running; the "loading"
	 * tag is how hideLoadingDialog finds it.
	 */
	private void showLoadingDialog() {
		FragmentTransaction tr = getFragmentManager().beginTransaction();
		ProgressDialogFragment dialog = new ProgressDialogFragment("Loading...");
		dialog.setCancelable(false);
		dialog.show(tr, "loading");
	}

	/**
	 * getFragmentManager() is null once the fragment is detached, so nothing is removed then;
	 * commitAllowingStateLoss lets the removal go through after state has been saved.
	 */
	private void hideLoadingDialog() {
		FragmentManager fragmentManager = getFragmentManager();
		if (null != fragmentManager) {
			Fragment dialog = fragmentManager.findFragmentByTag("loading");
			if (null != dialog) {
				FragmentTransaction tr = getFragmentManager()
						.beginTransaction();
				tr.remove(dialog);
				tr.commitAllowingStateLoss();
			}
		}
	}

	/**
	 * Starts a server login with a Facebook token; exception is only logged, and an expired token
	 * starts nothing.
	 */
	private void onSessionStateChange(AccessToken accessToken,
			Exception exception) {
		Log.i(getClass().toString(),
				"New facebook session opened. Expires: "
						+ accessToken.getExpires().toString());

		if (exception != null) {
			Log.e(getClass().toString(), "Facebook exception:", exception);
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


			// Deferred until the fragment is active, so the dialog transaction is not committed
			// while the fragment is inactive.
			mFragmentStateManager.runWhenActive(new Runnable() {
				@Override
				public void run() {
					// start login thread
					showLoadingDialog();
					(new AsyncTask<Void, Void, com.beldebex.utils.Status>() {
						@Override
						protected com.beldebex.utils.Status doInBackground(Void... params) {
							// Runs off the main thread; "fb" names the OAuth provider for the
							// server login.
							return LoginUtil.loginOAuthCredentials(
									mActivity, "fb", signuptoken, referral);
						}

						@Override
						protected void onPostExecute(com.beldebex.utils.Status status) {
							hideLoadingDialog();
							if (status.isSuccess()) {
								// The activity is finished before the next screen starts;
								// CLEAR_TOP clears any copy of that screen already on the stack.
								if (mActivity != null) {
									
									mActivity.finish();
									OnboardingEngine engine = OnboardingEngine
											.getSingleton();
									Intent nextScreen = engine
											.getAfterSignupIntent(mActivity);
									nextScreen
											.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									LoginScreen1Fragment.this
											.startActivity(nextScreen);
								}

								// Asks the bound service to pull data once login has succeeded; a
								// RemoteException is ignored.
								try {
									mSyncServiceBinder.getServiceInterface()
											.syncFromServer();
								} catch (RemoteException e) {
								}
							} else {
								AlertDialog.Builder db = new AlertDialog.Builder(
										mActivity);
								db.setMessage("Error: "
										+ status.getErrorMessage());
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
	 * The host activity must pass the result on to this fragment, or the LoginButton callback
	 * never runs.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}
}
