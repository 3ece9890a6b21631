/*
 * Parses a JSON response and returns a single string field: "code" from getCode, "access_token"
 * from getAccessToken. Both return null when "status" is false, or when parsing fails or a
 * required key is missing.
 */
package com.android.jiae.jsonparse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取AccessToken
 * 
 */
public class AccessTokenJson {
	/**
	 * 返回成功时，从验证接口获取code
	 * 
	 * @param json
	 * @return 成功时返回code值
	 */
	public static String getCode(String json) {
		String code = null;
		JSONObject jobj;
		try {
			jobj = new JSONObject(json);
			// getBoolean throws JSONException when "status" is absent or not a boolean, so that
			// case also ends with null.
			if (jobj.getBoolean("status")) {
				code = jobj.getString("code");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return code;
	}

	/**
	 * 返回成功时，AccessToken获取
	 * 
	 * @param json
	 * @return 成功时返回AccessToken值
	 */
	public static String getAccessToken(String json) {
		String accessToken = null;
		JSONObject jobj;
		try {
			jobj = new JSONObject(json);
			// Same status gate as getCode; a true status without "access_token" throws and returns
			// null.
			if (jobj.getBoolean("status")) {
				accessToken = jobj.getString("access_token");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return accessToken;
	}
}
