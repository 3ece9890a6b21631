/*
 * Callback that delivers reply data parsed into a keyed map.
 */
package com.android.jiae.callback;

import java.util.HashMap;

/**
 * 
 * 
 * 获取回复数据api回调
 */

public interface ReplayCallBack {
	public void getReplayList(HashMap<String, Object> map);
}
