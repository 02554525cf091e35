package com.beldebex;

import java.io.IOException;
import java.net.BindException;

import backend.BackendServer;

/**
 * The backend stand-in for tests: started once per JVM on the port of the "burst.server" URL
 * (Burst.BASE_SERVER_URL), and left running.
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
	}
}
