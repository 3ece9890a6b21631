package sdk.common.core.log;

import android.util.Log;

/**
 * Stand-in for the Gexin push SDK's logger: writes to the Android log.
 */
public class Logger {
	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void info(String tag, String msg) {
		Log.i(tag, msg);
	}
}
