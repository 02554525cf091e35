package com.beldebex.utils.ui;

import twitter4j.Twitter;
import twitter4j.auth.AccessToken;

/**
 * Result of a TwitterClientManager login: on failure e is set or twitter is null.
 */
public interface TwitterAuthCompleteEvent {
	void onTwitterAuthComplete(Exception e, Twitter twitter, AccessToken accessToken);
}
