package sdk.task;

import com.igexin.sdk.GexinMainService;

import sdk.common.core.message.Message;
import sdk.common.core.message.MessageContext;

/**
 * Stand-in for the Gexin push SDK's task base: a step that the ConnectionHub runs one at a time.
 * While it runs it sees the messages received and the sends that failed; finish() ends it once.
 */
public abstract class BaseTask {
	protected final GexinMainService service;
	private boolean done = false;

	public BaseTask(GexinMainService service) {
		this.service = service;
	}

	public abstract void execute();

	public abstract void onFinished();

	// Returns false when the task has consumed the message.
	public boolean onReceive(Object message, MessageContext context) {
		return true;
	}

	// Returns false when the task has handled the failure.
	public boolean onSendFailed(Message message, MessageContext context) {
		return true;
	}

	public void finish() {
		if (done)
			return;
		done = true;
		onFinished();
		service.a_3.taskDone(this);
	}
}
