/*
 * Application subclass used as a process-wide holder: static fields keep screen metrics, login and
 * binding flags, activity references, third-party tokens and the current user for any class to
 * read. onCreate only calls super, so every field stays at its Java default (null, 0 or false)
 * until other code assigns it.
 */
package com.android.jiae;

import android.app.Application;

import com.android.jiae.entity.WeiboBean;
import com.android.jiae.ui.HomeActivity;
import com.android.jiae.ui.MainActivity;
import com.android.jiae.ui.WelcomeActivity;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;
import com.weibo.sdk.android.Oauth2AccessToken;

public class MainApplication extends Application {

	public static IWXAPI api;// 微信

	public static int SCREEN_WIDTH;// 屏幕宽度

	public static int SCREEN_HEIGHT;// 屏幕高度
	public static int statiheight;
	public static float SCREEN_DENSITY;// 屏幕缩放比例

	public static boolean isLogin;// 是否登录

	public static boolean isWeibo;// 是否点击微博

	public static boolean isTencentWeibo;// 是否点击腾讯微博

	public static boolean isSync;// 是否同步腾讯微博

	public static boolean isBinded;// 是否绑定微博

	public static boolean isPopList;// 是否弹出下拉窗

	/**
	 * Null until an activity assigns itself here.
	 */
	public static HomeActivity homeActivity;

	public static MainActivity mainActivity;

	public static WelcomeActivity welcomeActivity;

	public static Oauth2AccessToken Weibo_AccessToken;// 新浪微博

	public static Tencent Tencent_AccessToken;// 腾讯微博

	/**
	 * DetailAdapter calls getDomain on this for non-owners, so it must be set before such rows
	 * render.
	 */
	public static WeiboBean userinfo;

	public static String AccessToken;// 微信

	@Override
	public void onCreate() {
		super.onCreate();
	}

}
