/*
 * Loads one page of comments for an idea. params[0] is the idea id and params[1] is the page
 * number. DetailJson turns the reply into a map stored in a field. onPostExecute hands that map to
 * the DetailCallBack whether or not loading succeeded, so the listener receives null after an
 * IOException or when parsing gives null.
 */
package com.android.jiae.asynctask;

import android.os.AsyncTask;

import com.android.jiae.MainApplication;
import com.android.jiae.callback.DetailCallBack;
import com.android.jiae.jsonparse.DetailJson;
import com.android.jiae.util.HttpRequest;

import java.io.IOException;
import java.util.Map;

public class DetailCommentTask extends AsyncTask<String, Integer, Boolean> {

	public DetailCommentTask() {
	}

	private final String ACCESS_TOKEN = "?access_token=";

	private final String url_part1 = "/api/v2/idea/";

	private final String url_part2 = "/comments/list";

	private final String PAGE = "&page=";
	private Map<String, Object> data;

	@Override
	protected Boolean doInBackground(String... params) {

		String id = params[0];
		try {
			// For idea 9, page 1, the URL ends in
			// "/api/v2/idea/9/comments/list?access_token=<token>&page=1".
			String result = HttpRequest.Get("http://mobile.photoapp.example" + url_part1 + id
					+ url_part2 + ACCESS_TOKEN
					+ MainApplication.AccessToken + PAGE + params[1]);
			data = DetailJson.getDetailVoteList(result);
			if (data != null) {
				return true;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	private DetailCallBack mDetailCallBack;

	public void setDetailCallBack(DetailCallBack mDetailCallBack) {
		this.mDetailCallBack = mDetailCallBack;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		if (mDetailCallBack != null) {
			mDetailCallBack.getDetailCommentList(data);
		}
	}
}
