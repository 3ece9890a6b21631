/*
 * Parses the home feed into a map whose "data" is an ArrayList of WorkBean in "ideaList" order,
 * and adds "message" only when a non-empty "alertMessage" is present. It returns null when
 * "status" is false or the JSON is invalid.
 */
package com.android.jiae.jsonparse;

import com.android.jiae.entity.WorkBean;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeJson {
	public static HashMap<String, Object> getHomeList(String json){
		HashMap<String, Object> map = null;
		JSONObject jobj;
		try {
			jobj = new JSONObject(json);
			if(jobj.getBoolean("status")){
				ArrayList<WorkBean> list = new ArrayList<WorkBean>();
				// Created before the loop, so a failure inside it returns an empty map rather than
				// null.
				map = new HashMap<String, Object>();
				JSONArray ideaList = jobj.getJSONArray("ideaList");
				JSONObject outobj,vote;
				for(int i = 0;i < ideaList.length();i++){
					WorkBean bean = new WorkBean();
					outobj = ideaList.optJSONObject(i);
				    // Every entry must have a "vote" object, and every field below is read with a
				    // throwing getter except "myvote".
				    vote = outobj.getJSONObject("vote");
				    bean.setAvatar(outobj.getString("ownerAvatar"));
					bean.setCreateTime(outobj.getString("createTime"));
					bean.setDesc(outobj.getString("desc"));
					bean.setDetailSrc(outobj.getString("detailSrc"));
					bean.setId(outobj.getString("id"));
					bean.setMheight(outobj.getInt("mheight"));
					bean.setMwidth(outobj.getInt("mwidth"));
					bean.setNickname(outobj.getString("ownerName"));
					bean.setOwnerDomain(outobj.getString("ownerDomain"));
					bean.setOwnerId(outobj.getString("ownerId"));
					bean.setSrc(outobj.getString("src"));
					// The key "from_url" fills the bean's url.
					bean.setUrl(outobj.getString("from_url"));
					
					bean.setDislike(vote.getInt("dislike"));
					bean.setLike(vote.getInt("like"));
					bean.setTotal(vote.getInt("total"));
					// optInt makes a missing "myvote" 0, which the bean stores as its vote type.
					bean.setVoteType(vote.optInt("myvote"));
					list.add(bean);
				}
				map.put("data", list);

				// 通知信息，非空时放入 "message"
				String alert = jobj.optString("alertMessage");
				// optString returns an empty string for a missing key, so the length check is what
				// keeps "message" out of the map in that case.
				if (alert != null && alert.length() > 0) {
					map.put("message", alert);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}
}
