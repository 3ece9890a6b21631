/*
 * End-to-end Robolectric tests of the photo detail screen and the screens it opens (zoom, likers,
 * reply threads), plus direct HTTP checks of the server's paging and reply rules. Each UI test
 * seeds Backend.store with fresh users and ideas, signs in through Host, and then drives views and
 * reads back the started Intents and the store. Holding the Backend.store lock makes the server
 * wait, which lets tests reach a screen's state from before its data arrives. The helpers at the
 * end build users, open screens, clear queued Intents before each action, synthesise finger
 * gestures, and make JSON calls to the server with a token placed straight into the store.
 */
package com.android.jiae.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.jiae.MainApplication;
import com.android.jiae.R;
import com.android.jiae.asynctask.DetailVoteTask;
import com.android.jiae.callback.DetailCallBack;
import com.android.jiae.entity.DetailBean;
import com.android.jiae.entity.WorkBean;
import com.android.jiae.host.Host;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.tencent.mm.sdk.openapi.SendMessageToWX;

import backend.Backend;
import backend.Store;
import backend.Store.Idea;
import backend.Store.User;
import backend.Store.Vote;

/** J10 photo detail and its menu, zoom, J16 vote from the detail, J16b replies, J16c likers; paging and reply rules. */
@RunWith(RobolectricTestRunner.class)
public class PhotoDetailTest {

	@Test
	public void detailFromTheFeedShowsThePhotoItsVotesAndItsMenuActs() {
		User viewer = user("Vera");
		// With weiboSynced set, the sign-in goes through the sync step, and the test waits for
		// MainApplication.isSync before it reads the feed.
		viewer.weiboSynced = true;
		User owner = user("Otto");
		Idea idea = Backend.store.addIdea(owner, Store.solid(200, 200, 0x336699), "湖边的树 " + owner.domain, "life", null,
				"http://photoshare.example/blog/" + owner.domain, false);
		Backend.store.vote(user("Carl"), idea, 1, "好看的树");
		signIn(viewer);
		Host.until(() -> MainApplication.isSync);
		ListView feed = (ListView) MainApplication.homeActivity.findViewById(R.id.home_contentList);
		// A one-slot array lets the polling lambda keep the row it found, since a lambda can only
		// capture effectively final locals.
		View[] row = new View[1];
		Host.until(() -> (row[0] = rowWith(feed, idea.desc)) != null);
		// Clears the Intents queued by the sign-in so that awaitStarted returns the one this click
		// starts.
		drain();
		row[0].findViewById(R.id.home_item_img).performClick();
		Intent toDetail = Host.awaitStarted();
		assertEquals(String.valueOf(idea.id), toDetail.getStringExtra("id"));
		Activity detail = Host.launch(toDetail);
		ListView list = (ListView) detail.findViewById(R.id.details_spic_listview);
		Host.until(() -> shown(detail).contains("Otto"));
		assertTrue(shown(detail).contains(idea.desc));
		// The list's first child shows the photo, and tapping it opens the zoom screen with the
		// idea's image URL.
		list.getChildAt(0).performClick();
		assertEquals(idea.src, started(ZoomActvity.class).getStringExtra("imageUrl"));
		list.findViewById(R.id.detail_head_linear_text_form).performClick();
		assertEquals(owner.domain, started(PersonalHomepageAcitivity.class).getStringExtra("domain"));
		scrollUntil(list, () -> shown(detail).contains("好看的树"));
		assertTrue(shown(detail).contains("Carl"));
		// Carl's single like makes the count "1".
		assertEquals("1", ((TextView) list.findViewById(R.id.detail_02_text_good)).getText().toString());

		menu(detail, R.id.menu_shape_jubao);
		Host.until(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
		// The report must be recorded against this idea and this viewer, not only acknowledged by
		// the toast.
		assertTrue(Backend.store.reports.stream().anyMatch(r -> r.idea == idea && r.user == viewer));
		menu(detail, R.id.menu_url);
		assertEquals(idea.fromUrl, started(null).getDataString());
		// Clearing lastReq first means the wait below only succeeds on a request this share sends.
		MainApplication.api.lastReq = null;
		menu(detail, R.id.menu_share_qq);
		Host.until(() -> MainApplication.api.lastReq != null);
		assertEquals(SendMessageToWX.Req.WXSceneSession, ((SendMessageToWX.Req) MainApplication.api.lastReq).scene);
		menu(detail, R.id.menu_share_weibo);
		Intent share = started(ShareActivity.class);
		assertEquals("weibo", share.getStringExtra("type"));
		assertEquals(String.valueOf(idea.id), ((WorkBean) share.getSerializableExtra("data")).getId());
	}

	@Test
	public void zoomShowsTheImageAndATapTogglesTheTitle() {
		User viewer = user("Zoe");
		Idea idea = idea(user("Otto"), "云");
		signIn(viewer);
		Activity detail = openDetail(idea);
		((ListView) detail.findViewById(R.id.details_spic_listview)).getChildAt(0).performClick();
		Activity zoom = Host.launch(started(ZoomActvity.class));
		View image = zoom.findViewById(R.id.zoom_img);
		View title = zoom.findViewById(R.id.zoom_titlebar);
		Host.until(() -> ((android.widget.ImageView) image).getDrawable() != null);
		// 200 is the width that idea() gives every seeded image through Store.solid(200, 200,
		// ...), so the zoom shows the full bitmap.
		assertEquals(200, ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) image).getDrawable()).getBitmap().getWidth());
		// The first tap hides the title bar and the second shows it again.
		tap(image);
		assertEquals(View.GONE, title.getVisibility());
		tap(image);
		assertEquals(View.VISIBLE, title.getVisibility());
	}

	/** praise without text, then detailspik_re_fu adds a comment to one's own vote; each time the detail reloads */
	@Test
	public void votingFromTheDetailThenCommentingOnOnesOwnVote() {
		User viewer = user("Vic");
		Idea idea = idea(user("Otto"), "山");
		// Pia's dislike is placed before the viewer votes, so after the viewer's praise the dialog
		// counts 2 votes in total.
		Backend.store.vote(user("Pia"), idea, -1, "");
		signIn(viewer);
		Activity detail = openDetail(idea);
		Host.until(() -> detail.findViewById(R.id.detailspik_praise).isShown());
		Host.click(detail, R.id.detailspik_praise);
		assertEquals("2人投票", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.vote_dialog_text)).getText().toString());
		Host.until(() -> detail.findViewById(R.id.detailspik_re_fu).isShown());
		Vote vote = Backend.store.voteOf(idea, viewer);
		assertEquals(1, vote.type);
		// A praise sent without text is stored as type 1 with an empty comment.
		assertEquals("", vote.comment);
		assertFalse(detail.findViewById(R.id.detailspik_praise).isShown());

		((EditText) detail.findViewById(R.id.detailspik_commentedit)).setText("越看越喜欢");
		// The comment is added to the viewer's existing vote through the reply button rather than
		// as a second vote, so the type stays 1.
		Host.click(detail, R.id.detailspik_re_fu);
		Host.until(() -> detail.findViewById(R.id.detailspic_button_re_huifu).isShown());
		assertEquals("越看越喜欢", Backend.store.voteOf(idea, viewer).comment);
		assertEquals(1, Backend.store.voteOf(idea, viewer).type);
		assertFalse(detail.findViewById(R.id.detailspik_re_fu).isShown());
		ListView list = (ListView) detail.findViewById(R.id.details_spic_listview);
		scrollUntil(list, () -> shown(detail).contains("越看越喜欢"));
		// Only likes are counted, so Pia's dislike leaves the count at the viewer's 1.
		assertEquals("1", ((TextView) list.findViewById(R.id.detail_02_text_good)).getText().toString());
	}

	/** the strip shows the five newest likers; its last slot opens the full list, which pages on scroll */
	@Test
	public void likersStripOpensThePagedListOfWhoLikedIt() {
		User viewer = user("Lea");
		Idea idea = idea(user("Otto"), "花");
		User[] fans = new User[12];
		for (int i = 0; i < fans.length; i++) {
			// Fans are voted in order, so fans[11] is the newest liker and fans[0] the oldest.
			Backend.store.vote(fans[i] = user("Fan" + i), idea, 1, "");
		}
		signIn(viewer);
		Activity detail = openDetail(idea);
		ListView list = (ListView) detail.findViewById(R.id.details_spic_listview);
		scrollUntil(list, () -> list.findViewById(R.id.detail_02_image_05) != null
				&& list.findViewById(R.id.detail_02_image_05).isShown());
		assertEquals("12", ((TextView) list.findViewById(R.id.detail_02_text_good)).getText().toString());
		list.findViewById(R.id.detail_02_image_01).performClick();
		// The first strip slot shows the newest liker, fans[11].
		assertEquals(fans[11].domain, started(PersonalHomepageAcitivity.class).getStringExtra("domain"));
		list.findViewById(R.id.detail_02_image_06).performClick();
		Activity likes = Host.launch(started(LikeActivity.class));
		GridView grid = ((PullToRefreshGridView) likes.findViewById(R.id.detail_like_gridview)).getRefreshableView();
		// The full list shows a first page of ten, and the drag below loads the last two for
		// twelve.
		Host.until(() -> grid.getAdapter() != null && grid.getChildCount() == 10);
		drag(grid);
		Host.until(() -> grid.getChildCount() == 12);
		grid.performItemClick(grid.getChildAt(11), 11, 0);
		// Position 11 is the oldest liker, fans[0], because the list runs newest first.
		assertEquals(fans[0].domain, started(PersonalHomepageAcitivity.class).getStringExtra("domain"));
	}

	@Test
	public void commentsPageOnScrollNewestFirst() {
		User viewer = user("Pam");
		Idea idea = idea(user("Otto"), "桥");
		for (int i = 0; i < 12; i++) {
			Backend.store.vote(user("Cm" + i), idea, i % 2 == 0 ? 1 : -1, "评论" + i);
		}
		signIn(viewer);
		Activity detail = openDetail(idea);
		ListView list = (ListView) detail.findViewById(R.id.details_spic_listview);
		// The first page adds ten comments to three other rows of the list, and one
		// scroll-triggered page brings it to 1 + 2 + 12.
		Host.until(() -> list.getCount() == 1 + 2 + 10);
		scrollUntil(list, () -> list.getCount() == 1 + 2 + 12);
		scrollUntil(list, () -> shown(detail).contains("评论0"));
		// Newest first means "评论0" sits at the bottom, so when it is reached the newest one,
		// "评论11", has scrolled out of view.
		assertFalse(shown(detail).contains("评论11"));
	}

	/** J16b: the idea's owner opens a comment from its row, replies; the server keeps it and the thread shows it */
	@Test
	public void replyToACommentIsStoredAndShownWhenTheThreadOpensAgain() {
		User owner = user("Ola");
		Idea idea = idea(owner, "海");
		Vote comment = Backend.store.vote(user("Ben"), idea, 1, "海很蓝");
		signIn(owner);
		Activity detail = openDetail(idea);
		ListView list = (ListView) detail.findViewById(R.id.details_spic_listview);
		scrollUntil(list, () -> shown(detail).contains("海很蓝"));
		list.findViewById(R.id.detail_head_03_layout).performClick();
		Intent toThread = started(DetailCommentActivity.class);
		assertEquals(String.valueOf(comment.id), toThread.getStringExtra("voteid"));
		Activity thread = Host.launch(toThread);
		Host.until(() -> shown(thread).contains("海很蓝"));
		assertTrue(shown(thread).contains("Ben 点评说"));
		// Commit stays disabled until the edit box has text.
		assertFalse(thread.findViewById(R.id.detail_comment_commit).isEnabled());
		((EditText) thread.findViewById(R.id.detail_comment_edit)).setText("谢谢你");
		Host.click(thread, R.id.detail_comment_commit);
		// The reply shows at once with the local "1秒前" time, before the server has stored it.
		assertTrue(shown(thread).contains("1秒前"));
		Host.until(() -> comment.replies.size() == 1);
		assertEquals("谢谢你", comment.replies.get(0).content);
		assertEquals(owner, comment.replies.get(0).user);

		Activity again = Host.launch(toThread);
		Host.until(() -> shown(again).contains("谢谢你"));
		assertTrue(shown(again).contains("Ola"));
		// On reopening, the thread comes from the server, so it shows the replier's name and no
		// longer shows the local "1秒前" placeholder.
		assertFalse(shown(again).contains("1秒前"));
	}

	/** a comment row opens its thread only for the idea's owner or the comment's author */
	@Test
	public void onlyTheOwnerOrTheCommenterOpenAThread() {
		User viewer = user("Tia");
		Idea idea = idea(user("Otto"), "雪");
		Backend.store.vote(user("Max"), idea, 1, "别人的话");
		Vote mine = Backend.store.vote(viewer, idea, -1, "我的话");
		signIn(viewer);
		Activity detail = openDetail(idea);
		ListView list = (ListView) detail.findViewById(R.id.details_spic_listview);
		scrollUntil(list, () -> shown(detail).contains("别人的话"));
		View[] rows = { rowWith(list, "我的话"), rowWith(list, "别人的话") };
		// The message icon shows only on a row the viewer may open, which here is the viewer's own
		// comment.
		assertTrue(rows[0].findViewById(R.id.detail_head_p3_xiaoxi).isShown());
		assertFalse(rows[1].findViewById(R.id.detail_head_p3_xiaoxi).isShown());
		drain();
		rows[1].findViewById(R.id.detail_head_03_layout).performClick();
		// Tapping someone else's comment on another user's photo starts nothing.
		assertNull(Host.nextStarted());
		rows[0].findViewById(R.id.detail_head_03_layout).performClick();
		assertEquals(String.valueOf(mine.id), started(DetailCommentActivity.class).getStringExtra("voteid"));
	}

	@Test
	public void votesOfAPhotoTheServerRefusesAnswerWithNoList() {
		Host.startServer();
		boolean[] answered = new boolean[1];
		DetailVoteTask task = new DetailVoteTask();
		task.setDetailCallBack(new DetailCallBack() {
			public void getDetailCommentList(Map<String, Object> mlist) {
			}

			public void getDetailVoteList(ArrayList<DetailBean> mlist) {
				// A one-slot array lets the callback report out of the anonymous class. It is set
				// only when the list arrives as null, which is the result the test expects for an
				// unknown id.
				answered[0] = mlist == null;
			}
		});
		// No idea has id 999999, so the server refuses the request.
		task.execute("999999");
		Host.until(() -> answered[0]);
	}

	/**
	 * While the server has not answered (its store held): the detail's menu doesn't open, a reply tapped with the spinner
	 * closed isn't taken yet, and a zoom left at once survives its late image; a thread whose photo is gone closes its
	 * loading dialog.
	 */
	@Test
	public void screensWaitForTheirDataAndEndTheirLoading() {
		User owner = user("Uma");
		Idea idea = idea(owner, "风");
		Vote comment = Backend.store.vote(user("Kai"), idea, 1, "风大");
		signIn(owner);
		Intent toThread = new Intent(RuntimeEnvironment.getApplication(), DetailCommentActivity.class)
				.putExtra("id", String.valueOf(idea.id)).putExtra("voteid", String.valueOf(comment.id));
		Activity detail, thread;
		// While the store is locked the server cannot answer, so everything in this block happens
		// before any data arrives.
		synchronized (Backend.store) {
			detail = Host.launch(new Intent(RuntimeEnvironment.getApplication(), DetailsPicturesAcivity.class)
					.putExtra("id", String.valueOf(idea.id)));
			Host.click(detail, R.id.detail_spic_menu_imagebutton);
			assertFalse(detail.findViewById(R.id.menu_shape_jubao).isShown());
			thread = Host.launch(toThread);
			// Cancelling the loading dialog lets the user act on the thread before its vote has
			// loaded.
			ShadowDialog.getLatestDialog().cancel();
			((EditText) thread.findViewById(R.id.detail_comment_edit)).setText("早到的话");
			Host.click(thread, R.id.detail_comment_commit);
			// The zoom is destroyed at once, and its image arrives only after the lock is
			// released.
			Robolectric.buildActivity(ZoomActvity.class, new Intent().putExtra("imageUrl", idea.src)).setup().destroy();
		}
		Host.until(() -> shown(thread).contains("风大") && shown(detail).contains(idea.desc));
		// The commit tapped before the data arrived was dropped, so only the second commit below
		// stores a reply.
		assertTrue(comment.replies.isEmpty());
		Host.click(thread, R.id.detail_comment_commit);
		Host.until(() -> comment.replies.size() == 1);
		assertEquals("早到的话", comment.replies.get(0).content);
		menu(detail, R.id.menu_shape_jubao);
		Host.until(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));

		// With an unknown photo id the thread's load fails, and after settling the loading dialog
		// must be closed.
		Host.launch(toThread.putExtra("id", "999999"));
		Host.settled();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// The extra second gives late work, such as the destroyed zoom's image load, time to
		// arrive before the test ends.
		long end = System.currentTimeMillis() + 1000;
		Host.until(() -> System.currentTimeMillis() > end);
	}

	/** E19 and E21 on the server: newest first, ten a page, comments only with text, likers only likes */
	@Test
	public void serverPagesCommentsAndLikers() throws Exception {
		Host.startServer();
		Idea idea = idea(user("Otto"), "城");
		for (int i = 0; i < 12; i++) {
			Backend.store.vote(user("Sv" + i), idea, 1, "c" + i);
		}
		// A dislike with empty text, which the comment list and the liker list below both leave
		// out.
		Backend.store.vote(user("Dis"), idea, -1, "");
		String token = token(user("Asker"));
		String base = "/api/v2/idea/" + idea.id;
		JSONObject page0 = get(base + "/comments/list?page=0", token).getJSONObject("data");
		JSONObject page1 = get(base + "/comments/list?page=1", token).getJSONObject("data");
		assertEquals(10, page0.getJSONArray("comments").length());
		// Newest first: page 0 holds c11 down to c2, and page 1 holds the remaining c1 and c0 with
		// more set to false.
		assertEquals("c11", page0.getJSONArray("comments").getJSONObject(0).getString("comment"));
		assertTrue(page0.getBoolean("more"));
		assertEquals("c1,c0", join(page1.getJSONArray("comments"), "comment"));
		assertFalse(page1.getBoolean("more"));
		JSONObject likers1 = get(base + "/liked/user/list?page=1", token).getJSONObject("data");
		// Dis disliked, so there are twelve likers, and page 1 holds only the two oldest.
		assertEquals("Sv1,Sv0", join(likers1.getJSONArray("users"), "userName"));
		assertFalse(likers1.getBoolean("more"));
		assertFalse(get(base + "/comments/list?page=0", "no-such-token").getBoolean("status"));
	}

	/** E25 / E26 on the server: who may reply, what a reply needs, newest reply first, and the unread mark */
	@Test
	public void serverReplyRules() throws Exception {
		Host.startServer();
		User owner = user("Otto"), author = user("Ann"), stranger = user("Sam");
		Idea forest = idea(owner, "林");
		Vote open = Backend.store.vote(author, forest, 1, "树多");
		// The final argument true creates a hidden idea, so a vote on it is closed to a stranger.
		Idea hidden = Backend.store.addIdea(owner, Store.solid(50, 50, 0), "私", "life", null, "", true);
		Vote secret = Backend.store.vote(owner, hidden, 1, "自己看");
		String ownerToken = token(owner), authorToken = token(author), strangerToken = token(stranger);
		assertFalse(post("/api/v2/vote_comment/" + secret.id + "/reply", strangerToken, "偷看").getBoolean("status"));
		assertFalse(get("/api/v2/vote_comment/" + secret.id + "/reply/list?page=0", strangerToken).getBoolean("status"));
		// Content of spaces only counts as empty and is rejected.
		assertFalse(post("/api/v2/vote_comment/" + open.id + "/reply", strangerToken, "  ").getBoolean("status"));
		assertFalse(post("/api/v2/vote_comment/999999/reply", strangerToken, "喂").getBoolean("status"));
		// None of the refused posts left a reply behind.
		assertTrue(open.replies.isEmpty());

		for (int i = 0; i < 11; i++) {
			// Ten stranger replies and then a last one by the owner make eleven, so page 0 holds
			// ten, starting with the owner's r10.
			assertTrue(post("/api/v2/vote_comment/" + open.id + "/reply", i == 10 ? ownerToken : strangerToken, "r" + i)
					.getBoolean("status"));
		}
		String comments = "/api/v2/idea/" + forest.id + "/comments/list?page=0";
		// New replies mark the author's comment as not viewed.
		assertTrue(get(comments, authorToken).getJSONObject("data").getJSONArray("comments").getJSONObject(0)
				.getBoolean("notViewed"));
		JSONObject thread = get("/api/v2/vote_comment/" + open.id + "/reply/list?page=0", authorToken).getJSONObject("data");
		assertEquals("树多", thread.getJSONObject("vote").getString("content"));
		assertEquals(10, thread.getJSONArray("replys").length());
		assertEquals("r10", thread.getJSONArray("replys").getJSONObject(0).getString("content"));
		assertEquals("Otto", thread.getJSONArray("replys").getJSONObject(0).getString("userName"));
		assertTrue(thread.getBoolean("more"));
		// Reading the thread as its author clears the not-viewed mark.
		assertFalse(get(comments, authorToken).getJSONObject("data").getJSONArray("comments").getJSONObject(0)
				.getBoolean("notViewed"));
	}

	// ---- helpers

	private static User user(String name) {
		// The domain "pd" plus the user count is unique as long as users are only added. The
		// password is derived from it, so signIn can rebuild it.
		User user = Backend.store.newUser("pd" + Backend.store.users.size(), name);
		user.email = user.domain + "@example.com";
		user.passwordSha1 = Store.sha1("pw" + user.domain);
		return user;
	}

	private static Idea idea(User owner, String desc) {
		// Every idea's image is 200 by 200 pixels, which the zoom test relies on.
		return Backend.store.addIdea(owner, Store.solid(200, 200, 0x558844), desc, "life", null, "", false);
	}

	private static void signIn(User user) {
		Host.signIn(user.email, "pw" + user.domain);
		// The sign-in completes asynchronously, so this waits until the stored user info belongs
		// to this user.
		Host.until(() -> MainApplication.userinfo != null && user.domain.equals(MainApplication.userinfo.getDomain()));
	}

	/** opens the detail with the extras the home feed passes */
	private static Activity openDetail(Idea idea) {
		Activity detail = Host.launch(new Intent(RuntimeEnvironment.getApplication(), DetailsPicturesAcivity.class)
				.putExtra("id", String.valueOf(idea.id)).putExtra("domian", false));
		Host.until(() -> shown(detail).contains(idea.desc));
		// Clears the Intents queued by sign-in and loading so that later started() calls see only
		// the test's own actions.
		drain();
		return detail;
	}

	private static java.util.List<String> shown(Activity activity) {
		return Host.texts(activity.getWindow().getDecorView());
	}

	/**
	 * Searches only the children currently laid out, so a row that has scrolled off returns null.
	 */
	private static View rowWith(ListView list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (Host.texts(list.getChildAt(i)).contains(text)) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	/** drops the screens started so far */
	private static void drain() {
		// Host.nextStarted() returns null once the queue is empty, which ends the loop.
		while (Host.nextStarted() != null) {
		}
	}

	/** the next started screen, which must be of the given class (null: any) */
	private static Intent started(Class<?> type) {
		Intent intent = Host.awaitStarted();
		// A null type accepts any Intent, as used for the browser Intent that opens the idea's
		// URL.
		if (type != null) {
			assertEquals(type.getName(), intent.getComponent().getClassName());
		}
		return intent;
	}

	private static void menu(Activity detail, int entry) {
		drain();
		// Drains first, then opens the menu, and requires the entry to be visible before clicking
		// so that a hidden entry fails here.
		Host.click(detail, R.id.detail_spic_menu_imagebutton);
		assertTrue(detail.findViewById(entry).isShown());
		Host.click(detail, entry);
	}

	/** a finger drawn up the list from its last shown item, as a person scrolls */
	private static void drag(android.view.ViewGroup view) {
		long t = SystemClock.uptimeMillis();
		View last = view.getChildAt(view.getChildCount() - 1);
		float x = (last.getLeft() + last.getRight()) / 2f;
		// Starts at the last child's centre but no lower than 90% of the height, and ends 80% of
		// the height higher, never above y = 1. For example, with a height of 1000 and the last
		// centre at 950, the drag starts at 900, ends at 100 and moves 80 px per step.
		float from = Math.min((last.getTop() + last.getBottom()) / 2f, view.getHeight() * 0.9f);
		float to = Math.max(1, from - view.getHeight() * 0.8f);
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
		// Ten moves 50 ms apart and an up event at 1000 ms make a slow drag, so it reads as a
		// scroll rather than a fling.
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, to, 0));
		Host.until(() -> true);
	}

	private static void scrollUntil(android.view.ViewGroup view, java.util.function.BooleanSupplier condition) {
		Host.until(() -> {
			if (!condition.getAsBoolean()) {
				// Drags only while the condition is false, then checks it again, so Host.until
				// repeats the drag until the content appears.
				drag(view);
			}
			return condition.getAsBoolean();
		});
	}

	private static void tap(View view) {
		long t = SystemClock.uptimeMillis();
		// A down and an up 50 ms apart at (50, 50) count as a single tap on the view.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 50, 0));
		Host.until(() -> true);
	}

	private static String token(User user) {
		String token = "pd-token-" + user.domain;
		synchronized (Backend.store) {
			// Putting the token straight into the store signs the user in without the login
			// endpoint. The store's lock is taken because the server reads the same map.
			Backend.store.tokens.put(token, user);
		}
		return token;
	}

	private static JSONObject get(String path, String token) throws Exception {
		// Appends with "&", so the path must already hold a query; every caller passes "?page=".
		return call("GET", path + "&access_token=" + token, null);
	}

	private static JSONObject post(String path, String token, String content) throws Exception {
		// Only the content is URL-encoded, and tokens made by token() need no encoding.
		return call("POST", path, "access_token=" + token + "&content=" + java.net.URLEncoder.encode(content, "UTF-8"));
	}

	private static JSONObject call(String method, String path, String form) throws Exception {
		HttpURLConnection http = (HttpURLConnection) new URL("http://server.example" + path).openConnection();
		http.setRequestMethod(method);
		if (form != null) {
			http.setDoOutput(true);
			http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = http.getOutputStream()) {
				out.write(form.getBytes(StandardCharsets.UTF_8));
			}
		}
		try (InputStream in = http.getInputStream()) {
			// Every response is parsed as a JSON object, including refusals, which the tests read
			// through the "status" field.
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	private static String join(JSONArray items, String key) throws Exception {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < items.length(); i++) {
			// Joins the key's values with commas, for example two comments c1 and c0 give "c1,c0".
			out.append(i == 0 ? "" : ",").append(items.getJSONObject(i).getString(key));
		}
		return out.toString();
	}
}
