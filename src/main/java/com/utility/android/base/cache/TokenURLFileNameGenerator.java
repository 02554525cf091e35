package com.utility.android.base.cache;

import android.util.Log;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;

public class TokenURLFileNameGenerator implements FileNameGenerator {
	
	private static final String TAG = "TokenURLFileNameGenerator";

	@Override
	public String generate(String imageUri) {
		// Long CDN URLs carry a token in the query; drop it so the cache key stays stable
		if (imageUri != null && imageUri.contains("cdn.beldebex.com") && imageUri.length() > 240) {
			// Cuts at the first '?'; a long CDN URL without one keeps its query, and null is
			// returned as is.
			int queryStart = imageUri.indexOf("?");
			if (queryStart >= 0) {
				String retVal = imageUri.substring(0, queryStart);
				Log.i(TAG, "Customizing imageUri: " + retVal);
				return String.valueOf(retVal.hashCode());
			}
		}
		return imageUri == null ? null : String.valueOf(imageUri.hashCode());
	}


}
