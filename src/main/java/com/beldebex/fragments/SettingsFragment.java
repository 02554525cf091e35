/*
 * Builds a settings screen from a preferences XML chosen through the fragment arguments, and wires
 * each known preference key to an action: opening an activity or web page, sharing text, sending a
 * problem report or starting a network test. onAttach stores the host activity, then onCreate
 * reads the arguments, sets up the top bar of the host MainActivity, loads the XML and either
 * opens the notification page or runs initView. initView also fills the media-quality list from
 * the device's video profiles. While the fragment is resumed, onSharedPreferenceChanged keeps list
 * summaries in step with stored values.
 */
package com.beldebex.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.CamcorderProfile;
import android.net.Uri;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.beldebex.Burst;
import com.beldebex.R;
import com.beldebex.VideoProfile;
import com.beldebex.activity.EmbedWebActivity;
import com.beldebex.activity.LoginActivity;
import com.beldebex.activity.MainActivity;
import com.beldebex.activity.MyProfileActivity;
import com.beldebex.activity.TutorialActivity;
import com.beldebex.activity.ViewSyncStatusActivity;
import com.beldebex.ui.CompressionSettingsPreference;
import com.beldebex.ui.ParallelUploadsSettingsPreference;
import com.beldebex.ui.TopBar;
import com.beldebex.utils.analytics.GoogleAnalyticsPreferenceFragment;
import com.beldebex.utils.iPerfTest;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Listens to the shared preferences itself, but only between onResume and onPause, so summaries
 * are updated only while the screen is visible.
 */
public class SettingsFragment extends GoogleAnalyticsPreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {
	private static final String ANALYTICS_PAGE = "More";
    /* argument keys passed by the caller of the settings page */
    public static final String INVOKED_PAGE = "invokedPage";               // subpage to open directly
    public static final String PUSH_REQUEST_LOGS = "pushRequestLogs";      // when true a problem report is sent
    public static final int SUBPAGE_NOTIFICATION_SETTINGS = 0;             // INVOKED_PAGE value for the notification settings
	/**
	 * Its int value must be an XML resource id; any value other than R.xml.settings makes the top
	 * bar show a Back button.
	 */
	public static final String LAYOUT_RESOURCE = "layoutResource";          // preferences xml to show

	/**
	 * Set from mActivity in onCreate, which works because onAttach always runs before onCreate and
	 * has already stored the activity.
	 */
	private Context mContext;
	private Activity mActivity;

	private ListPreference mUpload_options;
	private ListPreference mMedia_quality;
    private ParallelUploadsSettingsPreference mParallelization_options;
	/**
	 * Stays at the main settings XML when no arguments are given or when the argument is missing.
	 */
	int mLayoutResource = R.xml.settings;
	/**
	 * -1 means no subpage was requested; only SUBPAGE_NOTIFICATION_SETTINGS (0) changes the flow
	 * in onCreate.
	 */
	int mInvokedPage=-1;
	private TopBar 					mTopbar;
    private SharedPreferences prefs;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for the casts to MainActivity, for runOnUiThread in the report thread and as the
        // context handed to the network test.
        this.mActivity = activity;
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // manage arguments
        Bundle args = getArguments();

        mContext = this.mActivity;

        if (args != null) {
            if (args.containsKey(PUSH_REQUEST_LOGS)) {
			    // A false flag cancels the pending notification and sends the user to the settings
			    // view of MainActivity; the early return skips loading any preferences, so this
			    // fragment stays empty.
			    if (!args.getBoolean(PUSH_REQUEST_LOGS, false)) {
					NotificationManager mNotificationManager =
							(NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
					mNotificationManager.cancel(5);
					Intent homeIntent = new Intent(mContext, MainActivity.class);
					homeIntent.putExtra("viewtype", MainActivity.VIEWTYPE_SETTINGS);
					startActivity(homeIntent);
					return;
				}
				else {
					NotificationManager mNotificationManager =
							(NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
					mNotificationManager.cancel(5);

					// A true flag always sends the extended report, never the short one that a
					// single click on sendproblem sends.
					Burst.sendExtendedProblemReport(mContext);
				}
            }

            // Read only after the report flag is handled, because the false case above has already
            // returned.
            mLayoutResource = args.getInt(LAYOUT_RESOURCE,R.xml.settings);

			// Subpages get a visible Back button and a title; the root page hides that button.
			// Both branches assume the host is a MainActivity.
			if (mLayoutResource != R.xml.settings ) {
				MainActivity mainActivity = (MainActivity) mActivity;
				mTopbar = mainActivity.getTopBar();

				final Button backbtn = mTopbar.getLeftButton();
				if (backbtn != null) {
					backbtn.setText("Back");
					// Copied into a final local so the anonymous listener can read it, and to fix
					// the value at the moment the button is set up.
					final int currentLayoutResource = mLayoutResource;
					backbtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (currentLayoutResource == R.xml.settingsabout)
							{
								Intent homeIntent = new Intent(mContext, MainActivity.class);
								homeIntent.putExtra("viewtype", MainActivity.VIEWTYPE_SETTINGS);
								homeIntent.setData(Uri.parse("prefs://help"));
								startActivity(homeIntent);
							}
							else
							{
								Intent homeIntent = new Intent(mContext, MainActivity.class);
								homeIntent.putExtra("viewtype", MainActivity.VIEWTYPE_SETTINGS);
								startActivity(homeIntent);
							}
						}
					});
					backbtn.setVisibility(View.VISIBLE);
				} else {
					Log.e(getClass().toString(), "Left button is null when opened Settings");
				}


				// A subpage XML that is none of these three leaves the top bar title unchanged.
				if (mLayoutResource == R.xml.settings2) {
					mTopbar.setTitle("Settings");
				} else if (mLayoutResource == R.xml.settingshelp) {
					mTopbar.setTitle("Help");
				} else if (mLayoutResource == R.xml.settingsabout) {
					mTopbar.setTitle("About");
				}
			} else {
				MainActivity mainActivity = (MainActivity) mActivity;
				mTopbar = mainActivity.getTopBar();

				final Button backbtn = mTopbar.getLeftButton();
				// Hidden with INVISIBLE rather than GONE, so the button still takes up its space
				// in the bar.
				backbtn.setVisibility(View.INVISIBLE);
			}
            // Read only inside the args block; without arguments the value stays -1 and initView
            // runs.
            mInvokedPage = args.getInt(INVOKED_PAGE, -1);

        }
            // end manage arguments

		prefs = Burst.getPreferences(mContext);
        // Must come before initView, because every findPreference call there looks up keys in the
        // XML loaded here.
        addPreferencesFromResource(mLayoutResource);

        // open the requested subpage directly, otherwise set up the preferences
        if (mInvokedPage == SUBPAGE_NOTIFICATION_SETTINGS) {
            // The notification case opens the web page and skips initView, so none of the click
            // listeners are attached in that case.
            showNotificationsPage();
		}
		else {
			initView();
		}

        /* record the last use time (GMT) and the last activity */
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        // With GMT as the zone, the Z in the pattern is always written as +0000.
        formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
        // Each put uses its own editor and its own asynchronous apply; the two values are not
        // written as one unit.
        prefs.edit().putString("lastUseTime", formatter.format( new Date() )).apply();
        prefs.edit().putString("lastActivity", mActivity.toString()).apply();
	}

	private void initView()
	{
		// Every lookup below is null-checked, because each XML (settings, settings2, help, about)
		// contains only some of these keys.
		Preference people = findPreference("people");
		if (people != null) {
			people.setOnPreferenceClickListener(new OnPreferenceClickListener() {
				@Override
				public boolean onPreferenceClick(Preference btn) {

					Intent peoplePageIntent = new Intent(mContext, MainActivity.class);
					peoplePageIntent.putExtra("viewtype", MainActivity.VIEWTYPE_PEOPLE);
					startActivity(peoplePageIntent);
					return true;
				}
			});
		}

		Preference myProfile = findPreference("myprofile");
		if (myProfile != null)
		{
			myProfile.setOnPreferenceClickListener(new OnPreferenceClickListener() {

				@Override
				public boolean onPreferenceClick(Preference pfr) {
					trackButtonClick("myprofile");
					Intent myProfile;
					// A user id of -1 opens the login screen instead of the profile screen.
					if (Burst.getUserId(mContext) != -1) {
						myProfile = new Intent(mContext, MyProfileActivity.class);
					} else {
						myProfile = new Intent(mContext, LoginActivity.class);
					}
					startActivity(myProfile);

					return true;
				}

			});
		}

		Preference about = findPreference("about");
		if (about != null)
		{
			about.setOnPreferenceClickListener(new OnPreferenceClickListener() {

				@Override
				public boolean onPreferenceClick(Preference pfr) {
					trackButtonClick("help");
					AlertDialog.Builder dialog  = new AlertDialog.Builder(mContext);
					dialog.setTitle("About");
					// The message is the about text followed by a blank line and a fixed build
					// string.
					dialog.setMessage(getResources().getString(R.string.aboutburst) + "\n" + "\n4.8.34823" );
					dialog.setPositiveButton(R.string.ok, null);
					dialog.show();
					return true;
				}

			});
		}

		Preference sendproblem = findPreference("sendproblem");
		if (sendproblem != null)
		{
			// one click within a second sends a short report, more clicks an extended one
			final AtomicInteger counter = new AtomicInteger(0);
			sendproblem.setOnPreferenceClickListener(new OnPreferenceClickListener() {

				@Override
				public boolean onPreferenceClick(Preference pfr) {
					synchronized (counter) {
						// Only the first click of a burst starts a timer thread; later clicks
						// within that second just raise the count.
						if (counter.get() == 0) {
							new Thread(new Runnable() {

								@Override
								public void run() {
									try {
										Thread.sleep(1000);
										// Example: two clicks within one second leave the count at
										// 2, so the extended report is sent; one click leaves it
										// at 1 and sends the short report.
										if (counter.get() == 1) {
											Burst.sendShortProblemReport(mContext);
										} else {
											Burst.sendExtendedProblemReport(mContext);
										}
										// The reset runs on the UI thread so a new burst can start
										// only after the report call has returned.
										mActivity.runOnUiThread(new Runnable() {
											public void run() {
												counter.set(0);
											}
										});
									} catch (InterruptedException e) {
										// ignore
									}
								}
							}).start();
						}
						// Happens after the thread starts, so the first click still leaves the
						// count at 1 by the time the one-second sleep ends.
						counter.addAndGet(1);


						return true;
					}
				}

			});
		}



		Preference runnetworkdiagnostics = findPreference("runnetworkdiagnostics");
		if (runnetworkdiagnostics != null)
		{
			// This counter is never read by the listener below.
			final AtomicInteger counter = new AtomicInteger(0);
            runnetworkdiagnostics.setOnPreferenceClickListener(new OnPreferenceClickListener() {

                @Override
                public boolean onPreferenceClick(Preference pfr) {
                    // The test starts only after the user confirms; Cancel just closes the dialog.
                    final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
					builder.setMessage("Press OK to run network tests and send results to Burst. This will help diagnose any issues you may be having with uploads");
                    builder.setCancelable(true);
                    builder.setPositiveButton("Ok",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                    try {
                                        // An IOException is printed and the user is told that
                                        // the test could not start.
                                        initIPerfTest();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        Toast.makeText(mContext, "Network test could not be started", Toast.LENGTH_LONG).show();
                                    }
                                }
                            });
                    builder.setNegativeButton("Cancel",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });

					// A new dialog is built on each click, so repeated clicks each show their own
					// confirmation.
					AlertDialog alert11 = builder.create();
                    alert11.show();

					return true;
				}

			});
		}






		Preference sendfeedback = findPreference("sendfeedback");
		if (sendfeedback != null)
		{
			sendfeedback.setOnPreferenceClickListener(new OnPreferenceClickListener() {

				@Override
				public boolean onPreferenceClick(Preference pfr) {

					Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);

					emailIntent .setType("text/plain");
					String[] to = {getResources().getString(R.string.feedbackemail)};
					emailIntent .putExtra(android.content.Intent.EXTRA_EMAIL, to);
					emailIntent .putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.feedbacksubject));
					// The phone identification text is appended after a blank line, below the
					// stored feedback text.
					emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, getResources().getString(R.string.feedbacktext) + "\n\n" + Burst.getPhoneIdText(mContext));

					try {
						startActivity(emailIntent);
					} catch (ActivityNotFoundException e) {
						// When no app can handle the send intent, the click is only logged; the
						// user sees no message.
						Log.e(SettingsFragment.class.getName(), "No app to send the feedback", e);
					}

					return true;
				}
			});
		}



		Preference cloudspace = findPreference("cloudspace");
		if (cloudspace != null) {
			// Uses the shared mComingSoon listener, which only shows a notice.
			cloudspace.setOnPreferenceClickListener(mComingSoon);

		}

		Preference tellfriend = findPreference("tellfriend");
		if (tellfriend != null)
		{
			tellfriend.setOnPreferenceClickListener(new OnPreferenceClickListener() {

				@Override
				public boolean onPreferenceClick(Preference pfr) {
					trackButtonClick("tellafriend");
					Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
					sharingIntent.setType("text/plain");
					sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.tellafriendsubject));
					sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, getResources().getString(R.string.tellafriendbody));
					try {
						startActivity(sharingIntent);
					} catch (ActivityNotFoundException e) {
						Log.e(SettingsFragment.class.getName(), "No app to share with", e);
					}
					return true;
				}
			});
		}

		Preference syncstatus = findPreference("syncstatus");
		if (syncstatus != null) {
			syncstatus.setOnPreferenceClickListener(new OnPreferenceClickListener() {

				@Override
				public boolean onPreferenceClick(Preference preference) {
					Intent intent = new Intent(mContext, ViewSyncStatusActivity.class);
					startActivity(intent);
					return true;
				}
			});
		}

		Preference faq = findPreference("faq");
		if (faq != null) {
			faq.setOnPreferenceClickListener(new OnPreferenceClickListener() {

				@Override
				public boolean onPreferenceClick(Preference preference) {
					// Opened through ACTION_VIEW, so the system chooses which app handles the
					// link.
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://dev.app.example/faq-body.html"));
					startActivity(intent);
					return true;
				}
			});
		}

		Preference tutorial = findPreference("tutorial");
		if (tutorial != null) {
			tutorial.setOnPreferenceClickListener(new OnPreferenceClickListener() {

				@Override
				public boolean onPreferenceClick(Preference preference) {
					Intent intent = new Intent(mContext, TutorialActivity.class);
					startActivity(intent);
					return true;
				}
			});
		}

		Preference terms = findPreference("termsandconditions");
		if (terms != null) {
			terms.setOnPreferenceClickListener(new OnPreferenceClickListener() {

				@Override
				public boolean onPreferenceClick(Preference preference) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://dev.app.example/terms-body.html"));
					startActivity(intent);
					return true;
				}
			});
		}

		Preference privacypolicy = findPreference("privacypolicy");
		if (privacypolicy != null) {
			privacypolicy.setOnPreferenceClickListener(new OnPreferenceClickListener() {

				@Override
				public boolean onPreferenceClick(Preference preference) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://dev.app.example/privacy-body.html"));
					startActivity(intent);
					return true;
				}
			});
		}

		// All three are looked up together because the camera switch changes the enabled state of
		// the other two.
		final Preference useAndroidCamera = findPreference("useAndroidCamera");
		final Preference infoText = findPreference("native_camera_info_text");
		final Preference mediaQuality = findPreference("media_quality");
		if (useAndroidCamera != null) {
			useAndroidCamera.setOnPreferenceClickListener(new OnPreferenceClickListener() {

				@Override
				public boolean onPreferenceClick(Preference preference) {
					// Reads the stored flag instead of the preference object, and disables quality
					// selection whenever the native camera is in use.
					boolean enabled = Burst.getPreferences(mContext).getBoolean("useAndroidCamera", false);
					infoText.setEnabled(enabled);
					// The info summary is cleared to an empty string when the native camera is
					// turned off.
					infoText.setSummary(enabled ? getString(R.string.burst_configured_native) : "");
					mediaQuality.setEnabled(!enabled);
					return true;
				}
			});
		}
		// Sets the initial enabled state on load, so it matches the stored flag even before any
		// click.
		if (infoText != null)
			infoText.setEnabled(Burst.getPreferences(mContext).getBoolean("useAndroidCamera", false));
		if (mediaQuality != null)
			mediaQuality.setEnabled(!Burst.getPreferences(mContext).getBoolean("useAndroidCamera", false));


		Preference notifications = findPreference("notifications");
		if(notifications != null) {
			notifications.setOnPreferenceClickListener(new OnPreferenceClickListener() {
				@Override
				public boolean onPreferenceClick(Preference preference) {
					// Returns true from showNotificationsPage, which marks the click as handled.
					return showNotificationsPage();
				}
			});
		}

		mUpload_options = (ListPreference) findPreference("upload_options");
		if (mUpload_options != null){
			// Shows the label of the selected entry at load; later changes come through
			// onSharedPreferenceChanged.
			mUpload_options.setSummary(mUpload_options.getEntry().toString());
		}

        mParallelization_options = (ParallelUploadsSettingsPreference)findPreference("parallelization_options");
        CompressionSettingsPreference compressionlevel_options = (CompressionSettingsPreference)findPreference("compressionLevel_options");

        if (compressionlevel_options != null) {
			// The summary shows the raw stored string, or "None" when nothing is stored yet.
			String compLevel = prefs.getString("compressionLevel_options","None");
			compressionlevel_options.setSummary(compLevel);
        }



        // Builds parallel label and value arrays, one slot per available profile, for the
        // media_quality list.
        Integer[] displayedVideoProfiles = VideoProfile.getAvailableVideoProfiles();
        CharSequence[] entries = new CharSequence[displayedVideoProfiles.length];
        CharSequence[] entryValues = new CharSequence[displayedVideoProfiles.length];
		// Kept at 1 unless a 720p or 1080p profile is found below.
		int defaultValue = 1;


        // The loop runs from the last index down, so the default ends up at the lowest index
        // holding 720p or 1080p. Example: profiles [LOW, 480P, 720P, 1080P] give 3, then 2, so the
        // default is 2 (720p).
        for (int i = displayedVideoProfiles.length - 1; i >= 0; i--) {
            switch (displayedVideoProfiles[i]) {
            case CamcorderProfile.QUALITY_HIGH:
                entries[i] = "HIGHEST";
                break;

            case CamcorderProfile.QUALITY_LOW:
                entries[i] = "LOWEST";
                break;

            case CamcorderProfile.QUALITY_QCIF:
                entries[i] = "QCIF";
                break;

            case CamcorderProfile.QUALITY_CIF:
                entries[i] = "CIF";
                break;

            case CamcorderProfile.QUALITY_480P:
                entries[i] = "480p";
                break;

            case CamcorderProfile.QUALITY_720P:
                entries[i] = "720p";
				defaultValue = i;
                break;

            case CamcorderProfile.QUALITY_1080P:
                entries[i] = "1080p";
				defaultValue = i;
                break;
            }
            // Values are the CamcorderProfile constants written as strings; a constant the switch
            // does not handle leaves its label slot null.
            entryValues[i] = Integer.toString(displayedVideoProfiles[i]);
        }

		// store a default media quality when none or an unknown one is saved
		String level = prefs.getString("media_quality", null);
		// A missing value becomes the second-to-last available profile; with a single profile that
		// one is used, and with none nothing is stored.
		if(level == null) {
			Integer[] availableVideoProfiles = VideoProfile.getAvailableVideoProfiles();
			SharedPreferences.Editor edit = prefs.edit();
			if (availableVideoProfiles.length >= 2)
				edit.putString("media_quality", availableVideoProfiles[availableVideoProfiles.length-2].toString());
			else if (availableVideoProfiles.length > 0)
				edit.putString("media_quality", availableVideoProfiles[0].toString());
			edit.apply();
		} else if (!level.equals("0") && !level.equals("1") && !level.equals("2") && !level.equals("3") && !level.equals("4") && !level.equals("5") && !level.equals("6")) {
			Integer[] availableVideoProfiles = VideoProfile.getAvailableVideoProfiles();
			SharedPreferences.Editor edit = prefs.edit();
			if (availableVideoProfiles.length >= 2)
				edit.putString("media_quality", availableVideoProfiles[availableVideoProfiles.length-2].toString());
			else if (availableVideoProfiles.length > 0)
				edit.putString("media_quality", availableVideoProfiles[0].toString());
			edit.apply();
		}

		// Read after the default above is stored, so the summary matches the stored value.
		CharSequence savedValue = prefs.getString("media_quality", null);
		mMedia_quality = (ListPreference) findPreference("media_quality");
        if (mMedia_quality != null) {
			// savedValue can be null here only when no profiles exist; then defaultValue (1) is
			// not below length 0, so nothing is set.
			if(savedValue == null) { //Preference wasn't set
				if(defaultValue < entryValues.length) {
					mMedia_quality.setDefaultValue(entryValues[defaultValue]);
					mMedia_quality.setSummary(entries[defaultValue]);
				}
			} else {
				// A stored value that matches no entry leaves the summary unchanged.
				for (int i=0;i<entryValues.length;i++) {
					if (entryValues[i].equals(savedValue)) {
						mMedia_quality.setDefaultValue(entryValues[i]);
						mMedia_quality.setSummary(entries[i].toString());
					}
				}
			}
            // The entries are set after the summary, so the list dialog offers exactly the
            // profiles found on this device.
            mMedia_quality.setEntries(entries);
            mMedia_quality.setEntryValues(entryValues);
        }
	}


	/**
	 * Returning false reports the click as not handled, so the preference's default click handling
	 * still runs after the notice.
	 */
	private OnPreferenceClickListener mComingSoon = new Preference.OnPreferenceClickListener() {
		@Override
		public boolean onPreferenceClick(Preference preference) {
			Burst.showComingSoon(mContext);
			return false;
		}
	};

	@Override
	public void onPause() {
		super.onPause();
		// Must stay paired with the registration in onResume, so the listener is removed whenever
		// the fragment is not visible.
		Burst.getPreferences(mContext).unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		Burst.getPreferences(mContext).registerOnSharedPreferenceChangeListener(this);
		// Every resume records a page view under the "More" page name.
		trackPageView(ANALYTICS_PAGE);
	}


	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

        // Uses the fields that initView set; the label of the newly selected entry becomes the
        // summary.
        if (key.equals("upload_options")){
			mUpload_options.setSummary(mUpload_options.getEntry());
		} else if (key.equals("media_quality")) {
			mMedia_quality.setSummary(mMedia_quality.getEntry());
		} else if (key.equals("compressionLevel_options")){
            // Looked up again here instead of being kept in a field, and the summary is read back
            // from the stored string.
            CompressionSettingsPreference compressionlevel_options = (CompressionSettingsPreference)findPreference("compressionLevel_options");

			if (compressionlevel_options != null) {
				String compLevel = prefs.getString("compressionLevel_options", "None");
				compressionlevel_options.setSummary(compLevel);

			}
		}


	}

    // notifications are managed by a common web page

    private boolean showNotificationsPage() {
        // open the notification settings page in an embedded web view
		Intent nSettingIntent = new Intent(mContext, EmbedWebActivity.class);
        // The embedded web activity reads the target address from the "url" key and the nav-bar
        // flag from "shownavbar".
        Bundle bundle = new Bundle();                           // hold the url to be opened

        // build the url on the base of the parameters
        String urlBuilder = String.format("%s/bw_mobile/notification_settings.html?embedded=true", Burst.BASE_SERVER_URL);
        bundle.putString("url",urlBuilder);
        bundle.putBoolean("shownavbar",true);

        nSettingIntent.putExtras(bundle);

        startActivity(nSettingIntent);

        // Always true, so a preference click listener can return this value directly.
        return true;
    }

	/**
	 * Holds the test that was started last; each run replaces it.
	 */
	iPerfTest test = null;

	/**
	 * Prepares an empty iPerf3 folder in the external cache, creates the log file there and starts
	 * the test; the IOException reaches the dialog, which shows a toast.
	 */
	private void initIPerfTest() throws IOException {
		File cacheDir = mContext.getExternalCacheDir();
		if (cacheDir == null) {
			// Thrown when external storage is unavailable, so the test never starts without a
			// place for its log.
			throw new IOException("External cache directory unavailable");
		}
		File root = new File(cacheDir.getAbsolutePath(), "iPerf3");

		if(!root.exists()) {
			root.mkdirs();
		}

		root.setWritable(true);
		root.setReadable(true);
		// Every file left from an earlier run is deleted first, so the new log starts with an
		// empty folder; listFiles gives null when the folder cannot be listed.
		File[] files = root.listFiles();
		if (files != null) {
			for(File f : files) {
				f.delete();
			}
		}


		File logfile = new File(root, "iperflog.XXXXXX");
		if (!logfile.exists()) {
			logfile.createNewFile();
		}
		// The counter is reset before the start call, and both path arguments point to the same
		// log file.
		test = new iPerfTest(mActivity, true);
		test.networkProtocolTestCount=0;
		test.startNetworkTest(logfile.getAbsolutePath(), logfile.getPath());
	}
}
