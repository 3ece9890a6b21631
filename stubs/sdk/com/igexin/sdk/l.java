package com.igexin.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Stand-in for the Gexin push SDK's network check (GexinSdkReceiver calls it as l):
 * c() is true when the device has no connected network, so there is nothing to connect to.
 */
class l {
	private final Context context;

	l(Context context) {
		this.context = context;
	}

	boolean c() {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = (manager == null) ? null : manager.getActiveNetworkInfo();
		return (info == null) || !info.isConnected();
	}
}
