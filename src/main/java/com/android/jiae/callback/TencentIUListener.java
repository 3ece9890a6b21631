/*
 * Receives the Tencent SDK's QQ login result and copies the access token, the openid and an
 * absolute expiry into a new WeiboBean; cancel and error do nothing.
 */
package com.android.jiae.callback;

import android.content.Context;

import com.android.jiae.asynctask.QQbindedeOrloginTask;
import com.android.jiae.entity.WeiboBean;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 
 * QQ登录
 */

public class TencentIUListener implements IUiListener {

	private QQbindedeOrloginTask mqqBindedOrLoginTask;
	private Context context;

	public TencentIUListener(Context context) {
		this.context = context;
	}

	@Override
	public void onCancel() {

	}

	@Override
	public void onComplete(JSONObject values) {
		WeiboBean mqqBean = new WeiboBean();
		try {
			mqqBean.setTencent_token(values.getString("access_token"));
			mqqBean.setTencent_id(values.getString("openid"));
			// expires_in is in seconds, so "7200" gives the current time plus 7,200,000 ms.
			mqqBean.setTencent_ExpiresTime(System.currentTimeMillis()
					+ Long.parseLong(values.getString("expires_in")) * 1000);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onError(UiError e) {

	}

}
