// Stands in for the geocoding service GeocodeJob calls (Google's Geocoding API, reverse geocoding:
// GET /maps/api/geocode/json?latlng=LAT,LNG), which can't be had here: a small working replacement on the
// JDK's HTTP server, on 127.0.0.1, that answers with the place of places.csv (shipped with it, a few dozen
// cities across the continents) nearest to the coordinates, in the API's JSON form.
package geocode;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import backend.BackendServer;

public class GeocodeServer {

	/** The geocoding address setting shared with the app (GeocodeJob's GEOCODE_URL). */
	public static final String PROPERTY = "burst.geocode";
	public static final String DEFAULT_URL = "http://127.0.0.1:18081";

	private static boolean sStarted;
	private static final ObjectMapper JSON = new ObjectMapper();

	/** One row of places.csv: a city, its region and its country, each as the API's short and long names. */
	private static final class Place {
		final String[] names;
		final double lat;
		final double lng;

		Place(String[] row) {
			names = Arrays.copyOf(row, 5);
			lat = Double.parseDouble(row[5]);
			lng = Double.parseDouble(row[6]);
		}

		Map<String, Object> result() {
			List<Object> components = new ArrayList<Object>();
			components.add(component(names[0], names[0], "locality"));
			components.add(component(names[1], names[2], "administrative_area_level_1"));
			components.add(component(names[3], names[4], "country"));
			Map<String, Object> location = new LinkedHashMap<String, Object>();
			location.put("lat", lat);
			location.put("lng", lng);
			Map<String, Object> result = new LinkedHashMap<String, Object>();
			result.put("address_components", components);
			result.put("formatted_address", names[0] + ", " + names[4]);
			result.put("geometry", Collections.singletonMap("location", location));
			result.put("types", Arrays.asList("locality", "political"));
			return result;
		}

		private static Map<String, Object> component(String shortName, String longName, String type) {
			Map<String, Object> c = new LinkedHashMap<String, Object>();
			c.put("long_name", longName);
			c.put("short_name", shortName);
			c.put("types", Arrays.asList(type, "political"));
			return c;
		}

		/** The angle between the two points as seen from the earth's centre (haversine). */
		double distance(double toLat, double toLng) {
			double dLat = Math.toRadians(toLat - lat);
			double dLng = Math.toRadians(toLng - lng);
			double a = Math.pow(Math.sin(dLat / 2), 2)
					+ Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(toLat)) * Math.pow(Math.sin(dLng / 2), 2);
			return 2 * Math.asin(Math.sqrt(a));
		}
	}

	private final List<Place> mPlaces = new ArrayList<Place>();

	private GeocodeServer() throws IOException {
		try (BufferedReader in = new BufferedReader(new InputStreamReader(
				GeocodeServer.class.getResourceAsStream("places.csv"), StandardCharsets.UTF_8))) {
			String line;
			while ((line = in.readLine()) != null)
				if (!line.isEmpty() && !line.startsWith("#")) mPlaces.add(new Place(line.split(",")));
		}
	}

	/** Starts the stand-in on the port of the "burst.geocode" URL, unless this JVM already has it. */
	public static synchronized void start() throws IOException {
		int port = BackendServer.configuredPort(PROPERTY, DEFAULT_URL);
		if (sStarted) return;
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		server.createContext("/maps/api/geocode/json", new GeocodeServer()::answer);
		server.start();
		sStarted = true;
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("Geocoding stand-in listening on " + System.getProperty(PROPERTY, DEFAULT_URL));
		Thread.currentThread().join();
	}

	/** latlng=LAT,LNG in degrees: the nearest place, or status INVALID_REQUEST for coordinates that can't be read or are out of range. */
	private void answer(HttpExchange ex) throws IOException {
		Map<String, Object> body = new LinkedHashMap<String, Object>();
		List<Object> results = new ArrayList<Object>();
		try {
			String[] latlng = query(ex.getRequestURI().getRawQuery(), "latlng").split(",");
			double lat = Double.parseDouble(latlng[0]);
			double lng = Double.parseDouble(latlng[1]);
			if (Math.abs(lat) > 90 || Math.abs(lng) > 180) throw new IllegalArgumentException("not on the earth");
			Place nearest = mPlaces.get(0);
			double best = nearest.distance(lat, lng);
			for (Place p : mPlaces) {
				double d = p.distance(lat, lng);
				if (d < best) {
					nearest = p;
					best = d;
				}
			}
			results.add(nearest.result());
			body.put("status", "OK");
		} catch (RuntimeException e) {
			body.put("status", "INVALID_REQUEST");
		}
		body.put("results", results);
		byte[] out = JSON.writeValueAsBytes(body);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		ex.sendResponseHeaders(200, out.length);
		ex.getResponseBody().write(out);
		ex.close();
	}

	private static String query(String raw, String name) {
		if (raw != null)
			for (String pair : raw.split("&"))
				if (pair.startsWith(name + "=")) return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
		throw new IllegalArgumentException("no " + name);
	}
}
