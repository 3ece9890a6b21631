/*
 * Checks the settings tab, the feedback screen and the update prompt under Robolectric. Tests sign
 * in through Host as users already in the store, open settings as item 3 of the main popup (an
 * ActivityGroup child named "setting"), and check rows, started intents, toasts, dialogs and the
 * last share request the app sent.
 */
package com.android.jiae.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.jiae.GloConstants;
import com.android.jiae.MainApplication;
import com.android.jiae.R;
import com.android.jiae.host.Host;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAppExtendObject;
import com.umeng.newxp.view.ExchangeViewManager;

import backend.Backend;
import backend.Store;

/** J27 settings, J28 feedback, J30 app update. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * Rows 0 and 2 do nothing, row 1 sends a share request, row 3 opens the about screen with the
	 * version, row 4 opens feedback, and row 5 asks for exchange view type 7.
	 */
	@Test
	public void settingsTabShowsTheRowsAndEachRowDoesItsJob() throws Exception {
		Activity main = Host.signIn("alice@example.com", "alice123");
		Activity setting = openSettings(main);
		// The signed-in user is looked up by the app's access token, so the expectations match the
		// server's data.
		Store.User alice = Backend.store.userOf(MainApplication.AccessToken);
		List<String> texts = Host.texts(setting.getWindow().getDecorView());
		assertEquals(alice.name, texts.get(1));
		assertTrue(texts.containsAll(Arrays.asList(GloConstants.SETTING_ARRAY)));
		ListView list = (ListView) setting.findViewById(R.id.setting_list);
		ImageView avatar = (ImageView) list.getChildAt(0).findViewById(R.id.setting_right_img);
		assertEquals(alice.avatar, avatar.getTag());
		// The avatar's drawable stops coming from a resource (id -1) once the loaded image
		// replaces the placeholder.
		Host.until(() -> shadowOf(avatar.getDrawable()).getCreatedFromResId() == -1);

		// 个人信息 and 关注我们的微信 do nothing (first drop the first-run picker the sign-in opened)
		while (Host.nextStarted() != null) {
		}
		// lastReq is cleared so that any share sent by rows 0 or 2 would show up.
		MainApplication.api.lastReq = null;
		clickRow(list, 0);
		clickRow(list, 2);
		assertNull(Host.nextStarted());
		assertNull(MainApplication.api.lastReq);

		clickRow(list, 1);
		SendMessageToWX.Req req = (SendMessageToWX.Req) MainApplication.api.lastReq;
		// Scene 0 with an app-extend media object is the request row 1 builds.
		assertEquals(0, req.scene);
		assertTrue(req.message.mediaObject instanceof WXAppExtendObject);

		clickRow(list, 3);
		Activity about = Host.launch(Host.awaitStarted());
		String versionName = about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName;
		assertTrue(Host.texts(about.getWindow().getDecorView()).contains("版本 v" + versionName));

		clickRow(list, 4);
		assertEquals(FeedbackActivity.class.getName(), Host.awaitStarted().getComponent().getClassName());

		// Reset to -1 so that 7 can only come from the row 5 click.
		ExchangeViewManager.lastType = -1;
		clickRow(list, 5);
		assertEquals(7, ExchangeViewManager.lastType);
		assertNull(Host.nextStarted());
	}

	@Test
	public void feedbackWithBothFieldsGoesToTheMailChooser() {
		// With both fields filled, send wraps an ACTION_SEND mail in a chooser whose body joins
		// the phone and content lines.
		Activity feedback = Host.launch(new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class));
		((EditText) feedback.findViewById(R.id.feedback_phone_edit)).setText("13800000000");
		((EditText) feedback.findViewById(R.id.feedback_content_edit)).setText("图片加载太慢");
		Host.click(feedback, R.id.titlebar_right_text);
		Intent chooser = Host.awaitStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] { "help@feedback.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("致帮棒棒糖", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("联系方式：13800000000\n意见反馈：图片加载太慢", mail.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void feedbackWithAnEmptyFieldSendsNothing() {
		// If either field is empty, only the incomplete-feedback toast appears; resetting the
		// toast between the two tries makes the second check count.
		Activity feedback = Host.launch(new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class));
		EditText phone = (EditText) feedback.findViewById(R.id.feedback_phone_edit);
		EditText content = (EditText) feedback.findViewById(R.id.feedback_content_edit);
		phone.setText("13800000000");
		Host.click(feedback, R.id.titlebar_right_text);
		assertEquals("反馈信息不完整", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		phone.setText("");
		content.setText("图片加载太慢");
		Host.click(feedback, R.id.titlebar_right_text);
		assertEquals("反馈信息不完整", ShadowToast.getTextOfLatestToast());
		assertNull(Host.nextStarted());
	}

	@Test
	public void newerServerVersionOffersItsDownload() {
		// Store version 1.3 triggers the update dialog; finally puts back 1.23, the version under
		// which sameServerVersionShowsNoUpdate expects no dialog.
		Backend.store.appVersion = "1.3";
		try {
			Activity main = Host.signIn("bob@example.com", "bob123");
			// the UpdateTask sign-in started has answered, after any earlier test's: its dialog is the latest
			Host.settled();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("软件更新", shadowOf(dialog).getTitle().toString());
			// The positive button views the store's appUrl.
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			Intent download = Host.awaitStarted();
			assertEquals(Intent.ACTION_VIEW, download.getAction());
			assertEquals(Backend.store.appUrl, download.getDataString());
			assertTrue(main instanceof MainActivity);
		} finally {
			Backend.store.appVersion = "1.23";
		}
	}

	@Test
	public void sameServerVersionShowsNoUpdate() {
		// With the store at 1.23, sign-in produces no dialog.
		Host.signIn("carol@example.com", "carol123");
		// the UpdateTask sign-in started has answered
		Host.settled();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	private static Activity openSettings(Activity main) {
		Host.click(main, R.id.titlebar_left);
		ListView pop = (ListView) main.findViewById(R.id.main_poplistview);
		Host.until(() -> pop.getChildCount() > 3);
		// Item 3 of the popup switches the group's local activity to "setting"; the list is ready
		// once it has one child per SETTING_ARRAY entry.
		pop.performItemClick(pop.getChildAt(3), 3, 3);
		Activity setting = ((ActivityGroup) main).getLocalActivityManager().getActivity("setting");
		ListView list = (ListView) setting.findViewById(R.id.setting_list);
		Host.until(() -> list.getChildCount() == GloConstants.SETTING_ARRAY.length);
		return setting;
	}

	private static void clickRow(ListView list, int position) {
		// The child index equals the position because every row is visible, as openSettings
		// checked.
		list.performItemClick(list.getChildAt(position), position, position);
	}
}
