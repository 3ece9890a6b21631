/*
 * Sends a Weibo access token, open id and expiry time, joined into one comma-separated string and
 * encoded, to the server, either to bind the account or to log in, depending on the state
 * argument. For login, it then fetches the user profile and parses it into a WeiboBean with
 * WeiboJson. The success flag and that bean go to WeiboBindedOrLoginCallBack on the UI thread.
 */
package com.android.jiae.asynctask;

import android.os.AsyncTask;
import android.util.Base64;

import com.android.jiae.MainApplication;
import com.android.jiae.callback.WeiboBindedOrLoginCallBack;
import com.android.jiae.entity.WeiboBean;
import com.android.jiae.jsonparse.WeiboJson;
import com.android.jiae.util.CHexConver;
import com.android.jiae.util.HttpRequest;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class WeibobindedOrloginTask extends AsyncTask<String, Integer, Boolean> {
	private final String ACCESS_TOKEN = "access_token";
	private final String DATA = "data";
	private final String STATE = "state";
	private final String url = "/api/v2/auth/connect/weibo/upload";
	private final String userinfo_url = "/api/v2/my/profile";
	private WeiboBean bean;

	@Override
	protected Boolean doInBackground(String... params) {
		// Params are the Weibo access token, open id, expiry time and state, in that order; for
		// values a, b and c, the joined string is a,b,c before encoding.
		String access_token = params[0];
		String open_id = params[1];
		String expired_time = params[2];
		String state = params[3];
		String data = access_token + "," + open_id + "," + expired_time;
		// 对字符进行Base64编码
		String base64 = Base64.encodeToString(data.getBytes(), Base64.DEFAULT);
		// 对字符进行16进制转码
		data = CHexConver.str2HexStr(base64);
		ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair(ACCESS_TOKEN, MainApplication.AccessToken));
		param.add(new BasicNameValuePair(DATA, data));
		param.add(new BasicNameValuePair(STATE, state));
		
		try {
			String result = HttpRequest.Post("http://server.example" + url, param);
			JSONObject object = new JSONObject(result);
			if (object.getBoolean("status")) {
				// Only the state login makes a second request; any other state succeeds on the
				// first status alone and leaves bean null.
				if ("login".equals(state)) {
					// This profile request uses MainApplication.AccessToken, not the Weibo token
					// from params.
					String str = HttpRequest.Get("http://server.example" + userinfo_url
							+ "?access_token="
							+ MainApplication.AccessToken);
					bean = WeiboJson.getWeibo(str);
					// After a login, a null bean counts as failure.
					if (bean != null) {
						return true;
					}
				} else {
					return true;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// An IOException, a JSONException or a false status all end here as false.
		return false;
	}

	private WeiboBindedOrLoginCallBack mWeiboCallBack;

	public void setWeiboBindedOrLoginCallBack(
			WeiboBindedOrLoginCallBack weiboCallBack) {
		this.mWeiboCallBack = weiboCallBack;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		// Skipped when no callback is set; bean is null for bind requests and for failed logins.
		if (mWeiboCallBack != null) {
			mWeiboCallBack.Result(result, bean);
		}
	}
}
