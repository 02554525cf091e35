package com.beldebex.server;

/**
 * An OAuth-style login scheme: the token of another service, sent as the credentials of the
 * scheme named by getSchemeName().
 */
public abstract class OAuthScheme {

	public abstract String getSchemeName();

	public abstract boolean isComplete();

	/**
	 * The Authorization value, e.g. FB realm="fb", expires="...", token="...".
	 */
	public String authenticate(String realm, String expires, String token) {
		return getSchemeName() + " realm=\"" + realm + "\", expires=\"" + expires + "\", token=\"" + token + "\"";
	}
}
