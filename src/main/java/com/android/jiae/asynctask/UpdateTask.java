/*
 * Requests the app's version configuration with the access token, parses the reply into an
 * UpdateBean through UpdateJson, and hands that bean to the UpdateInterface listener once the
 * request finishes.
 */
package com.android.jiae.asynctask;

import android.os.AsyncTask;

import com.android.jiae.MainApplication;
import com.android.jiae.entity.UpdateBean;
import com.android.jiae.jsonparse.UpdateJson;
import com.android.jiae.util.HttpRequest;

import java.io.IOException;

public class UpdateTask extends AsyncTask<String, Integer, Boolean> {

	private final String ACCESS_TOKEN = "?access_token=";
	private final String url = "/api/v2/conf/version";

	private UpdateBean bean;
	private UpdateInterface call;

	@Override
	protected Boolean doInBackground(String... params) {
		try {
			String requestUrl = "http://server.example" + url + ACCESS_TOKEN
					 + MainApplication.AccessToken;

			String result = HttpRequest.Get(requestUrl);
			bean = UpdateJson.getUpdate(result);

			// A null bean from the parser counts as failure, as does an IOException.
			if (bean != null) {
				return true;
			}
		} catch (IOException e) {
			
			e.printStackTrace();
		}
		return false;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		// The bean is passed even when it is null, so the listener must handle a failed check;
		// setCall must run before execute because call is used directly here.
		call.oncallbackUpdate(bean);

	}

	public UpdateInterface getCall() {
		return call;
	}

	public void setCall(UpdateInterface call) {
		this.call = call;
	}

	public interface UpdateInterface {

		public void oncallbackUpdate(UpdateBean bean);
	}
}
