// Stand-in for the Facebook Android SDK 4.x class com.facebook.AccessToken (plain stand-in: there is no
// Facebook sign-in here, so there is never a current token; only the members the app calls).
package com.facebook;

import java.util.Collections;
import java.util.Date;
import java.util.Set;

public final class AccessToken {

	private final String mToken;
	private final Date mExpires;
	private final Set<String> mPermissions;

	private AccessToken(String token, Date expires, Set<String> permissions) {
		mToken = token;
		mExpires = expires;
		mPermissions = Collections.unmodifiableSet(permissions);
	}

	/**
	 * Null means no Facebook user is signed in, which is always the case with this stand-in.
	 */
	public static AccessToken getCurrentAccessToken() {
		return null;
	}

	public boolean isExpired() {
		return new Date().after(mExpires);
	}

	public Date getExpires() {
		return mExpires;
	}

	public String getToken() {
		return mToken;
	}

	public Set<String> getPermissions() {
		return mPermissions;
	}
}
