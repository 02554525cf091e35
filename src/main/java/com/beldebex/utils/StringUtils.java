package com.beldebex.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Static string helpers.
 */
public class StringUtils {

	/**
	 * True for null or "".
	 */
	public static boolean isEmptyString(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * Joins the items' toString() values with the separator. For example [a, b] and ", " give
	 * "a, b"; an empty or null list gives "".
	 */
	public static String join(List<?> items, String separator) {
		StringBuilder builder = new StringBuilder();
		if (items != null) {
			Iterator<?> it = items.iterator();
			while (it.hasNext()) {
				builder.append(String.valueOf(it.next()));
				if (it.hasNext()) {
					builder.append(separator);
				}
			}
		}
		return builder.toString();
	}

	/**
	 * Reads the whole stream as UTF-8 and closes it.
	 */
	public static String loadString(InputStream in) throws IOException {
		return new String(IOUtils.toByteArray(in), "UTF-8");
	}

	/**
	 * Hex SHA-1 of the string's UTF-8 bytes.
	 */
	public static String sha1hash(String text) throws IOException {
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-1");
			return toHex(digest.digest(text.getBytes("UTF-8")));
		} catch (NoSuchAlgorithmException e) {
			throw new IOException(e);
		}
	}

	static String toHex(byte[] data) {
		StringBuilder builder = new StringBuilder(data.length * 2);
		for (byte b : data) {
			builder.append(String.format("%02x", b & 0xff));
		}
		return builder.toString();
	}

	/**
	 * Appends the throwable's stack trace, causes included.
	 */
	public static void joinStackTrace(Throwable e, StringBuilder out) {
		StringWriter writer = new StringWriter();
		e.printStackTrace(new PrintWriter(writer));
		out.append(writer.toString());
	}

	/**
	 * Entries of either array, each once, in order of first appearance.
	 */
	public static String[] union(String[] a, String[] b) {
		LinkedHashSet<String> set = new LinkedHashSet<String>();
		if (a != null) {
			set.addAll(Arrays.asList(a));
		}
		if (b != null) {
			set.addAll(Arrays.asList(b));
		}
		return set.toArray(new String[set.size()]);
	}

	/**
	 * Entries of a that are also in b, in a's order.
	 */
	public static String[] intersection(String[] a, String[] b) {
		List<String> retval = new ArrayList<String>();
		if (a != null && b != null) {
			List<String> other = Arrays.asList(b);
			for (String s : a) {
				if (other.contains(s) && !retval.contains(s)) {
					retval.add(s);
				}
			}
		}
		return retval.toArray(new String[retval.size()]);
	}
}
