package sdk.push.core.client.config;

import java.util.UUID;

/**
 * Stand-in for the Gexin push SDK's client state. online: the push connection is open; active:
 * push is working (synced or logging in); timestamp: when the first sync ended.
 */
public class Config {
	public static boolean online = false;
	public static boolean active = false;
	public static long timestamp = 0L;
	private static String clientId;

	// No push server hands out a client id here: one is made once per process.
	public static String getClientId() {
		if (clientId == null)
			clientId = UUID.randomUUID().toString().replace("-", "");
		return clientId;
	}

	public static void setTimestamp(long time) {
		timestamp = time;
	}
}
