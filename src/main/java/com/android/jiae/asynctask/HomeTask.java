/*
 * Loads the home feed in one of two modes chosen by isPublic, which must be set with setIsPublic
 * before execute. Public mode pages through the all-ideas list by page number. Friends mode
 * fetches the followed list by direction, with an optional after_id. Both parse with HomeJson into
 * the shared data map, and onPostExecute sends that map to getPublicData or getFriendsData of the
 * HomeCallBack according to the same flag.
 */
package com.android.jiae.asynctask;

import android.os.AsyncTask;

import com.android.jiae.MainApplication;
import com.android.jiae.callback.HomeCallBack;
import com.android.jiae.jsonparse.HomeJson;
import com.android.jiae.util.HttpRequest;

import java.io.IOException;
import java.util.HashMap;

public class HomeTask extends AsyncTask<String, Integer, Boolean> {
	private final String ACCESS_TOKEN = "?access_token=";
	private final String PAGE = "&page=";
	private final String LAST_IDS = "&last_ids=";
	/**
	 * Written in doInBackground on the worker thread and read in onPostExecute on the UI thread.
	 */
	private HashMap<String, Object> data;
	private final String PUBLIC_URL = "/api/v2/idea/home/all/list";
	private final String FRIENDS_URL = "/api/v2/idea/home/follow/list";
	private HomeCallBack mHomeCallBack;
	private final String DIR = "&dir=";
	private final String Before_id = "&before_id=";
	private final String After_id = "&after_id=";
	private final String latest = "latest";
	private final String older = "older";

	/**
	 * Defaults to public, so a task created without setIsPublic(false) loads the public feed.
	 */
	private boolean isPublic = true;

	// PUBLIC or FRIENDS
	@Override
	protected Boolean doInBackground(String... params) {
		if (isPublic) {
			String page;
			// With no params the first page, "0", is requested.
			if (params.length == 0) {
				page = "0";
			} else {
				page =params[0];
			}
			try {
				String result = HttpRequest.Get("http://server.example"
						+ PUBLIC_URL + ACCESS_TOKEN
						+ MainApplication.AccessToken + PAGE + page);

				data = HomeJson.getHomeList(result);
				return data != null;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		else {
			try {
				String direction = latest;
				String result;
				// When any param is given, the direction must be in params[0] and the id in
				// params[1]; e.g. ("latest", "123") appends &dir=latest&after_id=123.
				if (params.length > 0) {
				 direction = params[0];
					String afterId = params[1];
					result = HttpRequest.Get("http://server.example"
							+ FRIENDS_URL + ACCESS_TOKEN
							+ MainApplication.AccessToken + DIR + direction
							+ After_id + afterId);
				}else{
					// Without params the direction defaults to latest and no id is sent.
					result = HttpRequest.Get("http://server.example"
							+ FRIENDS_URL + ACCESS_TOKEN
							+ MainApplication.AccessToken + DIR + direction);
				}
				data = HomeJson.getHomeList(result);
				return data != null;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Reached only after an IOException in either branch.
		return false;
	}

	public void setHomeCallBack(HomeCallBack callback) {
		mHomeCallBack = callback;
	}

	public void setIsPublic(boolean flag) {
		isPublic = flag;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		if (mHomeCallBack != null) {
			// isPublic is read again at delivery time, so changing it while the task runs sends
			// the data to the other method.
			if (isPublic) {
				mHomeCallBack.getPublicData(data);
			}else{
				mHomeCallBack.getFriendsData(data);
			}
		}
	}
}
