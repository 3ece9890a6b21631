package com.weibo.sdk.android;

import java.security.SecureRandom;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Sina Weibo SDK's entry point: authorize plays the sign-in dialog by making a
 * new token itself (random, a numeric uid derived from it, valid for 30 days) and handing it to
 * the listener on the main looper, as the real dialog would after the user signs in.
 */
public class Weibo {

	private static final long EXPIRES_IN = 30L * 24 * 60 * 60;// seconds

	private static Weibo instance;

	/**
	 * This stub ignores appKey and redirectUrl; the Weibo SDK's sign-in uses both.
	 */
	public static synchronized Weibo getInstance(String appKey, String redirectUrl) {
		if (instance == null) {
			instance = new Weibo();
		}
		return instance;
	}

	public void authorize(Context context, final WeiboAuthListener listener) {
		byte[] bytes = new byte[16];
		new SecureRandom().nextBytes(bytes);
		StringBuilder token = new StringBuilder();
		for (byte b : bytes) {
			token.append(String.format("%02x", b & 0xff));
		}
		final Bundle values = new Bundle();
		values.putString("access_token", token.toString());
		values.putString("uid", String.valueOf(Long.parseLong(token.substring(0, 10), 16)));
		values.putString("expires_in", String.valueOf(EXPIRES_IN));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(values);
			}
		});
	}
}
