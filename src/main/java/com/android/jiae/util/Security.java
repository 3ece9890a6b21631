package com.android.jiae.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-1 for the login password hash: LoginTask sends SHA1(SHA1(password) + access_token).
 */
public class Security {
	/**
	 * Lower-case hex (40 characters) of the SHA-1 digest of the UTF-8 bytes of s.
	 */
	public static String SHA1(String s) {
		return digest("SHA-1", s);
	}

	/**
	 * Lower-case hex of the given digest of the UTF-8 bytes of s.
	 */
	static String digest(String algorithm, String s) {
		try {
			MessageDigest digest = MessageDigest.getInstance(algorithm);
			byte[] bytes = digest.digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				// & 0xff keeps negative bytes to two digits: -1 gives "ff" and 10 gives "0a".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Null when the algorithm or charset is unavailable, so callers must handle null.
		return null;
	}
}
