/*
 * Pins two encodings: the lower-case SHA-1 hex digest of UTF-8 text and upper-case hex with two
 * digits per byte and no separator.
 */
package com.android.jiae.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class EncodingRulesTest {

	@Test
	public void sha1IsTheLowerCaseHexDigestOfTheUtf8Text() {
		assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", Security.SHA1("abc"));
		assertEquals("c839a8ff17885af0b098662ccc3ac5e3111b3b3b", Security.SHA1("密码"));
	}

	@Test
	public void hexIsTwoUpperCaseDigitsAByteWithNoSeparator() {
		assertEquals("61620A", CHexConver.str2HexStr("ab\n"));
		// One CJK character is three UTF-8 bytes, so it gives six hex digits.
		assertEquals("E5AF86", CHexConver.str2HexStr("密"));
	}
}
