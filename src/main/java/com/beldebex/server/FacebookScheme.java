/*
 * Names the "FB" scheme, is always complete and inherits authentication from OAuthScheme.
 */
package com.beldebex.server;

public class FacebookScheme extends OAuthScheme {

	public String getSchemeName() {
		return "FB";
	}

	public boolean isComplete() {
		return true;
	}

}
