/*
 * Checks the access-token task against the replacement server started before each test. A token it
 * hands its listener must be one the server's store holds. A logout must be refused on a token
 * never issued and accepted on a freshly issued one. Each check runs Host.until on the main looper
 * until a callback has filled a field.
 */
package com.android.jiae.asynctask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.android.jiae.MainApplication;
import com.android.jiae.host.Host;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class AccessTokenTaskTest {

	private String token;
	/**
	 * Boxed so that null means the logout callback has not answered yet, which is why it is reset
	 * to null before the second logout.
	 */
	private Boolean loggedOut;

	@Before
	public void server() {
		Host.startServer();
	}

	@Test
	public void getsTheTokenTheServerIssued() {
		AccessTokenTask task = new AccessTokenTask();
		task.setAccessTokenListener(t -> token = t);
		task.execute("");
		Host.until(() -> token != null);
		assertTrue(Backend.store.tokens.containsKey(token));
	}

	@Test
	public void aTokenTheServerNeverIssuedIsRefused() {
		MainApplication.AccessToken = "never-issued";
		LogoutTask refused = new LogoutTask();
		refused.setLogoutCallBack(ok -> loggedOut = ok);
		refused.execute();
		Host.until(() -> loggedOut != null);
		assertEquals(false, loggedOut);

		AccessTokenTask task = new AccessTokenTask();
		task.setAccessTokenListener(t -> token = t);
		task.execute("");
		Host.until(() -> token != null);
		MainApplication.AccessToken = token;
		loggedOut = null;
		LogoutTask accepted = new LogoutTask();
		accepted.setLogoutCallBack(ok -> loggedOut = ok);
		accepted.execute();
		Host.until(() -> loggedOut != null);
		assertNotNull(token);
		assertEquals(true, loggedOut);
	}
}
