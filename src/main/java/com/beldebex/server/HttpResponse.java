package com.beldebex.server;

import com.beldebex.utils.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The status, body text and headers of one HTTP response.
 */
public class HttpResponse {

	private final int mResponseCode;
	private final String mResponse;
	private final Map<String, List<String>> mHeaderFields;

	HttpResponse(int responseCode, String response, Map<String, List<String>> headerFields) {
		mResponseCode = responseCode;
		mResponse = response;
		// Header names are case-insensitive, so "ETag" also finds an "Etag" header.
		mHeaderFields = new TreeMap<String, List<String>>(String.CASE_INSENSITIVE_ORDER);
		for (Map.Entry<String, List<String>> field : headerFields.entrySet()) {
			// The status line comes under the null key.
			if (field.getKey() != null) {
				mHeaderFields.put(field.getKey(), field.getValue());
			}
		}
	}

	/**
	 * Reads the status, the headers and the whole body (the error body for 4xx and 5xx).
	 */
	static HttpResponse read(HttpURLConnection conn) throws IOException {
		int code = conn.getResponseCode();
		InputStream in = (code >= 400) ? conn.getErrorStream() : conn.getInputStream();
		String body = "";
		if (in != null) {
			body = new String(IOUtils.toByteArray(in), StandardCharsets.UTF_8);
		}
		return new HttpResponse(code, body, conn.getHeaderFields());
	}

	public int getResponseCode() {
		return mResponseCode;
	}

	/**
	 * The body as text; empty when there was none.
	 */
	public String getResponse() {
		return mResponse;
	}

	public Map<String, List<String>> getHeaderFields() {
		return Collections.unmodifiableMap(mHeaderFields);
	}
}
