package com.beldebex.utils.analytics;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.beldebex.utils.ServiceBinder;
import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

/**
 * Bound service that holds one static tracker. The static helpers below run in the caller and
 * reach the tracker through the binder's service interface. A session start is set on create and a
 * session end on destroy.
 */
public class GoogleAnalyticsService extends Service {

	public static final String GOOGLE_ANALYTICS_UACODE = "UA-00000000-0";

	/**
	 * Shared by every binding. It is set in onCreate, cleared in onDestroy, and rebuilt by
	 * trackEvent if it is missing.
	 */
	private static Tracker mTracker;

	/**
	 * Last page given to trackPageView. Every event helper sends it as the event category in place
	 * of the category argument.
	 */
	private static String mCurrentPage = "/";


	@Override
	public IBinder onBind(Intent arg0) {
		// Every bind gets the same stub instance.
		return this.mService;
	}

	private IGoogleAnalyticsService.Stub mService = new IGoogleAnalyticsService.Stub() {
		// Debug logging is on for every call through this stub.
		public boolean mDebugging = true;

		@Override
		public void trackPageView(String pagename) throws RemoteException {
			if (this.mDebugging) {
                Log.d(GoogleAnalyticsService.class.getName(), "trackPageView: "
                        + pagename);
            }
			// The page name stays set on the tracker after this call, so later hits from it carry
			// the same screen name.
			mTracker.set("&cd", pagename);
			mTracker.send(MapBuilder
					.createAppView()
					.build());
			mTracker.set("&sc", null);
		}

		@Override
		public void trackEvent(String category, String action, String label,
				int value) throws RemoteException {
            if (this.mDebugging) {
                Log.d(GoogleAnalyticsService.class.getName(), String.format(
                        "trackEvent %s %s %s %s", category, action, label, value));
            }
            // After onDestroy clears the tracker, a new tracker is made with a session start, and
            // the call then repeats once using it.
            if (mTracker != null) {
                mTracker.send(MapBuilder
                        .createEvent(category, action, label, (long) value)
                        .build());
                mTracker.set("&sc", null);
            } else {
                Log.d(GoogleAnalyticsService.class.getName(), "Re-Start the session");
                mTracker = GoogleAnalytics.getInstance(getApplicationContext()).getTracker(GOOGLE_ANALYTICS_UACODE);
                mTracker.set("&sc", "start");
                trackEvent(category, action, label, value);
            }
        }

		@Override
		public void setCustomVar(int index, String name, String value, int scope)
				throws RemoteException {
			if (this.mDebugging)
				Log.d(GoogleAnalyticsService.class.getName(), String.format(
						"setCustomVar %s %s %s %s", index, name, value, scope));
			// name and scope are only logged. Only index and value reach the tracker, as a custom
			// dimension.
			mTracker.set(Fields.customDimension(index), value);

		}

	};

	@Override
	public void onCreate() {
		super.onCreate();
		Log.d(GoogleAnalyticsService.class.getName(), "Start new session");
        mTracker = GoogleAnalytics.getInstance(getApplicationContext()).getTracker(GOOGLE_ANALYTICS_UACODE);
        // "&sc" set to "start" makes the next hit begin a new session.
        mTracker.set("&sc", "start");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
        Log.d(GoogleAnalyticsService.class.getName(), "End session");
		// The session end is set before the tracker is dropped. A later trackEvent builds a fresh
		// tracker.
		mTracker.set("&sc", "end");
        mTracker = null;
	}

	public static final String CLICKS = "Clicks";
	public static final String BUTTON = "Button";

	/**
	 * Track a new page view
	 * 
	 * @param binder
	 *            is the service binder, can be the one from
	 *            {@link GoogleAnalyticsFragment#mBinder},
	 *            {@link GoogleAnalyticsDialogFragment#mBinder},
	 *            {@link GoogleAnalyticsActivity#mBinder},
	 *            {@link GoogleAnalyticsFragmentActivity#mBinder},
	 *            {@link GoogleAnalyticsPreferenceFragment#mBinder},
	 *            {@link GoogleAnalyticsPreferenceActivity#mBinder}
	 * @param context
	 *            is the context of the Activity or Fragment
	 * @param pagename
	 *            is the name of the page
	 */
	public synchronized static void trackPageView(
			ServiceBinder<IGoogleAnalyticsService> binder, Activity context,
			String pagename) {
		// Let's track the layout orientation in every page view
		try {
			Configuration config = context.getResources().getConfiguration();
			// Orientation goes into custom dimension 3 before each page view. Any other
			// orientation leaves the previous value in place.
			switch (config.orientation) {
			case Configuration.ORIENTATION_PORTRAIT:
				binder.getServiceInterface().setCustomVar(3,
						"Layout Orientation", "Portrait", 3);
				break;
			case Configuration.ORIENTATION_LANDSCAPE:
				binder.getServiceInterface().setCustomVar(3,
						"Layout Orientation", "Landscape", 3);
				break;
			}
			// Track current page to register an event
			mCurrentPage = pagename;
			// Track current page
			binder.getServiceInterface().trackPageView(pagename);
		} catch (RemoteException e) {
            // A failed remote call is logged and dropped, so it never reaches the queued job.
            Log.e(GoogleAnalyticsService.class.getName(), "", e);
        }
    }

	/**
	 * Track a new event in the current page
	 * 
	 * @param binder
	 *            is the service binder, can be the one from
	 *            {@link GoogleAnalyticsFragment#mBinder},
	 *            {@link GoogleAnalyticsDialogFragment#mBinder},
	 *            {@link GoogleAnalyticsActivity#mBinder},
	 *            {@link GoogleAnalyticsFragmentActivity#mBinder},
	 *            {@link GoogleAnalyticsPreferenceFragment#mBinder},
	 *            {@link GoogleAnalyticsPreferenceActivity#mBinder}
	 * @param category
	 *            is the category of the event, it is replaced with the current
	 *            page
	 * @param action
	 *            is the action of the event
	 * @param label
	 *            is the label of the event
	 */
	public synchronized static void trackEvent(
			ServiceBinder<IGoogleAnalyticsService> binder, String category,
			String action, String label) {
		// Sends the current page as category; the category argument is not used.
		try {
			// -1 stands for no value
			binder.getServiceInterface().trackEvent(
                mCurrentPage,
                action, label, -1);
        } catch (RemoteException e) {
            Log.e(GoogleAnalyticsService.class.getName(), "", e);
        }
	}

	/**
	 * Track a new event in the current page, including value
	 * 
	 * @param binder
	 *            is the service binder, can be the one from
	 *            {@link GoogleAnalyticsFragment#mBinder},
	 *            {@link GoogleAnalyticsDialogFragment#mBinder},
	 *            {@link GoogleAnalyticsActivity#mBinder},
	 *            {@link GoogleAnalyticsFragmentActivity#mBinder},
	 *            {@link GoogleAnalyticsPreferenceFragment#mBinder},
	 *            {@link GoogleAnalyticsPreferenceActivity#mBinder}
	 * @param category
	 *            is the category of the event, it is replaced with the current
	 *            page
	 * @param action
	 *            is the action of the event
	 * @param label
	 *            is the label of the event
	 * @param value
	 *            is the value, set to -1 if you are not sure
	 */
	public synchronized static void trackEvent(
			ServiceBinder<IGoogleAnalyticsService> binder, String category,
			String action, String label, int value) {
		// Same as the form without a value, but the caller sets the value.
		try {
			binder.getServiceInterface().trackEvent(
			mCurrentPage, action, label, value);
		} catch (RemoteException e) {
			Log.e(GoogleAnalyticsService.class.getName(), "", e);
		}
	}

	/**
	 * Track a button click in the current page
	 * 
	 * @param binder
	 *            is the service binder, can be the one from
	 *            {@link GoogleAnalyticsFragment#mBinder},
	 *            {@link GoogleAnalyticsDialogFragment#mBinder},
	 *            {@link GoogleAnalyticsActivity#mBinder},
	 *            {@link GoogleAnalyticsFragmentActivity#mBinder},
	 *            {@link GoogleAnalyticsPreferenceFragment#mBinder},
	 *            {@link GoogleAnalyticsPreferenceActivity#mBinder}
	 * @param label
	 *            is the label of the event
	 */
	public synchronized static void trackButtonClick(
			ServiceBinder<IGoogleAnalyticsService> binder, String label) {
		try {
			// Button clicks are sent as events with action "ButtonClicks" under the current page,
			// and no value.
			binder.getServiceInterface().trackEvent(mCurrentPage, "ButtonClicks",
					label, -1);
		} catch (RemoteException e) {
			Log.e(GoogleAnalyticsService.class.getName(), "", e);
		}
	}

	/**
	 * Set a Google Analytics custom var (sent as a custom dimension)
	 * 
	 * @param binder
	 *            is the service binder, can be the one from
	 *            {@link GoogleAnalyticsFragment#mBinder},
	 *            {@link GoogleAnalyticsDialogFragment#mBinder},
	 *            {@link GoogleAnalyticsActivity#mBinder},
	 *            {@link GoogleAnalyticsFragmentActivity#mBinder},
	 *            {@link GoogleAnalyticsPreferenceFragment#mBinder},
	 *            {@link GoogleAnalyticsPreferenceActivity#mBinder}
	 * @param index
	 *            is the 'index' of the var
	 * @param name
	 *            is the name of the var
	 * @param value
	 *            is the value of the var
	 * @param scope
	 *            is the scope of the var
	 */
	public synchronized static void setCustomVar(
			ServiceBinder<IGoogleAnalyticsService> binder, int index,
			String name, String value, int scope) {
		try {
			// Forwarded unchanged; the service keeps only index and value.
			binder.getServiceInterface().setCustomVar(index, name, value, scope);
		} catch (RemoteException e) {
			Log.e(GoogleAnalyticsService.class.getName(), "", e);
		}
	}
}
