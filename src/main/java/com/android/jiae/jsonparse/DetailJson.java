/*
 * Parses a page of comments into a map holding "data", an ArrayList of DetailBean in array order,
 * and "more", a Boolean for whether another page exists. It returns null when "status" is false or
 * the JSON is invalid.
 */
package com.android.jiae.jsonparse;

import com.android.jiae.entity.DetailBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailJson {
	public static Map<String, Object> getDetailVoteList(String json){
		JSONObject jobj;
		Map<String, Object> map = null;
		try {
			jobj = new JSONObject(json);
			if(jobj.getBoolean("status")){
				JSONObject data = jobj.getJSONObject("data");
				JSONArray comments = data.getJSONArray("comments");
				ArrayList<DetailBean> list = new ArrayList<DetailBean>();
				// The map is created before the loop, so a comment missing a required key returns
				// an empty map with neither key, not null.
				map = new HashMap<String, Object>();
				JSONObject comment;
				for(int i = 0;i < comments.length();i++){
					comment = comments.optJSONObject(i);
					DetailBean bean = new DetailBean();
					bean.setAvatar(comment.getString("userAvatar"));
					bean.setComment(comment.getString("comment"));
					bean.setCreateTime(comment.getString("createTime"));
					bean.setMoreReply(comment.getBoolean("moreReply"));
					bean.setNickname(comment.getString("userName"));
					bean.setNotViewed(comment.getBoolean("notViewed"));
					bean.setPinId(comment.getString("pinId"));
					bean.setStar(comment.getInt("star"));
					bean.setUserId(comment.getString("userId"));
					bean.setVoteId(comment.getString("voteId"));
					bean.setVoteType(comment.getInt("voteType"));
					// optString is used only for "userDomain", so it is the one key a comment may
					// lack.
					bean.setDomain(comment.optString("userDomain"));
					list.add(bean);
				}
				map.put("data", list);
				// "data" is already stored here, so a missing "more" leaves a map holding only
				// "data".
				map.put("more", data.getBoolean("more"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return map;
	}
}
