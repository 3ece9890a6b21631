/*
 * User-center callback that delivers the user's pictures as WorkBean items.
 */
package com.android.jiae.callback;

import com.android.jiae.entity.WorkBean;

import java.util.ArrayList;

/**
 * 
 * 
 * 用户中心图片回调
 */

public interface MyPicCallBack {
	public void getMyPicData(ArrayList<WorkBean> mlist);
}
