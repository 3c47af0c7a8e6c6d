package com.app.codec;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Base64 with the standard alphabet and no line breaks.
 */
public final class Base64Encoder {
	private Base64Encoder() {
	}

	public static String encode(byte[] data) {
		return Base64.getEncoder().encodeToString(data);
	}

	/**
	 * Non-ASCII chars turn into '?' in US_ASCII, so they also end in the decoder's
	 * IllegalArgumentException.
	 */
	public static byte[] decode(char[] text) {
		return Base64.getDecoder().decode(new String(text).getBytes(StandardCharsets.US_ASCII));
	}
}
