/*
 * Runs the app from its launch through the sync status screen, push handling and the places of
 * moments. Network state, notifications and started activities are read from Robolectric shadows.
 * Each test builds a signed-up CoreSync, and addMoment inserts photos through the provider, which
 * queues their jobs. setOnline changes what ConnectivityManager reports: in the first test the
 * upload stays listed while offline and fails once the test is back online. listed(), tapSetting()
 * and notification() read the UI and notification state that the assertions check.
 */
package com.beldebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.beldebex.activity.MainActivity;
import com.beldebex.activity.ViewSyncStatusActivity;
import com.beldebex.adapters.contentprovider.BurstMediaContentProvider.MediaItem;
import com.beldebex.server.BurstServerTasks;
import com.beldebex.server.HttpRequest;
import com.beldebex.server.RestClient;
import com.beldebex.server.Server;
import com.beldebex.utils.IOUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;

import us.beldebex.representation.model.media.json.MediaResp;

/**
 * The sync status screen and its error panel, the push registration and the logs-request push,
 * and the places of moments, from the app's start against the stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncStatusPushAndPlacesTest {

	/**
	 * Set by each test, always with a signed-up user here.
	 */
	private CoreSync mCore;

	/**
	 * A moment as the camera stores it: a photo of the given size, and its place as degrees
	 * times 1e9.
	 */
	private Uri addMoment(String title, int size, double lat, double lngt) throws Exception {
		File f = new File(mCore.app.getFilesDir(), title + ".jpg");
		// A size of 0 gives the empty photo whose upload fails in the sync status test.
		IOUtils.writeByteArrayToFile(f, new byte[size]);
		ContentValues values = new ContentValues();
		values.put(MediaItem.FILEPATH, f.getAbsolutePath());
		values.put(MediaItem.TITLE, title);
		values.put(MediaItem.MEDIATYPE, MediaItem.PICTURE);
		values.put(MediaItem.TIME_CAPTURED, System.currentTimeMillis());
		// Stored as longs because the values overflow an int: 48.85 * 1e9 is about 48,850,000,000.
		// The negative values of the Buenos Aires moment keep their sign through the cast.
		values.put("lat", (long) (lat * 1e9));
		values.put("lngt", (long) (lngt * 1e9));
		// Inserting through the provider queues the moment's upload, which the geocoding results
		// then follow to the server.
		return mCore.app.getContentResolver().insert(MediaItem.CONTENT_URI, values);
	}

	private void setOnline(boolean online) {
		ConnectivityManager cm = (ConnectivityManager) mCore.app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The shadow builds a Wi-Fi NetworkInfo marked available, whose detailed and coarse states
		// are both connected or both disconnected.
		NetworkInfo info = ShadowNetworkInfo.newInstance(
				online ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
		shadowOf(cm).setActiveNetworkInfo(info);
	}

	/**
	 * Taps the settings row with the given key, as the list of the settings tab shows it.
	 */
	private static void tapSetting(MainActivity main, String key) {
		// The settings tab's fragment sits in contentframe. Its preference, found by key, is
		// matched by identity against the list's items to get the row position, because a row can
		// be tapped only by its position.
		PreferenceFragment settings = (PreferenceFragment) main.getFragmentManager().findFragmentById(R.id.contentframe);
		Preference preference = settings.findPreference(key);
		ListView list = (ListView) main.findViewById(android.R.id.list);
		for (int i = 0; i < list.getCount(); i++) {
			if (list.getItemAtPosition(i) == preference) {
				AppHost.tapRow(list, i);
				return;
			}
		}
		// Reached when no row of the list holds the preference with this key.
		throw new AssertionError("no setting " + key);
	}

	private static String listed(ListView list) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getCount(); i++) {
			// Builds a fresh row view for each adapter position, so rows that are off screen count
			// too; their titles are joined one per line.
			View row = list.getAdapter().getView(i, null, list);
			sb.append(((TextView) row.findViewById(R.id.title)).getText()).append('\n');
		}
		return sb.toString();
	}

	private Notification notification(int id) {
		// Null when no notification with this id is showing, either because it was cancelled or
		// because it was never posted.
		return shadowOf((NotificationManager) mCore.app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
	}

	@Test
	public void syncStatusListsWaitingJobsAndReportsAFailedOne() throws Exception {
		mCore = new CoreSync(true);
		// Offline first, so the upload job stays queued and appears in the status list before it
		// can run.
		setOnline(false);
		// an empty photo: its upload fails for good
		addMoment("Empty", 0, 0, 0);
		AppHost.launch(null);
		// Launching with no intent starts the launcher activity; follow() opens the MainActivity
		// it starts.
		MainActivity main = AppHost.follow();
		AppHost.click(main, R.id.settingsbtn);
		tapSetting(main, "syncstatus");
		// the package manager finds the screen in the manifest, as Android does
		Intent started = AppHost.nextStartedActivity();
		// Resolving the started intent through the package manager checks that the manifest
		// declares the screen, instead of opening the class directly.
		ResolveInfo info = mCore.app.getPackageManager().resolveActivity(started, 0);
		assertNotNull("nothing answers " + started, info);
		assertEquals(ViewSyncStatusActivity.class.getName(), info.activityInfo.name);
		final ViewSyncStatusActivity status = AppHost.open(started);

		final ListView list = (ListView) status.findViewById(R.id.listview);
		AppHost.waitFor("the waiting upload", () -> listed(list).contains("Upload media"));
		// The error panel stays hidden while nothing has failed.
		assertEquals(View.GONE, status.findViewById(R.id.toppanel).getVisibility());

		setOnline(true);
		// Back online, syncnow runs the queue; the zero-byte upload fails, which records an error
		// row and shows the panel.
		AppHost.click(status, R.id.syncnow);
		mCore.waitFor("the error panel", () -> status.findViewById(R.id.toppanel).getVisibility() == View.VISIBLE);
		assertTrue(AppHost.count("errors", "message LIKE ?", "%media file size is 0%") > 0);

		AppHost.click(status, R.id.sendreport);
		Intent chooser = shadowOf(mCore.app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// sendreport wraps an ACTION_SEND email in a chooser, so the email intent is read from the
		// chooser's EXTRA_INTENT.
		Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertEquals(status.getString(R.string.problemsubject), email.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void signUpRegistersTheDeviceForPush() throws Exception {
		mCore = new CoreSync(true);

		// The backend's notification settings page shows the device count; "1 registered
		// device(s)" shows that sign-up registered this device.
		RestClient page = new RestClient(Server.getSingleton(mCore.app).getBaseUrl() + "/bw_mobile/notification_settings.html",
				HttpRequest.Method.GET);
		page.execute(mCore.app);
		assertTrue(page.getResponse().getResponse(), page.getResponse().getResponse().contains("go to 1 registered device(s)"));
		assertNotNull(Burst.getPreferences(mCore.app).getString("gcmregid", null));
		// The default of true means that a false result can only come from a stored false.
		assertFalse(Burst.getPreferences(mCore.app).getBoolean("gcmisprereg", true));
	}

	@Test
	public void momentsGetTheirPlacesStoredAndSent() throws Exception {
		mCore = new CoreSync(true);

		final String paris = addMoment("Paris", 100, 48.85, 2.35).getLastPathSegment();
		final String baires = addMoment("BuenosAires", 100, -34.60, -58.38).getLastPathSegment();

		mCore.waitFor("the places", () -> AppHost.count("pendingJobs", null) == 0
				&& AppHost.count("media", "city IS NOT NULL") == 2);
		assertEquals("Paris", AppHost.value("media", "city", "_id=?", paris));
		assertEquals("FR", AppHost.value("media", "country", "_id=?", paris));
		assertEquals("Buenos Aires", AppHost.value("media", "city", "_id=?", baires));
		assertEquals("AR", AppHost.value("media", "country", "_id=?", baires));
		MediaResp onServer = BurstServerTasks.getMedia(AppHost.value("media", "server_id", "_id=?", baires), mCore.app);
		assertEquals("Buenos Aires", onServer.getCity());
		assertEquals("CABA", onServer.getState());
		assertEquals("Paris", BurstServerTasks.getMedia(AppHost.value("media", "server_id", "_id=?", paris), mCore.app).getCity());
	}

	@Test
	public void logsRequestPushCancelOpensSettingsWithoutTheRequest() throws Exception {
		mCore = new CoreSync(true);
		// A push as it would be delivered, carrying a collapse_key and a data text; the
		// notification it raises is looked for under id 5.
		Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE");
		push.putExtra("collapse_key", "RR");
		push.putExtra("data", "Please send us your logs");
		AppHost.deliverPush(push);
		mCore.waitFor("the notification", () -> notification(5) != null);

		// actions[0] is Cancel and actions[1] is Ok; only Ok's saved intent carries
		// pushRequestLogs in its fragextra bundle.
		Notification.Action cancel = notification(5).actions[0];
		assertEquals("Cancel", cancel.title);
		// Ok keeps its own request
		Intent ok = shadowOf(notification(5).actions[1].actionIntent).getSavedIntent();
		assertTrue(ok.getBundleExtra("fragextra").getBoolean("pushRequestLogs"));
		// Firing Cancel's PendingIntent opens MainActivity, which must show the settings view and
		// remove notification 5.
		cancel.actionIntent.send();
		MainActivity main = AppHost.follow();

		assertEquals(MainActivity.VIEWTYPE_SETTINGS, main.getViewType());
		assertNull(notification(5));
		// the settings tab goes on to its main page, and sends no logs
		Intent next = shadowOf(mCore.app).getNextStartedActivity();
		assertEquals(MainActivity.VIEWTYPE_SETTINGS, next.getIntExtra("viewtype", -1));
		// getNextStartedActivity takes each intent off the queue, so this null means that only the
		// settings page was started after MainActivity, and nothing sends logs.
		assertNull(shadowOf(mCore.app).getNextStartedActivity());
	}
}
