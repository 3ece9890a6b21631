package sdk.push.core.client.protocol;

import sdk.common.core.message.Message;

/**
 * Stand-in for the Gexin push SDK's keep-alive: on an open connection it needs no answer, on a
 * closed one sending it dials the connection again.
 */
public class KeepAliveMessage extends Message {
}
