package com.beldebex.server;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What one HTTP request sends: method, URL, headers and either a body or one file chunk.
 */
public class HttpRequest {

	public enum Method {
		GET, POST, PUT, DELETE
	}

	private static final int CONNECT_TIMEOUT_MS = 30000;
	private static final int READ_TIMEOUT_MS = 60000;

	private final Method mMethod;
	private final URL mURL;
	private final Map<String, String> mHeaders = new LinkedHashMap<String, String>();
	private byte[] mBody;
	private FileChunkHttpEntity mFileChunkHttpEntity;
	private String mUploadVersion;

	public HttpRequest(Method method, String url) throws IOException {
		mMethod = method;
		mURL = new URL(quoteIllegalCharacters(url));
	}

	/**
	 * Percent-encodes the characters that may not stand in a URL as sent (such as "|" or a space), as
	 * Android's own HTTP client does; what is already encoded stays.
	 */
	private static String quoteIllegalCharacters(String url) {
		StringBuilder retval = new StringBuilder();
		for (byte b : url.getBytes(StandardCharsets.UTF_8)) {
			int c = b & 0xff;
			if (c <= 0x20 || c >= 0x7f || "\"<>\\^`{|}".indexOf(c) >= 0) {
				retval.append(String.format("%%%02X", c));
			} else {
				retval.append((char) c);
			}
		}
		return retval.toString();
	}

	public Method getMethod() {
		return mMethod;
	}

	public URL getURL() {
		return mURL;
	}

	/**
	 * A second header of the same name replaces the first.
	 */
	public void addHeader(String name, String value) {
		mHeaders.put(name, value);
	}

	public boolean hasHeader(String name) {
		for (String key : mHeaders.keySet()) {
			if (key.equalsIgnoreCase(name)) {
				return true;
			}
		}
		return false;
	}

	public void setBody(byte[] body) {
		mBody = body;
	}

	public byte[] getBody() {
		return mBody;
	}

	public void setFileChunkHttpEntity(FileChunkHttpEntity entity) {
		mFileChunkHttpEntity = entity;
	}

	public FileChunkHttpEntity getFileChunkHttpEntity() {
		return mFileChunkHttpEntity;
	}

	/**
	 * The upload version the server gave with the part URLs.
	 */
	public void setUploadVersion(String uploadVersion) {
		mUploadVersion = uploadVersion;
	}

	public String getUploadVersion() {
		return mUploadVersion;
	}

	/**
	 * A connection with the method, the timeouts and the headers set; nothing is sent yet.
	 */
	HttpURLConnection openConnection() throws IOException {
		HttpURLConnection conn = (HttpURLConnection) mURL.openConnection();
		conn.setRequestMethod(mMethod.name());
		conn.setConnectTimeout(CONNECT_TIMEOUT_MS);
		conn.setReadTimeout(READ_TIMEOUT_MS);
		conn.setUseCaches(false);
		for (Map.Entry<String, String> header : mHeaders.entrySet()) {
			conn.setRequestProperty(header.getKey(), header.getValue());
		}
		return conn;
	}

	@Override
	public String toString() {
		return mMethod + " " + mURL;
	}
}
