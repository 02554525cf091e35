// Stands in for the app's backend server (not the real one): a small in-memory copy of the API the app
// calls, served by the JDK's HttpServer on 127.0.0.1 for tests and local runs.
// This file: start/stop, the HTTP plumbing (requests, JSON, cookies, errors).
package backend;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import org.codehaus.jackson.JsonProcessingException;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.annotate.JsonSerialize;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import us.beldebex.representation.exception.json.ExceptionRep;

public class BackendServer {

	/** The base-URL setting shared with the app (Burst.BASE_SERVER_URL, Server.getBaseUrl()). */
	public static final String PROPERTY = "burst.server";
	public static final String DEFAULT_URL = "http://127.0.0.1:18080";

	private static BackendServer sRunning;

	/** Responses: only properties that are set, so every name is one the app's beans know. */
	static final ObjectMapper OUT = new ObjectMapper();
	/** Requests: the app's beans, unknown properties ignored. */
	static final ObjectMapper IN = new ObjectMapper();
	static {
		OUT.setSerializationInclusion(JsonSerialize.Inclusion.NON_NULL);
		IN.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
	}

	private final HttpServer mServer;
	private final Store mStore = new Store();
	private final Api mApi = new Api(mStore);

	private BackendServer(int port) throws IOException {
		mServer = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		mServer.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "backend-stand-in");
			t.setDaemon(true);
			return t;
		}));
		mServer.createContext("/", this::handle);
		mServer.start();
	}

	/** Starts the stand-in on 127.0.0.1 at the port of the "burst.server" URL; the running one if this JVM already has it. */
	public static synchronized BackendServer start() throws IOException {
		if (sRunning == null) sRunning = new BackendServer(configuredPort(PROPERTY, DEFAULT_URL));
		return sRunning;
	}

	/** The port of the URL in this system property (this default when unset); 80 when the URL names none. */
	public static int configuredPort(String property, String defaultUrl) {
		URI uri = URI.create(System.getProperty(property, defaultUrl));
		return uri.getPort() >= 0 ? uri.getPort() : 80;
	}

	public int getPort() {
		return mServer.getAddress().getPort();
	}

	public String getBaseUrl() {
		return "http://127.0.0.1:" + getPort();
	}

	public static void main(String[] args) throws Exception {
		BackendServer server = start();
		System.out.println("Backend stand-in listening on " + server.getBaseUrl());
		Thread.currentThread().join();
	}

	private void handle(HttpExchange ex) {
		try {
			Call call = new Call(ex, getPort());
			synchronized (mStore) {
				try {
					mApi.route(call);
				} catch (ApiError e) {
					call.fail(e);
				} catch (JsonProcessingException e) {
					call.fail(new ApiError(418, 3, "BAD_REQUEST", "The request body could not be read: " + e.getMessage()));
				} catch (RuntimeException e) {
					e.printStackTrace();
					call.fail(new ApiError(500, 9, "SERVER_ERROR", "Server error: " + e));
				}
			}
			call.send();
		} catch (IOException e) {
			// the client went away
		} finally {
			ex.close();
		}
	}

	/** An error answered as status + ExceptionRep, the app's error convention. */
	@SuppressWarnings("serial")
	static final class ApiError extends RuntimeException {
		final int status;
		final int category;
		final String code;

		ApiError(int status, int category, String code, String message) {
			super(message);
			this.status = status;
			this.category = category;
			this.code = code;
		}
	}

	static ApiError notFound(String what) {
		return new ApiError(418, 4, "NOT_FOUND", what + " was not found.");
	}

	static ApiError invalid(String message) {
		return new ApiError(418, 3, "INVALID", message);
	}

	static ApiError forbidden(String message) {
		return new ApiError(418, 6, "FORBIDDEN", message);
	}

	/** One request and the answer being built for it. */
	static final class Call {
		final HttpExchange ex;
		final String method;
		final String path;
		final String[] segs;
		final Map<String, String> query = new HashMap<String, String>();
		final byte[] body;
		/** Absolute URLs handed to the app point back at the host it called. */
		final String base;
		String[] args;
		Store.User user;
		private int mStatus = 200;
		private byte[] mOut = new byte[0];

		Call(HttpExchange ex, int port) throws IOException {
			this.ex = ex;
			method = ex.getRequestMethod().toUpperCase();
			path = ex.getRequestURI().getRawPath();
			segs = path.split("/", -1);
			String raw = ex.getRequestURI().getRawQuery();
			if (raw != null)
				for (String pair : raw.split("&")) {
					int eq = pair.indexOf('=');
					String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
					query.put(decode(k), decode(v));
				}
			try (InputStream in = ex.getRequestBody()) {
				body = in.readAllBytes();
			}
			String host = ex.getRequestHeaders().getFirst("Host");
			base = "http://" + (host != null ? host : "127.0.0.1:" + port);
		}

		private static String decode(String s) {
			try {
				return URLDecoder.decode(s, "UTF-8");
			} catch (Exception e) {
				return s;
			}
		}

		/** Method and path match; each "*" segment is captured into args (and may be empty). */
		boolean is(String m, String pattern) {
			if (!method.equals(m)) return false;
			String[] p = pattern.split("/", -1);
			String[] s = segs;
			if (s.length == p.length + 1 && s[s.length - 1].isEmpty())
				s = java.util.Arrays.copyOf(s, p.length);   // a trailing "/"
			if (s.length != p.length) return false;
			List<String> got = new java.util.ArrayList<String>();
			for (int i = 0; i < p.length; i++) {
				if (p[i].equals("*"))
					got.add(decode(s[i]));
				else if (!p[i].equals(s[i]))
					return false;
			}
			args = got.toArray(new String[0]);
			return true;
		}

		String q(String name) {
			return query.get(name);
		}

		String header(String name) {
			return ex.getRequestHeaders().getFirst(name);
		}

		String cookie(String name) {
			List<String> all = ex.getRequestHeaders().get("Cookie");
			if (all != null)
				for (String line : all)
					for (String part : line.split(";")) {
						int eq = part.indexOf('=');
						if (eq > 0 && part.substring(0, eq).trim().equals(name))
							return part.substring(eq + 1).trim().replace("\"", "");
					}
			return null;
		}

		void setCookie(String name, String value, long maxAge) {
			ex.getResponseHeaders().add("Set-Cookie", name + "=" + value + "; Path=/" + (maxAge >= 0 ? "; Max-Age=" + maxAge : ""));
		}

		<T> T read(Class<T> type) throws IOException {
			if (body.length == 0) throw invalid("A request body is required.");
			return IN.readValue(body, type);
		}

		void json(int status, Object bean) throws IOException {
			bytes(status, "application/json; charset=utf-8", OUT.writeValueAsBytes(bean));
		}

		void bytes(int status, String type, byte[] data) {
			mStatus = status;
			mOut = data;
			ex.getResponseHeaders().set("Content-Type", type);
		}

		void xml(int status, String xml) {
			bytes(status, "application/xml", xml.getBytes(StandardCharsets.UTF_8));
		}

		void fail(ApiError e) {
			us.beldebex.representation.exception.json.Error error = new us.beldebex.representation.exception.json.Error();
			error.setMessage(e.getMessage());
			error.setDevMessage(method + " " + path + ": " + e.getMessage());
			error.setCode(e.code);
			error.setCategoryName(e.code);
			error.setCategoryCode(e.category);
			ExceptionRep rep = new ExceptionRep();
			rep.setError(error);
			try {
				json(e.status, rep);
			} catch (IOException io) {
				bytes(e.status, "text/plain", e.getMessage().getBytes(StandardCharsets.UTF_8));
			}
		}

		void send() throws IOException {
			// A page the app shows from a file (its embedded web) calls with Origin "null" and the
			// session cookies; CORS lets it read the answer.
			if ("null".equals(header("Origin"))) {
				ex.getResponseHeaders().set("Access-Control-Allow-Origin", "null");
				ex.getResponseHeaders().set("Access-Control-Allow-Credentials", "true");
			}
			boolean noBody = mOut.length == 0 || method.equals("HEAD") || mStatus == 204;
			ex.sendResponseHeaders(mStatus, noBody ? -1 : mOut.length);
			if (!noBody) ex.getResponseBody().write(mOut);
		}
	}
}
