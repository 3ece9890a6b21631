package sdk.push.core.client.protocol.packet;

import com.igexin.sdk.GexinMainService;

import java.util.ArrayList;
import java.util.List;

import sdk.common.core.message.Message;

/**
 * Stand-in for the Gexin push SDK's request packet: a list of "name=value" items that the service
 * sends (app id and client id for the handshake, package after sync, client id for login).
 */
public class RequestMessage extends Message {
	public final List<String> items = new ArrayList<String>();

	// Requests are made by the push service; the loopback connection needs nothing more from it.
	public RequestMessage(GexinMainService service) {
	}

	public void add(String item) {
		items.add(item);
	}
}
