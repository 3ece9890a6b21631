package com.android.jiae.host;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

import backend.Backend;

/** What the tests need of the host: the replacement server, and time for the app's tasks and looper to run. */
public class Host {

	public static void startServer() {
		try {
			Backend.start();
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}

	/** Runs the main looper (and so the AsyncTasks' results) until the condition holds; fails after 15 s. */
	public static void until(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			ShadowLooper.idleMainLooper();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for the app");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
