package sdk.push.core.client.protocol.timer;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Gexin push SDK's timed task: runs every interval on the main looper from
 * start() until cancel().
 */
public abstract class TimedTask {
	private final long interval;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable tick = new Runnable() {
		public void run() {
			handler.postDelayed(this, interval);
			TimedTask.this.run();
		}
	};

	public TimedTask(long interval) {
		this.interval = interval;
	}

	protected abstract void run();

	// Tasks of the same type replace each other when scheduled.
	public abstract int getType();

	public void start() {
		handler.removeCallbacks(tick);
		handler.postDelayed(tick, interval);
	}

	public void cancel() {
		handler.removeCallbacks(tick);
	}
}
