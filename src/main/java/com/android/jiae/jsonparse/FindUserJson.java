/*
 * Parses a page of user search results into a map of "data", an ArrayList of FindUserBean, and
 * "more". Only the "userList" array is strictly required, since every other key is read with opt
 * methods.
 */
package com.android.jiae.jsonparse;

import com.android.jiae.entity.FindUserBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FindUserJson {
    public static Map<String, Object> FindUserJsonGet(String json){
    	Map<String, Object> map = null;
		try {
			JSONObject jobj=new JSONObject(json);
			// optBoolean treats a missing "status" as false, so the method returns null without an
			// exception.
			if(jobj.optBoolean("status")){
				ArrayList<FindUserBean> list=new ArrayList<FindUserBean>();
				map=new HashMap<String, Object>();
				//获取最外层Data()
				JSONObject data = jobj.optJSONObject("data");
				//获取下属数组
				JSONArray array = data.getJSONArray("userList");
				// The map is already created, so a missing "userList" or a non-object element
				// returns an empty map rather than null.
				for (int i = 0; i < array.length(); i++) {
					JSONObject objar = array.getJSONObject(i);
					
					FindUserBean bean=new FindUserBean();
					//开始获取数据
					bean.setAvatar(objar.optString("avatar"));
					// Every field uses optString or optBoolean, so an absent key becomes an empty
					// string or false instead of failing the entry.
					bean.setDesc(objar.optString("desc"));
					bean.setDomain(objar.optString("domain"));
					bean.setFollowed(objar.optBoolean("followed"));
					// The gender is passed on as the raw string.
					bean.setGender(objar.optString("gender"));
					bean.setLocation(objar.optString("location"));
					bean.setName(objar.optString("name"));
					
					list.add(bean);
					
				}
				map.put("data", list);
				// A missing "more" reads as false.
				map.put("more", data.optBoolean("more"));
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return map;
    }
}
