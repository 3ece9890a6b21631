/*
 * Lets home-page parts ask the host to switch layouts, choose public or friends, and show or hide
 * comments and menus.
 */
package com.android.jiae.callback;

/**
 * 
 * 
 * 首页切换回调
 */

public interface HomeChangeCallBack {
	public void layout_chage(int position);

	public void dismissCommentLayout();

	public void setPublicOrFriends(Boolean flag);

	public void showCommentLayout(String id, int position);

	public void showMenu(boolean flag, int position);
	public void layout_chage_2();
}
