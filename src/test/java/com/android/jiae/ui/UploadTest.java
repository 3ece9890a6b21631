/*
 * Exercises photo publishing end to end: a signed-in user takes or picks a picture, passes the
 * crop and filter screens through Host.cropAndFilter, and publishes from ShareActivity. The tests
 * then check the stored idea or share in Backend.store and read it back through the server's list
 * endpoints. Other tests cover the Weibo and Tencent sharing toggles, observed through
 * Tencent.lastPath and Tencent.lastParams. publishRules probes the publish endpoint with raw
 * multipart posts. Helpers write JPEGs with ImageIO, put tokens straight into the store, and call
 * GET endpoints with an access_token query.
 */
package com.android.jiae.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.jiae.MainApplication;
import com.android.jiae.R;
import com.android.jiae.entity.WeiboBean;
import com.android.jiae.host.Host;
import com.android.jiae.util.AccessTokenKeeper;
import com.android.jiae.util.BeanUserDate;
import com.android.jiae.util.HttpRequest;
import com.tencent.tauth.Tencent;

import backend.Backend;
import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class UploadTest {

	/** J20: camera button, album, crop, filter, then share with text, category and location. */
	@Test
	public void albumPhotoIsCroppedFilteredAndPublished() throws Exception {
		Activity main = Host.signIn("alice@example.com", "alice123");
		// Intents started during sign-in are discarded, so the next awaitStarted returns the album
		// request.
		drainStarted();
		Host.click(main, R.id.titlebar_right);
		assertEquals(View.VISIBLE, main.findViewById(R.id.chooes_menu_layout).getVisibility());
		Host.click(main, R.id.menu_from_albums);
		Intent album = Host.awaitStarted();
		assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
		// The album hands back a 300 by 200 JPEG; the assertions below expect 200 by 200 after
		// cropping, the shorter side.
		shadowOf(main).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(300, 200))));

		Activity share = Host.launch(cropAndFilter(main));
		// The GPS fix is set before publishing; the stored location is "latitude,longitude",
		// giving "31.23,121.47".
		setLocation(share, 31.23, 121.47);
		((EditText) share.findViewById(R.id.share_edit)).setText("#湖边# 傍晚");
		Host.click(share, R.id.share_category_layout);
		Intent toCategory = Host.awaitStarted();
		Activity picker = Host.launch(toCategory);
		GridView grid = (GridView) picker.findViewById(R.id.sharecategory_gridview);
		// The picker fills its grid asynchronously; position 1 is expected to show "美食" and to be
		// stored as the alias "food".
		Host.until(() -> grid.getChildCount() == 4);
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		shadowOf(share).receiveResult(toCategory, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertEquals("美食", ((TextView) share.findViewById(R.id.share_category)).getText().toString());

		// New ideas are appended, so the size before publishing is the index of the new idea.
		int before = Backend.store.ideas.size();
		Host.click(share, R.id.titlebar_right_text);
		Host.until(share::isFinishing);
		assertEquals("分享图片成功", ShadowToast.getTextOfLatestToast());
		Store.Idea idea = Backend.store.ideas.get(before);
		assertEquals("alice", idea.owner.domain);
		assertEquals("#湖边# 傍晚", idea.desc);
		assertEquals("food", idea.category);
		assertEquals("31.23,121.47", idea.location);
		assertEquals(200, idea.width);
		assertEquals(200, idea.height);
		// The id as it appears in the JSON lists; it must show in the home feed, in the topic list
		// for the hashtag 湖边 taken from the text, and in alice's own list.
		String id = "\"id\":\"" + idea.id + "\"", token = MainApplication.AccessToken;
		assertTrue(call(token, "/api/v2/idea/home/all/list").contains(id));
		assertTrue(call(token, "/api/v2/topic/ideas/list?type=time&topic=" + URLEncoder.encode("湖边", "UTF-8")).contains(id));
		assertTrue(call(token, "/api/v2/u/alice/ideas/list").contains(id));
	}

	/** J29: the theme picker shown after sign-in opens the camera; the photo is published under the theme's topic. */
	@Test
	public void themeRowUploadsACameraPhotoUnderItsTopic() throws Exception {
		Host.signIn("bob@example.com", "bob123");
		// The first activity started after bob signs in is the theme picker.
		Intent toThemes = Host.awaitStarted();
		assertEquals(FirstTopPaiAcitvity.class.getName(), toThemes.getComponent().getClassName());
		ActivityController<FirstTopPaiAcitvity> controller = Robolectric.buildActivity(FirstTopPaiAcitvity.class, toThemes).setup();
		ListView rows = (ListView) controller.get().findViewById(R.id.first_top_pai_listview);
		Host.until(() -> rows.getChildCount() > 1);
		// the photo folder is made again when it is gone
		assertTrue(new File(Environment.getExternalStorageDirectory(), "jiae/photo").delete());
		rows.performItemClick(rows.getChildAt(1), 1, 1);
		Intent camera = Host.awaitStarted();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera writes to EXTRA_OUTPUT, so the test plays the camera by writing a 240 by 320
		// JPEG to that path.
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		picture(new File(output.getPath()), 240, 320);
		// the screen is recreated while the camera is in front
		Activity themes = controller.recreate().get();
		// The result carries no data, so the recreated screen can find the photo only through the
		// output path chosen before recreation.
		shadowOf(themes).receiveResult(camera, Activity.RESULT_OK, null);

		Intent toShare = cropAndFilter(themes);
		Activity share = Host.launch(toShare);
		// The share text is prefilled with the tapped theme's topic as a hashtag.
		assertEquals("#我的宠物#", ((EditText) share.findViewById(R.id.share_edit)).getText().toString());
		int before = Backend.store.ideas.size();
		Host.click(share, R.id.titlebar_right_text);
		Host.until(share::isFinishing);
		// Handing the share screen's result back makes the theme screen finish.
		shadowOf(themes).receiveResult(toShare, shadowOf(share).getResultCode(), null);
		assertTrue(themes.isFinishing());
		Store.Idea idea = Backend.store.ideas.get(before);
		assertEquals("bob", idea.owner.domain);
		assertEquals("#我的宠物#", idea.desc);
		assertEquals(240, idea.width);
		assertTrue(call(MainApplication.AccessToken, "/api/v2/topic/ideas/list?type=time&topic="
				+ URLEncoder.encode("我的宠物", "UTF-8")).contains("\"id\":\"" + idea.id + "\""));
	}

	/** J21: on the share screen the Weibo toggle of an unbound user binds Weibo; the next upload is shared there. */
	@Test
	public void weiboToggleBindsWeiboAndTheUploadIsSharedThere() throws Exception {
		Store.User carol = user("carol");
		// carol starts with Weibo unbound. isSync is set true so the wait below shows that sign-in
		// turned it off.
		carol.weiboBinded = carol.weiboSynced = false;
		MainApplication.isSync = true;
		Activity main = Host.signIn("carol@example.com", "carol123");
		Host.until(() -> !MainApplication.isSync);
		Activity share = Host.launch(new Intent(main, ShareActivity.class)
				.putExtra(ShareActivity.CROP_IMAGE_URI, Uri.fromFile(picture(100, 100))));
		Host.click(share, R.id.share_weibo);
		Host.until(() -> MainApplication.isSync);
		assertEquals("绑定微博成功", ShadowToast.getTextOfLatestToast());
		// The toggle's tag holds the drawable id of its state; the checked drawable means sharing
		// to Weibo is on.
		assertEquals(R.drawable.share_weibo_checked, share.findViewById(R.id.share_weibo).getTag());
		assertTrue(call(MainApplication.AccessToken, "/api/user/binded/weibo").contains("\"binded\":true"));
		assertTrue(call(MainApplication.AccessToken, "/api/user/synced/weibo").contains("\"synced\":true"));

		int shares = Backend.store.shares.size();
		Host.click(share, R.id.titlebar_right_text);
		Host.until(share::isFinishing);
		// Exactly one share is recorded, and it belongs to carol.
		assertEquals(shares + 1, Backend.store.shares.size());
		assertEquals(carol, Backend.store.shares.get(shares).user);
	}

	/** J19 with the Tencent sync on: a photo's more menu re-shares it to Weibo and posts it to Tencent too. */
	@Test
	public void photoMenuResharesToWeiboAndTencent() throws Exception {
		Store.User carol = user("carol");
		// With carol bound and synced, isSync starts false and must turn true after sign-in.
		carol.weiboBinded = carol.weiboSynced = true;
		MainApplication.isSync = false;
		Activity main = Host.signIn("carol@example.com", "carol123");
		Host.until(() -> MainApplication.isSync);
		qqSignedIn(main);
		BeanUserDate.PutTencentWeibo(main, true);
		// Cleared so the wait below detects only the Tencent post made by this share.
		Tencent.lastParams = null;
		Store.Idea lake = Backend.store.ideas.get(0);
		Activity detail = Host.launch(new Intent(main, DetailsPicturesAcivity.class).putExtra("id", "" + lake.id));
		Host.until(() -> Host.texts(detail.getWindow().getDecorView()).contains(lake.desc));
		Host.click(detail, R.id.detail_spic_menu_imagebutton);
		Host.click(detail, R.id.menu_share_weibo);
		Intent toShare = Host.awaitStarted();
		Activity share = Host.launch(toShare);
		ImageView img = (ImageView) share.findViewById(R.id.share_img);
		// Waits until the picture has replaced the default placeholder, meaning the photo has
		// loaded.
		Host.until(() -> shadowOf(img.getDrawable()).getCreatedFromResId() != R.drawable.detail_default_im);
		((EditText) share.findViewById(R.id.share_edit)).setText("再看一次");
		int shares = Backend.store.shares.size();
		Host.click(share, R.id.titlebar_right_text);
		Host.until(() -> share.isFinishing() && Tencent.lastParams != null);
		assertEquals("分享图片成功", ShadowToast.getTextOfLatestToast());
		Store.Share shared = Backend.store.shares.get(shares);
		assertEquals(carol, shared.user);
		assertEquals(lake, shared.idea);
		assertEquals("再看一次", shared.desc);
		assertEquals("https://graph.qq.com/t/add_pic_t", Tencent.lastPath);
		assertEquals("再看一次", Tencent.lastParams.getString("content"));
		// syncflag "1" is expected in the params of every Tencent picture post this share makes,
		// and pic must carry image bytes.
		assertEquals("1", Tencent.lastParams.getString("syncflag"));
		assertTrue(Tencent.lastParams.getByteArray("pic").length > 0);
	}

	/** J22: the Tencent toggle signs an email user in to QQ, trusts a valid stored QQ session, and turns off again. */
	@Test
	public void tencentToggleFollowsTheQqSession() throws Exception {
		Activity main = Host.signIn("alice@example.com", "alice123");
		Intent upload = new Intent(main, ShareActivity.class)
				.putExtra(ShareActivity.CROP_IMAGE_URI, Uri.fromFile(picture(100, 100)));
		Activity share = Host.launch(upload);
		View toggle = share.findViewById(R.id.share_weibo_tecent);
		// With no stored QQ session, the first click signs in to QQ and turns the option on; the
		// second click turns it off.
		toggle.performClick();
		Host.until(() -> BeanUserDate.isTencentWeibo(share));
		String token = AccessTokenKeeper.readQQAccessToken(share).getTencent_token();
		assertTrue(token.length() > 0);
		toggle.performClick();
		assertFalse(BeanUserDate.isTencentWeibo(share));

		// With login state "qq" and the token already stored, the third click turns the option on
		// with the same token.
		AccessTokenKeeper.writeLoginState(share, "qq");
		toggle.performClick();
		Host.until(() -> true);
		assertTrue(BeanUserDate.isTencentWeibo(share));
		assertEquals(token, AccessTokenKeeper.readQQAccessToken(share).getTencent_token());

		Tencent.lastParams = null;
		((EditText) share.findViewById(R.id.share_edit)).setText("tencent too");
		Host.click(share, R.id.titlebar_right_text);
		Host.until(() -> share.isFinishing() && Tencent.lastParams != null);
		assertEquals("tencent too", Tencent.lastParams.getString("content"));
		assertTrue(Tencent.lastParams.getByteArray("pic").length > 0);
	}

	/** E44 rules: an image is required; the text parts (UTF-8) are read; privateFlag hides the photo from others;
	 * syncWeibo shares it only for a bound and synced user; an unknown category is dropped. */
	@Test
	public void publishRules() throws Exception {
		Host.startServer();
		// Tokens are put straight into the store, so no sign-in flow is needed.
		String alice = token("alice"), bob = token("bob");
		int ideas = Backend.store.ideas.size(), shares = Backend.store.shares.size();
		// A post with no image part and a post with an empty image both answer status false and
		// add no idea.
		assertTrue(publish(alice, "desc", "x").contains("\"status\":false"));
		assertTrue(publish(alice, "imageContent", new byte[0]).contains("\"status\":false"));
		assertEquals(ideas, Backend.store.ideas.size());

		// bob is unbound, so syncWeibo is ignored. The description is trimmed, the unknown alias
		// "nope" leaves category null, and no share is made.
		user("bob").weiboBinded = user("bob").weiboSynced = false;
		String answer = publish(bob, "imageContent", Files.readAllBytes(picture(50, 40).toPath()), "privateFlag", "true",
				"syncWeibo", "true", "desc", " #私房# 只给自己 ", "categoryAlias", "nope", "location", "1.5,2.5");
		Store.Idea idea = Backend.store.ideas.get(ideas);
		assertTrue(answer.contains("\"id\":\"" + idea.id + "\""));
		assertEquals("#私房# 只给自己", idea.desc);
		assertEquals(null, idea.category);
		assertEquals("1.5,2.5", idea.location);
		assertEquals(50, idea.width);
		assertEquals(40, idea.height);
		assertEquals(shares, Backend.store.shares.size());
		// privateFlag hides the idea from alice's feed but not from its owner bob's.
		assertTrue(call(bob, "/api/v2/idea/home/all/list").contains("\"id\":\"" + idea.id + "\""));
		assertFalse(call(alice, "/api/v2/idea/home/all/list").contains("\"id\":\"" + idea.id + "\""));

		// alice is bound and synced, so syncWeibo adds a share of the new idea; the known alias
		// "pet" is kept.
		user("alice").weiboBinded = user("alice").weiboSynced = true;
		publish(alice, "imageContent", Files.readAllBytes(picture(30, 30).toPath()), "syncWeibo", "true",
				"categoryAlias", "pet");
		assertEquals("pet", Backend.store.ideas.get(ideas + 1).category);
		assertEquals(Backend.store.ideas.get(ideas + 1), Backend.store.shares.get(shares).idea);
	}

	// ---- helpers

	/** the host's camera or album: a JPEG of the given size */
	private static File picture(int width, int height) throws Exception {
		return picture(File.createTempFile("host", ".jpg"), width, height);
	}

	/**
	 * Half of the width is painted so the JPEG is not a single flat colour.
	 */
	private static File picture(File file, int width, int height) throws Exception {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		image.getGraphics().fillRect(0, 0, width / 2, height);
		ImageIO.write(image, "jpg", file);
		return file;
	}

	/**
	 * Discards queued started intents until nextStarted returns null.
	 */
	private static void drainStarted() {
		Host.until(() -> true);
		while (Host.nextStarted() != null) {
		}
	}

	/** follows the crop and filter screens the caller starts; returns the intent of the share screen it then starts */
	private static Intent cropAndFilter(Activity caller) {
		// Host drives the crop and filter screens; the next started intent must open
		// ShareActivity.
		Host.cropAndFilter(caller);
		Intent toShare = Host.awaitStarted();
		assertEquals(ShareActivity.class.getName(), toShare.getComponent().getClassName());
		return toShare;
	}

	private static void setLocation(Context context, double lat, double lng) {
		// The shadow location manager reports GPS as enabled with this point as its last known
		// fix.
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lng);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
	}

	/**
	 * Looks a user up by domain; an unknown domain throws AssertionError naming it, which fails
	 * the test.
	 */
	private static Store.User user(String domain) {
		for (Store.User u : Backend.store.users) {
			if (u.domain.equals(domain)) {
				return u;
			}
		}
		throw new AssertionError(domain);
	}

	/** a new server token signed in as the user */
	private static String token(String domain) {
		// nanoTime makes the token unique. The map is written while holding the store's monitor,
		// so writers that also lock the store do not interleave with it.
		String token = "t" + System.nanoTime();
		synchronized (Backend.store) {
			Backend.store.tokens.put(token, user(domain));
		}
		return token;
	}

	/** what a QQ sign-in leaves on the device: its token and the login state */
	private static void qqSignedIn(Context context) {
		WeiboBean qq = new WeiboBean();
		qq.setTencent_token("qq" + System.nanoTime());
		qq.setTencent_id("OPENID");
		// The QQ token expires one hour later (3600 * 1000 ms).
		qq.setTencent_ExpiresTime(System.currentTimeMillis() + 3600 * 1000L);
		AccessTokenKeeper.writeQQAccessToken(qq, context);
		AccessTokenKeeper.writeLoginState(context, "qq");
	}

	/** a multipart E44 post: name, value pairs (byte[] values go as files) */
	@SuppressWarnings("deprecation")
	private static String publish(String token, Object... parts) throws Exception {
		// access_token goes first, then the varargs are read in pairs. byte[] values become a file
		// part named a.jpg and strings become UTF-8 text parts; any other value type fails the
		// cast.
		MultipartEntity entity = new MultipartEntity();
		entity.addPart("access_token", new StringBody(token));
		for (int i = 0; i < parts.length; i += 2) {
			entity.addPart((String) parts[i], parts[i + 1] instanceof byte[] ? new ByteArrayBody((byte[]) parts[i + 1], "a.jpg")
					: new StringBody((String) parts[i + 1], Charset.forName("UTF-8")));
		}
		HttpPost post = new HttpPost("http://mobile.server.example/api/v2/idea/publish");
		post.setEntity(entity);
		return EntityUtils.toString(new DefaultHttpClient().execute(post).getEntity(), "utf-8");
	}

	private static String call(String token, String path) throws Exception {
		// Appends access_token with "&" when the path already has a query and with "?" otherwise;
		// for example "/api/v2/u/alice/ideas/list" becomes "...list?access_token=" plus the token.
		return HttpRequest.Get("http://server.example" + path + (path.contains("?") ? "&" : "?") + "access_token=" + token);
	}
}
