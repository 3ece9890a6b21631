/*
 * Fetches one page of users who liked an idea. params[0] is the idea id and params[1] is the page
 * number. DetailLikeJson parses the reply into a map, which onPostExecute hands to the callback
 * set through setBack. doInBackground always returns false, and onPostExecute ignores that value.
 */
package com.android.jiae.asynctask;

import android.os.AsyncTask;

import com.android.jiae.MainApplication;
import com.android.jiae.jsonparse.DetailLikeJson;
import com.android.jiae.util.HttpRequest;

import java.io.IOException;
import java.util.Map;

public class DetailLikeTask extends AsyncTask<String, Integer, Boolean> {

	public interface DetailLikeCallBack {
		public void DetailCall(Map<String, Object> map);
	}

	private DetailLikeCallBack back;

	public DetailLikeCallBack getBack() {
		return back;
	}

	public void setBack(DetailLikeCallBack back) {
		this.back = back;
	}

	private String Url = "/api/v2/idea/";
	private String Url2 = "/liked/user/list";
	private final String ACCESS_TOKEN = "?access_token=";
	private final String PAGE = "&page=";
	private Map<String, Object> map;

	@Override
	protected Boolean doInBackground(String... params) {
		String result = null;

		try {
			result = HttpRequest.Get("http://mobile.photoapp.example" + Url + params[0] + Url2
					+ ACCESS_TOKEN + MainApplication.AccessToken + PAGE
					+ params[1]);
		} catch (IOException e) {
			e.printStackTrace();
		}

		// After an IOException, result is still null and is passed to the parser anyway.
		map = DetailLikeJson.getLikeList(result);
		return false;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		// back is called without a null check, so setBack must be called before execute.
		back.DetailCall(map);
	}

}
