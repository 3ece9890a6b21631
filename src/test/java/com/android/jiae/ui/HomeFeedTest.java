/*
 * Robolectric tests that drive the home feed screen against an in-process backend store. Each test
 * seeds its own users and ideas, signs in through Host, and waits on conditions rather than fixed
 * delays. The tests then read the ListView's WorkBean items and row views, and check what reached
 * the store, the started intents, the toast or the WeChat API request. Every touch of
 * Backend.store that writes is wrapped in a lock on the store, because the app's loads may reach
 * it from another thread.
 */
package com.android.jiae.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.jiae.MainApplication;
import com.android.jiae.R;
import com.android.jiae.entity.WorkBean;
import com.android.jiae.host.Host;
import com.android.jiae.util.AsyncImageLoader;
import com.android.jiae.util.MD5;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXImageObject;

import backend.Backend;
import backend.Store;
import backend.Store.Idea;
import backend.Store.User;

/** J8 home feed, J9 banner, J16 votes from the feed, J17 report, J18 WeChat share, and the description's "show more". */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

	/**
	 * Counter that, together with the clock, makes each created user's domain unique within the
	 * run.
	 */
	private static int serial;

	/** a user of its own for each test, so that the seed and other tests stay untouched */
	private static User user(String name) {
		synchronized (Backend.store) {
			// The name, the next serial and the low digits of nanoTime are joined; for example
			// "reader", serial 1 and a nanoTime ending in 42317 give "reader142317", so repeated
			// names like "reader" never collide.
			String domain = name + (++serial) + (System.nanoTime() % 100000);
			User u = Backend.store.newUser(domain, name);
			u.email = domain + "@example.com";
			u.passwordSha1 = Store.sha1("pw1234");
			return u;
		}
	}

	private static Idea idea(User owner, String desc, boolean hidden) {
		synchronized (Backend.store) {
			// Each idea gets a 300 by 400 solid-colour picture in category "life"; the 400 height
			// is what the feed test later reads back from the loaded bitmap.
			return Backend.store.addIdea(owner, Store.solid(300, 400, 0x3366aa), desc, "life", null, "", hidden);
		}
	}

	private static HomeActivity home(User user) {
		Activity main = Host.signIn(user.email, "pw1234");
		// Signing in yields the main ActivityGroup, and the feed lives in its embedded activity
		// registered under "home".
		HomeActivity home = (HomeActivity) ((ActivityGroup) main).getLocalActivityManager().getActivity("home");
		// Waits for the first page to arrive, so callers can rely on the list already holding at
		// least one photo.
		Host.until(() -> feed(home).size() > 0);
		return home;
	}

	private static ListView list(HomeActivity home) {
		return (ListView) home.findViewById(R.id.home_contentList);
	}

	private static List<WorkBean> feed(HomeActivity home) {
		List<WorkBean> out = new ArrayList<WorkBean>();
		ListView list = list(home);
		for (int i = 0; i < list.getCount(); i++) {
			// Positions may hold header or footer items such as the banner, so only WorkBean
			// entries count as feed photos.
			if (list.getItemAtPosition(i) instanceof WorkBean) {
				out.add((WorkBean) list.getItemAtPosition(i));
			}
		}
		return out;
	}

	private static List<String> descs(HomeActivity home) {
		List<String> out = new ArrayList<String>();
		for (WorkBean bean : feed(home)) {
			out.add(bean.getDesc());
		}
		return out;
	}

	/** the row that shows the idea, scrolled into view */
	private static View row(HomeActivity home, Idea idea) {
		ListView list = list(home);
		for (int i = 0; i < list.getCount(); i++) {
			Object item = list.getItemAtPosition(i);
			// WorkBean ids are strings while Idea ids are not, hence the String.valueOf
			// comparison.
			if (item instanceof WorkBean && ((WorkBean) item).getId().equals(String.valueOf(idea.id))) {
				// ListView only has child views for the visible range, so an item outside it is
				// selected first and one Host.until pass lets the list lay out again.
				if (i < list.getFirstVisiblePosition() || i > list.getLastVisiblePosition()) {
					list.setSelection(i);
					Host.until(() -> true);
				}
				// Child indexes are relative to the first visible position; position 12 with 10
				// first visible is child 2.
				return list.getChildAt(i - list.getFirstVisiblePosition());
			}
		}
		// Null when the idea is not in the loaded items at all, which callers use as a "not there
		// yet" condition.
		return null;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** a finger drag on the list from y0 to y1 */
	private static void drag(ListView list, int y0, int y1) {
		// All events share one down time; the ten moves come 40 ms apart and the up at 440 ms, so
		// the gesture reads as a steady drag.
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y0, 0));
		for (int i = 1; i <= 10; i++) {
			// Linear steps: from 300 to 100, step 5 is at y 200.
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 40 * i, MotionEvent.ACTION_MOVE, 100, y0 + (y1 - y0) * i / 10, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 440, MotionEvent.ACTION_UP, 100, y1, 0));
	}

	@Before
	public void realAnimations() {
		// the floating refresh button is a window of its own; Robolectric's stand-in animation runner
		// expects a view parent and fails on it, the real animations don't
		ShadowView.setUseRealViewAnimations(true);
	}

	@Test
	public void feedListsPublicAndFollowedPhotosRefreshesAndPages() {
		User me = user("reader");
		User friend = user("friend");
		User stranger = user("stranger");
		synchronized (Backend.store) {
			Backend.store.follow(me, friend);
		}
		// Eleven hidden ideas plus "my pick" give me twelve photos, more than one page of ten.
		for (int i = 0; i < 11; i++) {
			idea(me, "mine " + i, true);
		}
		idea(friend, "friend's lake", false);
		Idea voted = idea(me, "my pick", true);
		// My own vote on "my pick" is the only one, so the row must show 100% for and 0% against.
		synchronized (Backend.store) {
			Backend.store.vote(me, voted, 1, "");
		}
		HomeActivity home = home(me);
		ListView list = list(home);
		// the public list: my private photos are the newest I may see
		Host.until(() -> row(home, voted) != null);
		View top = row(home, voted);
		assertEquals("my pick", text(top, R.id.home_item_text));
		assertEquals(me.name, text(top, R.id.home_item_nickname));
		assertEquals("100%", text(top, R.id.home_item_praise));
		assertEquals("0%", text(top, R.id.home_item_tread));
		ImageView photo = (ImageView) top.findViewById(R.id.home_item_img);
		// The row first shows the default placeholder; the wait ends once the loader has set the
		// real picture.
		Host.until(() -> shadowOf(photo.getDrawable()).getCreatedFromResId() != R.drawable.home_default_img);
		assertEquals(400, ((BitmapDrawable) photo.getDrawable()).getBitmap().getHeight());
		// The first page holds exactly ten items, the page size the paging steps below rely on.
		assertEquals(10, feed(home).size());
		// scrolling to the end loads the next page
		list.setSelection(list.getCount() - 1);
		// An always-true condition, used as a single Host.until pass so the selection settles
		// before the drag.
		Host.until(() -> true);
		drag(list, 300, 100);
		Host.until(() -> feed(home).size() > 10);
		assertTrue(descs(home).contains("mine 1"));
		// pull down refreshes
		idea(stranger, "stranger's news", false);
		list.setSelection(0);
		Host.until(() -> true);
		drag(list, 10, 700);
		// the refresh empties the list, which also asks for the next page; both answers are in before the switch
		Host.until(() -> feed(home).size() > 10 && "stranger's news".equals(feed(home).get(0).getDesc()));
		// the followed list: mine and my friend's, not the stranger's
		Host.click(MainApplication.mainActivity, R.id.titlebar_btn2);
		// The switch is detected by the stranger's photo no longer being first, since the followed
		// list excludes it.
		Host.until(() -> feed(home).size() > 0 && !"stranger's news".equals(feed(home).get(0).getDesc()));
		assertEquals("my pick", feed(home).get(0).getDesc());
		assertEquals("friend's lake", feed(home).get(1).getDesc());
		list.setSelection(list.getCount() - 1);
		Host.until(() -> true);
		drag(list, 300, 100);
		// Twelve of mine plus one of my friend's make thirteen, and the oldest, "mine 0", ends up
		// last at index 12.
		Host.until(() -> feed(home).size() == 13);
		assertFalse(descs(home).contains("stranger's news"));
		assertEquals("mine 0", feed(home).get(12).getDesc());
	}

	@Test
	public void bannerTapsOpenTheTopicAndThePhoto() {
		HomeActivity home = home(user("viewer"));
		ViewPager pager = (ViewPager) list(home).findViewById(R.id.pager_head);
		// The banner is only tapped once the pager is shown and has an adapter, which arrive with
		// the feed.
		Host.until(() -> pager.getVisibility() == View.VISIBLE && pager.getAdapter() != null);
		String featured = null;
		for (Idea idea : Backend.store.ideas) {
			featured = idea.desc.equals("#旅行# 黄山云海") ? String.valueOf(idea.id) : featured;
		}
		// Drains intents started before the taps, so only those caused by the banner are
		// collected.
		while (Host.nextStarted() != null) {
		}
		List<String> opened = new ArrayList<String>();
		// Every page is made current in turn so that each banner entry has a child view to click.
		for (int page = 0; page < pager.getAdapter().getCount(); page++) {
			pager.setCurrentItem(page);
			Host.until(() -> true);
			for (int i = 0; i < pager.getChildCount(); i++) {
				// the pager wraps each page's view in a frame of its own
				((ViewGroup) pager.getChildAt(i)).getChildAt(0).performClick();
				for (Intent next; (next = Host.nextStarted()) != null;) {
					// A topic intent is identified by its URL_TOPIC extra and a photo intent by
					// its id extra.
					opened.add(next.getComponent().getShortClassName() + " " + next.getStringExtra(next.hasExtra("URL_TOPIC") ? "URL_TOPIC" : "id"));
				}
			}
		}
		// the promoted topic 旅行 and the featured photo 黄山云海
		assertTrue(opened.toString(), opened.contains(".ui.TopicAcitivity 旅行"));
		assertTrue(opened.toString(), opened.contains(".ui.DetailsPicturesAcivity " + featured));
	}

	@Test
	public void votesFromTheFeedReachTheServer() {
		User owner = user("owner");
		User me = user("voter");
		User other = user("other");
		Idea liked = idea(owner, "liked one", false);
		Idea commented = idea(owner, "commented one", false);
		synchronized (Backend.store) {
			// The other user's vote against "liked one" means my vote for it makes two votes at
			// 50% each way.
			Backend.store.vote(other, liked, -1, "");
		}
		Idea mine = idea(me, "my own", false);
		HomeActivity home = home(me);
		// my own photo opens its detail
		row(home, mine).findViewById(R.id.home_item_praise).performClick();
		Intent own = Host.awaitStarted();
		assertEquals(String.valueOf(mine.id), own.getStringExtra("id"));
		assertTrue(own.getBooleanExtra("domian", false));
		// Tapping vote on my own photo opens it and casts no vote.
		assertNull(Backend.store.voteOf(mine, me));
		row(home, liked).findViewById(R.id.home_item_praise).performClick();
		Host.until(() -> Backend.store.voteOf(liked, me) != null);
		assertEquals(1, Backend.store.voteOf(liked, me).type);
		// The dialog reports the vote count from the server's answer, here two.
		assertEquals("2人投票", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.vote_dialog_text)).getText().toString());
		Host.until(() -> "50%".equals(text(row(home, liked), R.id.home_item_praise)));
		// with a comment
		row(home, commented).findViewById(R.id.home_item_comment).performClick();
		// The comment button opens an input area instead of voting at once; the vote is sent with
		// the text by the tread button.
		assertEquals(View.VISIBLE, home.findViewById(R.id.home_commentlayout).getVisibility());
		((EditText) home.findViewById(R.id.home_commentedit)).setText("too dark");
		Host.click(home, R.id.home_tread);
		Host.until(() -> Backend.store.voteOf(commented, me) != null);
		assertEquals(-1, Backend.store.voteOf(commented, me).type);
		assertEquals("too dark", Backend.store.voteOf(commented, me).comment);
		// a voted photo opens its detail instead
		row(home, liked).findViewById(R.id.home_item_tread).performClick();
		Intent detail = Host.awaitStarted();
		assertEquals(DetailsPicturesAcivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(String.valueOf(liked.id), detail.getStringExtra("id"));
		// Tapping on an already voted photo leaves the earlier vote as it was.
		assertEquals(1, Backend.store.voteOf(liked, me).type);
		// the next load brings the server's shares, with a vote cast since
		synchronized (Backend.store) {
			// A vote cast behind the app's back: with mine against it, "commented one" stands at
			// 50% each way, shown only after a reload.
			Backend.store.vote(other, commented, 1, "");
		}
		list(home).setSelection(0);
		Host.until(() -> true);
		drag(list(home), 10, 700);
		Host.until(() -> row(home, commented) != null && "50%".equals(text(row(home, commented), R.id.home_item_tread)));
		assertEquals("50%", text(row(home, commented), R.id.home_item_praise));
		assertEquals("50%", text(row(home, liked), R.id.home_item_tread));
	}

	@Test
	public void moreMenuReportsAndSharesToWeChat() {
		User me = user("sharer");
		Idea photo = idea(user("author"), "to report", false);
		HomeActivity home = home(me);
		Host.until(() -> row(home, photo) != null);
		row(home, photo).findViewById(R.id.home_item_more).performClick();
		assertEquals(View.VISIBLE, home.findViewById(R.id.home_menu_layout).getVisibility());
		Host.click(home, R.id.menu_share_report);
		Host.until(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
		boolean reported = false;
		for (Store.Report r : Backend.store.reports) {
			reported |= r.user == me && r.idea == photo;
		}
		assertTrue(reported);
		// Cleared so that the wait below only ends on a request sent by this share.
		MainApplication.api.lastReq = null;
		row(home, photo).findViewById(R.id.home_item_more).performClick();
		Host.click(home, R.id.menu_share_qq);
		Host.until(() -> MainApplication.api.lastReq != null);
		SendMessageToWX.Req req = (SendMessageToWX.Req) MainApplication.api.lastReq;
		assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
		assertTrue(((WXImageObject) req.message.mediaObject).imageData.length > 0);
		row(home, photo).findViewById(R.id.home_item_more).performClick();
		Host.click(home, R.id.menu_share_qq_pengyou);
		// Compared by identity, so the wait ends on the second request rather than the first one
		// still held.
		Host.until(() -> MainApplication.api.lastReq != req);
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, ((SendMessageToWX.Req) MainApplication.api.lastReq).scene);
	}

	/** pictures keep their colours; a download that breaks off leaves no file, so the next load fetches it again */
	@Test
	public void imagesLoadInColourAndABrokenOffDownloadIsNotKept() throws Exception {
		Host.startServer();
		File dir = new File(Environment.getExternalStorageDirectory() + "/jiae/cache/image");
		dir.mkdirs();
		// The same solid JPEG that ideas use, also used below as the body of the broken response.
		byte[] jpeg = Store.solid(300, 400, 0x3366aa);
		BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
		AsyncImageLoader loader = new AsyncImageLoader();
		Bitmap[] got = new Bitmap[1];
		// The avatar URL of a fresh user is served by the started host server; ARGB_8888 shows the
		// decode kept full colour.
		loader.loadBitMap(RuntimeEnvironment.getApplication(), user("painter").avatar, (bitmap, url) -> got[0] = bitmap);
		Host.until(() -> got[0] != null);
		assertEquals(Bitmap.Config.ARGB_8888, got[0].getConfig());
		// A one-connection loopback server on a free port that sends a cut-off body.
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			new Thread(() -> {
				try (Socket s = server.accept()) {
					// The chunk header announces more bytes than the 500 that follow, and closing
					// the socket ends the body early.
					s.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n4000\r\n".getBytes());
					s.getOutputStream().write(jpeg, 0, 500);
				} catch (IOException e) {
					// the client saw the break
				}
			}).start();
			String cut = "http://127.0.0.1:" + server.getLocalPort() + "/cut.jpg";
			boolean[] done = new boolean[1];
			// The callback fires whatever the outcome, so the test waits on it rather than on a
			// bitmap.
			loader.loadBitMap(RuntimeEnvironment.getApplication(), cut, (bitmap, url) -> done[0] = true);
			Host.until(() -> done[0]);
			// The cache file is named by the MD5 of the URL; its absence means the partial
			// download was not stored.
			assertFalse(new File(dir, MD5.getMD5(cut)).exists());
		}
	}

	/** a turn of the device reaches the platform, keys the page doesn't use go to the system, and the banner stops with the page */
	@Test
	public void rotationOtherKeysAndLeavingAreThePlatforms() {
		HomeActivity home = home(user("turner"));
		ViewPager pager = (ViewPager) list(home).findViewById(R.id.pager_head);
		Host.until(() -> pager.getAdapter() != null);
		// the platform clears mCalled, calls onConfigurationChanged and throws SuperNotCalledException if it stays false
		ReflectionHelpers.setField(Activity.class, home, "mCalled", false);
		Configuration turned = new Configuration(home.getResources().getConfiguration());
		turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
		home.onConfigurationChanged(turned);
		assertTrue((Boolean) ReflectionHelpers.getField(home, "mCalled"));
		// A false result means the app did not consume the key, leaving it to the system.
		assertFalse(MainApplication.mainActivity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		// Destroying the embedded activities must also stop the banner's automatic paging.
		MainApplication.mainActivity.getLocalActivityManager().dispatchDestroy(true);
		int page = pager.getCurrentItem();
		// Four seconds of main-looper time would turn the banner if it still ran, so an unchanged
		// page shows it stopped.
		ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
		assertEquals(page, pager.getCurrentItem());
	}

	@Test
	public void showMoreExpandsALongDescription() {
		StringBuilder desc = new StringBuilder("long:");
		// Sixty extra words make the description long enough to be cut with "...".
		for (int i = 0; i < 60; i++) {
			desc.append(" word").append(i);
		}
		Idea photo = idea(user("writer"), desc.toString(), false);
		HomeActivity home = home(user("reader"));
		Host.until(() -> row(home, photo) != null);
		TextView text = (TextView) row(home, photo).findViewById(R.id.home_item_text);
		assertTrue(text.getText().toString().endsWith("..."));
		// Each click toggles between the full text and the shortened one ending in "...".
		text.performClick();
		assertEquals(desc.toString(), text.getText().toString());
		text.performClick();
		assertTrue(text.getText().toString().endsWith("..."));
	}
}
