// Stand-in for the Facebook Android SDK 4.x class com.facebook.FacebookException (plain stand-in).
package com.facebook;

public class FacebookException extends RuntimeException {

	public FacebookException() {
		super();
	}

	public FacebookException(String message) {
		super(message);
	}
}
