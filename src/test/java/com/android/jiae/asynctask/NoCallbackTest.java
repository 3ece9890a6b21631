/*
 * Starts nine tasks that have no callback set against the running server. Host.settled then waits
 * until an empty task queued after them has run, so each of the nine must finish without a
 * listener.
 */
package com.android.jiae.asynctask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.android.jiae.host.Host;

@RunWith(RobolectricTestRunner.class)
public class NoCallbackTest {

	@Test
	public void tasksWithoutACallbackFinishQuietly() {
		Host.startServer();
		new DetailVoteTask().execute("1");
		new GategoryTask().execute();
		new MyPicTask().execute("0");
		new FavoreteDetailTask().execute("1");
		new HomeTask().execute();
		new ReplayTask().execute("1", "0");
		new MyCommentTask().execute("0");
		new QQbindedeOrloginTask().execute("qq-token", "openid", "0", "login");
		new MyFavoriteTask().execute("0");
		Host.settled();
	}
}
