/*
 * Callback reporting whether Weibo authorization succeeded or failed.
 */
package com.android.jiae.callback;

/**
 * 
 * 
 * 微博授权成功失败回调
 */

public interface WeiboStateCallBack {
	public void State(boolean flag);
}
