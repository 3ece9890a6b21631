/*
 * Checks whether the current user's weibo account is bound and whether syncing is on. The answers
 * are written to the static flags MainApplication.isBinded and isSync. Two GET requests run in
 * order, and each flag changes only when its reply has a true "status". doInBackground always
 * returns false and the class has no onPostExecute, so callers learn the outcome only from the
 * static flags.
 */
package com.android.jiae.asynctask;

import android.os.AsyncTask;

import com.android.jiae.MainApplication;
import com.android.jiae.util.HttpRequest;

import org.json.JSONObject;

public class CheckWeiboStateTask extends AsyncTask<String, Integer, Boolean> {

	private final String ACCESS_TOKEN = "?access_token=";

	private final String url1 = "/api/user/binded/weibo";
	private final String url2 = "/api/user/synced/weibo";

	@Override
	protected Boolean doInBackground(String... params) {
		try {
			String result1 = HttpRequest.Get("http://mobile.photoapp.example" + url1
					+ ACCESS_TOKEN + MainApplication.AccessToken);

			JSONObject json1 = new JSONObject(result1);
			// With a false status the flag keeps whatever value it held before.
			if (json1.getBoolean("status")) {
				if (json1.getBoolean("binded")) {

					MainApplication.isBinded = true;

				} else {
					MainApplication.isBinded = false;
				}

			}

			// Any exception from the first request or its parsing jumps to the catch, so this
			// second check is skipped and isSync is left unchanged.
			String result2 = HttpRequest.Get("http://mobile.photoapp.example" + url2
					+ ACCESS_TOKEN + MainApplication.AccessToken);

			JSONObject json2 = new JSONObject(result2);
			if (json2.getBoolean("status")) {
				if (json2.getBoolean("synced")) {
					MainApplication.isSync = true;
				} else {
					MainApplication.isSync = false;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

}
