/*
 * Robolectric tests of how the main screen comes up: a guest who picks the browse option on the
 * welcome screen, a stored Weibo session restored with a profile link, and a signed-in user moving
 * through the menu tabs. Before each test, Host.signedOut() resets the shared state, which
 * MainApplication's static fields and Backend.store carry across tests.
 */
package com.android.jiae.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.android.jiae.MainApplication;
import com.android.jiae.R;
import com.android.jiae.host.Host;

import backend.Backend;
import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class MainBootstrapTest {

	@Before
	public void newProcess() {
		// Without this reset, a login left by an earlier test would make the welcome screen skip
		// the guest path.
		Host.signedOut();
	}

	@Test
	public void aGuestBrowsesThePublicFeedAndLogsInFromTheTitleBar() {
		Activity welcome = Host.welcome();
		Host.click(welcome, R.id.welcome_look);
		MainActivity main = Host.launch(Host.awaitStarted());
		// The feed loads asynchronously, so this waits until the home activity exists and has at
		// least one item image before using it.
		Host.until(() -> MainApplication.homeActivity != null
				&& MainApplication.homeActivity.findViewById(R.id.home_item_img) != null);
		assertTrue(Host.texts(MainApplication.homeActivity.getWindow().getDecorView()).size() > 1);
		MainApplication.homeActivity.findViewById(R.id.home_item_img).performClick();
		// A guest tapping a photo is stopped with a toast instead of opening its detail.
		assertEquals("请先去登录", ShadowToast.getTextOfLatestToast());

		assertEquals("登录", ((TextView) main.findViewById(R.id.titlebar_right_text)).getText().toString());
		Host.click(main, R.id.titlebar_right_text);
		Host.signInOn(main, Host.awaitStarted(), "carol@example.com", "carol123");
		// Signing in from the guest bar also finishes the welcome screen that started the guest
		// session.
		assertTrue(welcome.isFinishing());
		assertTrue(main.findViewById(R.id.titlebar_left).isShown());
		assertFalse(main.findViewById(R.id.titlebar_right_text).isShown());
	}

	/** A stored Weibo session without a saved profile (jobs.md §3 slip 9), opened by a profile link. */
	@Test
	public void aStoredWeiboSessionIsRestoredAndTheLinkOpens() {
		// A nanoTime uid keeps each run's Weibo account new, so the restore path has no saved
		// profile to fall back on.
		String uid = String.valueOf(System.nanoTime());
		MainActivity main = Host.restoredWeiboSession(uid, Uri.parse("http://photoshare.example/profile/bob"));
		Intent profile = Host.awaitStart(PersonalHomepageAcitivity.class);
		assertEquals("bob", profile.getStringExtra("domain"));

		Store.User user = Backend.store.userOf(MainApplication.AccessToken);
		assertEquals(uid, user.weiboUid);
		// Restoring writes the profile's domain into the "config" preferences.
		assertEquals(user.domain, main.getSharedPreferences("config", 0).getString("bean_domain", null));
		assertNotNull(MainApplication.homeActivity);
		// The Weibo binding finishes after the screen is up, so this waits for it instead of
		// asserting at once.
		Host.until(() -> MainApplication.isBinded);
	}

	@Test
	public void theMenuOpensEachTab() {
		MainActivity main = (MainActivity) Host.signIn("bob@example.com", "bob123");
		TextView title = (TextView) main.findViewById(R.id.titlebar_text);
		// The pick indices are 0 home, 1 discovery, 2 my page (opened as a separate activity) and
		// 3 settings.
		Host.pick(main, 1);
		assertEquals("发现", title.getText().toString());
		assertTrue(main.getLocalActivityManager().getActivity("category").getWindow().getDecorView().isShown());
		Host.pick(main, 3);
		assertEquals("设置", title.getText().toString());
		assertTrue(main.getLocalActivityManager().getActivity("setting").getWindow().getDecorView().isShown());
		Host.pick(main, 2);
		Intent mine = Host.awaitStart(PersonalHomepageAcitivity.class);
		assertEquals("bob", mine.getStringExtra("domain"));
		Host.pick(main, 0);
		assertTrue(main.getLocalActivityManager().getActivity("home").getWindow().getDecorView().isShown());
	}
}
