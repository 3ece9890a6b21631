/*
 * Searches users by keyword and page in the background, parses the response with FindUserJson, and
 * delivers the map to a FindUserTaskCallBack only on success. The keyword in params[0] is
 * URL-encoded as UTF-8 and params[1] is appended as the page.
 */
package com.android.jiae.asynctask;

import android.os.AsyncTask;

import com.android.jiae.MainApplication;
import com.android.jiae.jsonparse.FindUserJson;
import com.android.jiae.util.HttpRequest;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Map;

public class FindUserTask extends AsyncTask<String, Integer, Boolean> {
	
	private final String ACCESS_TOKEN = "?access_token=";
	private final String page = "&page=";
	private final String KW = "&kw=";
	private final String url = "/api/v2/s/user/list";
	private Map<String,Object> map;
	private FindUserTaskCallBack back;
	
	public FindUserTaskCallBack getBack() {
		return back;
	}

	public void setBack(FindUserTaskCallBack back) {
		this.back = back;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		try {
			// The query order is access_token, kw, then page, e.g. kw "tom" and page "2" give
			// ?access_token=<token>&kw=tom&page=2.
			String result = HttpRequest.Get("http://server.example" + url + ACCESS_TOKEN
					+ MainApplication.AccessToken + KW + URLEncoder.encode(params[0], "UTF-8") + page + params[1]);
			System.out.println(result);
			map = FindUserJson.FindUserJsonGet(result);
			if (map != null) {
				return true;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}
	

	@Override
	protected void onPostExecute(Boolean result) {
		// back is used without a null check, so setBack must be called before the task finishes.
		if(result){
			back.FindUserBack(map);
		}
		super.onPostExecute(result);
	}


	public interface  FindUserTaskCallBack {
	
		/**
		 * Gets the parsed user search map on the UI thread.
		 */
		public void FindUserBack(Map<String,Object> map);
		
	}
}
