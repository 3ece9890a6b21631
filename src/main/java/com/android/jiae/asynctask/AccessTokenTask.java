/*
 * Obtains an access token on a background thread with two GET requests in sequence. The first asks
 * for an authorization code for a fixed client id, and the second sends that code back to get the
 * token. Each reply is parsed with AccessTokenJson. A null reply or an IOException yields null,
 * and a null code skips the second request. The token, possibly null, goes on the UI thread to the
 * listener set through setAccessTokenListener, if one is set by then.
 */
package com.android.jiae.asynctask;

import android.os.AsyncTask;

import com.android.jiae.callback.AccessTokenCallBack;
import com.android.jiae.jsonparse.AccessTokenJson;
import com.android.jiae.util.HttpRequest;

import java.io.IOException;

public class AccessTokenTask extends AsyncTask<String, Integer, String> {
	private AccessTokenCallBack mAccessTokenCallBack;
	private final String ID = "100";
	private final String CLIENT_ID = "client_id";
	private final String CODE = "code";

	private static final String code_url = "/api/oauth/authorize";
	private static final String accessToken_url = "/api/oauth/access_token";

	// Requests an authorization code, then exchanges it for an access token.
	@Override
	protected String doInBackground(String... params) {
		// params is ignored. The URL becomes the host plus "/api/oauth/authorize?client_id=100".
		StringBuffer stringBuffer = new StringBuffer("http://mobile.photoapp.example" + code_url);
		stringBuffer.append("?" + CLIENT_ID + "=" + ID);
		String code = requestCode(stringBuffer.toString());
		String accessToken = null;
		if (code != null) {
			StringBuffer sb = new StringBuffer("http://mobile.photoapp.example"
					+ accessToken_url);
			// The token URL carries both client_id and the received code, for example
			// "...access_token?client_id=100&code=<code>".
			sb.append("?" + CLIENT_ID + "=" + ID + "&" + CODE + "=" + code);
			accessToken = requestAccessToken(sb.toString());
		}
		return accessToken;
	}

	public void setAccessTokenListener(AccessTokenCallBack mAccessTokenCallBack) {
		this.mAccessTokenCallBack = mAccessTokenCallBack;
	}

	private String requestCode(String url) {
		String code = null;
		try {
			String temp_Code = HttpRequest.Get(url);

			if (temp_Code == null) {
				code = null;
			} else {
				code = AccessTokenJson.getCode(temp_Code);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return code;
	}

	private String requestAccessToken(String url) {
		String access_token = null;
		try {
			String temp_AccessToken = HttpRequest.Get(url);
			if (temp_AccessToken == null) {
				access_token = null;
			} else {
				access_token = AccessTokenJson.getAccessToken(temp_AccessToken);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return access_token;
	}

	@Override
	protected void onPostExecute(String result) {
		// Without a listener the token is simply dropped.
		if (mAccessTokenCallBack != null) {
			mAccessTokenCallBack.getAccessToken(result);
		}
	}
}
