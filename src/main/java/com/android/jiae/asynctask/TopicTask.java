/*
 * Fetches one page of ideas for a topic and type by GET, with the access token and URL-encoded
 * topic in the query, and parses the reply into a map with TopicJson. The fourth argument, stored
 * in firstPage, decides whether TopickTaskCALL gets the map through call or through call_page. A
 * failed request leaves the map null, and call_no is triggered instead.
 */
package com.android.jiae.asynctask;

import android.os.AsyncTask;

import com.android.jiae.MainApplication;
import com.android.jiae.jsonparse.TopicJson;
import com.android.jiae.util.HttpRequest;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Map;

public class TopicTask extends AsyncTask<String, Integer, Boolean> {
	private final String ACCESS_TOKEN = "?access_token=";
	private final String PAGE = "&page=";
	private final String TYPE = "&type=";
	private final String TOPIC = "&topic=";
	private String TYPETPOP = "pop";
	private String TYPETIME = "time";
	private final String url = "/api/v2/topic/ideas/list";

	private TopickTaskCALL CALL;

	private Map<String, Object> map;
	private boolean firstPage;

	@Override
	protected Boolean doInBackground(String... params) {
		// Params are, in order: the type, the topic, the page number as a decimal string and a
		// first-page flag; Integer.valueOf throws NumberFormatException on a non-numeric page, and
		// Boolean.valueOf treats anything but true, in any case, as false.
		String type = params[0];
		String topic = params[1];
		int page = Integer.valueOf(params[2]);
		firstPage = Boolean.valueOf(params[3]);
		
		try {
			// Encoding keeps spaces, ampersands and non-ASCII text in the topic from breaking the
			// query string; for example, a space becomes a plus sign.
			topic = URLEncoder.encode(topic,"UTF-8");
			String requestUrl = "http://server.example" + url
						 + ACCESS_TOKEN + MainApplication.AccessToken + PAGE + page + TYPE
						 + type + TOPIC +topic;
			String result = HttpRequest.Get(requestUrl);
			map = TopicJson.getTopicData(result);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		// map stays null after an IOException or when TopicJson returns null, and call_no then
		// reports failure, but only if a listener is set.
		if (CALL == null || map == null) {
			if (CALL != null) {
				CALL.call_no();
			}
		} else {
			if (firstPage) {
				CALL.call(map);
			} else {
				CALL.call_page(map);
			}
		}

		super.onPostExecute(result);
	}

	public void setCALL(TopickTaskCALL cALL) {
		CALL = cALL;
	}

	public interface TopickTaskCALL {
		public void call(Map<String, Object> map);

		public void call_page(Map<String, Object> map);

		public void call_no();
	}
}
