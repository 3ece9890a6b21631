package com.android.jiae.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.android.jiae.MainApplication;
import com.android.jiae.R;
import com.android.jiae.host.Host;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class LogOutTest {

	@Before
	public void signedOut() {
		// Every test starts signed out, so nothing from an earlier test's session carries over.
		Host.signedOut();
	}

	/** jobs.md §3 slip 8: backing out of the login screen after a logout leaves a guest, with no crash. */
	@Test
	public void logOutThenBackOutOfTheLoginScreen() {
		MainActivity main = (MainActivity) Host.signIn("carol@example.com", "carol123");
		String token = MainApplication.AccessToken;
		Intent toLogin = logOut(main);
		// After logout the token is still a key in tokens, but userOf finds no user for it.
		assertTrue(Backend.store.tokens.containsKey(token));
		assertNull(Backend.store.userOf(token));

		backOut(main, toLogin);
		assertGuest(main);

		signInAgain(main, "alice@example.com", "alice123", "alice");
	}

	/** A restored session never opened the welcome screen; a sign-in from the guest bar still rebuilds the main screen. */
	@Test
	public void aRestoredSessionLogsOutAndAnotherUserSignsIn() {
		// A nanoTime uid differs on each run, so every restored session uses a fresh Weibo uid.
		MainActivity main = Host.restoredWeiboSession(String.valueOf(System.nanoTime()), null);
		backOut(main, logOut(main));
		assertGuest(main);
		signInAgain(main, "bob@example.com", "bob123", "bob");
	}

	@Test
	public void aWeiboUserLogsOutByClearingTheStoredTokens() {
		Activity welcome = Host.welcome();
		Host.click(welcome, R.id.welcome_weibo_layout);
		MainActivity main = Host.launch(Host.awaitStarted());
		String token = MainApplication.AccessToken;
		Intent toLogin = logOut(main);
		// Logging out a Weibo user empties the Weibo SDK's preferences file.
		assertTrue(main.getSharedPreferences("com_weibo_sdk_android", 0).getAll().isEmpty());
		assertEquals(false, MainApplication.isLogin);
		backOut(main, toLogin);
		assertGuest(main);
	}

	/** Settings → 退出登录; returns the login screen it opens. */
	private static Intent logOut(MainActivity main) {
		// Menu entry 3 is 设置 (see theMenuOpensEachTab).
		Host.pick(main, 3);
		Host.click(main.getLocalActivityManager().getActivity("setting"), R.id.setting_logout);
		return Host.awaitStart(LoginActivity.class);
	}

	/** 登录 on the guest bar and a sign-in rebuild the main screen for the new user: the menu, and 我的主页 opens their page. */
	private static void signInAgain(MainActivity main, String email, String password, String domain) {
		Host.click(main, R.id.titlebar_right_text);
		Host.signInOn(main, Host.awaitStart(LoginActivity.class), email, password);
		assertTrue(main.findViewById(R.id.titlebar_left).isShown());
		// Menu entry 2 is 我的主页, which starts a separate screen instead of showing a tab.
		Host.pick(main, 2);
		assertEquals(domain, Host.awaitStart(PersonalHomepageAcitivity.class).getStringExtra("domain"));
	}

	/** The guest main screen, as 随便看看 opens it: 返回 and 登录, no menu, the home feed. */
	private static void assertGuest(MainActivity main) {
		assertTrue(main.getLocalActivityManager().getActivity("home").getWindow().getDecorView().isShown());
		assertFalse(main.findViewById(R.id.titlebar_left).isShown());
		assertFalse(main.findViewById(R.id.titlebar_right).isShown());
		assertEquals("登录", ((TextView) main.findViewById(R.id.titlebar_right_text)).getText().toString());
		assertTrue(main.findViewById(R.id.titlebar_right_text).isShown());
	}

	/**
	 * The user presses 返回 on the login screen: the group pauses under it, its settings child gets the result (as
	 * ActivityGroup routes it; Robolectric records no child for it), the group resumes.
	 */
	private static void backOut(MainActivity main, Intent toLogin) {
		// The main group is paused first because the login screen opens on top of it.
		main.onPause();
		Activity login = Host.launch(toLogin);
		Host.click(login, R.id.titlebar_left_text);
		Activity setting = main.getLocalActivityManager().getActivity("setting");
		// The result goes to the settings child because it started the login screen.
		shadowOf(setting).receiveResult(toLogin, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		main.onResume();
		Host.until(() -> true);
	}
}
