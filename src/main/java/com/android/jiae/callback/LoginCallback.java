/*
 * Callback reporting with a single flag whether a login attempt succeeded.
 */
package com.android.jiae.callback;

/**
 * 
 * 
 * 登录回调
 */

public interface LoginCallback {
	public void LoginResult(boolean flag);
}
