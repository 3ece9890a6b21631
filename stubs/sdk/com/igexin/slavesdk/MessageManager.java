package com.igexin.slavesdk;

import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.GexinMainService;

/**
 * Stand-in for the Gexin push SDK's entry point: initialize starts the push service.
 */
public class MessageManager {
	private static MessageManager instance;

	public static MessageManager getInstance() {
		if (instance == null)
			instance = new MessageManager();
		return instance;
	}

	public void initialize(Context context) {
		context.startService(new Intent(context, GexinMainService.class));
	}
}
