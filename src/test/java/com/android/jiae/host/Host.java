package com.android.jiae.host;

import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.Backend;

import com.android.jiae.MainApplication;
import com.android.jiae.R;
import com.android.jiae.entity.WeiboBean;
import com.android.jiae.ui.MainActivity;
import com.android.jiae.ui.StartActivity;
import com.android.jiae.util.AccessTokenKeeper;

/** What the tests need of the host: the replacement server, time for the app's tasks and looper, started screens. */
public class Host {

	public static void startServer() {
		try {
			Backend.start();
		} catch (java.io.IOException e) {
			// An IOException becomes an AssertionError so that callers need not declare it.
			throw new AssertionError(e);
		}
	}

	/** Runs the main looper (100 ms of its clock a turn) until the condition holds; fails after 15 s. */
	public static void until(BooleanSupplier condition) {
		// Uses a wall-clock deadline, because the looper's clock is moved by this loop itself and
		// cannot measure how long the background threads take.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// Each turn advances the looper 100 ms, so delayed messages and posted task results
			// run.
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for the app");
			}
			try {
				// A short real sleep gives the tasks' background threads time to answer before the
				// next turn.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** The next screen the app asked to start, or null. */
	public static Intent nextStarted() {
		// Takes the intent off the queue, so a second call does not return it again.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Waits for the app to start a screen and returns its intent. */
	public static Intent awaitStarted() {
		Intent[] started = new Intent[1];
		// A one-slot array, because the lambda can only write into an effectively final holder.
		until(() -> (started[0] = nextStarted()) != null);
		return started[0];
	}

	/** Creates, starts and resumes the screen an intent names, as the host would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T launch(Intent intent) {
		try {
			Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
			// setup() takes the screen through create, start, resume and visible.
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	public static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		if (view == null) {
			// Names the missing view by its resource entry name.
			throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id));
		}
		view.performClick();
	}

	/** The texts a person sees on the screen, in view order. */
	public static List<String> texts(View root) {
		List<String> out = new ArrayList<String>();
		collect(root, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		// A hidden view is skipped along with its children, as a person would not see them.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			// Blank and whitespace-only texts are left out; the texts that are kept are trimmed.
			if (text != null && text.toString().trim().length() > 0) {
				out.add(text.toString().trim());
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}

	/** Launches the app from its launcher and follows it to the welcome screen. */
	public static Activity welcome() {
		startServer();
		Intent start = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The launcher screen itself is not returned; the screen it starts next is.
		launch(start);
		return launch(awaitStarted());
	}

	/** Signs in with email and password through the welcome and login screens; returns the main screen. */
	public static Activity signIn(String email, String password) {
		Activity welcome = welcome();
		click(welcome, R.id.welcome_login);
		// The welcome screen starts the login screen, and login's result goes back to the welcome
		// screen.
		signInOn(welcome, awaitStarted(), email, password);
		return launch(awaitStarted());
	}

	/** Signs in on the login screen a caller started, and hands its result back to the caller. */
	public static void signInOn(Activity caller, Intent toLogin, String email, String password) {
		Activity login = launch(toLogin);
		((EditText) login.findViewById(R.id.login_username)).setText(email);
		((EditText) login.findViewById(R.id.login_password)).setText(password);
		click(login, R.id.login_btn);
		// The login screen finishes once sign-in has answered; only then are its result code and
		// intent set to hand back.
		until(login::isFinishing);
		shadowOf(caller).receiveResult(toLogin,
				shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
	}

	/** Waits until the app's tasks started so far, an earlier test's too, have answered: AsyncTasks run one after another. */
	public static void settled() {
		boolean[] done = new boolean[1];
		// AsyncTask.execute runs tasks one at a time in order, so this empty task finishes only
		// after all earlier ones; if one of them never ends, this times out after 15 s.
		new AsyncTask<Void, Void, Void>() {
			protected Void doInBackground(Void... params) {
				return null;
			}

			protected void onPostExecute(Void result) {
				done[0] = true;
			}
		}.execute();
		until(() -> done[0]);
	}

	/** The app's state as a fresh process has it: nobody signed in, and no answer to an earlier test's screens to come. */
	public static void signedOut() {
		// Settled first, so answers from earlier tests' tasks land before the state is cleared
		// rather than after.
		settled();
		MainApplication.userinfo = null;
		MainApplication.isLogin = false;
		MainApplication.isWeibo = false;
		MainApplication.Weibo_AccessToken = null;
		MainApplication.Tencent_AccessToken = null;
		MainApplication.AccessToken = null;
		MainApplication.isBinded = false;
		MainApplication.homeActivity = null;
		MainApplication.welcomeActivity = null;
	}

	/**
	 * A new process with a stored Weibo session (and no saved profile): the system opens the main screen, which goes
	 * through StartActivity and comes back with "true_yes" and the link given. Returns that main screen once its menu is
	 * built.
	 */
	public static MainActivity restoredWeiboSession(String uid, Uri link) {
		startServer();
		WeiboBean stored = new WeiboBean();
		stored.setAccess_token("wb" + uid);
		stored.setId(uid);
		// Expires a day (86 400 000 ms) from now, so the stored session is still valid when it is
		// read.
		stored.setExpiresTime(System.currentTimeMillis() + 86400000L);
		AccessTokenKeeper.keepAccessToken(RuntimeEnvironment.getApplication(), stored);
		AccessTokenKeeper.writeLoginState(RuntimeEnvironment.getApplication(), "weibo");

		// setClass makes the view intent explicit, naming MainActivity.
		launch(new Intent(Intent.ACTION_VIEW, link).setClass(RuntimeEnvironment.getApplication(), MainActivity.class));
		launch(awaitStart(StartActivity.class));
		Intent toMain = awaitStart(MainActivity.class);
		if (!"true_yes".equals(toMain.getStringExtra("true_yes"))) {
			throw new AssertionError("StartActivity did not restore the session");
		}
		MainActivity main = launch(toMain);
		// An adapter on the menu list marks the main screen as built.
		until(() -> ((ListView) main.findViewById(R.id.main_poplistview)).getAdapter() != null);
		return main;
	}

	/** Opens the main screen's menu and picks the tab at a position (0 home, 1 discover, 2 my page, 3 settings). */
	public static void pick(MainActivity main, int position) {
		click(main, R.id.titlebar_left);
		ListView menu = (ListView) main.findViewById(R.id.main_poplistview);
		// The row view is taken straight from the adapter, so the click works even for a row that
		// is not laid out; the id passed is the position.
		menu.performItemClick(menu.getAdapter().getView(position, null, menu), position, position);
		until(() -> true);
	}

	/** Waits for the app to start the given screen, passing over others it started, and returns its intent. */
	public static Intent awaitStart(Class<?> screen) {
		Intent[] found = new Intent[1];
		until(() -> {
			// Other started screens are drained and dropped, not kept for later callers.
			for (Intent next; (next = nextStarted()) != null;) {
				if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
					found[0] = next;
					return true;
				}
			}
			return false;
		});
		return found[0];
	}

	/** Clicks the buttons under a view that show this text. */
	public static void clickText(View view, String text) {
		// Every matching button under the view is clicked, not only the first.
		if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
			view.performClick();
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				clickText(((ViewGroup) view).getChildAt(i), text);
			}
		}
	}

	/** Follows the crop and filter screens the caller starts (confirm, a filter, the seek bar, save) and hands their results back. */
	public static void cropAndFilter(Activity caller) {
		Intent toCrop = awaitStarted();
		Activity crop = launch(toCrop);
		clickText(crop.getWindow().getDecorView(), "确定");
		shadowOf(caller).receiveResult(toCrop, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
		Intent toGallery = awaitStarted();
		Activity gallery = launch(toGallery);
		click(gallery, R.id.image_heibai);
		((SeekBar) gallery.findViewById(R.id.seekBar)).setProgress(70);
		click(gallery, R.id.button_save);
		until(gallery::isFinishing);
		shadowOf(caller).receiveResult(toGallery, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
	}
}
