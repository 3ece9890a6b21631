/*
 * Fetches the details of one idea and parses them with DetailContentJson into a DetailContentBean.
 * The bean is passed to the DetailContentCallBack on the UI thread even when it is null. Passing
 * any second parameter marks the request as coming from a push notification by appending
 * PUSH_STRING.
 */
package com.android.jiae.asynctask;

import android.os.AsyncTask;

import com.android.jiae.MainApplication;
import com.android.jiae.callback.DetailContentCallBack;
import com.android.jiae.entity.DetailContentBean;
import com.android.jiae.jsonparse.DetailContentJson;
import com.android.jiae.util.HttpRequest;

import java.io.IOException;

public class DetailContentTask extends AsyncTask<String, Integer, Boolean> {

	public DetailContentTask() {
	}

	private final String ACCESS_TOKEN = "?access_token=";
	public final static String PUSH_STRING = "&from=androidPush";

	private final String url = "/api/v2/idea/detail/";

	private DetailContentBean detailBean;

	@Override
	protected Boolean doInBackground(String... params) {
		String id;
		String pushSuffix = "";
		// Only the number of parameters matters, not the second one's value. execute("5", "x")
		// requests ".../detail/5?access_token=<token>&from=androidPush", while execute("5") leaves
		// the suffix off.
		if (params.length == 1) {
			id = params[0];

		} else {
			id = params[0];
			pushSuffix = PUSH_STRING;
		}
		try {
			String result = HttpRequest.Get("http://mobile.photoapp.example" + url + id
					+ ACCESS_TOKEN + MainApplication.AccessToken + pushSuffix);

			// A null bean yields false, but onPostExecute still passes the null bean to the
			// callback.
			detailBean = DetailContentJson.getDetailData(result);
			if (detailBean != null) {
				return true;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return false;
	}

	private DetailContentCallBack mDetailContentCallBack;

	public void setDetailContentCallBack(
			DetailContentCallBack mDetailContentCallBack) {
		this.mDetailContentCallBack = mDetailContentCallBack;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		if (mDetailContentCallBack != null) {
			mDetailContentCallBack.getDetailContentData(detailBean);
		}
	}
}
