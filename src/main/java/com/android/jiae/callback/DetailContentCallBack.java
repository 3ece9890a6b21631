/*
 * Callback that hands over one parsed DetailContentBean for the detail screen.
 */
package com.android.jiae.callback;

import com.android.jiae.entity.DetailContentBean;

/**
 * 
 * 
 * 获取详情数据回调
 */

public interface DetailContentCallBack {
	public void getDetailContentData(DetailContentBean mDetailContentBean);
}
