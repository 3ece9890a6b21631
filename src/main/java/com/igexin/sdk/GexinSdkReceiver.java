/*
 * Starts GexinMainService through an explicit intent on the application context whenever boot
 * completion, a connectivity change or the user unlocking the screen is broadcast, and logs which
 * one arrived.
 */
package com.igexin.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import sdk.common.core.log.Logger;

public class GexinSdkReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.debug(getClass().getSimpleName(), "Receiver:Action-> " + intent.getAction());
		
		// When c() on a new l for this context returns true, the receiver returns here and nothing
		// is started for any action.
		if (new l(context).c())
			return;

		// All three branches build the same intent and differ only in the logged message; any
		// other action is logged above and otherwise ignored.
		if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction()))
		{
			Intent startIntent = new Intent(context.getApplicationContext(), GexinMainService.class);
			startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startService(startIntent);
			Logger.info("GexinSdk", "GexinSdkReceiver received boot_completed");
		}
		else if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION))
		{
			Intent startIntent = new Intent(context.getApplicationContext(), GexinMainService.class);
			startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startService(startIntent);
			Logger.info("GexinSdk", "GexinSdkReceiver received CONNECTIVITY_CHANGE");
		}
		else if (intent.getAction().equals(Intent.ACTION_USER_PRESENT))
		{
			Intent startIntent = new Intent(context.getApplicationContext(), GexinMainService.class);
			startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startService(startIntent);
			Logger.info("GexinSdk", "GexinSdkReceiver received USER_PRESENT");
		}
	}
}
