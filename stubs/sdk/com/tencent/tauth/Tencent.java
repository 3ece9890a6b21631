package com.tencent.tauth;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import org.json.JSONException;
import org.json.JSONObject;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Stand-in for the Tencent (QQ) Open SDK's entry point. login plays the QQ sign-in: it makes a
 * new token itself (random, an openid derived from it, valid for 90 days), keeps it as this
 * instance's session and hands it to the listener on the main looper. requestAsync does no
 * network: it keeps the last request's path and params (where tests can read them) and answers the
 * listener on the main looper with a result built from the session.
 */
public class Tencent {

	private static final long EXPIRES_IN = 90L * 24 * 60 * 60;// seconds

	/** the graph path and params of the last requestAsync */
	public static String lastPath;
	public static Bundle lastParams;

	private String mAppId;
	private String mAccessToken;
	private String mOpenId;
	private long mExpiresTime;

	private Tencent(String appId) {
		mAppId = appId;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	public int login(Activity activity, String scope, final IUiListener listener) {
		final String token = hex(randomBytes());
		final String openId = hex(md5(mAppId + ":" + token)).toUpperCase();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				JSONObject values = new JSONObject();
				try {
					values.put("ret", 0);
					values.put("access_token", token);
					values.put("openid", openId);
					values.put("expires_in", String.valueOf(EXPIRES_IN));
				} catch (JSONException e) {
					listener.onError(new UiError());
					return;
				}
				setAccessToken(token, String.valueOf(EXPIRES_IN));
				setOpenId(openId);
				listener.onComplete(values);
			}
		});
		return 0;
	}

	/**
	 * This is always false: the login here answers without any activity result, unlike the SDK,
	 * which handles its login activity's result.
	 */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	/**
	 * expiresIn is seconds from now.
	 */
	public void setAccessToken(String accessToken, String expiresIn) {
		mAccessToken = accessToken;
		mExpiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
	}

	public void setOpenId(String openId) {
		mOpenId = openId;
	}

	public String getOpenId() {
		return mOpenId;
	}

	public boolean isSessionValid() {
		return !TextUtils.isEmpty(mAccessToken) && System.currentTimeMillis() < mExpiresTime;
	}

	public void requestAsync(final String graphPath, final Bundle params, final String httpMethod,
			final IRequestListener listener, final Object state) {
		final boolean valid = isSessionValid() && mOpenId != null;
		lastPath = graphPath;
		lastParams = params;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				JSONObject response = new JSONObject();
				try {
					if (valid) {
						JSONObject data = new JSONObject();
						data.put("id", hex(md5(mOpenId + graphPath + System.nanoTime())));
						data.put("time", System.currentTimeMillis() / 1000);
						response.put("ret", 0);
						response.put("msg", "ok");
						response.put("data", data);
					} else {
						response.put("ret", -1);
						response.put("msg", "access token invalid");
					}
				} catch (JSONException e) {
					listener.onJSONException(e, state);
					return;
				}
				listener.onComplete(response, state);
			}
		});
	}

	private static byte[] randomBytes() {
		byte[] bytes = new byte[16];
		new SecureRandom().nextBytes(bytes);
		return bytes;
	}

	private static byte[] md5(String s) {
		try {
			return MessageDigest.getInstance("MD5").digest(s.getBytes());
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
	}

	private static String hex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
