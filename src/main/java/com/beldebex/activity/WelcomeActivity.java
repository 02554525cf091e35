/*
 * Handles the app's launch screen. On creation it sets up the Facebook SDK and the global image
 * loader, starts SyncService, and then lets evaluateIntent act on any data URI the launching
 * intent carries. Only when that URI does not resolve to another screen does it choose a path from
 * stored preferences: a one-time browser visit on the first open, a jump to MainActivity when a
 * user id is saved, or the welcome layout with create-account and login buttons. onNewIntent sends
 * later intents through the same evaluateIntent, and onPause records when and where the app was
 * last used.
 */
package com.beldebex.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.beldebex.Burst;
import com.beldebex.OnboardingEngine;
import com.beldebex.R;
import com.beldebex.SecretBurstIntentController;
import com.beldebex.SyncService;
import com.beldebex.utils.analytics.GoogleAnalyticsActivity;
import com.facebook.FacebookSdk;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class WelcomeActivity extends GoogleAnalyticsActivity {
	private static final String ANALYTICS_PAGE = "OnBoardWelcome";
	
		@Override
	public void onPause() 
	{
		// The pattern ends in Z and the zone is fixed to GMT, so the stored time always carries a
		// +0000 offset whatever the device's own zone is.
		SimpleDateFormat iso8601Format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
		iso8601Format.setTimeZone(TimeZone.getTimeZone("GMT"));
		Date date = new Date();
		SharedPreferences prefs = Burst.getPreferences(this);
		prefs.edit().putString("lastUseTime", iso8601Format.format(date)).commit();
		// Class.toString() yields "class " followed by the fully qualified class name, and that
		// whole string is what gets stored.
		prefs.edit().putString("lastActivity", WelcomeActivity.class.toString()).commit();
		super.onPause();
	}

	
	/**
	 * Returns true only when the intent carries a data URI that SecretBurstIntentController turns
	 * into a non-null intent. That intent is started about 10 ms later through a Handler, so the
	 * launch runs after the current lifecycle callback returns. The raw URI string is saved under
	 * user-switcherroo-data before parsing, so it is kept even when parsing yields null.
	 */
	private boolean evaluateIntent(Intent intent)
	{
		
		boolean shouldOverride = false;
		if(intent != null)
		{
			Uri data = intent.getData();
			
			if(data != null)
			{
				Context context = getApplicationContext();
				
				String dataString = data.toString();
				
				SharedPreferences prefs = Burst.getPreferences(getApplicationContext());
				SharedPreferences.Editor e = prefs.edit();
				Log.d(WelcomeActivity.class.getName(), "Setting switcheroo data: " + dataString);
				e.putString("user-switcherroo-data", dataString);
				e.commit();
				
				SecretBurstIntentController controller = new SecretBurstIntentController();
				final Intent resultIntent = controller.parseBurstUrl(context, dataString);
				if(resultIntent != null)
				{
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							startActivity(resultIntent);
						}
					}, 10);
					shouldOverride = true;
				}
			}
		}
		return shouldOverride;
	}
	
	@Override
	protected void onNewIntent(Intent intent) 
	{
		super.onNewIntent(intent);
		// The return value is ignored here, so a new intent never changes which layout this screen
		// shows.
		evaluateIntent(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		FacebookSdk.sdkInitialize(getApplicationContext());

		// The screens use the global image loader without setting it up, so it is set up here,
		// once, with the defaults SyncProgressBox uses.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		}

		//start the sync service in case its not already running
		Intent syncIntent = new Intent(this, SyncService.class);
		startService(syncIntent);
		
		// Everything below, including the page-view tracking, runs only when evaluateIntent did
		// not take over the launching intent.
		if(!evaluateIntent(getIntent())) {
			
			// Android requires window features to be requested before setContentView, which may
			// follow in the else branch below.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			
			SharedPreferences prefs = Burst.getPreferences(this);
			// Only the presence of the key is checked, so the browser opens once for as long as
			// these preferences last; the stored true value itself is never read.
			if (!prefs.contains("user-firsttimeopen")) { //open a browser window and send user to getCookies
				
				final Uri getcookiesurl = Uri.parse("http://app.example/bw_mobile/sw/SW?firstTimeAndroid=true");
				final Intent webbrowserIntent = new Intent(Intent.ACTION_VIEW, getcookiesurl);
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						startActivity(webbrowserIntent);
					}
				}, 10);
				
				SharedPreferences.Editor e = prefs.edit();
				e.putBoolean("user-firsttimeopen", true);
				e.commit();
			}
			
			// -1 is the default when no user id is stored, so any saved id, even 0, sends the user
			// straight to MainActivity.
			if (prefs.getLong("user-uid", -1) != -1) {
				// Finishing first keeps this screen out of the back stack once MainActivity opens.
				finish();
				final Intent myMediaIntent = new Intent(this, MainActivity.class);
				myMediaIntent.putExtra("viewtype", MainActivity.VIEWTYPE_MYMOMENTS);
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						startActivity(myMediaIntent);
					}
				}, 10);
			}
			else {
				setContentView(R.layout.welcome);
				Button mCreateAccountButton = (Button) findViewById(R.id.createaccount);
				mCreateAccountButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						trackButtonClick("createAccount");
						// A new account starts the onboarding: the first group, then the sign-up.
						OnboardingEngine engine = OnboardingEngine.getSingleton();
						// The shared OnboardingEngine is put into its first-group state before
						// ListOnboarding is launched, so that state is already in place when that
						// screen starts.
						engine.mState = OnboardingEngine.State.CREATE_FIRST_GROUP;
						engine.mIsOnboarding = true;
						final Intent signupActivity = new Intent(WelcomeActivity.this, ListOnboarding.class);
						Handler handler = new Handler();
						handler.postDelayed(new Runnable() {
							
							@Override
							public void run() {
								startActivity(signupActivity);
							}
						}, 10);
					}
				});
				
				TextView mLoginButton = (TextView) findViewById(R.id.loginbtn);
				mLoginButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						trackButtonClick("login");
						final Intent loginIntent = new Intent(WelcomeActivity.this, LoginActivity.class);
						loginIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						loginIntent.putExtra("showlogin", true);

						Handler handler = new Handler();
						handler.postDelayed(new Runnable() {
							
							@Override
							public void run() {
								startActivity(loginIntent);
								// overridePendingTransition takes effect only when called right
								// after startActivity, which is why both calls sit in the same
								// runnable.
								overridePendingTransition(R.anim.infromright, R.anim.outtoleft);
							}
						}, 10);
					}
				});
			}
			
			trackPageView(ANALYTICS_PAGE);
		}
	}
}
