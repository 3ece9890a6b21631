/*
 * User-center callback that delivers the list of the user's favorites.
 */
package com.android.jiae.callback;

import com.android.jiae.entity.MyFavoriteBean;

import java.util.ArrayList;

/**
 * 
 * 
 * 用户中心收藏回调
 */

public interface MyFavoriteCallBack {
	public void getFavoriteList(ArrayList<MyFavoriteBean> favoritelist);
}
