package com.android.jiae.util;

/**
 * MD5 of an image url, used by AsyncImageLoader as the name of its cache file.
 */
public class MD5 {
	/**
	 * Lower-case hex (32 characters) of the MD5 digest of the UTF-8 bytes of s, so the same url
	 * always gives the same file name.
	 */
	public static String getMD5(String s) {
		// Gives null if the digest fails, as Security.digest does.
		return Security.digest("MD5", s);
	}
}
