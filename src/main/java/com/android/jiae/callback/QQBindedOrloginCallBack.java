/*
 * Callback after QQ login data is parsed, giving a success flag and the user bean.
 */
package com.android.jiae.callback;

import com.android.jiae.entity.WeiboBean;

/**
 * 
 * 
 * QQ获取到数据后json解析回调
 */

public interface QQBindedOrloginCallBack {
	public void QQResult(boolean flag, WeiboBean mqqbean);
}
