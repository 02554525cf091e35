package com.beldebex;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.beldebex.adapters.contentprovider.BurstMediaContentProvider;
import com.beldebex.db.Database;
import com.beldebex.server.RestClient;
import com.beldebex.server.rest.RestSignup;
import com.beldebex.utils.IOUtils;
import com.beldebex.utils.ServiceBinder;
import com.beldebex.utils.analytics.GoogleAnalyticsService;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Random;
import java.util.function.BooleanSupplier;

/**
 * The host's part of running the app under Robolectric: what Android itself would do on a
 * device. It binds the app's in-process services, starts the activities the app asks for, runs
 * the main thread while the app's background work finishes, and reads what the screen shows.
 */
public final class AppHost {

	private AppHost() {
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * Makes bindService hand out the real services' binders, as Android does for a service in
	 * the app's own process, then creates the moments provider, which binds SyncService when it
	 * is created: Robolectric created it at the application's start, before there was a binder
	 * to hand it.
	 */
	public static void bindServices() {
		forgetEarlierTestsApp();
		bindService(GoogleAnalyticsService.class);
		bindService(LocationService.class);
		Intent intent = new Intent(app(), SyncService.class);
		ServiceController<SyncService> sync = Robolectric.buildService(SyncService.class, intent);
		shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(intent,
				new ComponentName(app(), SyncService.class), sync.get().onBind(intent));
		Robolectric.setupContentProvider(BurstMediaContentProvider.class, BurstMediaContentProvider.AUTHORITY);
		sync.create();
		runUiThread();
	}

	/**
	 * Robolectric gives each test a new application, but the app's process-wide singletons (the
	 * database, the job manager, the upload tracker, the global image loader) would still hold the
	 * previous test's.
	 */
	private static void forgetEarlierTestsApp() {
		if (SyncService.mJobManager != null) {
			SyncService.mJobManager.stop();
			SyncService.mJobManager = null;
		}
		forgetDatabase();
		clear(UploadProgress.class, "sUploadProgress");
		clear(BubbleManager.class, "sSingleton");
		clear(OnboardingEngine.class, "sSingleton");
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().destroy();
		}
	}

	/**
	 * The next Database.getSingleton opens burst.db afresh.
	 */
	public static void forgetDatabase() {
		clear(Database.class, "mSingleton");
	}

	private static void clear(Class<?> type, String field) {
		try {
			Field f = type.getDeclaredField(field);
			f.setAccessible(true);
			f.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * A user the server knows, signed up with the app's own request (password "secret1"), and
	 * left logged in.
	 */
	public static void signUp(String email, String firstName) {
		RestSignup signup = new RestSignup(app(), email, "secret1", firstName, "Lee", "1990-07-05", "F", "", null, null,
				null);
		try {
			RestClient request = signup.create();
			request.setResponseDelegate(signup);
			request.execute(app());
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		if (!Burst.isUserLoggedIn(app())) {
			throw new AssertionError("sign-up failed: " + signup.getStatus().getErrorMessage());
		}
	}

	/**
	 * A file of the size in the app's files folder, of random bytes (the same ones for the same
	 * size).
	 */
	public static File randomFile(String name, int size) throws IOException {
		byte[] data = new byte[size];
		new Random(size).nextBytes(data);
		File f = new File(app().getFilesDir(), name);
		IOUtils.writeByteArrayToFile(f, data);
		return f;
	}

	/**
	 * The device's back camera, with the camcorder profile the camera screen reads.
	 */
	public static void addBackCamera() {
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_LOW, ShadowCamcorderProfile.createProfile(30,
				MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.VideoEncoder.H264, 1000000, 30, 640, 480,
				MediaRecorder.AudioEncoder.AAC, 64000, 44100, 1, CamcorderProfile.QUALITY_LOW));
	}

	/**
	 * The app binds the sync service the way its screens do.
	 */
	public static ISyncService bindSyncService() {
		ServiceBinder<ISyncService> binder = new ServiceBinder<ISyncService>(app(), SyncService.class, ISyncService.class, null);
		runUiThread();
		if (binder.getServiceInterface() == null) {
			throw new AssertionError("SyncService did not bind");
		}
		return binder.getServiceInterface();
	}

	private static void bindService(Class<? extends Service> serviceClass) {
		Intent intent = new Intent(app(), serviceClass);
		Service service = Robolectric.buildService(serviceClass, intent).create().get();
		shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(intent,
				new ComponentName(app(), serviceClass), service.onBind(intent));
	}

	/**
	 * Opens an activity of the app the way Android does: created, started and resumed.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T open(Intent intent) {
		try {
			Class<T> activityClass = (Class<T>) Class.forName(intent.getComponent().getClassName());
			T activity = Robolectric.buildActivity(activityClass, intent).setup().get();
			runUiThread();
			return activity;
		} catch (ClassNotFoundException e) {
			throw new AssertionError("Not an activity of the app: " + intent, e);
		}
	}

	/**
	 * The launcher's start: WelcomeActivity, with no data, or with a link as data.
	 */
	public static Activity launch(String link) {
		Intent intent = new Intent(link == null ? Intent.ACTION_MAIN : Intent.ACTION_VIEW);
		intent.setClassName(app(), "com.beldebex.activity.WelcomeActivity");
		if (link == null) {
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
		} else {
			intent.setData(android.net.Uri.parse(link));
		}
		return open(intent);
	}

	/**
	 * Runs the main thread's due work, and what becomes due within a short while (the app posts
	 * its screen changes with small delays).
	 */
	public static void runUiThread() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	/**
	 * Runs the main thread until the condition holds, while background work (server calls) goes
	 * on; fails after ten seconds.
	 */
	public static void waitFor(String what, BooleanSupplier condition) {
		waitFor(what, 10000, condition);
	}

	/**
	 * As waitFor, failing after the given milliseconds.
	 */
	public static void waitFor(String what, long timeoutMillis, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + timeoutMillis;
		while (true) {
			runUiThread();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("Timed out waiting for " + what);
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/**
	 * The next activity of the app that was asked for, once it has been; other apps' intents
	 * (the browser) are passed over.
	 */
	public static Intent nextStartedActivity() {
		final Intent[] found = new Intent[1];
		waitFor("an activity to start", () -> {
			Intent next;
			while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
				if (next.getComponent() != null && app().getPackageName().equals(next.getComponent().getPackageName())) {
					found[0] = next;
					return true;
				}
			}
			return false;
		});
		return found[0];
	}

	/**
	 * Opens the next activity the app asked for.
	 */
	public static <T extends Activity> T follow() {
		return open(nextStartedActivity());
	}

	/**
	 * Delivers a push message as GCM does: the ordered broadcast, then the GcmIntentService that
	 * its receiver starts.
	 */
	public static void deliverPush(Intent push) {
		app().sendOrderedBroadcast(push, null);
		runUiThread();
		Intent service;
		do {
			service = shadowOf(app()).getNextStartedService();
		} while (!GcmIntentService.class.getName().equals(service.getComponent().getClassName()));
		Robolectric.buildService(GcmIntentService.class, service).create().startCommand(0, 1);
	}

	/**
	 * Hands the result of an activity that was opened for a result, and has finished, back to
	 * the activity (or its fragment) that asked for it, as Android does.
	 */
	public static void returnResult(Activity caller, Activity opened) {
		shadowOf(caller).receiveResult(opened.getIntent(), shadowOf(opened).getResultCode(),
				shadowOf(opened).getResultIntent());
		runUiThread();
	}

	/**
	 * A tap on the activity's view with the given id.
	 */
	public static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		assertNotNull("no view " + activity.getResources().getResourceEntryName(id), view);
		assertTrue(view.performClick());
		runUiThread();
	}

	/**
	 * A tap on the row or tile at the position of the list or grid, as the screen shows it.
	 */
	public static void tapRow(AdapterView<?> list, int position) {
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		assertTrue(list.performItemClick(row, position, list.getItemIdAtPosition(position)));
		runUiThread();
	}

	/**
	 * The number of rows of the app's database table that match.
	 */
	public static int count(String table, String selection, String... args) {
		Cursor c = Database.getSingleton(app()).getmDB().query(table, null, selection, args, null, null, null);
		try {
			return c.getCount();
		} finally {
			c.close();
		}
	}

	/**
	 * The column of the first matching row of the app's database table, or null.
	 */
	public static String value(String table, String column, String selection, String... args) {
		Cursor c = Database.getSingleton(app()).getmDB().query(table, new String[] { column }, selection, args, null, null, null);
		try {
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			c.close();
		}
	}

	public static String latestToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * The dialog on top of the screen, if one is showing.
	 */
	public static Dialog showingDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	public static CharSequence dialogMessage() {
		Dialog dialog = showingDialog();
		return dialog instanceof AlertDialog ? shadowOf((AlertDialog) dialog).getMessage() : null;
	}

	/**
	 * What the screen shows, as text: the activity's visible texts, buttons and fields, then a
	 * dialog on top of it, then the latest toast.
	 */
	public static String screen(Activity activity) {
		StringBuilder sb = new StringBuilder();
		sb.append("== ").append(activity.getClass().getSimpleName()).append(activity.isFinishing() ? " (finishing)" : "")
				.append(" ==\n");
		describe(activity.getWindow().getDecorView(), sb);
		Dialog dialog = showingDialog();
		if (dialog != null) {
			sb.append("-- dialog --\n");
			describe(dialog.getWindow().getDecorView(), sb);
		}
		if (latestToast() != null) {
			sb.append("-- toast: ").append(latestToast()).append('\n');
		}
		return sb.toString();
	}

	private static void describe(View view, StringBuilder sb) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof EditText) {
			EditText edit = (EditText) view;
			CharSequence label = edit.getHint() != null ? edit.getHint() : idName(edit);
			sb.append("  [").append(label).append(": ").append(edit.getText()).append("]\n");
		} else if (view instanceof Button) {
			Button button = (Button) view;
			CharSequence label = button.getText().length() == 0 && button.getHint() != null ? button.getHint() : button.getText();
			sb.append("  (").append(label).append(")\n");
		} else if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.toString().trim().length() > 0) {
				sb.append("  ").append(text.toString().trim()).append('\n');
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				describe(group.getChildAt(i), sb);
			}
		}
	}

	private static String idName(View view) {
		try {
			return view.getResources().getResourceEntryName(view.getId());
		} catch (RuntimeException e) {
			return "field";
		}
	}
}
