/*
 * Runs a sign-up form as a fragment: it fills some fields from hint data carried by the launching
 * intent or saved preferences, checks the input on the click, and then sends a RestSignup request
 * on an IO thread behind a progress dialog. The birthday picker keeps the chosen date in
 * mYear/mMonth/mDay, which the sign-up click reads back. On success it syncs cookies, moves the
 * onboarding engine on, replaces the activity and asks the bound sync service to pull from the
 * server. On failure it shows the status message in a dialog.
 */
package com.beldebex.fragments.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.beldebex.Burst;
import com.beldebex.ISyncService;
import com.beldebex.OnboardingEngine;
import com.beldebex.OnboardingEngine.State;
import com.beldebex.R;
import com.beldebex.SecretBurstIntentController;
import com.beldebex.SyncService;
import com.beldebex.activity.LoginActivity;
import com.beldebex.server.BurstSharedCookieStore;
import com.beldebex.server.RestClient;
import com.beldebex.server.rest.RestSignup;
import com.beldebex.ui.ProgressDialogFragment;
import com.beldebex.ui.TopBar;
import com.beldebex.ui.TopBarController;
import com.beldebex.utils.EmbedWebManager;
import com.beldebex.utils.IOUtils;
import com.beldebex.utils.ServiceBinder;
import com.beldebex.utils.Status;
import com.beldebex.utils.ui.GoogleAnalyticsHook;
import com.beldebex.utils.ui.LifecycleHookFragment;

import java.util.Calendar;
import java.util.Map;

public class SignupBurstFragment extends LifecycleHookFragment {
	/**
	 * Zero-padded year-month-day sent to the server, e.g. 1990, 3, 7 becomes "1990-03-07".
	 */
	public static final String serverDateFormat = "%04d-%02d-%02d";
	/**
	 * Unpadded month/day/year shown on the birthday button, e.g. "3/7/1990".
	 */
	public static final String formatDate = "%d/%d/%d";
	
	private TopBar mTopBar;
	
	private EditText mFirstNameEdit;
	private EditText mLastNameEdit;
	private EditText mEmailEdit;
	private EditText mPasswordEdit;
	private EditText mVerifyEdit;
	private EditText mPhoneEdit;
	private Button mBirthdayEdit;
	private Spinner mGenderSpinner;
    private TextView mLoginButton;
	
	/**
	 * Zero-based month and day-of-month of the birthday. They start at today's date, set when
	 * mOnBirthdayClicked is built with the fragment, and are replaced in onDateSet.
	 */
	private int mYear;
    private int mMonth;
    private int mDay;
	
	/**
	 * Created anew in each onAttach and unbound in onDetach, so it is only usable while the
	 * fragment is attached.
	 */
	private ServiceBinder<ISyncService> mSyncServiceBinder;
	
	/**
	 * Holds the parameters parsed in onCreateView; the sign-up task reads refcode, referrer and
	 * signup_token from it, so onCreateView must have run first.
	 */
	private SecretBurstIntentController mSecretBurstIntent = new SecretBurstIntentController();
	
	private Button mSignupButton;
	
	private OnClickListener mOnCancel = new OnClickListener() {
		@Override
		public void onClick(View v) {
			mGANHook.getTracker().trackButtonClick("back");
			
			getFragmentManager().popBackStack();
		}
	};
	
	/**
	 * The analytics hook is registered here; mGANHook's field initializer has already run before
	 * this body, despite being declared further down.
	 */
	public SignupBurstFragment() {
		mGANHook.setPageName("Signup");
		addLifecycleHook(mGANHook);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		mSyncServiceBinder = new ServiceBinder<ISyncService>(activity, SyncService.class, ISyncService.class, null);		
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		
		mSyncServiceBinder.unBind();
	}
	
	/**
	 * Shared by the form button and the top-bar right button. The checks run in order (password,
	 * first name, email, phone), and only the first failure shows its dialog before returning; the
	 * last name is not checked.
	 */
	private OnClickListener mOnSignup = new OnClickListener() {
		@Override
		public void onClick(View v) {
			final String password = mPasswordEdit.getText().toString();
			String verify = mVerifyEdit.getText().toString();
			
			// An empty password fails here even when the verify field is also empty.
			if(password.length() == 0 || !password.equals(verify)) {
				onPasswordsDontMatch();
				return;
			}
			
			final String firstName = mFirstNameEdit.getText().toString();
			if(firstName.length() == 0) {
				onNoFirstName();
				return;
			}
			
			final String lastName = mLastNameEdit.getText().toString();
			// Only the email is trimmed before matching; the other fields are sent as typed.
			final String email = mEmailEdit.getText().toString().trim();
			if(!Burst.mEmailRegex.matcher(email).matches()) {
				onEmailInvalid();
				return;
			}
			
			String date = null;
			String birthday = mBirthdayEdit.getText().toString();
			
			// The date is sent only when the birthday button shows text, which onDateSet writes.
			// Without that, dob stays null, even though mYear/mMonth/mDay hold today's date.
			if(birthday.length() > 0) {
				// The month is zero-based, so March (2) is written as 03.
				date = String.format(serverDateFormat, mYear, mMonth+1, mDay);
			} 
			
			final String dob = date;
			String gender = "";
			
			String[] genderValues = getResources().getStringArray(R.array.genervalues);
			
			// Spinner position 0 maps to no gender; position p maps to genderValues[p-1], e.g.
			// position 2 picks genderValues[1]. A position past the array also leaves gender
			// empty.
			if(mGenderSpinner.getSelectedItemPosition()-1 >= 0 && genderValues.length > mGenderSpinner.getSelectedItemPosition()-1) {
				gender = genderValues[mGenderSpinner.getSelectedItemPosition()-1];
			}
			
			// An empty string is turned into null so that no gender value is sent.
			if(gender.length() == 0) {
				gender = null;
			}
			
			final String genderValue = gender;
				
			final String phonenumber = mPhoneEdit.getText().toString();
			// An empty phone is allowed, but 1 to 6 characters are rejected, e.g. "555123" fails
			// while "5551234" passes.
			if(phonenumber.length() > 0 && phonenumber.length() < 7) {
				onInvalidPhoneNumber();
				return;
			}
			
			final ProgressDialogFragment dialog = new ProgressDialogFragment("Loading...");
			dialog.show(getFragmentManager(),"loading");
			
			IOUtils.sIOThreads.execute(new IOUtils.BackgroundTask(null) {
				// Starts as a fresh Status and is replaced by the signup's status, or given error
				// code -1 if the call throws.
				Status mStatus = new Status();
				
				@Override
				public void run() {
					SharedPreferences prefs = Burst.getPreferences(getActivity());
					
					SharedPreferences.Editor e = prefs.edit();
					// Drops any stored login scheme before signing up; commit writes it at once,
					// so it is cleared before the request starts.
					e.remove("user-login-scheme");
					e.commit();					

					final String referralCode = mSecretBurstIntent.getParams().get("refcode");
					final String referral = mSecretBurstIntent.getParams().get("referrer");
					final String signuptoken = mSecretBurstIntent.getParams().get("signup_token");
					
					RestSignup signup = new RestSignup(getActivity(),
							email, password, firstName, lastName,
							dob, genderValue,
							phonenumber, referralCode, referral,signuptoken);
					try {
						RestClient signupCall = signup.create();
						signupCall.setResponseDelegate(signup);
						signupCall.execute(getActivity());
						mStatus = signup.getStatus();
					} catch (Exception e1) {
						mStatus.setErrorCode(-1, e1.getMessage());
					} finally {
						// In finally, so onFinished runs and the progress dialog is dismissed even
						// when the call throws.
						finish();
					}
				}

				@Override
				public void onFinished() {
					// Uses dismissAllowingStateLoss so the dialog can be dismissed even after the
					// fragment's state has been saved.
					dialog.dismissAllowingStateLoss();
					
					if(mStatus.isSuccess()) {
						onSuccess();
					} else {
						onFailure(mStatus);
					}
				}
			});
		}
	};
	
	private GoogleAnalyticsHook mGANHook = new GoogleAnalyticsHook();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Hint data comes first from the launching intent, and otherwise from what was saved under
		// "user-switcherroo-data" in preferences.
		String burstintent = getActivity().getIntent().getStringExtra("burst-intent");
		
		if(burstintent == null) {
			SharedPreferences prefs = Burst.getPreferences(getActivity());
			burstintent = prefs.getString("user-switcherroo-data", null);
		}
		
		Log.d(SignupBurstFragment.class.getName(), "Signup hint data present: " + (burstintent != null));
		
		mSecretBurstIntent.parseBurstUrl(getActivity(), burstintent);
		Map<String,String> signuphelperdata = null;
		// The ud_token parameter is decoded into a map whose first, last, email and phone entries
		// pre-fill the matching fields; a null map leaves every field blank.
		signuphelperdata = SecretBurstIntentController.decodeSignupHelperCookie(mSecretBurstIntent.getParams().get("ud_token"));
		
		View retval = inflater.inflate(R.layout.signup, container, false); 
		
		TextView privacyBlurb = (TextView) retval.findViewById(R.id.privacyblurb);
		// The two URLs are passed as format arguments into the privacy string, which is shown as
		// HTML with clickable links.
		String privacyText = getResources().getString(R.string.privacyblurb,"https://www.app.example/privacy-body.html","https://www.app.example/terms-body.html");
		privacyBlurb.setText(Html.fromHtml(privacyText));
		privacyBlurb.setMovementMethod(LinkMovementMethod.getInstance());
		
		mSignupButton = (Button) retval.findViewById(R.id.signupbtn);
		mSignupButton.setOnClickListener(mOnSignup);
		
		mFirstNameEdit = (EditText) retval.findViewById(R.id.firstname);
		if(signuphelperdata != null && signuphelperdata.containsKey("first")) {
			mFirstNameEdit.setText(signuphelperdata.get("first"));
		}
		
		mLastNameEdit = (EditText) retval.findViewById(R.id.lastname);
		if(signuphelperdata != null && signuphelperdata.containsKey("last")) {
			mLastNameEdit.setText(signuphelperdata.get("last"));
		}
		
		mEmailEdit = (EditText) retval.findViewById(R.id.email);
		if(signuphelperdata != null && signuphelperdata.containsKey("email")) {
			mEmailEdit.setText(signuphelperdata.get("email"));
		}
		
		mPasswordEdit = (EditText) retval.findViewById(R.id.password);
		mVerifyEdit = (EditText) retval.findViewById(R.id.verify);
		mPhoneEdit = (EditText) retval.findViewById(R.id.phone);
		if(signuphelperdata != null && signuphelperdata.containsKey("phone")) {
			mPhoneEdit.setText(signuphelperdata.get("phone"));
		}
		
		mGenderSpinner = (Spinner) retval.findViewById(R.id.geneder);
		mBirthdayEdit = (Button) retval.findViewById(R.id.birthday);
		mBirthdayEdit.setOnClickListener(mOnBirthdayClicked);
		
		mLoginButton = (TextView) retval.findViewById(R.id.loginbtn);
		mLoginButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
	            // Switches to the login screen and finishes this activity, so back does not return
	            // to sign-up.
	            Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
	            startActivity(loginIntent);
	            
	            getActivity().finish();
			}
		});
		
		final OnboardingEngine engine = OnboardingEngine.getSingleton();
		// Marks the shared onboarding engine as being in the sign-up step each time the view is
		// created.
		engine.mState = State.SIGNUP;
		
		return retval;
	}	
	
	@Override
	public void onResume() {
		super.onResume();

		// Only activities that provide a top bar get the cancel button, the logo and the sign-up
		// wiring.
		if(getActivity() instanceof TopBarController) {
			mTopBar = ((TopBarController) getActivity()).getTopBar();
			mTopBar.getLeftButton().setText(R.string.cancel);
			mTopBar.getLeftButton().setOnClickListener(mOnCancel);
			mTopBar.getRightButton().setText(R.string.signup);
			mTopBar.getRightButton().setOnClickListener(mOnSignup);
			// The right button is wired to mOnSignup but hidden, so sign-up is started from the
			// form's own button.
			mTopBar.getRightButton().setVisibility(View.INVISIBLE); 
			
			mTopBar.getCenterFrame().removeAllViews();
			ImageView centerLogo = new ImageView(getActivity());
			centerLogo.setImageResource(R.drawable.pageheaderlogo);
			mTopBar.getCenterFrame().addView(centerLogo);
		}
		
		final OnboardingEngine engine = OnboardingEngine.getSingleton();
		// Paired with engine.onPause in onPause, so the engine sees each resume and pause of this
		// screen.
		engine.onResume(getActivity());
	}
	
	@Override
	public void onPause() {
		super.onPause();
		final OnboardingEngine engine = OnboardingEngine.getSingleton();
		engine.onPause(getActivity());
	}
	
	private OnClickListener mOnBirthdayClicked = new OnClickListener() {
		private OnDateSetListener mOnDateSet;
		{
			Calendar c = Calendar.getInstance();
			
			mYear = c.get(Calendar.YEAR);
	        mMonth = c.get(Calendar.MONTH);
	        mDay = c.get(Calendar.DAY_OF_MONTH);
	        
	        mOnDateSet = new OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year,int monthOfYear, int dayOfMonth) {
					mYear = year;
			        mMonth = monthOfYear;
			        mDay = dayOfMonth;
			        mBirthdayEdit.setText(String.format(formatDate, mMonth+1, mDay, mYear));
				}
			};
		}
		
		@Override
		public void onClick(View v) {
			// Opens on the last chosen date, or today's if none has been chosen.
			DatePickerDialog pickerDialog = new DatePickerDialog(getActivity(), mOnDateSet, mYear, mMonth, mDay);
			pickerDialog.show();
		}
	};
	
	private void onSuccess() {
		Context context = getActivity();
		
		// Copies cookies from the shared store into Android's cookie manager, then broadcasts so
		// listeners can pick them up.
		BurstSharedCookieStore.getSingleton(context).syncToAndroidCookieManager();
		context.sendBroadcast(new Intent(EmbedWebManager.BROADCAST_NEWEMBEDDEDWEB));
		
		final OnboardingEngine engine = OnboardingEngine.getSingleton();
		
		if(engine.mIsOnboarding) {
			// The registered state is set only during onboarding; otherwise the engine state is
			// left unchanged.
			engine.mState = State.YOUR_REGISTERED; 
		}
		
		mGANHook.getTracker().trackEvent("Signup", "signup", "success");
		
		// Finishes the current activity and then starts the engine's next screen with CLEAR_TOP,
		// clearing activities above it if it is already on the stack.
		getActivity().finish();
		
		Intent nextScreen = engine.getAfterSignupIntent(getActivity());
		nextScreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		getActivity().startActivity(nextScreen);
		
		try {
			// Asks the bound sync service to sync from the server after sign-up; a RemoteException
			// is ignored, so the navigation above still stands.
			mSyncServiceBinder.getServiceInterface().syncFromServer();
		} catch(RemoteException e) {}
		
	}

	/**
	 * Shows the error message carried by the Status, including the exception message when the call
	 * threw.
	 */
	private void onFailure(final Status s) {
		mGANHook.getTracker().trackEvent("Signup", "signup", "failure");
		
		final AlertDialog.Builder db = new AlertDialog.Builder(getActivity());
		db.setMessage(s.getErrorMessage());
		db.setTitle("Error");
		db.setPositiveButton("OK",null);
		db.show();
	}
	
	private void onPasswordsDontMatch() {
		final AlertDialog.Builder db = new AlertDialog.Builder(getActivity());
		db.setMessage("Password do not match. Please try again.");
		db.setTitle("Error");
		db.setPositiveButton("OK",null);
		db.show();
	}
	
	private void onEmailInvalid() {
		final AlertDialog.Builder db = new AlertDialog.Builder(getActivity());
		db.setMessage("Please enter a valid email address");
		db.setTitle("Error");
		db.setPositiveButton("OK",null);
		db.show();
	}
	
	private void onBirthdayInvalid() {
		final AlertDialog.Builder db = new AlertDialog.Builder(getActivity());
		db.setMessage("Please enter a valid birthday");
		db.setTitle("Error");
		db.setPositiveButton("OK",null);
		db.show();
	}
	
	private void onNoFirstName() {
		final AlertDialog.Builder db = new AlertDialog.Builder(getActivity());
		db.setMessage("Please enter a first name");
		db.setTitle("Error");
		db.setPositiveButton("OK", null);
		db.show();
	}
	
	private void onInvalidPhoneNumber() {
		final AlertDialog.Builder db = new AlertDialog.Builder(getActivity());
		db.setMessage(R.string.entervalidphone);
		db.setTitle("Error");
		db.setPositiveButton("OK", null);
		db.show();
	}
}
