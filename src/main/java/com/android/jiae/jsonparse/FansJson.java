/*
 * Parses a page of user entries into a map of "data", an ArrayList of FansBean in array order, and
 * "more", or returns null when "status" is false or the JSON is invalid.
 */
package com.android.jiae.jsonparse;

import com.android.jiae.entity.FansBean;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FansJson {
	
	public static HashMap<String,Object> getFansJson(String json){
		HashMap<String, Object> map = null;
		JSONObject jobj;
		try {
			jobj = new JSONObject(json);
			if(jobj.getBoolean("status")){
				// Created first, so a failure later in this block returns a map that is empty or
				// lacks "more", not null.
				map = new HashMap<String, Object>();
				ArrayList<FansBean> fanslist = new ArrayList<FansBean>();
				JSONObject objectdata = jobj.getJSONObject("data");
				JSONArray users = objectdata.getJSONArray("users");
				for (int i = 0; i < users.length(); i++) {
					// getJSONObject throws when an element is not an object, so one such element
					// stops the whole parse.
					JSONObject user = users.getJSONObject(i);
					FansBean fansbean = new FansBean();
					fansbean.setUserName(user.getString("userName"));
					fansbean.setUserDomain(user.getString("userDomain"));
					fansbean.setUserAvatar(user.getString("userAvatar"));
					// All five user keys are required, including the boolean "followed".
					fansbean.setFollowed(user.getBoolean("followed"));
					fansbean.setDesc(user.getString("desc"));
					fanslist.add(fansbean);
				}
				map.put("data", fanslist);
				map.put("more", objectdata.getBoolean("more"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}
}
