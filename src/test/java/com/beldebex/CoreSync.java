package com.beldebex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;

import com.beldebex.adapters.contentprovider.BurstMediaContentProvider;
import com.beldebex.db.Database;
import com.beldebex.server.RestClient;
import com.beldebex.server.rest.RestSignup;
import com.beldebex.utils.ServiceBinder;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.util.UUID;
import java.util.function.BooleanSupplier;

/**
 * The app's core as it runs on a device, set up for one test: the moments provider bound to the
 * sync service, the service created, a signed-up user, and the backend stand-in running.
 */
final class CoreSync {

	final Application app = AppHost.app();
	final ServiceController<SyncService> service;
	final BurstMediaContentProvider provider;

	/**
	 * @param signUp whether a new user signs up first (the job queues run only for a logged-in
	 *            user)
	 */
	CoreSync(boolean signUp) throws Exception {
		forgetEarlierTestsApp();
		TestBackend.start();
		if (signUp) {
			signUp();
		}
		// Android creates the provider when the process starts and binds SyncService from it; the
		// host hands out the service's binder (AppHost does the same for its tests).
		Intent intent = new Intent(app, SyncService.class);
		service = Robolectric.buildService(SyncService.class, intent);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
				new ComponentName(app, SyncService.class), service.get().onBind(intent));
		provider = Robolectric.setupContentProvider(BurstMediaContentProvider.class, BurstMediaContentProvider.AUTHORITY);
		service.create();
		AppHost.runUiThread();
	}

	private void signUp() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		String email = "kim." + UUID.randomUUID() + "@example.com";
		RestSignup signup = new RestSignup(activity, email, "secret1", "Kim", "Park", "1991-02-03", null, "", null, null, null);
		RestClient request = signup.create();
		request.setResponseDelegate(signup);
		request.execute(activity);
		if (!Burst.isUserLoggedIn(app)) {
			throw new AssertionError("sign-up failed: " + signup.getStatus().getErrorMessage());
		}
	}

	/**
	 * The app binds the sync service the way its screens do.
	 */
	ISyncService bindSyncService() {
		ServiceBinder<ISyncService> binder = new ServiceBinder<ISyncService>(app, SyncService.class, ISyncService.class, null);
		AppHost.runUiThread();
		if (binder.getServiceInterface() == null) {
			throw new AssertionError("SyncService did not bind");
		}
		return binder.getServiceInterface();
	}

	/**
	 * Runs the main thread while the job queues work, until the condition holds; fails after a
	 * minute.
	 */
	void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 60000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("Timed out waiting for " + what);
			}
			AppHost.runUiThread();
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	int count(String table, String selection, String... args) {
		Cursor c = Database.getSingleton(app).getmDB().query(table, null, selection, args, null, null, null);
		try {
			return c.getCount();
		} finally {
			c.close();
		}
	}

	String value(String table, String column, String selection, String... args) {
		Cursor c = Database.getSingleton(app).getmDB().query(table, new String[] { column }, selection, args, null, null, null);
		try {
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			c.close();
		}
	}

	void stop() {
		if (SyncService.mJobManager != null) {
			SyncService.mJobManager.stop();
		}
	}

	/**
	 * Robolectric gives each test a new application, but the app's process-wide singletons (the
	 * database, the job manager, the upload tracker) would still hold the previous test's.
	 */
	private static void forgetEarlierTestsApp() throws Exception {
		if (SyncService.mJobManager != null) {
			SyncService.mJobManager.stop();
			SyncService.mJobManager = null;
		}
		forgetDatabase();
		clear(UploadProgress.class, "sUploadProgress");
		clear(BubbleManager.class, "sSingleton");
	}

	/**
	 * The next Database.getSingleton opens burst.db afresh.
	 */
	static void forgetDatabase() throws Exception {
		clear(Database.class, "mSingleton");
	}

	private static void clear(Class<?> type, String field) throws Exception {
		Field f = type.getDeclaredField(field);
		f.setAccessible(true);
		f.set(null, null);
	}
}
