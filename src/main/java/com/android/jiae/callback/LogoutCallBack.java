/*
 * Callback reporting with a single flag whether logging out succeeded.
 */
package com.android.jiae.callback;

/**
 * 
 * 
 * 退出回调
 */

public interface LogoutCallBack {
	public void LogoutResult(boolean flag);
}
