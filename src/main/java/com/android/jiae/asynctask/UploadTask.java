/*
 * Registers a device token with the server by sending it and the access token as query parameters
 * of a GET; no listener is told the outcome.
 */
package com.android.jiae.asynctask;

import android.os.AsyncTask;

import com.android.jiae.MainApplication;
import com.android.jiae.util.HttpRequest;

import java.io.IOException;

public class UploadTask extends AsyncTask<String, Integer, Boolean> {

	private final String ACCESS_TOKEN = "?access_token=";
	private final String DEVICE_TOKEN = "&device_token=";
	private final String url = "/api/auth/up_device_token";

	@Override
	protected Boolean doInBackground(String... params) {
		// params[0] is the device token and is appended to the URL as given.
		String client_id = params[0];
		try {
			String requestUrl = "http://server.example" + url + ACCESS_TOKEN
			 			+ MainApplication.AccessToken + DEVICE_TOKEN + client_id;
			String result = HttpRequest.Get(requestUrl);
			// Any non-null response counts as success; its content is not inspected.
			if (result != null) {
				return true;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

}
