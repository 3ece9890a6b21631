/*
 * Drives the app's sign-in flows under Robolectric against the in-process backend reached through
 * Host and Backend.store. The tests check both sides: what the device keeps (shared preferences
 * and MainApplication.AccessToken) and which tokens and users the server holds. Before each test
 * the @Before method calls Host.signedOut. Tests that call the server directly start it first with
 * Host.startServer. Async tasks report through callbacks into the token and ok fields, which the
 * helpers clear to null and then poll with Host.until.
 */
package com.android.jiae.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.android.jiae.MainApplication;
import com.android.jiae.R;
import com.android.jiae.asynctask.AccessTokenTask;
import com.android.jiae.asynctask.LoginTask;
import com.android.jiae.asynctask.WeibobindedOrloginTask;
import com.android.jiae.entity.WeiboBean;
import com.android.jiae.host.Host;
import com.android.jiae.util.AccessTokenKeeper;
import com.android.jiae.util.HttpRequest;
import com.android.jiae.util.Security;

import backend.Backend;
import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

	/**
	 * Set by the AccessTokenTask callback in newToken; null means the server has not answered yet.
	 */
	private String token;
	/**
	 * Last result from a LoginTask or WeibobindedOrloginTask callback; null means still waiting,
	 * which is what Host.until polls for.
	 */
	private Boolean ok;

	@Before
	public void signedOut() {
		Host.signedOut();
	}

	@Test
	public void launchSavesTheServersTokenOnceAndOpensWelcome() {
		Host.startServer();
		Intent start = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity first = Host.launch(start);
		assertEquals(WelcomeActivity.class.getName(), Host.awaitStarted().getComponent().getClassName());
		String saved = first.getSharedPreferences("config", 0).getString("accessToken", null);
		assertEquals(saved, MainApplication.AccessToken);
		assertTrue(Backend.store.tokens.containsKey(saved));

		// The token count taken before the second launch shows whether relaunching asked for
		// another token; equal counts below mean the saved token was reused.
		int issued = Backend.store.tokens.size();
		Host.launch(start);
		assertEquals(WelcomeActivity.class.getName(), Host.awaitStarted().getComponent().getClassName());
		assertEquals(saved, MainApplication.AccessToken);
		assertEquals(issued, Backend.store.tokens.size());
	}

	@Test
	public void emailSignInOpensTheMainScreen() {
		Activity main = Host.signIn("alice@example.com", "alice123");
		assertTrue(main instanceof MainActivity);
		// homeActivity is filled in asynchronously after the main screen opens, so userinfo is
		// read only once it is set.
		Host.until(() -> MainApplication.homeActivity != null);
		assertEquals("alice", MainApplication.userinfo.getDomain());
		assertEquals("alice", Backend.store.userOf(MainApplication.AccessToken).domain);
		assertTrue(main.findViewById(R.id.titlebar_left).isShown());
	}

	@Test
	public void aWrongPasswordOrAnEmptyFieldKeepsTheLoginScreen() {
		Activity login = loginScreen(Host.welcome());
		// Each login control must end within the window height, so on this screen size all of them
		// fit without scrolling.
		int windowHeight = login.getWindow().getDecorView().getHeight();
		for (int id : new int[] { R.id.login_username, R.id.login_password, R.id.login_btn, R.id.login_weibo_layout,
				R.id.login_qq_layout }) {
			int[] at = new int[2];
			login.findViewById(id).getLocationInWindow(at);
			assertTrue(at[1] + login.findViewById(id).getHeight() <= windowHeight);
		}
		// The password is off by one character, so the server refuses it; the failure toast
		// appears and the current token stays bound to no user.
		fill(login, "alice@example.com", "alice124");
		Host.click(login, R.id.login_btn);
		Host.until(() -> "登录失败，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		assertNull(Backend.store.userOf(MainApplication.AccessToken));

		// An empty password is refused on the device: the toast is checked without Host.until, so
		// the click itself must show it.
		fill(login, "alice@example.com", "");
		Host.click(login, R.id.login_btn);
		assertEquals("邮箱或密码不可为空", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
	}

	/** The server keeps SHA1(password) and checks the hash against the token that asked; unknown tokens get nothing. */
	@Test
	public void theServerChecksTheHashAgainstTheAskingTokenAndRefusesUnknownTokens() throws Exception {
		Host.startServer();
		String mine = newToken(), other = newToken();
		// The hash is salted with a different token than the one sent, so it fails even with the
		// right password; salted with mine it succeeds.
		assertFalse(postLogin(mine, Security.SHA1(Security.SHA1("bob123") + other)));
		assertNull(Backend.store.userOf(mine));
		assertTrue(postLogin(mine, Security.SHA1(Security.SHA1("bob123") + mine)));
		assertEquals("bob", Backend.store.userOf(mine).domain);

		// A token the server never issued: LoginTask must report false, and the server must not
		// start tracking that token. ok is still null because JUnit builds a new instance per
		// test.
		MainApplication.AccessToken = "never-issued";
		LoginTask task = new LoginTask();
		task.setLoginCallBack(result -> ok = result);
		task.execute("bob@example.com", "bob123");
		Host.until(() -> ok != null);
		assertFalse(ok);
		assertFalse(Backend.store.tokens.containsKey("never-issued"));
	}

	@Test
	public void weiboSignInFromWelcomeMakesTheUserAndSavesTheProfile() {
		Activity welcome = Host.welcome();
		Host.click(welcome, R.id.welcome_weibo_layout);
		Intent toMain = Host.awaitStarted();
		assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
		assertTrue(welcome.isFinishing());
		// The uid the Weibo sign-in saved on the device must equal the server user's weiboUid, and
		// config's bean_domain must equal that user's domain.
		String uid = welcome.getSharedPreferences("com_weibo_sdk_android", 0).getString("uid", null);
		Store.User user = Backend.store.userOf(MainApplication.AccessToken);
		assertEquals(uid, user.weiboUid);
		assertEquals(user.domain, welcome.getSharedPreferences("config", 0).getString("bean_domain", null));
		MainActivity main = Host.launch(toMain);
		assertNotNull(main.getLocalActivityManager().getActivity("home"));
	}

	@Test
	public void qqSignInFromTheLoginScreen() {
		Activity welcome = Host.welcome();
		Host.click(welcome, R.id.welcome_login);
		Intent toLogin = Host.awaitStarted();
		Activity login = Host.launch(toLogin);
		Host.click(login, R.id.login_qq_layout);
		Host.until(login::isFinishing);
		// Robolectric does not deliver activity results by itself, so the login screen's result is
		// handed to welcome, which then starts MainActivity.
		shadowOf(welcome).receiveResult(toLogin, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		assertEquals(MainActivity.class.getName(), Host.awaitStarted().getComponent().getClassName());
		String openid = login.getSharedPreferences("com_weibo_sdk_android", 0).getString("qquid", null);
		Store.User user = Backend.store.userOf(MainApplication.AccessToken);
		assertEquals(openid, user.qqOpenid);
		SharedPreferences config = login.getSharedPreferences("config", 0);
		assertEquals(user.domain, config.getString("bean_domain", null));
		assertTrue(config.getBoolean("isTencentWeibo", false));
	}

	/** jobs.md §3 slip 12: a QQ tap must not leave its bean in place of the stored Weibo token. */
	@Test
	public void weiboTappedWhileQqIsAskingSendsTheStoredWeiboToken() {
		// A stored Weibo session with a unique uid from nanoTime that expires one day later
		// (86400000 ms = 24 h).
		WeiboBean earlier = new WeiboBean();
		String uid = String.valueOf(System.nanoTime());
		earlier.setAccess_token("wb" + uid);
		earlier.setId(uid);
		earlier.setExpiresTime(System.currentTimeMillis() + 86400000L);
		AccessTokenKeeper.keepAccessToken(RuntimeEnvironment.getApplication(), earlier);
		Activity welcome = Host.welcome();
		// QQ is tapped first and Weibo while QQ is still pending; the server user found by uid
		// must carry the stored Weibo token.
		Host.click(welcome, R.id.welcome_qq_login);
		Host.click(welcome, R.id.welcome_weibo_layout);
		Host.until(() -> welcome.isFinishing() && weiboUser(uid) != null);
		assertEquals("wb" + uid, weiboUser(uid).weiboToken);
	}

	/** The server reads data as CHexConver(Base64("token,uid,expiry")): one uid, one user; other data is refused. */
	@Test
	public void oneWeiboUidIsOneUserAndDataItCannotReadIsRefused() throws Exception {
		Host.startServer();
		String uid = "u" + System.nanoTime();
		// Each login uses a fresh token, so every call is a separate device session that ends up
		// bound to whichever user the uid maps to.
		MainApplication.AccessToken = newToken();
		assertTrue(weiboLogin("first", uid));
		Store.User user = Backend.store.userOf(MainApplication.AccessToken);
		assertEquals(uid, user.weiboUid);
		MainApplication.AccessToken = newToken();
		assertTrue(weiboLogin("second", uid));
		// The same uid maps to the same user object, and that user's weiboToken is replaced by the
		// latest one, "second".
		assertEquals(user, Backend.store.userOf(MainApplication.AccessToken));
		assertEquals("second", user.weiboToken);
		MainApplication.AccessToken = newToken();
		assertTrue(weiboLogin("third", uid + "x"));
		assertNotEquals(user, Backend.store.userOf(MainApplication.AccessToken));

		String fresh = newToken();
		// "not hex" cannot be read as the encoded data, so the upload is refused and the fresh
		// token stays unbound.
		List<NameValuePair> form = form(fresh, "data", "not hex", "state", "login");
		assertFalse(new JSONObject(HttpRequest.Post("http://server.example/api/v2/auth/connect/weibo/upload", form))
				.getBoolean("status"));
		assertNull(Backend.store.userOf(fresh));
	}

	/**
	 * Linear scan of the server's users; returns null when no user has this uid. Calling
	 * uid.equals keeps users with a null weiboUid from throwing.
	 */
	private static Store.User weiboUser(String uid) {
		for (Store.User u : Backend.store.users) {
			if (uid.equals(u.weiboUid)) {
				return u;
			}
		}
		return null;
	}

	/**
	 * ok is cleared first so an earlier result is not taken for this one. The arguments are Weibo
	 * token, uid, expiry (now plus one day) and state "login". The boolean the callback reports is
	 * returned unboxed.
	 */
	private boolean weiboLogin(String weiboToken, String uid) {
		ok = null;
		WeibobindedOrloginTask task = new WeibobindedOrloginTask();
		task.setWeiboBindedOrLoginCallBack((result, bean) -> ok = result);
		task.execute(weiboToken, uid, String.valueOf(System.currentTimeMillis() + 86400000L), "login");
		Host.until(() -> ok != null);
		return ok;
	}

	/**
	 * token is cleared, then a new server token is requested and awaited through the listener.
	 */
	private String newToken() {
		token = null;
		AccessTokenTask task = new AccessTokenTask();
		task.setAccessTokenListener(t -> token = t);
		task.execute("");
		Host.until(() -> token != null);
		return token;
	}

	/**
	 * Posts bob's email with a caller-chosen pwdhash, bypassing LoginTask so the test controls the
	 * salt, and returns the JSON status.
	 */
	private static boolean postLogin(String accessToken, String pwdhash) throws Exception {
		String answer = HttpRequest.Post("http://server.example/api/auth/login",
				form(accessToken, "email", "bob@example.com", "pwdhash", pwdhash));
		return new JSONObject(answer).getBoolean("status");
	}

	/**
	 * access_token comes first, then the varargs are read two at a time as name and value. For
	 * example, form(t, "email", e, "pwdhash", h) gives three fields; an odd count throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private static List<NameValuePair> form(String accessToken, String... pairs) {
		List<NameValuePair> form = new ArrayList<NameValuePair>();
		form.add(new BasicNameValuePair("access_token", accessToken));
		for (int i = 0; i < pairs.length; i += 2) {
			form.add(new BasicNameValuePair(pairs[i], pairs[i + 1]));
		}
		return form;
	}

	/**
	 * Taps the welcome screen's login entry and launches the intent it starts.
	 */
	private static Activity loginScreen(Activity welcome) {
		Host.click(welcome, R.id.welcome_login);
		return Host.launch(Host.awaitStarted());
	}

	private static void fill(Activity login, String email, String password) {
		((EditText) login.findViewById(R.id.login_username)).setText(email);
		((EditText) login.findViewById(R.id.login_password)).setText(password);
	}
}
