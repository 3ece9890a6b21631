/*
 * Logs in by email and password in the background and records the outcome in MainApplication's
 * static login state. The password is hashed twice with Security.SHA1, salted with the current
 * access token, and posted as form fields together with the token and email. LoginJson turns the
 * response into a WeiboBean. onPostExecute first reports success to the LoginCallback, then sets
 * MainApplication.isLogin and userinfo.
 */
package com.android.jiae.asynctask;

import android.os.AsyncTask;

import com.android.jiae.MainApplication;
import com.android.jiae.callback.LoginCallback;
import com.android.jiae.entity.WeiboBean;
import com.android.jiae.jsonparse.LoginJson;
import com.android.jiae.util.HttpRequest;
import com.android.jiae.util.Security;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LoginTask extends AsyncTask<String, Integer, Boolean> {
	private final String ACCESS_TOKEN = "access_token";
	private final String EMAIL = "email";
	private final String PWDHASH = "pwdhash";
	private final String url = "/api/auth/login";
	private WeiboBean bean;
	private LoginCallback mLoginCallBack;

	@Override
	protected Boolean doInBackground(String... params) {
		String email = params[0];
		String password = params[1];
		// The value sent is SHA1(SHA1(password) + token), so the plain password never enters the
		// request and the hash changes whenever the token does.
		password = Security.SHA1(Security.SHA1(password)
				+ MainApplication.AccessToken);

		// Form fields for the POST body: access_token, email and pwdhash.
		ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair(ACCESS_TOKEN,
				MainApplication.AccessToken));
		param.add(new BasicNameValuePair(EMAIL, email));
		param.add(new BasicNameValuePair(PWDHASH, password));

		try {
			String result = HttpRequest.Post("http://server.example" + url,
					param);
			bean = LoginJson.getUserInfo(result);
			if (bean != null) {
				return true;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	public void setLoginCallBack(LoginCallback callback) {
		mLoginCallBack = callback;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		if (mLoginCallBack != null) {
			// The callback runs before the static fields change, so code inside LoginResult still
			// sees the previous isLogin and userinfo.
			mLoginCallBack.LoginResult(result);
		}
		if (result) {
			MainApplication.isLogin = true;
			MainApplication.userinfo = bean;
		} else {
			MainApplication.isLogin = false;
			MainApplication.userinfo = bean;
		}
	}
}
