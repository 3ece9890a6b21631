/*
 * Casts a vote on an idea by POSTing the vote type and a comment to a URL built from the idea id.
 * On success it reads the updated like, dislike and total counts into a map. onPostExecute passes
 * that map, with the idea id and vote type, to VoteCallBack so the caller can tell which vote it
 * belongs to.
 */
package com.android.jiae.asynctask;

import android.os.AsyncTask;

import com.android.jiae.MainApplication;
import com.android.jiae.callback.VoteCallBack;
import com.android.jiae.util.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class VoteTask extends AsyncTask<String, Integer, Boolean> {
	private final String TYPE = "type";
	private final String ACCESS_TOKEN = "access_token";
	private final String COMMENT = "comment";
	private final String url_part1 = "/api/v2/idea/";
	private final String url_part2 = "/vote";
	private VoteCallBack mVoteCallBack;

	private String id;
	private int voteType;
	private HashMap<String, Integer> map;

	@Override
	protected Boolean doInBackground(String... params) {
		String type = null;
		// Params are the idea id, the vote type as a decimal string and the comment;
		// Integer.valueOf throws NumberFormatException on a non-numeric type.
		String comment = params[2];
		id = params[0];
		voteType = Integer.valueOf(params[1]);
		// -1, 0 and 1 map to dislike, neutral and like, and any other number leaves type null.
		switch(voteType) {
		case -1:
			type = "dislike";
			break;	
		case 0:
			type = "neutral";
			break;
		case 1:
			type = "like";
			break;
		}
		ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair(ACCESS_TOKEN, MainApplication.AccessToken));
		param.add(new BasicNameValuePair(TYPE, type));
		param.add(new BasicNameValuePair(COMMENT, comment));
		try {
			// For id 42, the request goes to /api/v2/idea/42/vote.
			String result = HttpRequest.Post("http://server.example" + url_part1 + id + url_part2, param);
			JSONObject object = new JSONObject(result);
			if (object.getBoolean("status")) {
				// The map is created only on a true status, so after any failure the callback
				// receives null while id and voteType are still set.
				map = new HashMap<String, Integer>();
				JSONObject obj = object.getJSONObject("data");
				map.put("like", obj.getInt("like"));
				map.put("dislike", obj.getInt("dislike"));
				map.put("total", obj.getInt("total"));
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public void setVoteCallBack(VoteCallBack voteCallBack) {
		this.mVoteCallBack = voteCallBack;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		if (mVoteCallBack != null) {
			mVoteCallBack.voteResult(map, id, voteType);
		}
	}

}
