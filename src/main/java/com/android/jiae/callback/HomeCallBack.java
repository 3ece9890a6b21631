/*
 * Home header callback that delivers public data and friends data as separate maps.
 */
package com.android.jiae.callback;

import java.util.HashMap;

/**
 * 
 * 
 * 首頁頭部回調
 */

public interface HomeCallBack {
	public void getPublicData(HashMap<String, Object> freshlist);

	public void getFriendsData(HashMap<String, Object> friendslist);
}
