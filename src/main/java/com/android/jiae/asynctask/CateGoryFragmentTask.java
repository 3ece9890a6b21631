/*
 * Fetches one page of a topic list and parses it with FindTopicJson. params[0] is the page number
 * and params[1] picks the list: hot, latest or promoted. The parsed map is held in a field between
 * doInBackground on the worker thread and onPostExecute on the UI thread. The callback set through
 * setBack is called only when parsing gave a non-null map. A failed load therefore produces no
 * callback at all.
 */
package com.android.jiae.asynctask;

import android.os.AsyncTask;

import com.android.jiae.MainApplication;
import com.android.jiae.jsonparse.FindTopicJson;
import com.android.jiae.util.HttpRequest;

import java.io.IOException;
import java.util.Map;

public class CateGoryFragmentTask extends AsyncTask<String, Integer, Boolean> {

	public interface CateGoryTopicTaskCall {
		public void CateGoryTopicTaskListener(Map<String, Object> map);
	}

	private CateGoryTopicTaskCall back;

	public CateGoryTopicTaskCall getBack() {
		return back;
	}

	public void setBack(CateGoryTopicTaskCall back) {
		this.back = back;
	}

	private Map<String, Object> map;
	private final String ACCESS_TOKEN = "?access_token=";
	private final String page = "&page=";

	private final String url = "/api/v2/find/topic/hot/list";
	private final String url2 = "/api/v2/find/topic/latest/list";
	private final String url3 = "/api/v2/find/topic/promote/list";

	@Override
	protected Boolean doInBackground(String... params) {
		String result = null;
		// params[1] must parse as an integer. Any value other than 0, 1 or 2 sends no request and
		// leaves result null, which is still handed to the parser.
		int jumpCode = Integer.valueOf(params[1]);
		try {
			if (jumpCode == 0) {
				// For page 2 of the hot list the URL is
				// "...topic/hot/list?access_token=<token>&page=2".
				result = HttpRequest.Get("http://mobile.photoapp.example" + url + ACCESS_TOKEN
						+ MainApplication.AccessToken + page + params[0]);
			} else if (jumpCode == 1) {
				result = HttpRequest.Get("http://mobile.photoapp.example" + url2 + ACCESS_TOKEN
						+ MainApplication.AccessToken + page + params[0]);
			} else if (jumpCode == 2) {
				result = HttpRequest.Get("http://mobile.photoapp.example" + url3 + ACCESS_TOKEN
						+ MainApplication.AccessToken + page + params[0]);
			}

			map = FindTopicJson.GetFindTopicJson(result);
			// A null map means the parse failed. The task returns false, which suppresses the
			// callback.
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
		if (back != null && result) {
			back.CateGoryTopicTaskListener(map);
		}
		super.onPostExecute(result);
	}
}
