package com.beldebex.server;

import android.content.Context;

import com.beldebex.Burst;
import com.beldebex.syncjobs.BurstSyncJobException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Where the API is: every request URL starts with getBaseUrl().
 */
public class Server {

	/**
	 * Threads for screens that talk to the server directly.
	 */
	public static final Executor IO_THREADPOOL = Executors.newFixedThreadPool(3);

	private static Server sSingleton;

	private final Context mContext;

	private Server(Context context) {
		mContext = context.getApplicationContext();
	}

	/**
	 * Created on the first call; later calls get the same instance.
	 */
	public static synchronized Server getSingleton(Context context) {
		if (sSingleton == null) {
			sSingleton = new Server(context);
		}
		return sSingleton;
	}

	/**
	 * The API sits at the root of Burst.BASE_SERVER_URL, with no trailing "/".
	 */
	public String getBaseUrl() {
		String url = Burst.BASE_SERVER_URL;
		while (url.endsWith("/")) {
			url = url.substring(0, url.length() - 1);
		}
		return url;
	}

	/**
	 * Appends the parameters as a URL-encoded query: after "?", or after "&" when the url already
	 * has a query.
	 */
	public String appendUrlEncodedParams(String url, Map<String, String> params) {
		StringBuilder retval = new StringBuilder(url);
		char separator = (url.indexOf('?') < 0) ? '?' : '&';
		for (Map.Entry<String, String> param : params.entrySet()) {
			retval.append(separator).append(encode(param.getKey())).append('=').append(encode(param.getValue()));
			separator = '&';
		}
		return retval.toString();
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(value == null ? "" : value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The Facebook credentials of the current Facebook session, as the FB scheme sends them.
	 */
	public String getFacebookAuthHeader() throws BurstSyncJobException {
		String retval = new BurstCredentialProvider(mContext).getCredentials("FB");
		if (retval == null) {
			throw new BurstSyncJobException(false, "No Facebook session to send");
		}
		return retval;
	}
}
