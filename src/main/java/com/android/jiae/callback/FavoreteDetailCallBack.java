/*
 * Callback that delivers one parsed FavoreteDetailBean for a favorite's detail.
 */
package com.android.jiae.callback;

import com.android.jiae.entity.FavoreteDetailBean;

/**
 * 
 * 
 * 收藏详情回调
 */

public interface FavoreteDetailCallBack {
	public void getFavoreteDetail(FavoreteDetailBean mfavoreteDetailBean);
}
