/*
 * Shared constants: path segments appended to the external storage root, server and third-party
 * login settings, preference keys, and the labels for the main navigation and settings menus.
 * ARRAY and ICON_ARRAY are parallel, so entry i of each belongs to the same tab.
 */
package com.android.jiae;

/**
 * 全局变量
 */
public class GloConstants {

	public static final int THUMB_SIZE = 150;

	/**
	 * Segments start with "/" so they concatenate directly, e.g. DIRECTORY + PHOTO gives
	 * "/jiae/photo".
	 */
	public static final String IMAGE_DIR = "/image";

	public static final String DIRECTORY = "/jiae";

	public static final String PHOTO = "/photo";

	public static final String CACHE = "/cache";

	public static final String BASE_URL = "http://mobile.photoshare.example";

	/** 微信APP_ID */
	public static final String WX_APP_ID = "YOUR_WX_APP_ID";
	/**
	 * Not final, so it can be reassigned at runtime.
	 */
	public static String REDIRECT_URL = "http://photoshare.example/conn/callback/weibo";// 腾讯微博回调接口
	public static final String CONSUMER_KEY = "YOUR_CONSUMER_KEY";// 腾讯微博接口

	public static final String LOGIN = "login";// 是否登录

	public static final String BINDED = "binded";// 是否绑定微博

	/** 主页栏目 */
	public static final String[] ARRAY = { "首页", "发现", "我的主页", "设置" };

	/** nav_bar */
	public static final int[] ICON_ARRAY = { R.drawable.home_icon,
			R.drawable.category_icon, R.drawable.xialacaidantouxiang,
			R.drawable.setting_icon };
	public static final String SETTING_ARRAY[] = { "个人信息", "微信邀请好友",
			"关注我们的微信", "关于我们", "意见反馈", "精品推荐" };

}
