package com.beldebex;

import java.io.IOException;
import java.net.BindException;

import backend.BackendServer;
import geocode.GeocodeServer;

/**
 * The backend stand-in for tests: started once per JVM on the port of the "burst.server" URL
 * (Burst.BASE_SERVER_URL), and left running; so is the geocoding stand-in, on the port of the
 * "burst.geocode" URL (GeocodeJob).
 */
public final class TestBackend {

	private TestBackend() {
	}

	public static void start() {
		try {
			BackendServer.start();
		} catch (BindException e) {
			// started in this JVM by a class loader other than this test's (e.g. another Robolectric sandbox)
		} catch (IOException e) {
			throw new AssertionError("The backend stand-in did not start", e);
		}
		try {
			GeocodeServer.start();
		} catch (BindException e) {
			// as above
		} catch (IOException e) {
			throw new AssertionError("The geocoding stand-in did not start", e);
		}
	}
}
