/*
 * Saves a user's profile fields and a few boolean flags in the "config" preferences file and reads
 * them back. beanUserDate_information writes each WeiboBean field under a "bean_" key, and
 * beanUserDate_GET reads the same keys into a new bean, giving null strings and 0 ints for keys
 * never written. Each flag has a reader that defaults to false and a writer that stores true or a
 * given value. Every method reopens the preferences before using the static field, so no call
 * order is required.
 */
package com.android.jiae.util;

import android.app.Activity;
import android.content.SharedPreferences;

import com.android.jiae.entity.WeiboBean;

public class BeanUserDate {
	/**
	 * Reassigned at the start of every method, so it never holds preferences from another context.
	 */
	private static SharedPreferences config;

	public static void beanUserDate_information(Activity activity,
			WeiboBean bean) {
		// Mode 0 is Context.MODE_PRIVATE.
		config = activity.getSharedPreferences("config", 0);
		// Each put has its own commit, so every field goes to disk in a separate write.
		config.edit().putString("bean_access_token", bean.getAccess_token())
				.commit();
		config.edit().putString("bean_avatar", bean.getAvatar()).commit();
		config.edit().putString("bean_desc", bean.getDesc()).commit();
		config.edit().putString("bean_domain", bean.getDomain()).commit();
		config.edit().putString("bean_email", bean.getEmail()).commit();
		config.edit().putString("bean_id", bean.getId()).commit();
		config.edit().putString("bean_inviter_id", bean.getInviter_id())
				.commit();
		config.edit().putString("bean_location", bean.getLocation()).commit();
		// The key contains a space; it must stay identical to the key read in beanUserDate_GET.
		config.edit().putString("bean_ name", bean.getName()).commit();
		config.edit().putString("bean_name_pinyin", bean.getName_pinyin())
				.commit();
		config.edit().putString("bean_school", bean.getSchool()).commit();

		config.edit().putInt("bean_gender", bean.getGender()).commit();
		config.edit().putInt("bean_level", bean.getLevel()).commit();

	}

	public static WeiboBean beanUserDate_GET(Activity activity) {
		WeiboBean bean = new WeiboBean();
		config = activity.getSharedPreferences("config", 0);
		bean.setAccess_token(config.getString("bean_access_token", null));
		bean.setAvatar(config.getString("bean_avatar", null));
		bean.setDesc(config.getString("bean_desc", null));
		bean.setDomain(config.getString("bean_domain", null));
		bean.setEmail(config.getString("bean_email", null));
		bean.setGender(config.getInt("bean_gender", 0));
		bean.setId(config.getString("bean_id", null));
		bean.setInviter_id(config.getString("bean_inviter_id", null));
		bean.setLevel(config.getInt("bean_level", 0));
		bean.setLocation(config.getString("bean_location", null));
		bean.setName(config.getString("bean_ name", null));
		bean.setName_pinyin(config.getString("bean_name_pinyin", null));
		bean.setSchool(config.getString("bean_school", null));

		return bean;
	}

	public static Boolean Frist_Main(Activity activity) {
		config = activity.getSharedPreferences("config", 0);
		// This flag is stored under the key "true"; it reads false until Frist_Main_put has run.
		return config.getBoolean("true", false);
	}

	public static Boolean Frist_Top_Pai(Activity activity) {
		config = activity.getSharedPreferences("config", 0);
		return config.getBoolean("first_top", false);
	}

	public static void Frist_Top_Pai_put(Activity activity) {
		config = activity.getSharedPreferences("config", 0);
		config.edit().putBoolean("first_top", true).commit();
	}

	public static void Frist_Main_put(Activity activity) {
		config = activity.getSharedPreferences("config", 0);
		config.edit().putBoolean("true", true).commit();
	}

	public static Boolean isTencentWeibo(Activity activity) {
		config = activity.getSharedPreferences("config", 0);
		// Defaults to false until PutTencentWeibo stores a value.
		return config.getBoolean("isTencentWeibo", false);
	}

	public static void PutTencentWeibo(Activity activity, boolean flag) {
		config = activity.getSharedPreferences("config", 0);
		config.edit().putBoolean("isTencentWeibo", flag).commit();

	}

}
