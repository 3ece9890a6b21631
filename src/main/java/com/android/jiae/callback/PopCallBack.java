/*
 * Home pop-up callback that delivers a list of boolean results.
 */
package com.android.jiae.callback;

import java.util.ArrayList;

/**
 * 
 * 
 * 首页弹框回调
 */

public interface PopCallBack {
	public void MainPopResult(ArrayList<Boolean> alist);
}
