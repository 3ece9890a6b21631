/*
 * Callback after Weibo login or bind data is parsed, giving a success flag and the user bean.
 */
package com.android.jiae.callback;

import com.android.jiae.entity.WeiboBean;

/**
 * 
 * 
 * 微博登录返回数据，json解析完毕回调
 */

public interface WeiboBindedOrLoginCallBack {
	public void Result(boolean flag, WeiboBean mweibobean);
}
