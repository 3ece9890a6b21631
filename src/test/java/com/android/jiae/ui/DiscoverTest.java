/*
 * Runs the discover tabs, the topic page and the search screen against the replacement server's
 * store. It also calls the topic and search tasks directly to check the server's ordering,
 * matching and privacy rules. Tests change the store only through post, vote and the user loop,
 * and each change is recorded so tidy can undo it after every test. Every change is made while
 * holding Backend.store. Topic and user names carry System.nanoTime() tags, so they match nothing
 * already seeded. Screens are reached through Host, and every wait idles the main looper through
 * Host.until.
 */
package com.android.jiae.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.jiae.MainApplication;
import com.android.jiae.R;
import com.android.jiae.asynctask.CateGoryFragmentTask;
import com.android.jiae.asynctask.FindTopicTask;
import com.android.jiae.asynctask.FindUserTask;
import com.android.jiae.asynctask.TopicTask;
import com.android.jiae.entity.FindTopicBean;
import com.android.jiae.entity.FindUserBean;
import com.android.jiae.entity.TopicBean;
import com.android.jiae.host.Host;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import backend.Backend;
import backend.Store;

/** J11 discover tabs, J12 topic page, J13 search; the server's topic and search rules. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTest {
	/**
	 * Ideas this test posted, and ideas it voted on. voted pairs by index with voters, so tidy can
	 * take each vote back.
	 */
	private final List<Store.Idea> posted = new ArrayList<Store.Idea>(), voted = new ArrayList<Store.Idea>();
	private final List<String> voters = new ArrayList<String>();
	/**
	 * Users this test created, removed from the store by tidy.
	 */
	private final List<Store.User> added = new ArrayList<Store.User>();

	@Test
	public void discoverTabsListTopicsRefreshPageAndOpenOne() {
		MainActivity main = (MainActivity) Host.signIn("alice@example.com", "alice123");
		FragmentActivity category = openDiscover(main);
		// Tab 0, hot, must list the seeded topics 旅行 and 美食.
		ListView hot = topicList(category, 0);
		Host.until(() -> names(hot).contains("#旅行#"));
		assertTrue(names(hot).contains("#美食#"));

		// the next tab's list loads beside the first, before the new topics are posted
		ListView latest = topicList(category, 1);
		// Waits for more than one row, so the first page is in before eleven new topics are
		// posted; only the pull below may fetch them.
		Host.until(() -> latest.getAdapter() != null && latest.getAdapter().getCount() > 1);
		String tag = "t" + System.nanoTime();
		// i from 0 to 10 posts eleven topics, tag0 the oldest and tag10 the newest.
		for (int i = 0; i <= 10; i++) {
			post("bob", "#" + tag + i + "# 新话题");
		}
		tab(category, "最新话题");
		// Until refreshed, the list still shows its earlier load, so the newest tag is absent
		// before the pull.
		assertFalse(names(latest).contains("#" + tag + "10#"));
		// A 400-pixel downward drag on the pull-to-refresh parent starts a refresh, after which
		// row 0 must be tag10, the newest.
		drag((View) latest.getParent(), 400);
		Host.until(() -> names(latest).size() > 0 && names(latest).get(0).equals("#" + tag + "10#"));
		assertEquals(11, latest.getAdapter().getCount());
		// Scrolling far past the end must bring in the oldest new topic, tag0, which the refreshed
		// page lacked.
		latest.smoothScrollBy(20000, 200);
		Host.until(() -> names(latest).contains("#" + tag + "0#"));
		latest.setSelection(0);
		Host.until(() -> latest.getChildCount() > 1);
		// Position 1 is the first topic row, tag10. Its topic page gets the name without the #
		// marks.
		latest.performItemClick(latest.getChildAt(1), 1, 0);
		Intent topic = Host.awaitStart(TopicAcitivity.class);
		assertEquals(tag + "10", topic.getStringExtra("URL_TOPIC"));

		tab(category, "推荐话题");
		// Tab 2, promoted, lists 旅行 but not 美食.
		ListView promoted = topicList(category, 2);
		Host.until(() -> names(promoted).contains("#旅行#"));
		assertFalse(names(promoted).contains("#美食#"));
	}

	@Test
	public void topicPageListsByTimeAndPopularityPullsAndOpensCells() {
		String topic = "t" + System.nanoTime();
		List<Store.Idea> ideas = new ArrayList<Store.Idea>();
		for (int i = 0; i <= 10; i++) {
			ideas.add(post("carol", "#" + topic + "# 第" + i + "张"));
		}
		// Idea 0 gets two votes, one up and one down, and idea 1 gets one up vote. The popularity
		// order checked below puts idea 0 first and idea 1 second.
		vote("alice", ideas.get(0), 1);
		vote("bob", ideas.get(0), -1);
		vote("bob", ideas.get(1), 1);
		TopicAcitivity page = openTopic(topic);
		GridView grid = grid(page);
		assertEquals(topic, ((TextView) page.findViewById(R.id.topic_title)).getText().toString());
		// Eleven photos give 11 adapter cells: cell 0 plus ten photos, so the first page carries
		// ten.
		assertEquals(11, grid.getAdapter().getCount());
		// Cells 1 and 2 show ideas 10 and 9, so the time order is newest first.
		assertEquals(ids(ideas.get(10), ideas.get(9)), cellIds(page, 2));
		// The test topic has no intro, so its activity banner stays hidden. 旅行, which has one,
		// shows it in a later test.
		assertFalse(page.findViewById(R.id.topic_huodong).isShown());
		// the refresh sound the page plays when a pull ends
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
				+ page.getPackageName() + "/" + R.raw.refreshing_sound), new ShadowMediaPlayer.MediaInfo(100, 0));

		// Posted after the page loaded, so this photo can appear only through a pull.
		Store.Idea fresh = post("alice", "#" + topic + "#");
		grid.setSelection(10);
		Host.until(() -> grid.getLastVisiblePosition() == 10);
		// A negative dy makes drag start 5 pixels above the parent's bottom edge and move up. Once
		// it ends, cell 1 must show the fresh photo.
		drag((View) grid.getParent(), -400);
		Host.until(() -> cellIds(page, 1).equals(ids(fresh)));
		grid.smoothScrollBy(20000, 200);
		// The next page adds the rest: twelve photos plus cell 0 make 13, and cells 11 and 12 are
		// the oldest, ideas 1 and 0.
		Host.until(() -> grid.getAdapter().getCount() == 13);
		assertEquals(ids(ideas.get(1), ideas.get(0)), cellIds(page, 12).subList(10, 12));

		// Switching to popularity reloads from page 0, so the grid has 11 cells again. The first
		// three must be idea 0, idea 1 and fresh.
		Host.click(page, R.id.topic_pupo);
		Host.until(() -> grid.getAdapter().getCount() == 11);
		assertEquals(ids(ideas.get(0), ideas.get(1), fresh), cellIds(page, 3));
		// Three up votes must lift fresh to cell 1 after a pull.
		vote("alice", fresh, 1);
		vote("bob", fresh, 1);
		vote("carol", fresh, 1);
		drag((View) grid.getParent(), 400);
		Host.until(() -> cellIds(page, 1).equals(ids(fresh)));
		// The refresh must have ended, leaving the pull parent no longer refreshing.
		assertFalse(((PullToRefreshBase<?>) grid.getParent()).isRefreshing());

		grid.setSelection(0);
		Host.until(() -> grid.getChildCount() > 1);
		// Cell 1 opens fresh's photo screen with flag_topic set.
		grid.performItemClick(grid.getChildAt(1), 1, 0);
		Intent detail = Host.awaitStart(DetailsPicturesAcivity.class);
		assertEquals(String.valueOf(fresh.id), detail.getStringExtra("id"));
		assertTrue(detail.getBooleanExtra("flag_topic", false));
		// Cell 0 shows the photo menu instead of opening a screen. It is clicked again before each
		// menu choice.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		assertTrue(page.findViewById(R.id.topic_menu_layout).isShown());
		// the camera gets its file even before the photo folder exists
		Host.click(page, R.id.menu_take_photo);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(page).getNextStartedActivityForResult().intent.getAction());
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Host.click(page, R.id.menu_from_albums);
		assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(page).getNextStartedActivityForResult().intent.getAction());
	}

	@Test
	public void searchFindsUsersAndTopicsByKeyword() {
		MainActivity main = (MainActivity) Host.signIn("bob@example.com", "bob123");
		Activity category = openDiscover(main);
		// Both the title-bar search and a tap on the discover screen's search box start
		// FindActivity. The first start is only awaited, and the second is launched.
		Host.click(main, R.id.title_bar_search);
		Host.awaitStart(FindActivity.class);
		// tap goes through the parent's dispatchTouchEvent, so the box's touch handling runs as it
		// would on a device.
		tap(category.findViewById(R.id.category_edit_id));
		FindActivity find = Host.launch(Host.awaitStart(FindActivity.class));
		ListView list = (ListView) find.findViewById(R.id.findlistview);
		EditText box = (EditText) find.findViewById(R.id.edit_cancel_edit);
		// A keyword of only spaces sends nothing, so the list never gets an adapter.
		box.setText("  ");
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Host.until(() -> true);
		assertNull(list.getAdapter());

		// Uppercase CAROL must find the user Carol, so matching ignores case.
		box.setText("CAROL");
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Host.until(() -> list.getChildCount() > 0);
		assertTrue(Host.texts(list).contains("Carol"));
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals("carol", Host.awaitStart(PersonalHomepageAcitivity.class).getStringExtra("domain"));
		// a new search while the earlier one is out shows the new one's users only
		synchronized (Backend.store) {
			box.setText("ALICE");
			box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
			box.setText("CAROL");
			box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		}
		// settled returns once both search tasks have answered, since AsyncTasks run one after
		// another.
		Host.settled();
		Host.until(() -> list.getChildCount() > 0);
		assertTrue(Host.texts(list).contains("Carol"));
		assertFalse(Host.texts(list).contains("Alice"));

		// find_topic switches to topic search. The voice button asks for speech, and the faked
		// result 旅 must fill the box and search.
		Host.click(find, R.id.find_topic);
		Host.click(find, R.id.edit_cancel_voice);
		Intent speech = shadowOf(find).getNextStartedActivityForResult().intent;
		shadowOf(find).receiveResult(speech, Activity.RESULT_OK, new Intent()
				.putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<String>(List.of("旅"))));
		assertEquals("旅", box.getText().toString());
		Host.until(() -> list.getChildCount() > 0);
		assertEquals(1, list.getAdapter().getCount());
		// Only 旅行 matches 旅. Its row shows the #-marked name, while the started intent carries the
		// bare name.
		assertEquals("#旅行#", Host.texts(list).get(0));
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals("旅行", Host.awaitStart(TopicAcitivity.class).getStringExtra("URL_TOPIC"));
	}

	@Test
	public void topicsAreNamedAsTheAppMarksThemAndPrivatePhotosStayTheOwners() {
		String tag = "t" + System.nanoTime();
		// The description mixes full-width ＃ marks, a name with a space inside, and empty or lone
		// # marks. Only 晨跑 and 城市 夜景, each with the tag, must count as topics.
		Store.Idea idea = post("alice", "早安 ＃晨跑" + tag + "＃ 和 #城市 夜景" + tag + "# ## #");
		// bob's private photo: carol must neither find its topic in search nor get its photos
		// (null, a failure), while bob finds the topic.
		post("bob", "#私" + tag + "#", true);
		asUser("carol");
		// The uppercased tag must still match both topics, in this order.
		assertEquals(List.of("晨跑" + tag, "城市 夜景" + tag), topicNames(searchTopics(tag.toUpperCase(), 0)));
		assertEquals(ids(idea), beanIds(topicPhotos("城市 夜景" + tag, "time", 0)));
		assertTrue(topicNames(searchTopics("私" + tag, 0)).isEmpty());
		assertNull(topicPhotos("私" + tag, "time", 0));
		asUser("bob");
		assertEquals(List.of("私" + tag), topicNames(searchTopics("私" + tag, 0)));
	}

	@Test
	public void discoverOrdersHotByPhotosAndLatestByNewestPhoto() {
		String tag = "t" + System.nanoTime();
		// The photo counts are a 2, b 2 and c 1. The newest post holds b and c, and a's newest
		// photo is the second post.
		post("bob", "#" + tag + "a# #" + tag + "b#");
		post("bob", "#" + tag + "a#");
		post("bob", "#" + tag + "b# #" + tag + "c#");
		asUser("alice");
		// allDiscover reads every page, since the new topics may fall past the first.
		List<String> hot = topicNames(allDiscover(0));
		// a and b each have two photos and c has one. b is expected before a, and both before c.
		assertTrue(hot.indexOf(tag + "b") < hot.indexOf(tag + "a"));
		assertTrue(hot.indexOf(tag + "a") < hot.indexOf(tag + "c"));
		// Latest orders topics by their newest photo, giving b, c, a. carol's new photo on a then
		// moves a to the front.
		assertEquals(List.of(tag + "b", tag + "c", tag + "a"), topicNames(discover(1, 0)).subList(0, 3));
		post("carol", "#" + tag + "a#");
		assertEquals(tag + "a", topicNames(discover(1, 0)).get(0));
		// The promoted tab may hold only 旅行 and 萌宠, and must include 旅行.
		List<String> promoted = topicNames(allDiscover(2));
		assertTrue(promoted.contains("旅行"));
		assertTrue(List.of("旅行", "萌宠").containsAll(promoted));
	}

	@Test
	public void anUnknownTopicFailsAndOnlyATopicWithAnIntroShowsItsActivity() {
		asUser("alice");
		// An unknown topic makes TopicTask answer through call_no, which topicPhotos turns into
		// null.
		assertNull(topicPhotos("没有这个话题" + System.nanoTime(), "time", 0));
		// 旅行 has an intro, so its banner shows and opens WebViewHD with its event link.
		TopicAcitivity travel = openTopic("旅行");
		View huodong = travel.findViewById(R.id.topic_huodong);
		assertTrue(huodong.isShown());
		huodong.performClick();
		assertEquals("http://photoshare.example/event/travel", Host.awaitStart(WebViewHD.class).getStringExtra("url"));
	}

	@Test
	public void userSearchMatchesNameOrDomainInAnyCaseAndPages() {
		String tag = "q" + System.nanoTime();
		// Adds eleven users, tag0 to tag10, named Walker 0 to Walker 10, each recorded in added.
		for (int i = 0; i <= 10; i++) {
			synchronized (Backend.store) {
				added.add(Backend.store.newUser(tag + i, "Walker " + i));
			}
		}
		asUser("alice");
		Map<String, Object> first = searchUsers(tag.toUpperCase(), 0);
		// The first page holds 10 and more is true. tag10, the last added, must then be the first
		// user on page 1, where more turns false.
		assertEquals(10, ((List<?>) first.get("data")).size());
		assertEquals(true, first.get("more"));
		Map<String, Object> second = searchUsers(tag, 1);
		assertEquals(tag + "10", ((FindUserBean) ((List<?>) second.get("data")).get(0)).getDomain());
		assertEquals(false, second.get("more"));
		// wALKER 1 matches names in any case, at least Walker 1 and Walker 10.
		assertTrue(((List<?>) searchUsers("wALKER 1", 0).get("data")).size() >= 2);
		// A blank keyword finds no user.
		assertTrue(((List<?>) searchUsers(" ", 0).get("data")).isEmpty());
	}

	// ---- the screens

	private static FragmentActivity openDiscover(MainActivity main) {
		// Menu row 1 is discover. Its screen lives in MainActivity's LocalActivityManager under
		// the id category.
		Host.click(main, R.id.titlebar_left);
		ListView pop = (ListView) main.findViewById(R.id.main_poplistview);
		Host.until(() -> pop.getChildCount() > 1);
		pop.performItemClick(pop.getChildAt(1), 1, 0);
		Host.until(() -> main.getLocalActivityManager().getActivity("category") != null);
		return (FragmentActivity) main.getLocalActivityManager().getActivity("category");
	}

	private static ListView topicList(FragmentActivity category, int tab) {
		// FragmentPagerAdapter tags each page android:switcher: followed by the pager id and the
		// position, so the tab's fragment is found by that tag once its view exists.
		String name = "android:switcher:" + R.id.pager + ":" + tab;
		Host.until(() -> category.getSupportFragmentManager().findFragmentByTag(name) != null
				&& category.getSupportFragmentManager().findFragmentByTag(name).getView() != null);
		View page = category.getSupportFragmentManager().findFragmentByTag(name).getView();
		// The list is the android.R.id.list inside the pull-to-refresh wrapper
		// category_fragment_listview.
		return (ListView) ((ViewGroup) page.findViewById(R.id.category_fragment_listview)).findViewById(android.R.id.list);
	}

	private static void tab(Activity category, String title) {
		// The indicator's first child holds one TextView per tab, and each tab whose text equals
		// the title is clicked.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) category.findViewById(R.id.indicator)).getChildAt(0);
		for (int i = 0; i < tabs.getChildCount(); i++) {
			if (((TextView) tabs.getChildAt(i)).getText().toString().equals(title)) {
				tabs.getChildAt(i).performClick();
			}
		}
		Host.until(() -> true);
	}

	/** the topic names in a list's rows, in order */
	private static List<String> names(ListView list) {
		List<String> out = new ArrayList<String>();
		// Rows are built through the adapter's getView rather than read from visible children, so
		// rows scrolled off screen count too.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			TextView name = (TextView) row.findViewById(R.id.find_topic_name);
			// The two row layouts name their text differently: find_topic_name, or else
			// first_top_adapter_text. A row with neither is skipped.
			name = name != null ? name : (TextView) row.findViewById(R.id.first_top_adapter_text);
			if (name != null) {
				out.add(name.getText().toString());
			}
		}
		return out;
	}

	private static TopicAcitivity openTopic(String topic) {
		// the screen width StartActivity stores at launch sizes the cells
		MainApplication.SCREEN_WIDTH = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
		TopicAcitivity page = Host.launch(new Intent(RuntimeEnvironment.getApplication(), TopicAcitivity.class)
				.putExtra("URL_TOPIC", topic).putExtra("title", topic));
		// Waits for more than one cell, so at least one photo besides cell 0 is in.
		Host.until(() -> grid(page).getAdapter() != null && grid(page).getChildCount() > 1);
		return page;
	}

	private static GridView grid(TopicAcitivity page) {
		return (GridView) page.findViewById(R.id.topic_gridview).findViewById(android.R.id.list);
	}

	/** the photo ids in the grid's cells 1..n */
	private static List<String> cellIds(TopicAcitivity page, int n) {
		List<String> out = new ArrayList<String>();
		AdapterView<?> grid = grid(page);
		// Skips cell 0 and stops at n or at the adapter's end.
		for (int i = 1; i <= n && i < grid.getAdapter().getCount(); i++) {
			View cell = grid.getAdapter().getView(i, null, grid);
			// Each cell's image view carries its photo src as a tag, matched against the store's
			// ideas to recover the ids. A src shared by several ideas adds each of them.
			String src = (String) cell.findViewById(R.id.topic_adapter_imageview).getTag();
			for (Store.Idea idea : Backend.store.ideas) {
				if (idea.src.equals(src)) {
					out.add(String.valueOf(idea.id));
				}
			}
		}
		return out;
	}

	/** a finger's tap on the view, given to its parent as the screen would */
	private static void tap(View view) {
		ViewGroup parent = (ViewGroup) view.getParent();
		long t = SystemClock.uptimeMillis();
		// The view's centre in its parent's coordinates, since getLeft and getTop are relative to
		// the parent.
		float x = view.getLeft() + view.getWidth() / 2f, y = view.getTop() + view.getHeight() / 2f;
		parent.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		parent.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		Host.until(() -> true);
	}

	/** a finger drag over the view: down, then moves by dy in steps, then up */
	private static void drag(View view, int dy) {
		long t = SystemClock.uptimeMillis();
		// A downward drag starts 5 pixels below the top edge and an upward one 5 pixels above the
		// bottom. There are 20 moves of dy/20 each, so dy 400 moves 20 pixels a step and ends at y
		// 405.
		float x = view.getWidth() / 2f, y = dy > 0 ? 5 : view.getHeight() - 5;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 20; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 20f, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 210, MotionEvent.ACTION_UP, x, y + dy, 0));
		Host.until(() -> true);
	}

	// ---- the server's data, and its answers through the app's tasks

	private Store.Idea post(String domain, String desc) {
		return post(domain, desc, false);
	}

	private Store.Idea post(String domain, String desc, boolean privateFlag) {
		// The server must be running before its store is used.
		Host.startServer();
		synchronized (Backend.store) {
			// Each post is a 40 by 40 grey image. The new idea is kept in posted so tidy removes
			// it.
			posted.add(Backend.store.addIdea(Backend.store.userByDomain(domain), Store.solid(40, 40, 0x808080), desc, null,
					null, "", privateFlag));
			return posted.get(posted.size() - 1);
		}
	}

	private void vote(String domain, Store.Idea idea, int type) {
		synchronized (Backend.store) {
			// voters and voted grow together, so index i pairs a voter with the idea voted on.
			Backend.store.vote(Backend.store.userByDomain(domain), idea, type, "");
			voters.add(domain);
			voted.add(idea);
		}
	}

	/** takes back what the test added, so that other tests see the server as they left it */
	@After
	public void tidy() {
		synchronized (Backend.store) {
			for (int i = 0; i < voted.size(); i++) {
				// Voting again with type 0 takes back each vote this test cast, before its ideas
				// are removed.
				Backend.store.vote(Backend.store.userByDomain(voters.get(i)), voted.get(i), 0, "");
			}
			Backend.store.ideas.removeAll(posted);
			Backend.store.users.removeAll(added);
		}
	}

	private static List<String> ids(Store.Idea... ideas) {
		List<String> out = new ArrayList<String>();
		for (Store.Idea idea : ideas) {
			out.add(String.valueOf(idea.id));
		}
		return out;
	}

	/** the app's requests go out on a token of this user */
	private static void asUser(String domain) {
		Host.startServer();
		// A fresh token for each call, mapped straight to the user in the store, so the tasks'
		// requests act as that user without signing in.
		String token = "test-" + domain + System.nanoTime();
		synchronized (Backend.store) {
			Backend.store.tokens.put(token, Backend.store.userByDomain(domain));
		}
		MainApplication.AccessToken = token;
	}

	private static Map<String, Object> searchTopics(String kw, int page) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		FindTopicTask task = new FindTopicTask();
		task.setBack(out::add);
		task.execute(kw, String.valueOf(page));
		// The callback adds the answer to out, and the wait ends at the first answer, which is
		// returned.
		Host.until(() -> !out.isEmpty());
		return out.get(0);
	}

	private static Map<String, Object> searchUsers(String kw, int page) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		FindUserTask task = new FindUserTask();
		task.setBack(out::add);
		task.execute(kw, String.valueOf(page));
		Host.until(() -> !out.isEmpty());
		return out.get(0);
	}

	private static Map<String, Object> discover(int mode, int page) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		CateGoryFragmentTask task = new CateGoryFragmentTask();
		task.setBack(out::add);
		task.execute(String.valueOf(page), String.valueOf(mode));
		Host.until(() -> !out.isEmpty());
		return out.get(0);
	}

	/** every page of a discover tab */
	private static List<FindTopicBean> allDiscover(int mode) {
		List<FindTopicBean> all = new ArrayList<FindTopicBean>();
		Map<String, Object> answer;
		int page = 0;
		// Reads pages from 0 while the answer's more flag is TRUE. A missing flag stops the loop
		// after that page.
		do {
			answer = discover(mode, page++);
			all.addAll(beans(answer));
		} while (Boolean.TRUE.equals(answer.get("more")));
		return all;
	}

	/** the topic's photos (data, introUrl, more), or null when the app is told it failed */
	private static Map<String, Object> topicPhotos(String topic, String type, int page) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		boolean[] failed = new boolean[1];
		TopicTask task = new TopicTask();
		task.setCALL(new TopicTask.TopickTaskCALL() {
			public void call(Map<String, Object> map) {
				out.add(map);
			}

			public void call_page(Map<String, Object> map) {
				out.add(map);
			}

			public void call_no() {
				failed[0] = true;
			}
		});
		// The arguments are sort type, topic, page and "true". Either call or call_page may
		// answer, and call_no turns into null.
		task.execute(type, topic, String.valueOf(page), "true");
		Host.until(() -> failed[0] || !out.isEmpty());
		return failed[0] ? null : out.get(0);
	}

	@SuppressWarnings("unchecked")
	private static List<FindTopicBean> beans(Map<String, Object> answer) {
		return (List<FindTopicBean>) answer.get("data");
	}

	private static List<String> topicNames(Map<String, Object> answer) {
		return topicNames(beans(answer));
	}

	private static List<String> topicNames(List<FindTopicBean> beans) {
		List<String> out = new ArrayList<String>();
		for (FindTopicBean bean : beans) {
			out.add(bean.getName());
		}
		return out;
	}

	@SuppressWarnings("unchecked")
	private static List<String> beanIds(Map<String, Object> answer) {
		List<String> out = new ArrayList<String>();
		for (TopicBean bean : (List<TopicBean>) answer.get("data")) {
			out.add(bean.getId());
		}
		return out;
	}
}
