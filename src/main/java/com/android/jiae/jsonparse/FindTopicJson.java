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
	 * Keys are read with opt calls, so a missing "status" counts as false and the method returns
	 * null without an exception.
	 */
	public static Map<String, Object> GetFindTopicJson(String json){
		
		 HashMap<String, Object> hash=null;
		try {
			JSONObject json1=new JSONObject(json);
			if(json1.optBoolean("status")){
				hash=new HashMap<String, Object>();
				ArrayList<FindTopicBean> list=new ArrayList<FindTopicBean>();
				JSONObject data = json1.optJSONObject("data");
				// optJSONArray returns null when "topicList" is missing, and the length call then
				// throws NullPointerException, which escapes this method.
				JSONArray arary = data.optJSONArray("topicList");
				for (int i = 0; i < arary.length(); i++) {
					FindTopicBean bean = new FindTopicBean();
					JSONObject obbean = arary.getJSONObject(i);
					bean.setName(obbean.getString("name"));
					bean.setBanner(obbean.optString("banner"));
					// A topic without a "thumbs" array causes the same NullPointerException at
					// tharray.length().
					JSONArray tharray = obbean.optJSONArray("thumbs");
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
		}
		
		return hash;
	}
 
}
