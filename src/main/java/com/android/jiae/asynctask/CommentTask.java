/*
 * Posts a reply to a vote comment. params[0] is the comment id and params[1] is the reply text,
 * and both the access token and the text are sent as form fields. doInBackground returns true only
 * when the JSON reply has a true "status". onPostExecute does nothing, so the caller gets no
 * outcome from this task.
 */
package com.android.jiae.asynctask;

import android.os.AsyncTask;

import com.android.jiae.MainApplication;
import com.android.jiae.util.HttpRequest;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentTask extends AsyncTask<String, Integer, Boolean> {

	private final String ACCESS_TOKEN = "access_token";
	private final String CONTENT = "content";
	
	private final String url_part1 = "/api/v2/vote_comment/";
	private final String url_part2 = "/reply";
	@Override
	protected Boolean doInBackground(String... params) {
		String id = params[0];
		String content = params[1];
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair(ACCESS_TOKEN,
				MainApplication.AccessToken));
		nameValuePairs.add(new BasicNameValuePair(CONTENT,
				content));
		
		String result;
		try {
			// For comment 7 the URL is the host plus "/api/v2/vote_comment/7/reply".
			result = HttpRequest.Post("http://mobile.photoapp.example" + url_part1 + id + url_part2, nameValuePairs);
			JSONObject json = new JSONObject(result);
			// A missing or non-boolean "status" throws JSONException, which ends up as false.
			if(json.getBoolean("status")){
				return true;
			}
			
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
	}

	
}
