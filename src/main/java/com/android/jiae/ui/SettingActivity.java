/*
 * Shows the settings screen: a list built from GloConstants.SETTING_ARRAY plus a logout button.
 * initList rebuilds every row map on each resume so the Weibo binding state and the user's avatar
 * and name stay current. Tapping a row shares the app to a WeChat chat, opens About or Feedback,
 * or shows the Umeng exchange view. Logout either clears the stored Weibo token locally or runs a
 * LogoutTask whose result arrives in LogoutResult. Both paths then open LoginActivity with request
 * code 0, which onActivityResult answers by reporting position 0 to the main activity's tab
 * callback.
 */
package com.android.jiae.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.android.jiae.GloConstants;
import com.android.jiae.MainApplication;
import com.android.jiae.R;
import com.android.jiae.adapter.SettingAdapter;
import com.android.jiae.asynctask.LogoutTask;
import com.android.jiae.callback.LogoutCallBack;
import com.android.jiae.callback.MainTabChangeCallBack;
import com.android.jiae.util.AccessTokenKeeper;
import com.android.jiae.util.ToastUtile;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAppExtendObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.umeng.analytics.MobclickAgent;
import com.umeng.newxp.controller.ExchangeDataService;
import com.umeng.newxp.view.ExchangeViewManager;

import java.util.ArrayList;
import java.util.HashMap;

public class SettingActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, LogoutCallBack {

	private ListView mListView;
	private SettingAdapter adapter;
	private Button logout;
	private ArrayList<HashMap<String, Object>> data;
	private LogoutTask mLogoutTask;
	/**
	 * Taken from MainApplication.mainActivity in onCreate and used only in onActivityResult.
	 */
	private MainTabChangeCallBack tabChangeCallBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);

		tabChangeCallBack = MainApplication.mainActivity;

		data = new ArrayList<HashMap<String, Object>>();
		initUI();
		initData();
	}

	@Override
	protected void onResume() {
		// Runs before super.onResume so the rows reflect login or binding changes made while this
		// screen was hidden. onCreate has already built them once through initData.
		initList();
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void initUI() {
		mListView = (ListView) findViewById(R.id.setting_list);
		logout = (Button) findViewById(R.id.setting_logout);
		logout.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
	}

	private void initData() {

		// The adapter wraps data; initList fills it afterwards and refreshes it with
		// notifyDataSetChanged.
		adapter = new SettingAdapter(this, data, 0, null, null);
		mListView.setAdapter(adapter);
		initList();
	}

	private void initList() {
		// Cleared first so that repeated resumes do not add the rows twice.
		data.clear();
		for (int i = 0; i < GloConstants.SETTING_ARRAY.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("title", GloConstants.SETTING_ARRAY[i]);
			// Rows are matched by their title text, so only the Weibo binding row and the personal
			// info row get extra keys; every other row carries only a title.
			if ("绑定新浪微博".equals(GloConstants.SETTING_ARRAY[i])) {
				map.put("img", "");
				map.put("type", MainApplication.isBinded);
			} else if ("个人信息".equals(GloConstants.SETTING_ARRAY[i])) {
				// This reads userinfo without a null check; LogoutResult leaves the stored Weibo
				// token's bean there (no avatar or name), as WelcomeActivity does for a guest.
				map.put("img", MainApplication.userinfo.getAvatar());
				map.put("text", MainApplication.userinfo.getName());
			}
			data.add(map);
		}
		adapter.notifyDataSetChanged();

	}

	private void SendAppWX() {
		WXAppExtendObject appdata = new WXAppExtendObject();
		appdata.extInfo = "this is ext info";
		WXMediaMessage msg = new WXMediaMessage();
		msg.title = "标题";
		msg.description = "描述";
		msg.mediaObject = appdata;
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = "appdata" + System.currentTimeMillis(); // transaction字段用于唯一标识一个请求
		req.message = msg;
		req.scene = SendMessageToWX.Req.WXSceneSession;
		// Sends through the shared MainApplication.api, which must already be set up because
		// sendReq is called on it directly.
		MainApplication.api.sendReq(req);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		MainApplication.homeActivity.onKeyDown(keyCode, event);
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// Positions are fixed indexes into the rows built from SETTING_ARRAY, so reordering that
		// array changes which row triggers which action. Positions 0, 2 and any beyond 5 do
		// nothing here.
		switch (position) {
		case 1:
			SendAppWX();
			break;
		case 3:
			startActivity(new Intent(SettingActivity.this, AboutActivity.class));
			break;
		case 4:
			startActivity(new Intent(SettingActivity.this,
					FeedbackActivity.class));
			break;
		case 5:
			ExchangeDataService service = new ExchangeDataService();
			ExchangeViewManager manager = new ExchangeViewManager(this, service);
			manager.addView(7, null);
			break;
		default:
			break;
		}
	}

	@Override
	@SuppressLint("InlinedApi")
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// In this class, 0 is the request code used only for LoginActivity after logout.
		if (requestCode == 0) {
			tabChangeCallBack.onPositionChangeListener(0, null);
		} else {
			// Any other code goes to the adapter's SSO handler, when the adapter has created one,
			// so it can finish its authorization.
			if (adapter.mSsoHandler != null) {
				adapter.mSsoHandler.authorizeCallBack(requestCode, resultCode,
						data);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		if (v == logout) {
			if (MainApplication.isWeibo) {
				// A Weibo session ends locally. The stored token is cleared, userinfo is re-read
				// from the now cleared store, and the login flags are reset before LoginActivity
				// opens.
				AccessTokenKeeper.clear(SettingActivity.this);
				MainApplication.userinfo = AccessTokenKeeper.readAccessToken(this);
				MainApplication.Weibo_AccessToken = null;
				MainApplication.isWeibo = false;
				MainApplication.isLogin = false;
				startActivityForResult(new Intent(this, LoginActivity.class), 0);
			} else {
				// Other accounts log out through a LogoutTask, and LogoutResult handles the
				// outcome.
				mLogoutTask = new LogoutTask();
				mLogoutTask.setLogoutCallBack(this);
				mLogoutTask.execute(new String[] {});
			}

		}
	}

	@Override
	public void LogoutResult(boolean success) {
		// On failure the login flags and userinfo stay as they were, and only a toast is shown.
		// Neither branch changes isWeibo.
		if (success) {
			MainApplication.isLogin = false;
			MainApplication.userinfo = AccessTokenKeeper.readAccessToken(this);
			startActivityForResult(new Intent(this, LoginActivity.class), 0);
		} else {
			ToastUtile.showToast(SettingActivity.this, "注销账号失败！",
					Toast.LENGTH_SHORT);
		}

	}

}
