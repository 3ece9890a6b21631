package com.android.jiae.util;

import java.io.UnsupportedEncodingException;

/**
 * Hex encoding of a string, used for the "data" field of the Weibo/QQ connect upload.
 */
public class CHexConver {
	private static final char[] HEX = "0123456789ABCDEF".toCharArray();

	/**
	 * Upper-case hex of the UTF-8 bytes of s, two characters a byte, no separators: "ab\n" gives
	 * "61620A".
	 */
	public static String str2HexStr(String s) {
		byte[] bytes;
		try {
			bytes = s.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is required on every Java platform, so this fallback to the default charset is
			// not expected to run.
			bytes = s.getBytes();
		}
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			// The masks drop sign extension, so a negative byte such as 0xE4 gives "E4" rather
			// than a wrong index.
			sb.append(HEX[(b & 0xf0) >> 4]);
			sb.append(HEX[b & 0x0f]);
		}
		return sb.toString();
	}
}
