package sdk.common.core.message;

/**
 * Stand-in for the Gexin push SDK's message base type: anything that goes over the push connection.
 */
public abstract class Message {
}
