/*
 * Asks the server for the current Weibo OAuth callback URL and, when the JSON response has status
 * true, stores its url field in GloConstants.REDIRECT_URL. The task returns false in every case,
 * so callers learn of success only through that static field.
 */
package com.android.jiae.asynctask;

import android.os.AsyncTask;

import com.android.jiae.GloConstants;
import com.android.jiae.util.HttpRequest;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginUrlCallTask extends AsyncTask<String, Integer, Boolean>{

	/*
	 * 获取新的redirect_url
	 */
	@Override
	protected Boolean doInBackground(String... params) {
		try {
			String result = HttpRequest.Get("http://server.example" + "/api/oauth/v2/conf/weibo_callback");
			if(result != null){
				JSONObject js = new JSONObject(result);
				// optBoolean yields false when status is missing, which leaves REDIRECT_URL
				// unchanged.
				boolean status = js.optBoolean("status");
				if(status){
					GloConstants.REDIRECT_URL = js.optString("url");
					System.out.println(GloConstants.REDIRECT_URL);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

}
