/*
 * Loads a page of the vote list for users who are not logged in, parses it with HomeJson, and
 * delivers the map through HomeCallBack.getPublicData. params[0] is the page and is required,
 * since it is read without a length check.
 */
package com.android.jiae.asynctask;

import android.os.AsyncTask;

import com.android.jiae.MainApplication;
import com.android.jiae.callback.HomeCallBack;
import com.android.jiae.jsonparse.HomeJson;
import com.android.jiae.util.HttpRequest;

import java.io.IOException;
import java.util.HashMap;

public class HomeUnlogTask extends AsyncTask<String, Integer, Boolean> {
	private final String ACCESS_TOKEN = "?access_token=";
	private final String PAGE = "&page=";
	private HashMap<String, Object> data;
	private final String url = "/api/v2/votes/unlogged/list";
	private HomeCallBack mHomeCallBack;

	@Override
	protected Boolean doInBackground(String... params) {
		final String page = params[0];
		try {
			String result = HttpRequest.Get("http://server.example" + url
					+ ACCESS_TOKEN + MainApplication.AccessToken + PAGE + page);

			// Parsed with the same HomeJson.getHomeList used for the home feed, so the callback
			// receives a map built the same way.
			data = HomeJson.getHomeList(result);
			if (data != null) {
				return true;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	public void setHomeCallBack(HomeCallBack callback) {
		mHomeCallBack = callback;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		if (mHomeCallBack != null) {
			// Also called on failure, passing null data.
			mHomeCallBack.getPublicData(data);
		}
	}

}
