package com.beldebex;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start on its host here, Robolectric: starts the backend stand-in, opens the app from
 * its launcher activity as a user would, and prints what the screen shows.
 * Run: mvn -q -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		TestBackend.start();
		AppHost.bindServices();
		Activity activity = AppHost.launch(null);
		System.out.println(AppHost.screen(activity));
	}
}
