package com.android.jiae.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;

import com.android.jiae.MainApplication;
import com.android.jiae.R;
import com.android.jiae.host.Host;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class LogOutTest {

	@Before
	public void signedOut() {
		Host.signedOut();
	}

	/** jobs.md §3 slip 8: backing out of the login screen after a logout must not crash. */
	@Test
	public void logOutThenBackOutOfTheLoginScreen() {
		MainActivity main = (MainActivity) Host.signIn("carol@example.com", "carol123");
		String token = MainApplication.AccessToken;
		Host.pick(main, 3);
		Host.click(main.getLocalActivityManager().getActivity("setting"), R.id.setting_logout);
		Intent toLogin = Host.awaitStart(LoginActivity.class);
		assertTrue(Backend.store.tokens.containsKey(token));
		assertNull(Backend.store.userOf(token));

		backOut(main, toLogin);
		assertTrue(main.getLocalActivityManager().getActivity("home").getWindow().getDecorView().isShown());
		Host.pick(main, 3);
		assertTrue(main.getLocalActivityManager().getActivity("setting").getWindow().getDecorView().isShown());
	}

	@Test
	public void aWeiboUserLogsOutByClearingTheStoredTokens() {
		Activity welcome = Host.welcome();
		Host.click(welcome, R.id.welcome_weibo_layout);
		MainActivity main = Host.launch(Host.awaitStarted());
		String token = MainApplication.AccessToken;
		Host.pick(main, 3);
		Host.click(main.getLocalActivityManager().getActivity("setting"), R.id.setting_logout);
		Intent toLogin = Host.awaitStart(LoginActivity.class);
		assertTrue(main.getSharedPreferences("com_weibo_sdk_android", 0).getAll().isEmpty());
		assertEquals(false, MainApplication.isLogin);
		backOut(main, toLogin);
		assertTrue(main.getLocalActivityManager().getActivity("home").getWindow().getDecorView().isShown());
	}

	/**
	 * The user presses 返回 on the login screen: the group pauses under it, its settings child gets the result (as
	 * ActivityGroup routes it; Robolectric records no child for it), the group resumes.
	 */
	private static void backOut(MainActivity main, Intent toLogin) {
		main.onPause();
		Activity login = Host.launch(toLogin);
		Host.click(login, R.id.titlebar_left_text);
		Activity setting = main.getLocalActivityManager().getActivity("setting");
		shadowOf(setting).receiveResult(toLogin, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		main.onResume();
		Host.until(() -> true);
	}
}
