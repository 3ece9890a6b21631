package com.weibo.sdk.android.sso;

import android.app.Activity;
import android.content.Intent;

import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;

/**
 * Stand-in for the Sina Weibo SDK's single-sign-on handler: there is no Weibo client to hand
 * over to, so authorize goes through the Weibo stand-in's sign-in, which completes by itself;
 * nothing comes back through onActivityResult.
 */
public class SsoHandler {

	private Activity mActivity;
	private Weibo mWeibo;

	public SsoHandler(Activity activity, Weibo weibo) {
		mActivity = activity;
		mWeibo = weibo;
	}

	public void authorize(WeiboAuthListener listener) {
		mWeibo.authorize(mActivity, listener);
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
