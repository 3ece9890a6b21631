/*
 * Callback for detail-page data: comments arrive as a keyed map and votes as a list of DetailBean.
 */
package com.android.jiae.callback;

import com.android.jiae.entity.DetailBean;

import java.util.ArrayList;
import java.util.Map;

/**
 * 
 * 
 * 获取评论和吐槽数据回调数据
 */

public interface DetailCallBack {
	public void getDetailCommentList(Map<String, Object> mlist);

	public void getDetailVoteList(ArrayList<DetailBean> mlist);
}
