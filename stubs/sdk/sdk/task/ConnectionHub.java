package sdk.task;

import android.os.Handler;
import android.os.Looper;

import com.igexin.sdk.GexinMainService;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sdk.common.core.message.Message;
import sdk.common.core.message.MessageContext;
import sdk.push.core.client.config.Config;
import sdk.push.core.client.config.Constants;
import sdk.push.core.client.protocol.KeepAliveMessage;
import sdk.push.core.client.protocol.packet.RequestMessage;
import sdk.push.core.client.protocol.packet.ResultMessage;
import sdk.push.core.client.protocol.timer.TimedTask;

/**
 * Stand-in for the Gexin push SDK's connection: an in-process loopback, no socket. It runs the
 * tasks one after another, and its server side answers locally: a handshake (a request with an
 * "appid" item) with code -980948 and a login (a "login" item) with LOGGED_IN. Answers and send
 * failures come back through the main looper, as from a network.
 */
public class ConnectionHub {
	public static final int LOGGED_IN = 1;
	private static final int HANDSHAKE_OK = -980948;
	private static final long POLL_INTERVAL = 60000L;

	// Connection attempts since the last login; reset by the tasks when the connection is good.
	public static int retryCount = 0;

	final GexinMainService service;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final ArrayDeque<BaseTask> tasks = new ArrayDeque<BaseTask>();
	private final List<Object[]> outgoing = new ArrayList<Object[]>();
	private final Map<Integer, TimedTask> timers = new HashMap<Integer, TimedTask>();
	private BaseTask current;
	private MessageContext context;
	private boolean open = false;
	private boolean openedBefore = false;

	public ConnectionHub(GexinMainService service) {
		this.service = service;
	}

	public void run(BaseTask task) {
		tasks.add(task);
		if (current == null)
			next();
	}

	private void next() {
		current = tasks.poll();
		if (current != null)
			current.execute();
	}

	void taskDone(BaseTask task) {
		if ((task instanceof SyncTask) && ((SyncTask) task).finished)
			service.q_2 = true;
		if (task == current) {
			current = null;
			next();
		}
	}

	public void startPoll() {
		TimedTask poll = new PollTask(this, POLL_INTERVAL);
		TimedTask old = timers.put(poll.getType(), poll);
		if (old != null)
			old.cancel();
		poll.start();
	}

	// The loopback's actions carry no data, so extra is not read.
	public void sendAction(final String action, int delay, Object extra) {
		Runnable r = new Runnable() {
			public void run() {
				if (action.equals(Constants.socketAction))
					connect();
				else if (action.equals(Constants.socketAction.replaceFirst("socket", "disConnect")))
					close();
			}
		};
		if (delay > 0)
			handler.postDelayed(r, delay);
		else
			r.run();
	}

	public void post(Message message) {
		outgoing.add(new Object[] { message, false });
	}

	public void send(Message message, boolean lazy, boolean reportFailure) {
		outgoing.add(new Object[] { message, reportFailure });
		if (!lazy)
			flush();
	}

	public void flush() {
		List<Object[]> batch = new ArrayList<Object[]>(outgoing);
		outgoing.clear();
		for (Object[] packet : batch) {
			Message message = (Message) packet[0];
			if (open)
				serve(message);
			else if (message instanceof KeepAliveMessage)
				connect();
			else if ((Boolean) packet[1])
				failed(message);
		}
	}

	public void stop() {
		for (TimedTask timer : timers.values())
			timer.cancel();
		timers.clear();
		handler.removeCallbacksAndMessages(null);
		tasks.clear();
		outgoing.clear();
		current = null;
	}

	private void connect() {
		if (open)
			return;
		retryCount++;
		open = true;
		context = new MessageContext();
		Config.online = true;
		boolean reconnect = openedBefore;
		openedBefore = true;
		run(new SyncTask(service));
		run(new LoginCheckTask(service, false, reconnect));
	}

	private void close() {
		open = false;
		Config.online = false;
	}

	// The server side of the loopback. Keep-alives and other requests need no answer.
	private void serve(Message message) {
		if (!(message instanceof RequestMessage))
			return;
		for (String item : ((RequestMessage) message).items) {
			if (item.startsWith("appid="))
				reply(new ResultMessage(HANDSHAKE_OK));
			else if (item.startsWith("login="))
				reply(new ResultMessage(LOGGED_IN));
		}
	}

	private void reply(final Message message) {
		handler.post(new Runnable() {
			public void run() {
				if (!open)
					return;
				if ((current != null) && !current.onReceive(message, context))
					return;
				service.onMessage(message);
			}
		});
	}

	private void failed(final Message message) {
		handler.post(new Runnable() {
			public void run() {
				if (current != null)
					current.onSendFailed(message, context);
			}
		});
	}
}
