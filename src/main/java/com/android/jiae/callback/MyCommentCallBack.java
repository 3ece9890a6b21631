/*
 * User-center callback that delivers the list of the user's comments.
 */
package com.android.jiae.callback;

import com.android.jiae.entity.MyCommentBean;

import java.util.ArrayList;

/**
 * 
 * 
 * 用户中心-评论
 */

public interface MyCommentCallBack {
	public void getCommentList(ArrayList<MyCommentBean> commentlist);
}
