package com.android.jiae.jsonparse;

import com.android.jiae.entity.FindTopicBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FindTopicJson {
	/**
	 * A missing "status" counts as false and the method returns null without an exception; a
	 * missing "data", "topicList" or topic "name" also returns null.
	 */
	public static Map<String, Object> GetFindTopicJson(String json){
		
		 HashMap<String, Object> hash=null;
		try {
			JSONObject json1=new JSONObject(json);
			if(json1.optBoolean("status")){
				hash=new HashMap<String, Object>();
				ArrayList<FindTopicBean> list=new ArrayList<FindTopicBean>();
				JSONObject data = json1.getJSONObject("data");
				// A missing "data" or "topicList" throws JSONException, and the method returns null.
				JSONArray arary = data.getJSONArray("topicList");
				for (int i = 0; i < arary.length(); i++) {
					FindTopicBean bean = new FindTopicBean();
					JSONObject obbean = arary.getJSONObject(i);
					bean.setName(obbean.getString("name"));
					bean.setBanner(obbean.optString("banner"));
					// A topic without a "thumbs" array counts as one with no thumbnails.
					JSONArray tharray = obbean.optJSONArray("thumbs");
					if (tharray == null) {
						tharray = new JSONArray();
					}
					ArrayList<String> listarray = new ArrayList<String>();
					for (int j = 0; j < tharray.length(); j++) {		
						listarray.add(tharray.optString(j));
					}
					bean.setThumbsList(listarray);
					// Topics with zero thumbnails are dropped, so the list can be shorter than
					// topicList.
					if(tharray.length()!=0){//过滤掉无效数据
						list.add(bean);
					}
				   
				}
				hash.put("data", list);
				hash.put("more", data.optBoolean("more"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			hash = null;
		}
		
		return hash;
	}
 
}
