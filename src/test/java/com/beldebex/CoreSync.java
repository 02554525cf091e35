package com.beldebex;

import android.app.Application;

import java.util.UUID;
import java.util.function.BooleanSupplier;

/**
 * The app's core as it runs on a device, set up for one test through AppHost: the moments
 * provider bound to the sync service, the service created, a signed-up user, and the backend
 * stand-in running.
 */
final class CoreSync {

	final Application app = AppHost.app();

	/**
	 * @param signUp whether a new user signs up first (the job queues run only for a logged-in
	 *            user)
	 */
	CoreSync(boolean signUp) throws Exception {
		TestBackend.start();
		AppHost.bindServices();
		if (signUp) {
			AppHost.signUp("kim." + UUID.randomUUID() + "@example.com", "Kim");
		}
	}

	/**
	 * Runs the main thread while the job queues work, until the condition holds; fails after a
	 * minute.
	 */
	void waitFor(String what, BooleanSupplier condition) {
		AppHost.waitFor(what, 60000, condition);
	}
}
