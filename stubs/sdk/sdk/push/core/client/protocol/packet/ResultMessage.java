package sdk.push.core.client.protocol.packet;

import sdk.common.core.message.Message;

/**
 * Stand-in for the Gexin push SDK's result packet: the answer to a request, identified by its code.
 */
public class ResultMessage extends Message {
	public final int code;

	public ResultMessage(int code) {
		this.code = code;
	}
}
