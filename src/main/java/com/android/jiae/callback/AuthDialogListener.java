/*
 * Drives Weibo sign-in or binding after the OAuth dialog. onComplete stores a token in the shared
 * MainApplication.Weibo_AccessToken, saves it when the session is valid, shows a loading dialog,
 * and starts WeibobindedOrloginTask with itself as the callback. The task's Result closes the
 * dialog, reports to the optional WeiboStateCallBack, and acts on state. For "login" it sets the
 * login globals, stores the user and opens MainActivity; any other state marks the account as
 * bound.
 */
package com.android.jiae.callback;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.android.jiae.MainApplication;
import com.android.jiae.asynctask.WeibobindedOrloginTask;
import com.android.jiae.entity.WeiboBean;
import com.android.jiae.ui.MainActivity;
import com.android.jiae.util.AccessTokenKeeper;
import com.android.jiae.util.BeanUserDate;
import com.android.jiae.util.CustomDialog;
import com.android.jiae.util.ToastUtile;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;

/**
 * 
 * 
 * 微博授权弹出框listener
 */

public class AuthDialogListener implements WeiboAuthListener,
		WeiboBindedOrLoginCallBack {
	private Activity activity;
	private WeiboStateCallBack mWeibostateCallback;
	private WeibobindedOrloginTask mWeiboBindedOrLoginTask;
	/**
	 * Only "login" is checked, and every other value is handled as a bind request.
	 */
	private String state;

	public AuthDialogListener(Activity activity, String state) {
		this.activity = activity;
		this.state = state;
	}

	@Override
	public void onCancel() {
		// Cancelling reports failure to the state callback, if one was set.
		if (mWeibostateCallback != null) {
			mWeibostateCallback.State(false);
		}
	}

	@Override
	public void onComplete(Bundle values) {
		String access_token = values.getString("access_token");
		String uid = values.getString("uid");
		String expires_in = values.getString("expires_in");
		MainApplication.Weibo_AccessToken = new Oauth2AccessToken(access_token,
				expires_in);
		// Saving is skipped for an invalid session, but the task below still runs with the same
		// values.
		if (MainApplication.Weibo_AccessToken.isSessionValid()) {
			WeiboBean mweibobean = new WeiboBean();
			mweibobean.setAccess_token(access_token);
			mweibobean.setId(uid);
			mweibobean.setExpiresTime(MainApplication.Weibo_AccessToken
					.getExpiresTime());
			AccessTokenKeeper.keepAccessToken(activity, mweibobean);
			AccessTokenKeeper.writeLoginState(activity, "weibo");
		}
		CustomDialog.showLoadingDialog(activity, true);
		mWeiboBindedOrLoginTask = new WeibobindedOrloginTask();
		mWeiboBindedOrLoginTask.setWeiboBindedOrLoginCallBack(this);
		// Parameters go in this order: token, uid, the token's expiry time as a decimal string,
		// then state.
		mWeiboBindedOrLoginTask
				.execute(access_token, uid, MainApplication.Weibo_AccessToken
						.getExpiresTime() + "", state);
	}

	/**
	 * This callback is optional; set it before the dialog finishes, because onCancel and Result
	 * both read it and skip it when it is null.
	 */
	public void setWeiboStateCallBack(WeiboStateCallBack callback) {
		this.mWeibostateCallback = callback;
	}

	/**
	 * Dialog and SDK errors do nothing here, so no state callback fires for them.
	 */
	@Override
	public void onError(WeiboDialogError e) {

	}

	@Override
	public void onWeiboException(WeiboException e) {

	}

	@Override
	public void Result(boolean flag, WeiboBean mweibobean) {
		// Closes the loading dialog shown in onComplete, whatever the outcome.
		CustomDialog.DismissDialog();
		if (flag) {
			if (null != mWeibostateCallback) {
				mWeibostateCallback.State(true);
			}
			if ("login".equals(state)) {
				MainApplication.isWeibo = true;
				MainApplication.isLogin = true;
				MainApplication.userinfo = mweibobean;
				// 存储用户信息
				BeanUserDate.beanUserDate_information(activity, mweibobean);
				activity.startActivity(new Intent(activity, MainActivity.class));
				activity.finish();
			} else {
				MainApplication.isBinded = true;
				MainApplication.isSync = true;
				ToastUtile.showToast(activity, "绑定微博成功", Toast.LENGTH_SHORT);
			}
		} else {
			if (null != mWeibostateCallback) {
				mWeibostateCallback.State(false);
			}
			if ("login".equals(state)) {
				ToastUtile.showToast(activity, "登录失败！", Toast.LENGTH_SHORT);
			} else {
				ToastUtile.showToast(activity, "绑定微博失败！", Toast.LENGTH_SHORT);
			}
		}
	}
}
