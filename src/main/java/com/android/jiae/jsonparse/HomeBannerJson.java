package com.android.jiae.jsonparse;

import com.android.jiae.entity.HomeBannerBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses GET /api/v2/banners/home, whose answer is:
 * {"status":true,"data":{"banners":[{"imageUrl":"http://...","url":"topic/xxx"}, ...]}}
 * imageUrl is the banner image; url is an http:// link, or "topic/name", or "idea/id".
 */
public class HomeBannerJson {
	/**
	 * Returns null when status is false or the JSON is broken, and an empty list when there are no
	 * banners.
	 */
	public static ArrayList<HomeBannerBean> getHomeBannerJsonList(String json) {
		// Stays null unless status is true, so null means failure and an empty list means no
		// banners.
		ArrayList<HomeBannerBean> list = null;
		// HttpRequest.Get gives null when the request failed.
		if (json == null) {
			return null;
		}
		try {
			JSONObject jobj = new JSONObject(json);
			// getBoolean throws when "status" is missing or not a boolean. The catch then returns
			// null.
			if (jobj.getBoolean("status")) {
				ArrayList<HomeBannerBean> banners = new ArrayList<HomeBannerBean>();
				JSONArray array = jobj.getJSONObject("data").getJSONArray("banners");
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.getJSONObject(i);
					HomeBannerBean bean = new HomeBannerBean();
					bean.setImageUrl(obj.getString("imageUrl"));
					bean.setUrl(obj.getString("url"));
					banners.add(bean);
				}
				// Assigned only after every item has parsed, so one broken banner gives null
				// rather than a partial list.
				list = banners;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
}
