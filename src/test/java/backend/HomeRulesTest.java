/*
 * Exercises the server's rules for votes, reports, the followed feed and the home banner through
 * real HTTP calls. Helpers create users, tokens and photos directly in the shared Backend.store,
 * then call() sends a request with the token and parses the JSON reply. Each test builds its own
 * users, so they do not depend on one another's data or on the order in which they run.
 */
package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.android.jiae.host.Host;

import backend.Store.Idea;
import backend.Store.User;

/** The server rules under the home feeds (E14, E15), the banner (E16), votes (E23) and reports (E24), over HTTP. */
@RunWith(RobolectricTestRunner.class)
public class HomeRulesTest {

	/**
	 * A counter shared by every test; with the nanoTime part it keeps each created domain, and so
	 * each token, distinct.
	 */
	private static int serial;

	/** a fresh user signed in on a token of its own */
	private static String token(String name) {
		// The store is shared, so user creation and token registration happen under its lock as
		// one step.
		synchronized (Backend.store) {
			// For example, "ann" with serial 3 gives a domain like "ann3" followed by up to five
			// digits of time, and the token "t-" plus that domain.
			String domain = name + (++serial) + (System.nanoTime() % 100000);
			Backend.store.tokens.put("t-" + domain, Backend.store.newUser(domain, name));
			return "t-" + domain;
		}
	}

	private static User user(String token) {
		return Backend.store.userOf(token);
	}

	private static Idea idea(String token, String desc, boolean hidden) {
		synchronized (Backend.store) {
			// Each photo is a 20x20 solid grey image in the "life" category; hidden controls
			// whether other users may see it.
			return Backend.store.addIdea(user(token), Store.solid(20, 20, 0x808080), desc, "life", null, "", hidden);
		}
	}

	private static JSONObject call(String method, String path, String token, String form) throws Exception {
		// Runs before every request so the server is up whichever test runs first.
		Host.startServer();
		// The token always goes first and any form fields are appended after "&"; a null form
		// sends the token alone.
		String query = "access_token=" + token + (form == null ? "" : "&" + form);
		boolean get = method.equals("GET");
		// GET carries the query in the URL, while other methods write it as the request body.
		HttpURLConnection http = (HttpURLConnection) new URL("http://server.example" + path + (get ? "?" + query : "")).openConnection();
		http.setRequestMethod(method);
		if (!get) {
			http.setDoOutput(true);
			try (OutputStream out = http.getOutputStream()) {
				out.write(query.getBytes(StandardCharsets.UTF_8));
			}
		}
		// The reply is always parsed as a JSON object. An HTTP error status makes getInputStream
		// throw, which fails the test.
		return new JSONObject(new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
	}

	private static JSONObject vote(Idea idea, String token, String type) throws Exception {
		// Sends the vote with an empty comment field.
		return call("POST", "/api/v2/idea/" + idea.id + "/vote", token, "type=" + type + "&comment=");
	}

	private static String shares(JSONObject vote) throws Exception {
		// Formats a vote reply as like/dislike/total, such as "50/50/2".
		return vote.getInt("like") + "/" + vote.getInt("dislike") + "/" + vote.getInt("total");
	}

	@Test
	public void aVoteChangesTheSharesAndAUserHasOneVoteOnAPhoto() throws Exception {
		String owner = token("owner"), ann = token("ann"), ben = token("ben");
		Idea idea = idea(owner, "vote on me", false);
		// Ann's like is 1 vote of 1, giving 100% like.
		assertEquals("100/0/1", shares(vote(idea, ann, "like").getJSONObject("data")));
		// Ben's dislike makes 1 like and 1 dislike out of 2, giving 50/50.
		assertEquals("50/50/2", shares(vote(idea, ben, "dislike").getJSONObject("data")));
		// a second vote by the same user replaces the first
		assertEquals("0/100/2", shares(vote(idea, ann, "dislike").getJSONObject("data")));
		// After switching, ann still has exactly one vote on the photo.
		assertEquals(1, Backend.store.votesOn(idea, v -> v.user == user(ann)).size());
		// neutral takes it back
		assertEquals("0/100/1", shares(vote(idea, ann, "neutral").getJSONObject("data")));
		assertNull(Backend.store.voteOf(idea, user(ann)));
		// An unknown vote type is refused with status false.
		assertFalse(vote(idea, ann, "love").getBoolean("status"));
		// the feed gives each viewer the shares and their own vote
		JSONArray feed = call("GET", "/api/v2/idea/home/all/list", ben, "page=0").getJSONArray("ideaList");
		// The newest public photo heads the "all" feed, so this photo is the first entry.
		JSONObject item = feed.getJSONObject(0);
		assertEquals(String.valueOf(idea.id), item.getString("id"));
		assertEquals("0/100/1", shares(item.getJSONObject("vote")));
		// myvote reflects the viewer's own vote; ben disliked, so it is -1.
		assertEquals(-1, item.getJSONObject("vote").getInt("myvote"));
	}

	@Test
	public void votesAndReportsNeedAPhotoTheUserMaySee() throws Exception {
		String owner = token("owner"), me = token("me");
		Idea hidden = idea(owner, "private", true);
		// Another user cannot vote on a hidden photo, and the same holds for reports on the next
		// line.
		assertFalse(vote(hidden, me, "like").getBoolean("status"));
		assertFalse(call("POST", "/api/v2/idea/" + hidden.id + "/antispam", me, null).getBoolean("status"));
		Idea shown = idea(owner, "public", false);
		// Counting reports before and after checks that a repeated report is accepted but stored
		// only once.
		int before = Backend.store.reports.size();
		assertTrue(call("POST", "/api/v2/idea/" + shown.id + "/antispam", me, null).getBoolean("status"));
		// A second report by the same user still answers true.
		assertTrue(call("POST", "/api/v2/idea/" + shown.id + "/antispam", me, null).getBoolean("status"));
		assertEquals(before + 1, Backend.store.reports.size());
	}

	@Test
	public void theFollowedListHoldsOwnAndFollowedPhotosPagedByTheLastId() throws Exception {
		String me = token("me"), friend = token("friend"), stranger = token("stranger");
		// A user who follows no one and has no photos gets an empty list together with an alert
		// message.
		assertEquals(0, call("GET", "/api/v2/idea/home/follow/list", me, "dir=latest").getJSONArray("ideaList").length());
		assertTrue(call("GET", "/api/v2/idea/home/follow/list", me, "dir=latest").getString("alertMessage").length() > 0);
		synchronized (Backend.store) {
			// Following is set up directly in the store, under its lock.
			Backend.store.follow(user(me), user(friend));
		}
		Idea first = idea(friend, "friend 0", false);
		for (int i = 1; i < 11; i++) {
			// The user's own photos appear in their followed list even when hidden.
			idea(me, "photo " + i, true);
		}
		// The stranger is not followed, so this photo must never appear in the list.
		idea(stranger, "stranger", false);
		JSONArray latest = call("GET", "/api/v2/idea/home/follow/list", me, "dir=latest").getJSONArray("ideaList");
		// A page holds 10 photos, newest first: the user's own ten photos, "photo 10" down to
		// "photo 1".
		assertEquals(10, latest.length());
		assertEquals("photo 10", latest.getJSONObject(0).getString("desc"));
		assertEquals("photo 1", latest.getJSONObject(9).getString("desc"));
		// Asking for photos older than the last id of that page returns the only one left, the
		// friend's photo posted before the user's ten; the stranger's photo is still missing.
		JSONArray older = call("GET", "/api/v2/idea/home/follow/list", me,
				"dir=older&after_id=" + latest.getJSONObject(9).getString("id")).getJSONArray("ideaList");
		assertEquals(1, older.length());
		assertEquals(String.valueOf(first.id), older.getJSONObject(0).getString("id"));
	}

	@Test
	public void theBannerShowsPromotedTopicsAndFeaturedPhotos() throws Exception {
		// The banner list starts with promoted topics and ends with featured photos.
		JSONArray banners = call("GET", "/api/v2/banners/home", token("viewer"), null).getJSONObject("data").getJSONArray("banners");
		JSONObject topic = banners.getJSONObject(0);
		// A topic banner links to "topic/" plus its name and uses the topic's first photo as its
		// image.
		assertEquals("topic/旅行", topic.getString("url"));
		assertEquals(Backend.store.topics(null).get("旅行").get(0).src, topic.getString("imageUrl"));
		Idea featured = Backend.store.bannerIdeas.get(0);
		JSONObject last = banners.getJSONObject(banners.length() - 1);
		// A featured-photo banner links to "idea/" plus the photo id and uses that photo as its
		// image.
		assertEquals("idea/" + featured.id, last.getString("url"));
		assertEquals(featured.src, last.getString("imageUrl"));
	}
}
