/*
 * Callback for the middle tab buttons, passing an id and a payload object.
 */
package com.android.jiae.callback;

/**
 * 
 * 中间的button切换
 */

public interface MainTabChangeCallBack { 

	public void onPositionChangeListener(int id, Object obj);

	}
