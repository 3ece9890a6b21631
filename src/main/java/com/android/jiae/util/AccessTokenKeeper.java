/*
 * Keeps two sets of login credentials and a login-state string in one shared-preferences file. The
 * first token's fields use the keys "token", "expiresTime" and "uid", and the Tencent fields use
 * "qq"-prefixed keys, so both can be stored side by side. Each reader builds a new WeiboBean from
 * whatever is stored. clear wipes every key in the file at once, including both tokens and the
 * login state.
 */
package com.android.jiae.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.jiae.entity.WeiboBean;

public class AccessTokenKeeper {

	/**
	 * Every method opens the preferences by this name, so renaming it makes all values saved
	 * earlier unreachable.
	 */
	private static final String PREFERENCES_NAME = "com_weibo_sdk_android";

	public static void keepAccessToken(Context context, WeiboBean accessToken) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME,
				Context.MODE_APPEND);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("token", accessToken.getAccess_token());
		editor.putLong("expiresTime", accessToken.getExpiresTime());
		editor.putString("uid", accessToken.getId());
		// commit writes to disk synchronously before returning, so a read right after sees the new
		// token.
		editor.commit();
	}

	public static void clear(Context context) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME,
				Context.MODE_APPEND);
		SharedPreferences.Editor editor = pref.edit();
		// Removes all keys in the file, not only the first token: the QQ token and the login state
		// go too.
		editor.clear();
		editor.commit();
	}

	public static WeiboBean readAccessToken(Context context) {
		WeiboBean accessToken = new WeiboBean();
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME,
				Context.MODE_APPEND);
		// Keys that were never written read back as "" and an expiry of 0, so an expiry of 0 marks
		// a token that was never stored.
		accessToken.setAccess_token(pref.getString("token", ""));
		accessToken.setExpiresTime(pref.getLong("expiresTime", 0));
		accessToken.setId(pref.getString("uid", ""));
		return accessToken;
	}

	public static void writeQQAccessToken(WeiboBean accessToken,Context context) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME,
				Context.MODE_APPEND);
		SharedPreferences.Editor editor = pref.edit();
		// The "qq" prefix keeps these keys apart from the first token's, so writing one token
		// never overwrites the other.
		editor.putString("qqtoken", accessToken.getTencent_token());
		editor.putLong("qqexpiresTime", accessToken.getTencent_ExpiresTime());
		editor.putString("qquid", accessToken.getTencent_id());
		editor.commit();
	}

	public static WeiboBean readQQAccessToken(Context context) {
		WeiboBean accessToken = new WeiboBean();
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME,
				Context.MODE_APPEND);
		accessToken.setTencent_token(pref.getString("qqtoken", ""));
		accessToken.setTencent_ExpiresTime(pref.getLong("qqexpiresTime", 0));
		accessToken.setTencent_id(pref.getString("qquid", ""));
		return accessToken;
	}

	public static void writeLoginState(Context context,String loginState){
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME,
				Context.MODE_APPEND);
		SharedPreferences.Editor editor = pref.edit();
		// The key must match the one in readLoginState letter for letter, including its spelling.
		editor.putString("loginSate", loginState);
		editor.commit();
	}
	/**
	 * Returns null until writeLoginState has run, unlike the token readers, which return empty
	 * strings.
	 */
	public static String readLoginState(Context context){
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME,
				Context.MODE_APPEND);
		return pref.getString("loginSate",null);
	}


}
