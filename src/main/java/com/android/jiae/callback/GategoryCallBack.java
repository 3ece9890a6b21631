/*
 * Callback for category loading: one method delivers the list and the other a success flag.
 */
package com.android.jiae.callback;

import com.android.jiae.entity.GategoryBean;

import java.util.ArrayList;

/**
 * 
 * 
 * 获取分类列表数据api回调
 */

public interface GategoryCallBack {
	public void getGategoryData(ArrayList<GategoryBean> categorylist);

	public void setGategoryResult(boolean flag);

}
