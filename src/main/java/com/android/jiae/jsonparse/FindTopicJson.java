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
			JSONObject root=new JSONObject(json);
			if(root.optBoolean("status")){
				hash=new HashMap<String, Object>();
				ArrayList<FindTopicBean> list=new ArrayList<FindTopicBean>();
				JSONObject data = root.getJSONObject("data");
				// A missing "data" or "topicList" throws JSONException, and the method returns null.
				JSONArray topicList = data.getJSONArray("topicList");
				for (int i = 0; i < topicList.length(); i++) {
					FindTopicBean bean = new FindTopicBean();
					JSONObject topicObj = topicList.getJSONObject(i);
					bean.setName(topicObj.getString("name"));
					bean.setBanner(topicObj.optString("banner"));
					// A topic without a "thumbs" array counts as one with no thumbnails.
					JSONArray tharray = topicObj.optJSONArray("thumbs");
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
