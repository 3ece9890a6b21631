/*
 * Shares an idea by POSTing its id and a description along with the app-wide access token, then
 * tells the optional SharePhotoCallBack whether the server's JSON reply had a true status. The
 * request runs in doInBackground off the UI thread, and the Boolean it returns reaches
 * onPostExecute on the UI thread.
 */
package com.android.jiae.asynctask;

import android.os.AsyncTask;

import com.android.jiae.MainApplication;
import com.android.jiae.callback.SharePhotoCallBack;
import com.android.jiae.util.HttpRequest;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareWeiboTask extends AsyncTask<String, Integer, Boolean> {
	private final String ACCESS_TOKEN = "access_token";
	private final String IDEAID = "ideaId";
	private final String DESC = "desc";
	private final String url = "/api/idea/share";// POST

	private SharePhotoCallBack mSharePhotoCallBack;

	@Override
	protected Boolean doInBackground(String... params) {
		// Expects params[0] to be the idea id and params[1] the description; with fewer than two
		// arguments Java throws ArrayIndexOutOfBoundsException here.
		String id = params[0];
		String desc = params[1];
		ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair(ACCESS_TOKEN, MainApplication.AccessToken));
		param.add(new BasicNameValuePair(IDEAID, id));
		param.add(new BasicNameValuePair(DESC, desc));
		try {
			String result = HttpRequest.Post("http://server.example" + url, param);
			JSONObject object = new JSONObject(result);
			// getBoolean throws JSONException when status is missing or not a boolean, which falls
			// to the catch and yields false.
			if (object.getBoolean("status")) {
				return true;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	public void setSharePhotoCallBack(SharePhotoCallBack sharePhotoCallBack) {
		this.mSharePhotoCallBack = sharePhotoCallBack;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		// With no callback set, the result is dropped.
		if (mSharePhotoCallBack != null) {
			mSharePhotoCallBack.shareSuccess(result);
		}
	}
}
