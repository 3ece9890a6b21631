/*
 * Loads one page of a user's fans or followed users in the background and passes the parsed map
 * plus a success flag to a FansTaskCallBack. params[0] is the user id, params[1] the page and
 * params[2] picks the list: 0 for fans, 1 for follows. The map field is written in doInBackground
 * and read in onPostExecute.
 */
package com.android.jiae.asynctask;

import android.os.AsyncTask;

import com.android.jiae.MainApplication;
import com.android.jiae.jsonparse.FansJson;
import com.android.jiae.util.HttpRequest;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class FansTask extends AsyncTask<String, Integer, Boolean> {

	private final String ACCESS_TOKEN = "?access_token=";
	private final String PAGE = "&page=";
	private HashMap<String, Object> map;
	private String Url = "/api/v2/u/";
	private String Url2 = "/fans/list";
	private String Url3 = "/follow/list";
	private FansTaskCallBack back;

	@Override
	protected Boolean doInBackground(String... params) {
		try {
			String result = null;
			// Any other numeric value matches neither branch, so result stays null when it is
			// handed to FansJson.
			if (Integer.valueOf(params[2]) == 0) {
				result = HttpRequest.Get("http://server.example" + Url
						+ params[0] + Url2 + ACCESS_TOKEN
						+ MainApplication.AccessToken + PAGE + params[1]);
			} else if (Integer.valueOf(params[2]) == 1) {
				result = HttpRequest.Get("http://server.example" + Url
						+ params[0] + Url3 + ACCESS_TOKEN
						+ MainApplication.AccessToken + PAGE + params[1]);
			}
			map = FansJson.getFansJson(result);
			if (map != null) {
				return true;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		// The flag is true only when FansJson returned a non-null map.
		back.FansCallBack(map, result);
	}

	public FansTaskCallBack getBack() {
		return back;
	}

	public void setBack(FansTaskCallBack back) {
		this.back = back;
	}

	/**
	 * Implemented by the caller to receive the parsed map and whether loading succeeded.
	 */
	public interface FansTaskCallBack {
		public void FansCallBack(Map<String, Object> map, Boolean result);

	}

}
