/*
 * Follows or unfollows the user named by the domain in params[0]. params[1] holds the current
 * follow state as text, and the task sends the request that flips it. Both requests POST the
 * app-wide access token. The result is true only when the JSON reply has a true "status". It is
 * passed on the UI thread to the callback set through setBack.
 */
package com.android.jiae.asynctask;

import android.os.AsyncTask;

import com.android.jiae.MainApplication;
import com.android.jiae.util.HttpRequest;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class AttentionTask extends AsyncTask<String, Integer, Boolean> {
	public interface AttentionTaskCallBack{
		public void AttentionBack(boolean b);
	}
	private final String ACCESS_TOKEN = "access_token";
	private AttentionTaskCallBack back;

	public AttentionTaskCallBack getBack() {
		return back;
	}

	public void setBack(AttentionTaskCallBack back) {
		this.back = back;
	}

	private String Url_1 = "/api/v2/u/";
	private String Url_2 = "/follow";
	private String Url_3 = "/unfollow";

	@Override
	protected Boolean doInBackground(String... params) {
		String domain = params[0];
		// Boolean.valueOf is true only for "true" in any letter case. Any other text, including
		// null, counts as not following, so a follow request is sent.
		boolean isAttention = Boolean.valueOf(params[1]);

		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair(ACCESS_TOKEN,
				MainApplication.AccessToken));

		try {
			String result = null;
			// Not following yet sends a follow request, and following sends an unfollow request.
			// For domain "abc" the follow URL ends in "/api/v2/u/abc/follow".
			if (!isAttention) {
				result = HttpRequest.Post("http://mobile.photoapp.example" + Url_1 + domain
						+ Url_2, nameValuePairs);

			} else {
				result = HttpRequest.Post("http://mobile.photoapp.example" + Url_1 + domain
						+ Url_3, nameValuePairs);
			}
			System.out.println(result);
			// A null reply skips JSON parsing, and the task returns false.
			if (result != null) {
				try {
					JSONObject json = new JSONObject(result);
					if (json.getBoolean("status")) {
						return true;

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		if(back!=null){
			back.AttentionBack(result);
		}
	}
}
