package sdk.push.core.client.config;

/**
 * Stand-in for the Gexin push SDK's constants. socketAction opens the push connection; with
 * "socket" replaced by "disConnect" it closes it.
 */
public class Constants {
	public static String socketAction = "sdk.push.action.socket";
}
