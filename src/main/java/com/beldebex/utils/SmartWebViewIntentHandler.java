package com.beldebex.utils;

import android.util.Log;

import com.beldebex.ui.SmartWebView;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmartWebViewIntentHandler {
	public static interface WebViewIntentHandler {
		/**
		 * This method should perform the intent handling.
		 * @return Return true if this was a protocol match, otherwise return false.
		 */
		boolean handleIntent(String fulluri, String intentName, String intentArg, SmartWebView webview);
	}
	
	/**
	 * The name is taken up to the next & or # and is not URL-decoded, so it must match the
	 * registered key exactly as encoded.
	 */
	public static final Pattern intentRegex = Pattern.compile("intent=([^&#]*)");
	public static final Pattern intentArgsRegex = Pattern.compile("jsonparam=([^&#]*)");
	
	private HashMap<String, WebViewIntentHandler> mHandlers = new HashMap<String, WebViewIntentHandler>(); 
	
	public void addHandler(String intentName, WebViewIntentHandler handler) {
		mHandlers.put(intentName, handler);
	}
	
	public void removeHandler(String intentName) {
		mHandlers.remove(intentName);
	}
	/**
	 * Returns true if a handler is registered for the given intent and it handled it.
	 */
	public boolean handleIntent(String url, SmartWebView webview) {
		boolean canHandleIntent = false;
		String intentName = null;
		String intentArg = null;
		
		//get the options
		Matcher m = intentRegex.matcher(url);
		// Only the first occurrence in the URL is used.
		if (m.find()) {
			intentName = m.group(1);
		}
		m = intentArgsRegex.matcher(url);
		if (m.find()) {
			// Only the argument is decoded; for example "a%20b+c" becomes "a b c".
			intentArg = URLDecoder.decode(m.group(1));
		}
		if (intentName != null) {
			WebViewIntentHandler handler = mHandlers.get(intentName);
			if (handler != null) {
				// A handler returning false is treated like an unregistered name.
				canHandleIntent = handler.handleIntent(url, intentName, intentArg, webview);
			}
		}
		//Log unknown intents to console
		if (intentName != null && !canHandleIntent) {
			Log.w(SmartWebViewIntentHandler.class.getName(), "Unknown intent: "+intentName + " "+intentArg);
		}
		return canHandleIntent;
	}
}
