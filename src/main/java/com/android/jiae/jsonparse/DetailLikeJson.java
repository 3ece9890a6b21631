/*
 * Parses a page of user entries into a map of "data", an ArrayList of DetailLikeBean, and "more";
 * the result is null when "status" is false or parsing fails.
 */
package com.android.jiae.jsonparse;

import com.android.jiae.entity.DetailLikeBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DetailLikeJson {
	public static Map<String, Object> getLikeList(String json) {
		HashMap<String, Object> map = null;
		try {
			JSONObject root = new JSONObject(json);
			if (root.getBoolean("status")) {
				JSONObject data = root.getJSONObject("data");
				ArrayList<DetailLikeBean> list = new ArrayList<DetailLikeBean>();
				// Created before the loop, so a failure inside it returns a map without "data"
				// instead of null.
				map = new HashMap<String, Object>();
				JSONArray users = data.getJSONArray("users");
				JSONObject userobj;
				for (int i = 0; i < users.length(); i++) {
					userobj = users.optJSONObject(i);
					DetailLikeBean bean = new DetailLikeBean();
					bean.setUserAvatar(userobj.getString("userAvatar"));
					bean.setUserDomain(userobj.getString("userDomain"));
					bean.setUserName(userobj.getString("userName"));
					list.add(bean);
				}
				map.put("data", list);
				map.put("more", data.getBoolean("more"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;

	}

}
