/*
 * Drives the profile, follow, fans, message and profile-editing screens under Robolectric against
 * the in-process backend, and checks both the views and the data the server stored. Each test
 * makes its own users and ideas through fresh and idea, which hold the Backend.store lock. It then
 * either calls the HTTP API with that user's "t-" token through post, get and the JSON helpers, or
 * signs in through Host and walks the screens. Asynchronous loads are awaited with Host.until.
 * ownProfile drains earlier started intents before it opens the menu, so the following
 * awaitStarted returns the profile intent.
 */
package com.android.jiae.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import javax.imageio.ImageIO;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.jiae.MainApplication;
import com.android.jiae.R;
import com.android.jiae.component.PullListviewPersonol;
import com.android.jiae.host.Host;
import com.android.jiae.util.HttpRequest;

import backend.Backend;
import backend.Store;

/** J14 profile, J15 follow, J15b fans lists, J25 messages, J23 edit profile, J24 profile background. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	/** J14: own profile header, both tabs with paging; on another's profile a vote and a report reach the server. */
	@Test
	public void profileShowsHeaderTabsAndPages() throws Exception {
		// liked gets Dora's like, which fills her liked tab; other gets a 60-word description,
		// which the row shows truncated.
		Store.User dora = fresh("Dora"), fan = fresh("Fan");
		Store.Idea liked = idea(fan), other = idea(fan);
		other.desc = String.join(" ", java.util.Collections.nCopies(60, "word"));
		// Eleven ideas, one more than the first page of ten checked below, so paging must add
		// exactly one.
		for (int i = 0; i < 11; i++) {
			idea(dora);
		}
		// Fan follows Dora and Dora likes one idea, so her header reads fans 1, following 0, liked
		// 1.
		post(fan, "/api/v2/u/" + dora.domain + "/follow");
		post(dora, "/api/v2/idea/" + liked.id + "/vote", "type", "like", "comment", "");
		Activity main = Host.signIn(dora.email, "pw");
		PersonalHomepageAcitivity own = ownProfile(main);
		assertEquals("Dora", text(own, R.id.personal_title_home_titile));
		assertEquals("我的图片(11)", head(own, R.id.personal_head_myphoto_button_text));
		assertEquals("1 0 1", head(own, R.id.personal_head_photocount) + " " + head(own, R.id.personal_head_friendscount)
				+ " " + head(own, R.id.personal_head_likedcount));
		ListView list = (ListView) own.findViewById(R.id.person_home_page_listview);
		// The adapter counts two rows besides the ideas, so count minus 2 is the number of ideas
		// loaded: 10 on the first page.
		assertEquals(10, list.getAdapter().getCount() - 2);
		// The next page is requested only on an idle scroll while the last row is visible, so the
		// test waits for that row before sending the idle event.
		list.setSelection(list.getAdapter().getCount() - 1);
		Host.until(() -> list.getLastVisiblePosition() == list.getAdapter().getCount() - 1);
		own.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		Host.until(() -> list.getAdapter().getCount() - 2 == 11);
		// After the eleventh idea arrives, the footer shows the end-of-list text.
		assertEquals("没有更多内容", text(own, R.id.footerview_textview));

		// The liked tab reuses the same list; one liked idea gives one content row plus the two
		// extra rows, which is 3, and its icon opens the idea's detail with the id as a string
		// extra.
		headView(own, R.id.personal_user_commend_button).performClick();
		Host.until(() -> list.getAdapter().getCount() == 3);
		row(list, 1, R.id.user_command_adapter_icon1).performClick();
		assertEquals(String.valueOf(liked.id), Host.awaitStarted().getStringExtra("id"));

		// On someone else's profile the message entry is hidden; row 1 is expected to hold other,
		// and praising it makes the server list a like (type 1) from Dora, after which the label
		// reads 100%.
		PersonalHomepageAcitivity page = loaded(Host.launch(new Intent(own, PersonalHomepageAcitivity.class)
				.putExtra("domain", fan.domain)));
		assertEquals(View.GONE, page.findViewById(R.id.personnal_home_page_message).getVisibility());
		row(list(page), 1, R.id.home_item_praise).performClick();
		Host.until(() -> vote(dora, other) == 1);
		assertEquals("100%", ((TextView) row(list(page), 1, R.id.home_item_praise)).getText().toString());
		// The long description ends in "..." until tapped, and then shows the full text.
		TextView desc = (TextView) row(list(page), 1, R.id.home_item_text);
		assertTrue(desc.getText().toString().endsWith("..."));
		desc.performClick();
		assertEquals(other.desc, desc.getText().toString());
		// The row's more menu leads to the report item; success is seen only through the toast.
		row(list(page), 1, R.id.home_item_more).performClick();
		Host.click(page, R.id.menu_share_report);
		Host.until(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** J15: follow and unfollow from a profile's button and from the following list's button. */
	@Test
	public void followFromProfileAndUnfollowFromList() throws Exception {
		// Finn visits Gus's profile, follows him from the header, then unfollows him from his own
		// following list.
		Store.User finn = fresh("Finn"), gus = fresh("Gus");
		Activity main = Host.signIn(finn.email, "pw");
		PersonalHomepageAcitivity page = loaded(Host.launch(new Intent(main, PersonalHomepageAcitivity.class)
				.putExtra("domain", gus.domain)));
		// The header's photocount field holds the fans count: Gus starts with 0 and gets 1 after
		// Finn follows.
		assertEquals("加关注 0", head(page, R.id.personal_head_attention) + " " + head(page, R.id.personal_head_photocount));
		// The label and the count change only after the server answers, so the test waits on the
		// label before checking the count and the store.
		headView(page, R.id.personal_head_attention_layout).performClick();
		Host.until(() -> head(page, R.id.personal_head_attention).equals("已关注"));
		assertEquals("1", head(page, R.id.personal_head_photocount));
		assertTrue(follows(finn, gus));

		// On Finn's own profile, friendscount is the number he follows, and its layout opens
		// FansActivity as the following list.
		PersonalHomepageAcitivity own = ownProfile(main);
		assertEquals("1", head(own, R.id.personal_head_friendscount));
		headView(own, R.id.personal_head_friendscount_layout).performClick();
		FansActivity following = Host.launch(Host.awaitStarted());
		assertEquals("关注", text(following, R.id.title_textview));
		ListView rows = (ListView) following.findViewById(R.id.fans_listview);
		// The single row's button reads 已关注, and tapping it must both remove the follow in the
		// store and flip the row's label.
		Host.until(() -> rows.getChildCount() == 1);
		assertEquals("已关注", ((TextView) row(rows, 0, R.id.fans_adapter_guanzhu_textview)).getText().toString());
		row(rows, 0, R.id.fans_adapter_guanzhu_layout).performClick();
		Host.until(() -> !follows(finn, gus));
		Host.until(() -> ((TextView) row(rows, 0, R.id.fans_adapter_guanzhu_textview)).getText().toString().equals("加关注"));
	}

	/** J15b: the fans counter opens the fans list, newest first, and a row opens that profile. */
	@Test
	public void fansListRowOpensProfile() throws Exception {
		// Ivy and Jo follow Hana, and Hana follows only Ivy back, so Ivy's button reads 已关注 and
		// Jo's reads 加关注.
		Store.User hana = fresh("Hana"), ivy = fresh("Ivy"), jo = fresh("Jo");
		post(ivy, "/api/v2/u/" + hana.domain + "/follow");
		post(jo, "/api/v2/u/" + hana.domain + "/follow");
		post(hana, "/api/v2/u/" + ivy.domain + "/follow");
		PersonalHomepageAcitivity own = ownProfile(Host.signIn(hana.email, "pw"));
		assertEquals("2", head(own, R.id.personal_head_photocount));
		headView(own, R.id.personal_head_photocount_layout).performClick();
		FansActivity fans = Host.launch(Host.awaitStarted());
		assertEquals("粉丝", text(fans, R.id.title_textview));
		ListView rows = (ListView) fans.findViewById(R.id.fans_listview);
		Host.until(() -> rows.getChildCount() == 2);
		// Jo followed last and is listed first, which is the newest-first order.
		assertEquals("[Jo, 加关注, Ivy, 已关注]", Host.texts(rows).toString());
		// Row 1 is Ivy; its click starts a profile intent carrying her domain, and that profile
		// shows Hana already following.
		rows.performItemClick(rows.getChildAt(1), 1, 1);
		Intent toIvy = Host.awaitStarted();
		assertEquals(ivy.domain, toIvy.getStringExtra("domain"));
		PersonalHomepageAcitivity page = loaded(Host.launch(toIvy));
		assertEquals("Ivy 已关注", text(page, R.id.personal_title_home_titile) + " " + head(page, R.id.personal_head_attention));
	}

	/** J25: comments, replies and followers the server recorded; rows open the reply thread or the profile. */
	@Test
	public void messagesOpenRepliesAndProfiles() throws Exception {
		// Lee comments on Kim's idea, Kim comments on Lee's idea, Lee replies to Kim's comment,
		// and Lee follows Kim, which gives Kim three messages: a comment, a reply and a follow.
		Store.User kim = fresh("Kim"), lee = fresh("Lee");
		Store.Idea kims = idea(kim), lees = idea(lee);
		post(lee, "/api/v2/idea/" + kims.id + "/vote", "type", "like", "comment", "nice one");
		post(kim, "/api/v2/idea/" + lees.id + "/vote", "type", "dislike", "comment", "so so");
		// Kim's vote is the only one on Lee's idea, so entry 0 gives its vote id, which the reply
		// is posted to.
		String voteId = comments(kim, lees).getJSONObject(0).getString("voteId");
		post(lee, "/api/v2/vote_comment/" + voteId + "/reply", "content", "thanks");
		post(lee, "/api/v2/u/" + kim.domain + "/follow");
		PersonalHomepageAcitivity own = ownProfile(Host.signIn(kim.email, "pw"));
		Host.click(own, R.id.personnal_home_page_message);
		MessageActitivity messages = Host.launch(Host.awaitStarted());
		ListView rows = (ListView) messages.findViewById(R.id.message_listview);
		// Four rows: three messages plus the end footer.
		Host.until(() -> rows.getChildCount() == 4);
		List<String> texts = Host.texts(rows);
		// Each row carries a date after its text; the regex drops every ", yyyy-..." piece so the
		// comparison does not depend on the clock.
		assertEquals("[Lee, 关注了你, Lee, thanks, Lee, nice one, 没有更多内容]", texts.toString().replaceAll(", \\d{4}-[^,]*", ""));
		// The follow row opens the follower's profile; the reply row opens DetailCommentActivity
		// with Lee's idea id, the vote id and the reply title.
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		assertEquals(lee.domain, Host.awaitStarted().getStringExtra("domain"));
		rows.performItemClick(rows.getChildAt(1), 1, 1);
		Intent toThread = Host.awaitStarted();
		assertEquals(DetailCommentActivity.class.getName(), toThread.getComponent().getClassName());
		assertEquals(lees.id + " " + voteId + " 回复", toThread.getStringExtra("id") + " " + toThread.getStringExtra("voteid")
				+ " " + toThread.getStringExtra("titlebar_text"));
		// Viewing the list through the app leaves the first listed message marked as no longer new
		// on the server.
		assertFalse(messages(kim, "").getJSONObject(0).getBoolean("newFlag"));
	}

	/** J23: name, description, gender, a 3-level location and an album avatar, saved and then shown on the profile. */
	@Test
	public void editProfileSavesFieldsAndAvatar() throws Exception {
		// Each text field follows the same steps: tap its row, type into its editor, and confirm
		// with userinfo_queding.
		Store.User max = fresh("Max");
		String oldAvatar = max.avatar;
		Activity main = Host.signIn(max.email, "pw");
		headView(ownProfile(main), R.id.personal_head_head_image_image).performClick();
		UserInfomationActivity edit = Host.launch(Host.awaitStarted());
		Host.click(edit, R.id.userinfomation_username);
		((EditText) edit.findViewById(R.id.userinfo_editext_username)).setText("Maxine");
		Host.click(edit, R.id.userinfo_queding);
		Host.click(edit, R.id.userinfomation_userdesc);
		((EditText) edit.findViewById(R.id.userinfo_editext_desc)).setText("likes hills");
		Host.click(edit, R.id.userinfo_queding);
		Host.click(edit, R.id.userinfomation_gender);
		// The nv gender option is stored as female, as asserted below.
		Host.click(edit, R.id.userinfor_gender_image_layout_nv);
		// The picker loads each level after the previous pick, so pick waits for each name to
		// appear.
		Host.click(edit, R.id.userinfomation_location);
		ListView places = (ListView) edit.findViewById(R.id.userinformation_listview);
		for (String place : new String[] { "北京", "北京市", "海淀区" }) {
			pick(places, place);
		}
		assertEquals("北京 北京市 海淀区", text(edit, R.id.userinfor_location));
		// receiveResult returns a 120x80 JPEG as the album result, and Host.cropAndFilter
		// completes the crop and filter screens.
		Host.click(edit, R.id.userinfomation_touxiang);
		Host.click(edit, R.id.menu_from_albums);
		Intent album = Host.awaitStarted();
		shadowOf(edit).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(120, 80))));
		Host.cropAndFilter(edit);
		// The final confirm uploads; the store is checked under its lock until both the new avatar
		// and the name have arrived.
		Host.click(edit, R.id.userinfo_queding);
		Host.until(() -> edit.findViewById(R.id.progress_layout).getVisibility() == View.GONE);
		Host.until(() -> synced(() -> !max.avatar.equals(oldAvatar) && max.name.equals("Maxine")));
		assertEquals("likes hills|female|北京 北京市 海淀区", max.desc + "|" + max.gender + "|" + max.location);
		// The 120x80 album picture is served back 80 pixels wide after Host's crop.
		assertEquals(80, ImageIO.read(new URL(max.avatar)).getWidth());
		// The app's cached user info must take the new avatar too, or the reopened profile would
		// show the old one.
		Host.until(() -> max.avatar.equals(MainApplication.userinfo.getAvatar()));

		PersonalHomepageAcitivity again = ownProfile(main);
		assertEquals("Maxine|likes hills|北京 北京市 海淀区", text(again, R.id.personal_title_home_titile) + "|"
				+ head(again, R.id.personal_head_desc) + "|" + head(again, R.id.personal_head_location));
		// The avatar view's tag is the URL it loaded.
		assertEquals(max.avatar, headView(again, R.id.personal_head_head_image_image).getTag());
	}

	/** J24: the background goes album -> crop -> filter -> upload; the server serves it and the profile shows it. */
	@Test
	public void backgroundIsUploadedAndShown() throws Exception {
		// Nia's background goes album, crop, filter, upload, and the test also checks that the
		// camera option starts a capture intent.
		Store.User nia = fresh("Nia");
		String old = nia.background;
		Activity main = Host.signIn(nia.email, "pw");
		PersonalHomepageAcitivity own = ownProfile(main);
		// The background-modify button shows the choose menu inside the profile activity rather
		// than starting a new screen.
		headView(own, R.id.personal_head_backgroud_modifi).performClick();
		View menu = own.findViewById(R.id.personal_chooes_menu_layout);
		assertEquals(View.VISIBLE, menu.getVisibility());
		// the camera gets its file when the photo folder is gone
		assertTrue(new File(Environment.getExternalStorageDirectory(), "jiae/photo").delete());
		menu.findViewById(R.id.menu_take_photo).performClick();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, Host.awaitStarted().getAction());
		// The menu is opened again for the album path; the upload result is seen only through the
		// toast.
		headView(own, R.id.personal_head_backgroud_modifi).performClick();
		menu.findViewById(R.id.menu_from_albums).performClick();
		Intent album = Host.awaitStarted();
		shadowOf(own).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(200, 100))));
		Host.cropAndFilter(own);
		Host.until(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
		assertNotEquals(old, nia.background);
		// The 200x100 picture is served back 100 pixels high.
		assertEquals(100, ImageIO.read(new URL(nia.background)).getHeight());

		PersonalHomepageAcitivity again = ownProfile(main);
		// The top view's tag is the background URL; its drawable is a bitmap only after the image
		// has loaded, so the test waits for a height of 100.
		View top = headView(again, R.id.person_re_top);
		assertEquals(nia.background, top.getTag());
		Host.until(() -> top.getBackground() instanceof BitmapDrawable
				&& ((BitmapDrawable) top.getBackground()).getBitmap().getHeight() == 100);
	}

	/** Follow rules: no self or unknown follows, one follow however often asked, counts and flags per viewer. */
	@Test
	public void serverFollowRules() throws Exception {
		Store.User ola = fresh("Ola"), pia = fresh("Pia");
		// Following yourself, and following or unfollowing an unknown domain, all answer status
		// false.
		assertFalse(status(post(ola, "/api/v2/u/" + ola.domain + "/follow")));
		assertFalse(status(post(ola, "/api/v2/u/nobody-" + ola.domain + "/follow")));
		assertFalse(status(post(ola, "/api/v2/u/nobody-" + ola.domain + "/unfollow")));
		// This token maps to no user; the lock matches every other store access in these tests.
		synchronized (Backend.store) {
			Backend.store.tokens.put("anon-" + ola.domain, null);
		}
		assertFalse(status(HttpRequest.Post("http://mobile.photoapp.example/api/v2/u/" + pia.domain + "/follow",
				form("anon-" + ola.domain))));
		// A repeated follow still answers true, and the counts below show only one follow.
		assertTrue(status(post(ola, "/api/v2/u/" + pia.domain + "/follow")));
		assertTrue(status(post(ola, "/api/v2/u/" + pia.domain + "/follow")));
		JSONObject seen = profile(ola, pia);
		// As Ola sees Pia: 1 fan, 0 following, followed true, not friends yet.
		assertEquals("1 0 true false", seen.getString("fans") + " " + seen.getString("follow") + " "
				+ seen.getBoolean("followed") + " " + seen.getBoolean("isFriends"));
		assertEquals(1, messages(pia, "follow").length());
		// Pia following back makes them friends, and friendsCount becomes 1.
		post(pia, "/api/v2/u/" + ola.domain + "/follow");
		assertEquals("true 1", profile(ola, pia).getBoolean("isFriends") + " " + profile(ola, pia).getInt("friendsCount"));
		// followed in a users list is per viewer: Pia follows Ola, so she sees true, while Ola,
		// seeing herself in the list, gets false.
		JSONObject fan = users(pia, pia, "fans").getJSONObject(0);
		assertEquals(ola.domain + " true", fan.getString("userDomain") + " " + fan.getBoolean("followed"));
		assertFalse(users(ola, pia, "fans").getJSONObject(0).getBoolean("followed"));
		// A repeated unfollow also answers true, and afterwards Pia has 0 fans.
		assertTrue(status(post(ola, "/api/v2/u/" + pia.domain + "/unfollow")));
		assertTrue(status(post(ola, "/api/v2/u/" + pia.domain + "/unfollow")));
		assertEquals("0 false", profile(ola, pia).getString("fans") + " " + profile(ola, pia).getBoolean("followed"));
		assertEquals(0, users(ola, pia, "fans").length());
	}

	/** Message rules: who is told of a comment or a reply, the type filter, seen flags and paging. */
	@Test
	public void serverMessageRules() throws Exception {
		// Quinn owns the photo, Rui comments on it, and Sam votes on it, all on one comment
		// thread.
		Store.User owner = fresh("Quinn"), writer = fresh("Rui"), third = fresh("Sam");
		Store.Idea photo = idea(owner);
		// The owner's message list stays empty after the owner's own comment and Sam's vote.
		post(owner, "/api/v2/idea/" + photo.id + "/vote", "type", "like", "comment", "mine");
		post(third, "/api/v2/idea/" + photo.id + "/vote", "type", "dislike", "comment", "");
		assertEquals(0, messages(owner, "").length());
		// Rui's dislike comment reaches the owner as like_comment with like_type -1, the idea id,
		// the vote id as likeId, Rui's domain and newFlag true.
		post(writer, "/api/v2/idea/" + photo.id + "/vote", "type", "dislike", "comment", "meh");
		JSONObject comment = messages(owner, "comment").getJSONObject(0);
		String voteId = comments(owner, photo).getJSONObject(0).getString("voteId");
		assertEquals("like_comment meh -1 " + photo.id + " " + voteId + " " + writer.domain + " true",
				comment.getString("action") + " " + comment.getString("content") + " " + comment.getInt("like_type") + " "
						+ comment.getInt("ideaId") + " " + comment.getInt("likeId") + " " + comment.getString("userDomain")
						+ " " + comment.getBoolean("newFlag"));
		// Rui is told of the replies from the owner and Sam, but not of his own; the owner is told
		// of Sam's and Rui's replies and the comment, newest first, but not of her own reply.
		post(owner, "/api/v2/vote_comment/" + voteId + "/reply", "content", "why");
		post(writer, "/api/v2/vote_comment/" + voteId + "/reply", "content", "too dark");
		post(third, "/api/v2/vote_comment/" + voteId + "/reply", "content", "agree");
		assertEquals("[agree, why]", contents(messages(writer, "reply")));
		assertEquals("[agree, too dark, meh]", contents(messages(owner, "comment,reply,follow")));
		assertEquals(0, messages(owner, "follow").length());
		// Reading the list once clears newFlag on its first entry.
		assertFalse(messages(owner, "comment,reply").getJSONObject(0).getBoolean("newFlag"));
		// Ten more comments make 13 messages for the owner: page 0 holds 10 with more true, and
		// page 1 holds 3 with more false.
		for (int i = 0; i < 10; i++) {
			post(writer, "/api/v2/idea/" + idea(owner).id + "/vote", "type", "like", "comment", "c" + i);
		}
		JSONObject page0 = get(owner, "/api/v2/my_home/msg_list?page=0&action_types=comment,reply,follow");
		JSONObject page1 = get(owner, "/api/v2/my_home/msg_list?page=1&action_types=comment,reply,follow");
		assertEquals("10 true 3 false", page0.getJSONObject("data").getJSONArray("msgList").length() + " "
				+ page0.getJSONObject("data").getBoolean("more") + " " + page1.getJSONObject("data").getJSONArray("msgList").length()
				+ " " + page1.getJSONObject("data").getBoolean("more"));
	}

	// ---- helpers

	private static int serial;

	/** a new user of the server who signs in with domain@example.com / pw, and has a token of its own */
	private static Store.User fresh(String name) throws Exception {
		// The domain joins the lower-cased name, a serial and nanoTime mod 1,000,000 in base 36,
		// which is at most four digits; for example "Dora" with serial 1 gives "dora1" plus those
		// digits, so users made in the same store stay distinct.
		synchronized (Backend.store) {
			String domain = name.toLowerCase() + (++serial) + Long.toString(System.nanoTime() % 1000000, 36);
			Store.User u = Backend.store.newUser(domain, name);
			u.email = domain + "@example.com";
			// The stored password is the lower-case hex SHA-1 of "pw"; b & 0xff turns each byte
			// into an int from 0 to 255, so every byte prints as exactly two digits.
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-1").digest("pw".getBytes("UTF-8"))) {
				hex.append(String.format("%02x", b & 0xff));
			}
			u.passwordSha1 = hex.toString();
			// post and get send this same "t-" + domain token.
			Backend.store.tokens.put("t-" + domain, u);
			return u;
		}
	}

	private static Store.Idea idea(Store.User owner) {
		synchronized (Backend.store) {
			// Each idea carries a 40x40 solid image.
			return Backend.store.addIdea(owner, Store.solid(40, 40, 0x3366cc), "photo", null, null, "", false);
		}
	}

	/**
	 * Runs the check under the store lock that fresh and idea also take.
	 */
	private static boolean synced(Supplier<Boolean> test) {
		synchronized (Backend.store) {
			return test.get();
		}
	}

	private static boolean follows(Store.User from, Store.User to) {
		return synced(() -> Backend.store.follows(from, to));
	}

	/** the vote type `u` has on the idea now, as the server lists it */
	private static int vote(Store.User u, Store.Idea idea) {
		// Returns 0 unless exactly one vote is listed, so Host.until keeps polling until it
		// appears; checked exceptions become AssertionError so the method can be used inside a
		// lambda.
		try {
			JSONArray votes = get(u, "/api/v2/idea/" + idea.id + "/vote/list").getJSONObject("data").getJSONArray("comments");
			return votes.length() == 1 ? votes.getJSONObject(0).getInt("voteType") : 0;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * access_token comes first, then the pairs in order; pairs must have an even length, or
	 * pairs[i + 1] throws.
	 */
	private static List<NameValuePair> form(String token, String... pairs) {
		List<NameValuePair> form = new ArrayList<NameValuePair>();
		form.add(new BasicNameValuePair("access_token", token));
		for (int i = 0; i < pairs.length; i += 2) {
			form.add(new BasicNameValuePair(pairs[i], pairs[i + 1]));
		}
		return form;
	}

	private static String post(Store.User u, String path, String... pairs) throws Exception {
		// The server is started before every request, so helpers work in any order.
		Host.startServer();
		return HttpRequest.Post("http://server.example" + path, form("t-" + u.domain, pairs));
	}

	private static JSONObject get(Store.User u, String path) throws Exception {
		Host.startServer();
		// The token is appended with & when the path already has a query, and with ? otherwise.
		return new JSONObject(HttpRequest.Get("http://server.example" + path + (path.contains("?") ? "&" : "?")
				+ "access_token=t-" + u.domain));
	}

	private static boolean status(String body) throws Exception {
		return new JSONObject(body).getBoolean("status");
	}

	private static JSONObject profile(Store.User viewer, Store.User u) throws Exception {
		return get(viewer, "/api/v2/u/" + u.domain + "/profile").getJSONObject("data").getJSONObject("user");
	}

	private static JSONArray users(Store.User viewer, Store.User u, String which) throws Exception {
		return get(viewer, "/api/v2/u/" + u.domain + "/" + which + "/list?page=0").getJSONObject("data").getJSONArray("users");
	}

	private static JSONArray messages(Store.User u, String types) throws Exception {
		return get(u, "/api/v2/my_home/msg_list?page=0&action_types=" + types).getJSONObject("data").getJSONArray("msgList");
	}

	private static JSONArray comments(Store.User viewer, Store.Idea idea) throws Exception {
		return get(viewer, "/api/v2/idea/" + idea.id + "/comments/list?page=0").getJSONObject("data").getJSONArray("comments");
	}

	private static String contents(JSONArray list) throws Exception {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.length(); i++) {
			out.add(list.getJSONObject(i).getString("content"));
		}
		return out.toString();
	}

	/** the main screen's menu entry "我的主页" (position 2): the user's own profile, loaded */
	private static PersonalHomepageAcitivity ownProfile(Activity main) {
		// Lets pending work run once, then drops every queued started intent, such as the
		// first-run screen after sign-in, so awaitStarted returns the profile intent.
		Host.until(() -> true);
		while (Host.nextStarted() != null) {
		}
		Host.click(main, R.id.titlebar_left);
		ListView pop = (ListView) main.findViewById(R.id.main_poplistview);
		Host.until(() -> pop.getChildCount() > 2);
		// Item 2 of the main popup list is the own-profile entry; its intent must carry the
		// signed-in user's domain.
		pop.performItemClick(pop.getChildAt(2), 2, 2);
		Intent toProfile = Host.awaitStarted();
		assertEquals(MainApplication.userinfo.getDomain(), toProfile.getStringExtra("domain"));
		return loaded(Host.launch(toProfile));
	}

	private static PersonalHomepageAcitivity loaded(PersonalHomepageAcitivity page) {
		// The profile counts as loaded only when the progress view is gone and the title has text.
		Host.until(() -> page.findViewById(R.id.personnal_home_page_progress).getVisibility() == View.GONE
				&& text(page, R.id.personal_title_home_titile).length() > 0);
		return page;
	}

	private static ListView list(Activity page) {
		return (ListView) page.findViewById(R.id.person_home_page_listview);
	}

	private static View headView(Activity page, int id) {
		// Header views belong to the PullListviewPersonol head view, so they are found there and
		// not in the activity's layout.
		return ((PullListviewPersonol) list(page)).HeadView().findViewById(id);
	}

	private static String head(Activity page, int id) {
		return ((TextView) headView(page, id)).getText().toString();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** a view of the list's row at a position, scrolled into sight */
	private static View row(ListView list, int position, int id) {
		// A ListView has children only for visible rows, so the row is scrolled into sight and
		// indexed by position minus the first visible position.
		list.setSelection(position);
		Host.until(() -> position >= list.getFirstVisiblePosition() && position <= list.getLastVisiblePosition());
		return list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(id);
	}

	/** taps the location picker's row with this name */
	private static void pick(ListView list, String name) {
		// A one-element array holds the index because the lambda cannot assign a local variable.
		int[] at = { -1 };
		Host.until(() -> {
			for (int i = 0; i < list.getChildCount(); i++) {
				if (((TextView) list.getChildAt(i).findViewById(R.id.userinfo_item_text)).getText().toString().equals(name)) {
					at[0] = i;
					return true;
				}
			}
			return false;
		});
		// The adapter position is the child index plus the first visible position.
		list.performItemClick(list.getChildAt(at[0]), at[0] + list.getFirstVisiblePosition(), at[0]);
	}

	/** the host's album: a JPEG of the given size */
	private static File picture(int width, int height) throws Exception {
		// A new temp JPEG of the given size with default (black) pixels.
		File file = File.createTempFile("album", ".jpg");
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
		return file;
	}
}
