/*
 * Callback reporting whether a WeChat share was sent successfully.
 */
package com.android.jiae.callback;

/**
 * 
 * 
 * 微信发送是否成功
 */

public interface SharePhotoCallBack {
	public void shareSuccess(boolean flag);// 分享是否成功
}
