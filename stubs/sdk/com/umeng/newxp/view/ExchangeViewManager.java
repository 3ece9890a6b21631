package com.umeng.newxp.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.umeng.newxp.controller.ExchangeDataService;

/**
 * Stand-in for the Umeng app-exchange (recommended apps wall) view manager: with no apps to
 * show, addView shows nothing; it keeps the type of the last view asked for in lastType, where
 * tests can read it.
 */
public class ExchangeViewManager {

	public static int lastType = -1;

	public ExchangeViewManager(Context context, ExchangeDataService service) {
	}

	public void addView(int type, View anchor, Drawable... icons) {
		lastType = type;
	}
}
