/*
 * Callback that delivers a WeChat access token string once authorization finishes.
 */
package com.android.jiae.callback;

/**
 * 
 * 
 * 微信授权回调
 */

public interface AccessTokenCallBack {
	public void getAccessToken(String access_token);
}
