/*
 * Callback reporting whether unbinding the Weibo account succeeded.
 */
package com.android.jiae.callback;

/**
 * 
 * 
 * 解绑微博回调
 */

public interface UnBindedWeiboCallBack {
	public void unBindedWeibo(boolean result);
}
