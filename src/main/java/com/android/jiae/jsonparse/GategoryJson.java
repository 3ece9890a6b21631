/*
 * Parses the "filter_categories" array into a list of GategoryBean, or returns null when "status"
 * is false or the JSON is invalid.
 */
package com.android.jiae.jsonparse;

import com.android.jiae.entity.GategoryBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GategoryJson {
	public static ArrayList<GategoryBean> getCategory(String json) {
		ArrayList<GategoryBean> list = null;
		try {
			JSONObject jobj = new JSONObject(json);
			if (jobj.getBoolean("status")) {
				// The list is created before the loop, so a category missing "alias", "checked" or
				// "name" returns the entries parsed so far instead of null.
				list = new ArrayList<GategoryBean>();
				// The array sits directly on the root object, not under a "data" object as in the
				// other parsers.
				JSONArray array = jobj.getJSONArray("filter_categories");
				for (int i = 0; i < array.length(); i++) {
					GategoryBean bean = new GategoryBean();
					JSONObject obj = array.optJSONObject(i);
					bean.setAlias(obj.getString("alias"));
					bean.setChecked(obj.getBoolean("checked"));
					bean.setName(obj.getString("name"));
					list.add(bean);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return list;
	}
}
