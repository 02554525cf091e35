/*
 * Names the "BURST" scheme and carries a hand-written Base64 encoder for "username:password"
 * strings. isComplete is true once the challenge counter reaches 2.
 */
package com.beldebex.server;

public class BurstScheme {

	private static final String BASE64_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

	private int numChallenages = 0;

	public String getSchemeName() {
		return "BURST";
	}

	public boolean isComplete() {
		return (numChallenages >= 2);
	}

	// Used to generate passes for this realm (Basic Authentication)
	public static String encodeCredentialsBasic(String username, String password) {
		String encode = username + ":" + password;
		// Counts the chars needed to reach a multiple of 3: a length of 3 needs 0, 4 needs 2 and 5
		// needs 1.
		int paddingCount = (3 - (encode.length() % 3)) % 3;
		// Zero chars let the loop always read whole triplets. The last paddingCount output chars
		// are then replaced with '='. Example: "a:" becomes "a:\0", which encodes to "YToA" and
		// then to "YTo=".
		encode += "\0\0".substring(0, paddingCount);
		StringBuilder encoded = new StringBuilder();

		for (int i = 0; i < encode.length(); i += 3) {
			// Each char is treated as one byte, so the input chars are expected to lie in 0–255.
			int j = (encode.charAt(i) << 16) + (encode.charAt(i + 1) << 8) + encode.charAt(i + 2);
			encoded.append(BASE64_CHARS.charAt((j >> 18) & 0x3f));
			encoded.append(BASE64_CHARS.charAt((j >> 12) & 0x3f));
			encoded.append(BASE64_CHARS.charAt((j >> 6) & 0x3f));
			encoded.append(BASE64_CHARS.charAt(j & 0x3f));
		}
		for (int p = 0; p < paddingCount; p++) {
			encoded.setCharAt(encoded.length() - 1 - p, '=');
		}
		return encoded.toString();
	}

}
