/*
 * Downloads the home page banners in the background and, on success, hands the parsed
 * HomeBannerBean list to a HomeBannerTaskCallBack. The beanList field carries the list from
 * doInBackground to onPostExecute, and params are ignored.
 */
package com.android.jiae.asynctask;

import android.os.AsyncTask;

import com.android.jiae.MainApplication;
import com.android.jiae.entity.HomeBannerBean;
import com.android.jiae.jsonparse.HomeBannerJson;
import com.android.jiae.util.HttpRequest;

import java.io.IOException;
import java.util.ArrayList;

public class HomeBannerTask extends AsyncTask<String, Integer, Boolean> {

	private final String ACCESS_TOKEN = "?access_token=";
	private final String url = "/api/v2/banners/home";
	private HomeBannerTaskCallBack callBack;
	private ArrayList<HomeBannerBean> beanList;

	@Override
	protected Boolean doInBackground(String... params) {
		try {
			String result = HttpRequest.Get("http://server.example" + url
					+ ACCESS_TOKEN + MainApplication.AccessToken);
			// A null list from the parser, or an IOException before it, makes the task report
			// false.
			beanList = HomeBannerJson.getHomeBannerJsonList(result);
			if (beanList != null) {
				return true;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	public void setCallBack(HomeBannerTaskCallBack callBack) {
		this.callBack = callBack;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		// On failure the callback is skipped, so the caller gets no notification.
		if (result) {
			// 添加数据到view 在用例中添加
			if (callBack != null)
				callBack.BannerTaskCallBack(beanList);
		}
	}

	/**
	 * Only called after success, so the list passed in is never null.
	 */
	public interface HomeBannerTaskCallBack {
		public void BannerTaskCallBack(ArrayList<HomeBannerBean> list);

	}
}
