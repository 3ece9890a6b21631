package com.tencent.tauth;

import org.json.JSONObject;

/**
 * Stand-in for the Tencent (QQ) Open SDK's UI listener: login answers onComplete with a
 * JSONObject holding "access_token", "openid" and "expires_in" (seconds from now).
 */
public interface IUiListener {

	public void onComplete(JSONObject values);

	public void onError(UiError e);

	public void onCancel();
}
