/*
 * Asks the server to unbind the account's Weibo link by POSTing only the access token, then passes
 * whether the JSON reply had a true status to the optional UnBindedWeiboCallBack on the UI thread.
 */
package com.android.jiae.asynctask;

import android.os.AsyncTask;

import com.android.jiae.MainApplication;
import com.android.jiae.callback.UnBindedWeiboCallBack;
import com.android.jiae.util.HttpRequest;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class UnBindedWeiboTask extends AsyncTask<String, Integer, Boolean> {
	private final String ACCESS_TOKEN = "access_token";
	private final String url = "/api/auth/unbinded/weibo";// POST

	private UnBindedWeiboCallBack mUnBindedWeiboCallBack;

	@Override
	protected Boolean doInBackground(String... params) {
		ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair(ACCESS_TOKEN, MainApplication.AccessToken));
		// Catching Exception covers network errors, malformed JSON and a missing status field
		// alike, and each of them ends as false.
		try {
			String result = HttpRequest.Post("http://server.example" + url, param);
			JSONObject object = new JSONObject(result);
			if (object.getBoolean("status")) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public void setUnBindedWeiboCallBack(
			UnBindedWeiboCallBack unBindedWeiboCallBack) {
		this.mUnBindedWeiboCallBack = unBindedWeiboCallBack;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		// Skipped when no callback is set.
		if (mUnBindedWeiboCallBack != null) {
			mUnBindedWeiboCallBack.unBindedWeibo(result);
		}
	}
}
