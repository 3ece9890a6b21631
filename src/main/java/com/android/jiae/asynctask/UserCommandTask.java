/*
 * Loads one page of the ideas a user liked, with the user's domain in the URL path, and parses the
 * reply with UserCommandJson into a map. onPostExecute passes that map to UserCommandCallBack.
 */
package com.android.jiae.asynctask;

import android.os.AsyncTask;

import com.android.jiae.MainApplication;
import com.android.jiae.jsonparse.UserCommandJson;
import com.android.jiae.util.HttpRequest;

import java.io.IOException;
import java.util.HashMap;

public class UserCommandTask extends AsyncTask<String, Integer, Boolean> {
	private String URL = "/api/v2/u/";
	private String domain;
	private String URL2 = "/like/idea/list";
	private HashMap<String, Object> data;
	private String ACCESS_TOKEN = "?access_token=";
	private final String PAGE = "&page=";
	private int page;
	private UserCommandCallBack userCommandCallBack;

	@Override
	protected Boolean doInBackground(String... params) {
		// params[0] is the user's domain and params[1] the page number; for domain abc and page 2,
		// the path is /api/v2/u/abc/like/idea/list, with the token and page=2 in the query.
		domain = params[0];
		page = Integer.valueOf(params[1]);
		String result = null;
		try {
			result = HttpRequest.Get("http://server.example"+URL + domain + URL2
					+ ACCESS_TOKEN + MainApplication.AccessToken + PAGE
					+ page);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// data stays null after an IOException, and the listener then receives null.
		if (result != null) {
			data = UserCommandJson.getLikedIdeaList(result);
		}
		return false;
	}

	public interface UserCommandCallBack {
		public void setUserCommandCallBackListener(
				HashMap<String, Object> data);
	}

	public void setUserCALLBack(UserCommandCallBack call) {
		this.userCommandCallBack = call;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		// setUserCALLBack must be called before execute because the listener is used directly
		// here.
		userCommandCallBack.setUserCommandCallBackListener(data);
		super.onPostExecute(result);
	}
}
