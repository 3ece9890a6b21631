package sdk.common.core.message;

/**
 * Stand-in for the Gexin push SDK's message context: one per opened connection, handed to the
 * tasks with each message received or failed on it. The loopback connection keeps nothing in it.
 */
public class MessageContext {
}
