package com.android.jiae.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;

import com.android.jiae.R;
import com.android.jiae.host.Host;

import backend.Backend;
import backend.Store;
import backend.Store.Idea;
import backend.Store.User;

/** The screens nothing in the app opens (my photos, my comments, my favourites, guide), started by their Intents. */
@RunWith(RobolectricTestRunner.class)
public class MyScreensTest {

	// seed: alice owns the lake (idea 1, votes by bob "真美!" and carol) and the dinner; she commented "看起来好吃"
	// on bob's dumplings (idea 2, vote 8); carol favourited the lake.

	/** My photos → a photo's detail: its vote list, then its comments tab (jobs.md §3 item 1). */
	@Test
	public void myPhotosOpenTheDetailWithVotesAndComments() {
		User me, bob, carol;
		// Seeding holds the store's lock, so a request that takes it never sees the users and
		// ideas half added.
		synchronized (Backend.store) {
			me = user("mypics");
			bob = user("mypicsbob");
			carol = user("mypicscarol");
			Idea lake = Backend.store.addIdea(me, Store.solid(300, 200, 0x3366aa), "湖边的早晨", "life", null, "", false);
			Backend.store.addIdea(me, Store.solid(300, 200, 0xaa6633), "今天的晚饭", "food", null, "", false);
			Backend.store.vote(bob, lake, 1, "真美!");
			Backend.store.vote(carol, lake, -1, "");
		}
		Host.signIn(me.email, "pw");
		Activity mine = open(MyPicActivity.class);
		Host.until(() -> texts(mine).contains("湖边的早晨"));
		assertTrue(texts(mine).contains("今天的晚饭"));
		headerOpensNothing(mine);
		// Row 0 is the pull header; row 2 is the lake, which the "2人参与投票" check confirms.
		Activity detail = Host.launch(clickRow(mine, 2, DetailActivity.class));
		Host.until(() -> texts(detail).contains("2人参与投票"));
		ListView rows = (ListView) detail.findViewById(R.id.detail_listview);
		Host.until(() -> rows.getCount() == 4);
		// Scrolls so the vote rows are laid out and their texts can be read.
		rows.setSelection(2);
		Host.until(() -> texts(detail).contains(carol.name));
		assertTrue(texts(detail).contains(bob.name));
		Host.click(detail, R.id.detail_right_btn);
		// Only bob's vote has text, so the comments tab drops carol's row and the count falls by
		// one.
		Host.until(() -> rows.getCount() == 3);
		rows.setSelection(2);
		Host.until(() -> texts(detail).contains(bob.name));
		assertFalse(texts(detail).contains(carol.name));
		assertTrue(texts(detail).contains("评论（1）"));
	}

	/** Before the detail's content arrives (the server's store held, the spinner closed), its menu, image and text wait for it. */
	@Test
	public void detailTapsWaitForItsContent() {
		User me;
		Idea lake;
		synchronized (Backend.store) {
			me = user("mypicsearly");
			lake = Backend.store.addIdea(me, Store.solid(300, 200, 0x3366aa), "湖边的傍晚", "life", null, "", false);
		}
		Host.signIn(me.email, "pw");
		Activity detail;
		synchronized (Backend.store) {
			// While the lock is held the server can't answer, so the taps below land before the
			// content arrives.
			detail = Host.launch(new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
					.putExtra("id", String.valueOf(lake.id)));
			// Cancels the loading spinner so the screen takes taps.
			ShadowDialog.getLatestDialog().cancel();
			Host.click(detail, R.id.titlebar_right);
			assertFalse(detail.findViewById(R.id.menu_url).isShown());
			Host.click(detail, R.id.detail_img);
			Host.click(detail, R.id.detail_text);
		}
		Host.until(() -> texts(detail).contains("湖边的傍晚"));
		Host.click(detail, R.id.detail_text);
		Host.click(detail, R.id.detail_img);
		// Once the content is shown, the image tap opens the zoom.
		assertEquals(ZoomActvity.class.getName(), Host.awaitStarted().getComponent().getClassName());
		Host.click(detail, R.id.titlebar_right);
		assertTrue(detail.findViewById(R.id.menu_url).isShown());
	}

	private static User user(String domain) {
		// The domain doubles as the email prefix; the display name is the domain in upper case.
		User user = Backend.store.newUser(domain, domain.toUpperCase());
		user.email = domain + "@example.com";
		// Every user made here signs in with "pw".
		user.passwordSha1 = Store.sha1("pw");
		return user;
	}

	@Test
	public void myCommentsOpenTheReplyThread() {
		User me;
		Idea dumplings;
		synchronized (Backend.store) {
			me = user("mycomments");
			dumplings = Backend.store.addIdea(user("mycommentsbob"), Store.solid(300, 200, 0x66aa33), "#美食# 小笼包", "food", null, "", false);
			Backend.store.vote(me, dumplings, 1, "看起来好吃");
		}
		Host.signIn(me.email, "pw");
		Activity mine = open(MyCommentActivity.class);
		Host.until(() -> texts(mine).contains("看起来好吃"));
		Intent thread = clickRow(mine, 1, DetailCommentActivity.class);
		assertEquals(String.valueOf(dumplings.id), thread.getStringExtra("id"));
		// The thread needs both the idea id and the vote id.
		assertTrue(thread.getStringExtra("voteid") != null);
		Activity reply = Host.launch(thread);
		Host.until(() -> texts(reply).contains("#美食# 小笼包") && texts(reply).contains("看起来好吃"));
	}

	@Test
	public void myFavouritesOpenTheFavouriteDetail() {
		Host.signIn("carol@example.com", "carol123");
		Activity mine = open(MyFavoriteActivity.class);
		Host.until(() -> texts(mine).contains("#旅行# 西湖的早晨"));
		headerOpensNothing(mine);
		Intent opened = tapRow(mine, "#旅行# 西湖的早晨", FavoriteDetailActivity.class);
		// ideas.get(0) is the seeded lake that carol favourited.
		assertEquals(String.valueOf(Backend.store.ideas.get(0).id), opened.getStringExtra("id"));
		Activity detail = Host.launch(opened);
		Host.until(() -> texts(detail).contains("共有1人收藏"));
		assertTrue(texts(detail).contains("#旅行# 西湖的早晨"));
		// Only carol favourited the lake, so the grid holds one entry.
		assertEquals(1, ((GridView) detail.findViewById(R.id.favoretedetail_gridview)).getAdapter().getCount());
	}

	/** Skip on the first page, or the last page's button, marks the guide seen and opens the main screen. */
	@Test
	public void guideSkipOrLastPageOpensMain() {
		Activity guide = open(FristGuideActivity.class);
		assertTrue(texts(guide).contains("欢迎来到一起拍"));
		Host.click(guide, R.id.guide_tiaoguo);
		assertEquals(MainActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
		assertTrue(guide.isFinishing());
		// The guide's seen flag is stored under the key "true" in the config preferences.
		assertTrue(guide.getSharedPreferences("config", 0).getBoolean("true", false));

		Activity again = open(FristGuideActivity.class);
		((ViewPager) again.findViewById(R.id.pager_guide)).setCurrentItem(3, false);
		Host.until(() -> texts(again).contains("开始使用"));
		// 跳过 is hidden on the last page; its 开始使用 button takes over.
		assertFalse(again.findViewById(R.id.guide_tiaoguo).isShown());
		button(again.getWindow().getDecorView(), "开始使用").performClick();
		assertEquals(MainActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
		assertTrue(again.isFinishing());
	}

	/** A tap on the pull header row starts no screen. */
	private static void headerOpensNothing(Activity activity) {
		ListView list = (ListView) activity.findViewById(R.id.listview);
		// nextStarted consumes one started screen per call, so the empty loop drains them all.
		while (Host.nextStarted() != null) {
			// screens the sign-in left started
		}
		list.performItemClick(null, 0, 0);
		assertNull(Host.nextStarted());
	}

	private static Activity open(Class<? extends Activity> screen) {
		return Host.launch(new Intent(RuntimeEnvironment.getApplication(), screen));
	}

	private static List<String> texts(Activity activity) {
		return Host.texts(activity.getWindow().getDecorView());
	}

	/** Taps the list row at a position and returns the screen it opens. */
	private static Intent clickRow(Activity activity, int position, Class<? extends Activity> expected) {
		ListView list = (ListView) activity.findViewById(R.id.listview);
		// The row view comes from the adapter, and the position is also passed as the row id.
		return opens(expected, () -> list.performItemClick(list.getAdapter().getView(position, null, list), position, position));
	}

	/** A finger tap (down, up) on the list row that shows this text; returns the screen it opens. */
	private static Intent tapRow(Activity activity, String text, Class<? extends Activity> expected) {
		ListView list = (ListView) activity.findViewById(R.id.listview);
		// Only rows laid out on screen are children, so the text must be in a visible row.
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (row.isShown() && Host.texts(row).contains(text)) {
				// getLeft and getTop are relative to the list, so this is the row's centre in the
				// list's coordinates.
				float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
				long now = android.os.SystemClock.uptimeMillis();
				return opens(expected, () -> {
					list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
					// The up follows the down by 50 ms, well short of a long press, so the list
					// takes it as a tap.
					list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
				});
			}
		}
		throw new AssertionError("no row shows " + text);
	}

	/** Does the tap and returns the next screen the app starts, which must be the expected one. */
	private static Intent opens(Class<? extends Activity> expected, Runnable tap) {
		while (Host.nextStarted() != null) {
			// screens the sign-in left started
		}
		tap.run();
		Intent started = Host.awaitStarted();
		assertEquals(expected.getName(), started.getComponent().getClassName());
		return started;
	}

	/**
	 * Searches depth first and returns the first button with this text, or null if none has it.
	 */
	private static Button button(View view, String text) {
		if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
			return (Button) view;
		}
		if (view instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				Button found = button(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
