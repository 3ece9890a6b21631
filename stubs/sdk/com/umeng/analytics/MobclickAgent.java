package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for the Umeng analytics agent: session tracking is reported nowhere, so both calls do
 * nothing.
 */
public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
