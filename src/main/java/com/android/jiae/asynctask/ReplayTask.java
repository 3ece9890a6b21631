/*
 * Loads one page of replies to a vote comment on a background thread, parses them into a map and
 * passes the map to a ReplayCallBack on the UI thread. The vote id and the page number form the
 * URL. A third argument makes the request carry the push marker.
 */
package com.android.jiae.asynctask;

import android.os.AsyncTask;

import com.android.jiae.MainApplication;
import com.android.jiae.callback.ReplayCallBack;
import com.android.jiae.jsonparse.ReplayJson;
import com.android.jiae.util.HttpRequest;

import java.io.IOException;
import java.util.HashMap;

public class ReplayTask extends AsyncTask<String, Integer, Boolean> {

	public static final String PUSH_STRING = "&from=androidPush";

	private final String ACCESS_TOKEN = "?access_token=";
	private final String PAGE = "&page=";
	private final String url_part1 = "/api/v2/vote_comment/";
	private final String url_part2 = "/reply/list";

	private ReplayCallBack mReplayCallBack;

	private HashMap<String, Object> data;

	// 发送的参数为VoteId和 PageNum
	@Override
	protected Boolean doInBackground(String... params) {
		String voteId;
		String page;
		String pushSuffix="";
		// Only the number of arguments is checked; the content of a third value is never read.
		// With fewer than two values, params[1] throws.
		if(params.length==3){

			voteId=params[0];
			page=params[1];
			pushSuffix=PUSH_STRING;

		}else{
			voteId = params[0];
			page = params[1];
		}
		String result;
		Boolean flag = false;
		try {

			// For example, ("12", "1", "x") requests
			// "/api/v2/vote_comment/12/reply/list?access_token=…&page=1&from=androidPush".
			result = HttpRequest.Get("http://mobile.server.example" + url_part1 + voteId
					+ url_part2 + ACCESS_TOKEN + MainApplication.AccessToken
					+ PAGE + page + pushSuffix);

			data = ReplayJson.getReplay(result);

			if (data != null) {
				flag = true;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return flag;
	}

	public void setReplayCallBack(ReplayCallBack callback) {

		mReplayCallBack = callback;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		if (mReplayCallBack != null) {
			// data is handed over even when the request threw, in which case it is null.
			mReplayCallBack.getReplayList(data);

		}

	}
}
