package com.beldebex.server;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import com.beldebex.Burst;
import com.beldebex.server.rest.RestBase;
import com.beldebex.server.rest.RestLogin;
import com.beldebex.syncjobs.BurstSyncJobException;
import com.beldebex.utils.IOUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * One request to the server and its response. Bodies are JSON written and read with sMapper.
 * execute sends the request; when a response delegate is set it is handed the finished client.
 */
public class RestClient {

	/**
	 * Reads and writes the JSON beans. Properties a bean does not know are skipped, and null
	 * properties are left out of what is sent.
	 */
	public static final ObjectMapper sMapper = new ObjectMapper();

	/**
	 * The server's date strings, in UTC, e.g. "2014-05-01T17:30:00.000Z".
	 */
	public static final SimpleDateFormat sServerDateFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);

	static {
		sMapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		sMapper.setSerializationInclusion(JsonSerialize.Inclusion.NON_NULL);
		sServerDateFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
	}

	private final HttpRequest mRequest;
	private HttpResponse mResponse;
	private RestBase mDelegate;
	private long mContentLength;

	/**
	 * A malformed url is a programming error and throws IllegalArgumentException.
	 */
	public RestClient(String url, HttpRequest.Method method) {
		try {
			mRequest = new HttpRequest(method, url);
		} catch (IOException e) {
			throw new IllegalArgumentException("Bad url: " + url, e);
		}
	}

	public HttpRequest getRequest() {
		return mRequest;
	}

	/**
	 * Null until execute got an answer from the server.
	 */
	public HttpResponse getResponse() {
		return mResponse;
	}

	public void setResponseDelegate(RestBase delegate) {
		mDelegate = delegate;
	}

	public void addHeader(String name, String value) {
		mRequest.addHeader(name, value);
	}

	/**
	 * Sends the string as the body as it is.
	 */
	public void addRequestJson(String json) {
		mRequest.setBody(json.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Sends the bean as the JSON body.
	 */
	public void addRequestObject(Object requestObject) throws BurstSyncJobException {
		try {
			addRequestJson(sMapper.writeValueAsString(requestObject));
		} catch (IOException e) {
			throw new BurstSyncJobException(true, e);
		}
	}

	/**
	 * Like execute(Context), with the delegate's context.
	 */
	public void execute() throws BurstSyncJobException {
		execute(mDelegate != null ? mDelegate.getContext() : null);
	}

	/**
	 * Sends the request. A 401 whose challenge the stored login can answer is sent once more with
	 * the credentials, unless the request carried credentials already. The session cookies the
	 * server sets are kept. A request that gets no answer throws a non-fatal
	 * BurstSyncJobException; otherwise the delegate, if any, gets the client.
	 */
	public void execute(Context context) throws BurstSyncJobException {
		if (context != null) {
			// installs the cookie handler that HttpURLConnection uses
			BurstSharedCookieStore.getSingleton(context);
		}
		try {
			mResponse = send(null);
			if (mResponse.getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED && context != null
					&& !mRequest.hasHeader("Authorization")) {
				String credentials = findCredentials(context, mResponse);
				if (credentials != null) {
					mResponse = send(credentials);
				}
			}
			if (context != null) {
				keepSessionCookies(context, mResponse);
			}
		} catch (IOException e) {
			Log.e(RestClient.class.getName(), "Request failed: " + mRequest, e);
			throw new BurstSyncJobException(false, false, e);
		}
		Log.d(RestClient.class.getName(), mRequest + " -> " + mResponse.getResponseCode());

		if (mDelegate != null) {
			mDelegate.onResponse(this);
		}
	}

	private HttpResponse send(String authorization) throws IOException {
		HttpURLConnection conn = mRequest.openConnection();
		try {
			if (authorization != null) {
				conn.setRequestProperty("Authorization", authorization);
			}
			if (!mRequest.hasHeader("Accept")) {
				conn.setRequestProperty("Accept", "application/json");
			}
			HttpRequest.Method method = mRequest.getMethod();
			byte[] body = mRequest.getBody();
			if (body != null || method == HttpRequest.Method.POST || method == HttpRequest.Method.PUT) {
				if (body == null) {
					body = new byte[0];
				}
				if (!mRequest.hasHeader("Content-Type")) {
					conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
				}
				conn.setDoOutput(true);
				OutputStream out = conn.getOutputStream();
				try {
					out.write(body);
				} finally {
					out.close();
				}
			}
			return HttpResponse.read(conn);
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * The Authorization value for the schemes the 401 names in WWW-Authenticate, the stored login
	 * scheme first; when the 401 names none, the stored login scheme. Null when nothing answers.
	 */
	private static String findCredentials(Context context, HttpResponse response) {
		List<String> schemes = new ArrayList<String>();
		List<String> challenges = response.getHeaderFields().get("WWW-Authenticate");
		if (challenges != null) {
			for (String challenge : challenges) {
				String scheme = challenge.trim().split("[\\s,]", 2)[0];
				if (scheme.length() > 0) {
					schemes.add(scheme);
				}
			}
		}
		SharedPreferences prefs = Burst.getPreferences(context);
		String loginScheme = prefs.getString("user-login-scheme", null);
		if (loginScheme != null) {
			String preferred = "fb".equalsIgnoreCase(loginScheme) ? "FB" : "BURST";
			for (String scheme : schemes) {
				if (scheme.equalsIgnoreCase(preferred)) {
					schemes.remove(scheme);
					schemes.add(0, scheme);
					break;
				}
			}
			if (schemes.isEmpty()) {
				schemes.add(preferred);
			}
		}
		BurstCredentialProvider provider = new BurstCredentialProvider(context);
		for (String scheme : schemes) {
			String credentials = provider.getCredentials(scheme);
			if (credentials != null) {
				return credentials;
			}
		}
		return null;
	}

	/**
	 * Hands the session and remember-me cookies of the response to the shared cookie store, which
	 * keeps them across restarts.
	 */
	private static void keepSessionCookies(Context context, HttpResponse response) {
		List<String> setCookies = response.getHeaderFields().get("Set-Cookie");
		if (setCookies == null) {
			return;
		}
		for (String header : setCookies) {
			List<HttpCookie> cookies;
			try {
				cookies = HttpCookie.parse(header);
			} catch (IllegalArgumentException e) {
				Log.w(RestClient.class.getName(), "Unreadable cookie: " + header);
				continue;
			}
			for (HttpCookie cookie : cookies) {
				if (RestLogin.SESSIONID.equals(cookie.getName()) || RestLogin.REMEMBER_ME_COOKIE.equals(cookie.getName())) {
					// as when they are restored from the preferences: they belong to the server URL's authority
					if (cookie.getDomain() == null) {
						cookie.setDomain(Uri.parse(Burst.BASE_SERVER_URL).getAuthority());
					}
					BurstSharedCookieStore.getSingleton(context).addCookie(cookie);
				}
			}
		}
	}

	/**
	 * Status of the response; IOException when execute got none.
	 */
	public int getResponseCode() throws IOException {
		if (mResponse == null) {
			throw new IOException("No response for " + mRequest);
		}
		return mResponse.getResponseCode();
	}

	/**
	 * The response body mapped onto the type.
	 */
	public <T> T mapResponse(Class<T> valueType) throws IOException {
		if (mResponse == null) {
			throw new IOException("No response for " + mRequest);
		}
		return sMapper.readValue(mResponse.getResponse(), valueType);
	}

	/**
	 * GETs the url into the file at filePath, reporting progress (percent only when the server
	 * gave the length). A status other than 2xx throws IOException.
	 */
	public void downloadFile(String url, String filePath, IOUtils.DataProgressCallback callback) throws IOException {
		HttpURLConnection conn = new HttpRequest(HttpRequest.Method.GET, url).openConnection();
		try {
			int code = conn.getResponseCode();
			if (code < 200 || code >= 300) {
				mResponse = HttpResponse.read(conn);
				throw new IOException("Download of " + url + " failed with status " + code);
			}
			mResponse = new HttpResponse(code, "", conn.getHeaderFields());
			long total = conn.getContentLengthLong();
			long written = 0;
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(filePath);
			try {
				byte[] buffer = new byte[8192];
				int read;
				while ((read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
					written += read;
					if (callback != null) {
						callback.onDataProgress(read, written, total > 0 ? Integer.valueOf((int) (written * 100 / total)) : null);
					}
				}
			} finally {
				in.close();
				out.close();
			}
			mContentLength = (total >= 0) ? total : written;
			if (callback != null) {
				callback.onComplete();
			}
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * Length of what downloadFile fetched; 0 when nothing was downloaded.
	 */
	public long getContentLength() {
		return mContentLength;
	}
}
