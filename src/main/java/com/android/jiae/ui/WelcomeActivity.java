/*
 * Runs the welcome screen, where the user signs in through Weibo, QQ or the app's own
 * LoginActivity, or skips to MainActivity without signing in. onCreate restores any stored Weibo
 * token into MainApplication, and the click handler then sends each choice down its own path. For
 * Weibo and QQ, either a token that is still valid is reused, or the SDK's authorize or login flow
 * fetches a new one. Each path ends in WeibobindedOrloginTask or QQbindedeOrloginTask, which call
 * back Result or QQResult. Those callbacks record the session in MainApplication and open
 * MainActivity. All the state lives in static MainApplication fields, which each path overwrites.
 */
package com.android.jiae.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.jiae.GloConstants;
import com.android.jiae.MainApplication;
import com.android.jiae.R;
import com.android.jiae.asynctask.QQbindedeOrloginTask;
import com.android.jiae.asynctask.WeibobindedOrloginTask;
import com.android.jiae.callback.AuthDialogListener;
import com.android.jiae.callback.QQBindedOrloginCallBack;
import com.android.jiae.callback.WeiboBindedOrLoginCallBack;
import com.android.jiae.entity.WeiboBean;
import com.android.jiae.util.AccessTokenKeeper;
import com.android.jiae.util.BeanUserDate;
import com.android.jiae.util.CustomDialog;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.sso.SsoHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeActivity extends Activity implements View.OnClickListener,
		WeiboBindedOrLoginCallBack, QQBindedOrloginCallBack {

	private Weibo mWeibo;

	/**
	 * Request code for LoginActivity; onActivityResult treats any other code as a Weibo SSO
	 * result.
	 */
	private final int LOGIN_REQUEST = 0;
	/**
	 * 腾讯QQ
	 */
	public static final String APP_ID = "YOUR_QQ_APP_ID";
	private Tencent mTencent;
	private QQbindedeOrloginTask mqqBindedOrLoginTask;

	private WeibobindedOrloginTask mWeiboBindedOrLoginTask;

	private Dialog mProgressDialog;

	private AuthDialogListener mAuthDialogListener;
	private SsoHandler mSsoHandler;

	private Handler mHandler;

	private LinearLayout weiboLayout;
	private TextView login, look;
	private LinearLayout qqLoginLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);
		MainApplication.welcomeActivity = this;
		// Rebuilds an Oauth2AccessToken from the stored Weibo data, so that loginFromWeibo can
		// test isSessionValid before it decides whether to prompt the user.
		MainApplication.userinfo = AccessTokenKeeper.readAccessToken(this);
		if (MainApplication.userinfo != null) {
			MainApplication.Weibo_AccessToken = new Oauth2AccessToken();
			MainApplication.Weibo_AccessToken
					.setToken(MainApplication.userinfo.getAccess_token());
			MainApplication.Weibo_AccessToken
					.setExpiresTime(MainApplication.userinfo.getExpiresTime());
		}

		// The one listener, tagged "login", is shared by the SSO path and the web authorize
		// fallback in loginFromWeibo, so it must be set before any click.
		mAuthDialogListener = new AuthDialogListener(WelcomeActivity.this,
				"login");
		mWeibo = Weibo.getInstance("YOUR_WEIBO_APP_KEY", GloConstants.REDIRECT_URL);

		initUI();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void initUI() {
		weiboLayout = (LinearLayout) findViewById(R.id.welcome_weibo_layout);
		look = (TextView) findViewById(R.id.welcome_look);
		login = (TextView) findViewById(R.id.welcome_login);

		weiboLayout.setOnClickListener(this);
		qqLoginLayout = (LinearLayout) findViewById(R.id.welcome_qq_login);
		qqLoginLayout.setOnClickListener(this);
		look.setOnClickListener(this);
		login.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The QQ SDK gets every result first, because mTencent.login delivers its outcome to its
		// IUiListener through this callback.
		if (mTencent != null) {
			mTencent.onActivityResult(requestCode, resultCode, data);
		}
		// LoginActivity succeeded, so the main screen replaces this one; a cancelled login leaves
		// the user here.
		if (requestCode == LOGIN_REQUEST) {
			if (resultCode == Activity.RESULT_OK) {
				startActivity(new Intent(this, MainActivity.class));
				finish();
			}
		} else {
			if (mSsoHandler != null) {
				mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		// Before any choice runs, the top of the window's visible display frame is stored in
		// MainApplication.statiheight.
		android.graphics.Rect frame = new android.graphics.Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		MainApplication.statiheight = frame.top;
		if (v == weiboLayout) {
			loginFromWeibo();
		} else if (v == login) {
			startActivityForResult(new Intent(this, LoginActivity.class),
					LOGIN_REQUEST);
		} else if (v == look) {
			startActivity(new Intent(this, MainActivity.class));
		} else if (v == qqLoginLayout) {
			loginQQ();
		}
	}

	private void loginQQ() {
		getApplicationContext();
		// Swaps userinfo for the stored QQ data. If both the token and the expiry exist, a Tencent
		// instance is primed with them and with the openid.
		MainApplication.userinfo = AccessTokenKeeper
				.readQQAccessToken(WelcomeActivity.this);
		if (MainApplication.userinfo != null) {
			MainApplication.Tencent_AccessToken = Tencent.createInstance(APP_ID,
					this.getApplicationContext());
			if (MainApplication.userinfo.getTencent_token() != null
					&& MainApplication.userinfo.getTencent_ExpiresTime() != null) {
				MainApplication.Tencent_AccessToken
						.setAccessToken(MainApplication.userinfo
								.getTencent_token(),
								MainApplication.userinfo
										.getTencent_ExpiresTime() + "");
				MainApplication.Tencent_AccessToken
						.setOpenId(MainApplication.userinfo.getTencent_id());
			}
		}
		mHandler = new Handler();
		// With no valid QQ session, the SDK login prompt runs; otherwise the restored token goes
		// straight to the bind-or-login task.
		if (!MainApplication.Tencent_AccessToken.isSessionValid()) {
			mTencent = Tencent.createInstance(APP_ID, getApplicationContext());
			IUiListener listener = new IUiListener() {
				@Override
				public void onError(UiError arg0) {

				}

				@Override
				public void onComplete(JSONObject response) {
					WeiboBean qqBean = new WeiboBean();
					try {
						qqBean.setTencent_token(response
								.getString("access_token"));
						qqBean.setTencent_id(response
								.getString("openid"));
						// The expiry is stored as an absolute time. For example, an "expires_in"
						// of "3600" gives the current time plus 3,600,000 ms.
						qqBean
								.setTencent_ExpiresTime(System
										.currentTimeMillis() + Long.parseLong(response
										.getString("expires_in")) * 1000); // 设置token有效时间
					} catch (JSONException e) {
						e.printStackTrace();
					}

					// The new token is saved both in memory and in storage, and the login state is
					// marked as "qq", before the task sends token, openid, expiry and "login" to
					// QQbindedeOrloginTask.
					MainApplication.userinfo = qqBean;
					AccessTokenKeeper.writeQQAccessToken(qqBean,
							WelcomeActivity.this);
					AccessTokenKeeper.writeLoginState(WelcomeActivity.this, "qq");
					mqqBindedOrLoginTask = new QQbindedeOrloginTask();
					mqqBindedOrLoginTask.setQQBindedOrLoginCallBack(WelcomeActivity.this);
					mqqBindedOrLoginTask.execute(new String[] {
							MainApplication.userinfo.getTencent_token(),
							MainApplication.userinfo.getTencent_id(),
							MainApplication.userinfo.getTencent_ExpiresTime()
									+ "", "login" });

				}

				@Override
				public void onCancel() {
				}
			};
			mTencent.login(this, SCOPE, listener);
		} else {
			mqqBindedOrLoginTask = new QQbindedeOrloginTask();
			mqqBindedOrLoginTask.setQQBindedOrLoginCallBack(this);
			mqqBindedOrLoginTask.execute(new String[] {
					MainApplication.userinfo.getTencent_token(),
					MainApplication.userinfo.getTencent_id(),
					MainApplication.userinfo.getTencent_ExpiresTime() + "",
					"login" });

		}
	}

	/**
	 * Sends onComplete on to doComplete, an empty hook; errors and cancels are ignored.
	 */
	private class BaseUiListener implements IUiListener {
		@Override
		public void onComplete(JSONObject response) {
			doComplete(response);
		}

		protected void doComplete(JSONObject values) {

		}

		@Override
		public void onError(UiError e) {

		}

		@Override
		public void onCancel() {

		}
	}

	/**
	 * Comma-separated permission list passed to mTencent.login.
	 */
	private static final String SCOPE = "get_user_info,get_simple_userinfo,"
			+ "get_info,add_pic_t,get_fanslist,get_idollist";

	private void loginFromWeibo() {
		if (MainApplication.Weibo_AccessToken != null
				&& MainApplication.Weibo_AccessToken.isSessionValid()) {
			// loginQQ may have left its QQ-only bean in userinfo, so the stored Weibo token is read back.
			MainApplication.userinfo = AccessTokenKeeper.readAccessToken(WelcomeActivity.this);
			// With a valid Weibo session and stored data, the task gets token, id, expiry and
			// "login", and a loading dialog stays up until Result dismisses it.
			if (MainApplication.userinfo != null) {
				mWeiboBindedOrLoginTask = new WeibobindedOrloginTask();
				mWeiboBindedOrLoginTask
						.setWeiboBindedOrLoginCallBack(WelcomeActivity.this);
				mWeiboBindedOrLoginTask.execute(new String[] {
						MainApplication.userinfo.getAccess_token(),
						MainApplication.userinfo.getId(),
						MainApplication.userinfo.getExpiresTime() + "", "login" });
				CustomDialog.showLoadingDialog(WelcomeActivity.this, true);
			} else {
				MainApplication.welcomeActivity = this;
				MainApplication.userinfo = AccessTokenKeeper
						.readAccessToken(WelcomeActivity.this);
				if (MainApplication.userinfo != null) {
					MainApplication.Weibo_AccessToken = new Oauth2AccessToken();
					MainApplication.Weibo_AccessToken
							.setToken(MainApplication.userinfo.getAccess_token());
					MainApplication.Weibo_AccessToken
							.setExpiresTime(MainApplication.userinfo
									.getExpiresTime());
				}

				mAuthDialogListener = new AuthDialogListener(WelcomeActivity.this,
						"login");
				mWeibo = Weibo.getInstance("YOUR_WEIBO_APP_KEY",
						GloConstants.REDIRECT_URL);

				mWeiboBindedOrLoginTask = new WeibobindedOrloginTask();
				mWeiboBindedOrLoginTask
						.setWeiboBindedOrLoginCallBack(WelcomeActivity.this);
				mWeiboBindedOrLoginTask.execute(new String[] {
						MainApplication.userinfo.getAccess_token(),
						MainApplication.userinfo.getId(),
						MainApplication.userinfo.getExpiresTime() + "", "login" });

				CustomDialog.showLoadingDialog(WelcomeActivity.this, false);

			}

		} else {
			try {
				// Checks whether the SSO class can be loaded. If it can, authorization goes
				// through SsoHandler, whose result comes back via onActivityResult. If any
				// exception is thrown, the Weibo web authorize dialog is used instead.
				Class.forName("com.weibo.sdk.android.sso.SsoHandler");
				mSsoHandler = new SsoHandler(WelcomeActivity.this, mWeibo);
				mSsoHandler.authorize(mAuthDialogListener);
			} catch (Exception e) {
				mWeibo.authorize(WelcomeActivity.this, mAuthDialogListener);
			}

		}
	}

	@Override
	public void onBackPressed() {
		// Back ends the whole process instead of closing only this screen.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Override
	public void Result(boolean success, WeiboBean mWeiboBean) {
		// The loading dialog is dismissed before either outcome is handled.
		CustomDialog.DismissDialog();
		if (success) {
			// Unlike QQResult, this also sets isWeibo, and it passes false to PutTencentWeibo.
			MainApplication.isWeibo = true;
			MainApplication.isLogin = true;
			MainApplication.userinfo = mWeiboBean;
			startActivity(new Intent(this, MainActivity.class));
			BeanUserDate.beanUserDate_information(WelcomeActivity.this,
					mWeiboBean);
			// false marks the session as Weibo; QQResult passes true.
			BeanUserDate.PutTencentWeibo(WelcomeActivity.this, false);
			finish();
		} else {
			Toast.makeText(this, "验证失败", Toast.LENGTH_LONG).show();
		}

	}

	@Override
	public void QQResult(boolean success, WeiboBean mQqBean) {
		// Mirrors Result for QQ, but leaves isWeibo as it is and passes true to PutTencentWeibo.
		CustomDialog.DismissDialog();
		if (success) {
			MainApplication.isLogin = true;
			MainApplication.userinfo = mQqBean;
			startActivity(new Intent(this, MainActivity.class));
			BeanUserDate.beanUserDate_information(WelcomeActivity.this,
					mQqBean);
			BeanUserDate.PutTencentWeibo(WelcomeActivity.this, true);
			finish();
		} else {
			Toast.makeText(this, "验证失败", Toast.LENGTH_LONG).show();
		}

	}

}
