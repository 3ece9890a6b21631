/*
 * Drives the push SDK's receiver with broadcasts shaped like the push service's, then reads the
 * notification it posts under id 1 and the intent held by that notification's PendingIntent. The
 * helpers share this path. push cancels every notification first, so a missing one reads as null.
 * broadcast aims at the app's package and idles the main looper, so the receiver has run before
 * anything is checked. The last two tests start the push service from MainActivity and from the
 * SDK receiver, then follow its client id into the server's store.
 */
package com.android.jiae.broadcase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.jiae.MainApplication;
import com.android.jiae.R;
import com.android.jiae.adapter.DetailsPicAdapter;
import com.android.jiae.host.Host;
import com.android.jiae.ui.DetailCommentActivity;
import com.android.jiae.ui.DetailsPicturesAcivity;
import com.android.jiae.ui.MainActivity;
import com.android.jiae.ui.PersonalHomepageAcitivity;
import com.android.jiae.ui.TopicAcitivity;
import com.igexin.sdk.GexinMainService;

import backend.Backend;
import sdk.push.core.client.config.Config;

/** J26: the push SDK's broadcasts, the notification they post and the screen it opens; the push service. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	// seed: idea 1 is alice's lake photo, vote 5 is bob's comment "真美!" on it with alice's reply "谢谢!"

	@Test
	public void photoPushPostsANotificationThatOpensThePhoto() {
		Host.signIn("alice@example.com", "alice123");
		Notification n = push("{\"title\":\"Bob commented\",\"sound\":\"1\",\"nav\":[\"cm\",\"1\"]}");
		// Masking with FLAG_AUTO_CANCEL isolates that one bit, so the notification must clear
		// itself when tapped whatever other flags it carries.
		assertEquals(Notification.FLAG_AUTO_CANCEL, n.flags & Notification.FLAG_AUTO_CANCEL);
		// apply inflates the notification's RemoteViews into a real view tree, so the title and
		// name TextViews can be read.
		View shown = n.contentView.apply(app(), null);
		assertEquals("一起拍", ((TextView) shown.findViewById(R.id.notification_title)).getText().toString());
		assertEquals("Bob commented", ((TextView) shown.findViewById(R.id.notification_name)).getText().toString());
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(DetailsPicturesAcivity.class.getName(), open.getComponent().getClassName());
		Activity detail = Host.launch(open);
		Host.until(() -> Host.texts(detail.getWindow().getDecorView()).contains("#旅行# 西湖的早晨"));
		ListView list = (ListView) detail.findViewById(R.id.details_spic_listview);
		// A ListView with a header wraps its adapter in a HeaderViewListAdapter, so the
		// DetailsPicAdapter holding the comment rows is unwrapped first.
		DetailsPicAdapter rows = (DetailsPicAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// The photo's text can show while the comment list is still null, so this wait comes
		// before row 0 is read.
		Host.until(() -> rows.getCommandList() != null);
		assertEquals("真美!", rows.getCommandList().get(0).getComment());
	}

	/** Each page code opens its screen with the extras that screen reads; a reply push opens the thread. */
	@Test
	public void pageCodesPickTheScreen() {
		Host.signIn("alice@example.com", "alice123");
		// Page codes pr and cr both open DetailCommentActivity for idea 1 and vote 5. The titlebar
		// extras tell them apart: 评论 with type 0, 回复 with type 1.
		Intent pr = opens(push("{\"title\":\"t\",\"nav\":[\"pr\",\"1\",\"5\"]}"), DetailCommentActivity.class);
		assertEquals("评论", pr.getStringExtra("titlebar_text"));
		assertEquals(0, pr.getIntExtra("titlebar_type", -1));
		Intent cr = opens(push("{\"title\":\"t\",\"nav\":[\"cr\",\"1\",\"5\"]}"), DetailCommentActivity.class);
		assertEquals("回复", cr.getStringExtra("titlebar_text"));
		assertEquals(1, cr.getIntExtra("titlebar_type", -1));
		assertEquals("5", cr.getStringExtra("voteid"));
		// Launching the reply intent must show alice's seeded reply, which proves voteid 5 reached
		// the thread screen.
		Activity thread = Host.launch(cr);
		Host.until(() -> Host.texts(thread.getWindow().getDecorView()).contains("谢谢!"));
		assertEquals("travel", opens(push("{\"title\":\"t\",\"nav\":[\"ot\",\"travel\"]}"), TopicAcitivity.class)
				.getStringExtra("URL_TOPIC"));
		assertEquals("bob", opens(push("{\"title\":\"t\",\"nav\":[\"fu\",\"bob\"]}"), PersonalHomepageAcitivity.class)
				.getStringExtra("domain"));
		// an unknown page posts nothing; 10004 is only logged
		manager().cancelAll();
		// Because every notification was cancelled first, anything under id 1 after these two
		// broadcasts could only come from them. The unknown page code xx must post nothing.
		broadcast(new Intent().putExtra("action", 10001).putExtra("payload", "{\"title\":\"t\",\"nav\":[\"xx\",\"1\"]}".getBytes()));
		// Action 10004 carries a cell extra. The log check below expects it under the GexinSdkDemo
		// tag as BIND_CELL_STATUS: followed by the value.
		broadcast(new Intent().putExtra("action", 10004).putExtra("cell", "bound"));
		assertNull(shadowOf(manager()).getNotification(1));
		assertTrue(ShadowLog.getLogsForTag("GexinSdkDemo").stream().anyMatch(l -> l.msg.equals("BIND_CELL_STATUS:bound")));
	}

	/** jobs.md §3 item 14: a photo push opened with nobody signed in (userinfo unset) must not crash. */
	@Test
	public void photoPushWithoutAUserDoesNotCrash() {
		Host.welcome();
		// userinfo is cleared after the welcome screen has loaded, so the photo screen opened
		// below sees no signed-in user.
		MainApplication.userinfo = null;
		Notification n = push("{\"title\":\"t\",\"nav\":[\"cm\",\"1\"]}");
		Activity detail = Host.launch(shadowOf(n.contentIntent).getSavedIntent());
		// A condition that is true at once makes until idle the looper for a single 100 ms turn,
		// which lets the screen's start-up code run.
		Host.until(() -> true);
		assertTrue(detail.isFinishing());
		boolean main = false;
		// Drains the started-activity queue to its end. A MainActivity start anywhere in it sets
		// main, so the finishing detail screen must have sent the user on to the main screen.
		for (Intent started; (started = Host.nextStarted()) != null;) {
			main |= started.getComponent() != null && MainActivity.class.getName().equals(started.getComponent().getClassName());
		}
		assertTrue(main);
	}

	/** MainActivity starts the service; it logs in over its stand-in connection and the client id reaches the server. */
	@Test
	public void pushServiceLogsInAndTheServerStoresTheClientId() {
		Host.signIn("bob@example.com", "bob123");
		// Signing in reaches MainActivity, and its start of the push service is the next started
		// service recorded.
		Intent started = shadowOf(app()).getNextStartedService();
		assertEquals(GexinMainService.class.getName(), started.getComponent().getClassName());
		ServiceController<GexinMainService> service = Robolectric.buildService(GexinMainService.class, started).create()
				.startCommand(0, 1);
		// Copied into a local because the lambda below needs an effectively final variable.
		String token = MainApplication.AccessToken;
		// Waits until the server's record for the signed-in user holds the SDK's client id as its
		// device token.
		Host.until(() -> Config.getClientId().equals(Backend.store.userOf(token).deviceToken));
		assertTrue(Config.online);
		service.destroy();
		// Destroying the service must turn Config.online back off.
		assertTrue(!Config.online);
	}

	/** GexinSdkReceiver starts the service on boot, connectivity change and user present, but not without a network. */
	@Test
	public void sdkReceiverStartsTheService() {
		Application app = app();
		// getNextStartedService removes the intent it returns, so each of the three rounds sees
		// only the start caused by its own broadcast.
		for (String action : new String[] { Intent.ACTION_BOOT_COMPLETED, ConnectivityManager.CONNECTIVITY_ACTION,
				Intent.ACTION_USER_PRESENT }) {
			app.sendBroadcast(new Intent(action));
			// Idling the main looper delivers the broadcast to the receiver before the check.
			ShadowLooper.idleMainLooper();
			Intent started = shadowOf(app).getNextStartedService();
			assertNotNull(action, started);
			assertEquals(GexinMainService.class.getName(), started.getComponent().getClassName());
		}
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, a user-present broadcast must start nothing, so the next started
		// service is null.
		shadowOf(cm).setActiveNetworkInfo(null);
		app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		ShadowLooper.idleMainLooper();
		assertNull(shadowOf(app).getNextStartedService());
	}

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	private static NotificationManager manager() {
		return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/** Sends the SDK's broadcast, as the push service does, and runs the receiver. */
	private static void broadcast(Intent intent) {
		// setPackage limits delivery to the app's own receivers.
		intent.setAction("com.igexin.sdk.action.jiae").setPackage(app().getPackageName());
		app().sendBroadcast(intent);
		ShadowLooper.idleMainLooper();
	}

	/** A payload push (10001); returns the notification it posts. */
	private static Notification push(String payload) {
		// Clears any notification left by an earlier push, so getNotification(1) below returns
		// this payload's notification or null.
		manager().cancelAll();
		broadcast(new Intent().putExtra("action", 10001).putExtra("payload", payload.getBytes()));
		// The receiver posts under id 1. assertNotNull fails the test when the payload posted
		// nothing.
		Notification n = shadowOf(manager()).getNotification(1);
		assertNotNull(n);
		return n;
	}

	private static Intent opens(Notification n, Class<?> screen) {
		// The saved intent is the one the PendingIntent was built from. Checking its class fails
		// fast when a page code opened the wrong screen.
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(screen.getName(), open.getComponent().getClassName());
		return open;
	}
}
