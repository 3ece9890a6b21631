package com.android.jiae.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;

import com.android.jiae.MainApplication;
import com.android.jiae.host.Host;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

	@Test
	public void emailSignInOpensTheMainScreen() {
		Activity main = Host.signIn("alice@example.com", "alice123");
		assertTrue(main instanceof MainActivity);
		Host.until(() -> true);
		System.out.println(Host.texts(main.getWindow().getDecorView()));
		assertEquals("alice", MainApplication.userinfo.getDomain());
		assertEquals("alice", Backend.store.userOf(MainApplication.AccessToken).domain);
	}
}
