package com.android.jiae.callback;

import java.util.HashMap;

/**
 * 
 * 
 * 首页投票回调
 */

public interface VoteCallBack {
	/**
	 * Passes the vote id map along with the vote id and list position.
	 */
	public void voteResult(HashMap<String, Integer> voteidlist, String vodeid,
			int position);
}
