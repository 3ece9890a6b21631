/*
 * Fetches one page of the user's comment, reply and follow messages, parses them with MessageJson
 * into a map, and passes it to a MessageCallBack on the UI thread. params[0] is the page number.
 */
package com.android.jiae.asynctask;

import android.os.AsyncTask;

import com.android.jiae.MainApplication;
import com.android.jiae.jsonparse.MessageJson;
import com.android.jiae.util.HttpRequest;

import java.io.IOException;
import java.util.HashMap;

public class MessageTask extends AsyncTask<String, Integer, Boolean> {
	private final String PAGE = "&page=";
	private final String ACCESS_TOKEN = "?access_token=";
	private final String ACTION_TYPES = "&action_types=";
	private MessageCallBack messageCall;

	private final String url = "/api/v2/my_home/msg_list";
	private HashMap<String, Object> map;

	@Override
	protected Boolean doInBackground(String... params) {
		// Integer.valueOf normalizes the page, so "03" is sent as 3, and non-numeric text throws
		// NumberFormatException.
		String newsUrl = "http://server.example" + url + ACCESS_TOKEN
				+ MainApplication.AccessToken + PAGE
				+ Integer.valueOf(params[0]) + ACTION_TYPES
				+ "comment,reply,follow";
		// The action types are fixed, so other message kinds are not requested.
		try {
			String result = HttpRequest.Get(newsUrl);
			map = MessageJson.getMessageList(result);

		} catch (IOException e) {

			e.printStackTrace();

		}

		return null;
	}

	public void setMessageCallBack(MessageCallBack callback) {
		messageCall = callback;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		if (messageCall != null) {
			// The listener gets map whether or not the request succeeded, so it may be null.
			messageCall.onMessageTaskCallBackListener(map);
		}
	}

	public interface MessageCallBack {
		public void onMessageTaskCallBackListener(HashMap<String, Object> map);
	}

}
