/*
 * Runs a REST request in the background and keeps up to 25 mapped responses in one shared LRU
 * cache, keyed by request URL. If a cached value exists, it goes to the callback at once with
 * fromCache true, and the request still runs. The fresh result then reaches the callback again
 * with fromCache false, or the exception goes to onError.
 */
package com.beldebex.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.util.LruCache;

import com.beldebex.server.RestClient;
import com.beldebex.server.rest.RestBase;

public class HttpRequestCache {
	
	private static LruCache<String, Object> mCache = new LruCache<String,Object>(25);
	
	@SuppressWarnings("unchecked")
	public static <T> void doCachingRequest(final Context context, final RestClient client, final Class<T> valueType, final CacheCallback<T> cb){
		if (cb != null){
			final String key = client.getRequest().getURL().toString();
			Object retval = mCache.get(key);
			if (retval != null){
				cb.onSuccess((T) retval, true);
			}
			new AsyncTask<Void, Void, T>() {
				
				Exception mException;
				
				@Override
				protected T doInBackground(Void... arg0) {
					T retval = null;
					try {
						client.execute(context);
						RestBase.doStandardResponseCheck(client, context);
						retval = client.mapResponse(valueType);
					} catch (Exception e) {
						mException = e;
					}
					return retval;
				}
				
				@Override
				protected void onPostExecute(T result) {
					if (mException == null){
						if (key != null){
							// Null results still reach onSuccess but are never cached.
							if (result != null) mCache.put(key, result);
						}
						cb.onSuccess(result, false);
					}else{
						cb.onError(mException);
					}
				};
			}.execute();
		}
	}
	
	public static interface CacheCallback<T>{
		public void onSuccess(T result, boolean fromCache);
		public void onError(Exception exe);
	}
}
