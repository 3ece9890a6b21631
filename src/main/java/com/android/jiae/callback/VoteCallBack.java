package com.android.jiae.callback;

import java.util.HashMap;

/**
 * 
 * 
 * 首页投票回调
 */

public interface VoteCallBack {
	/**
	 * Passes the like, dislike and total counts along with the idea id and the vote type.
	 */
	public void voteResult(HashMap<String, Integer> map, String id,
			int voteType);
}
