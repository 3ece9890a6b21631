/*
 * Login screen with three ways to sign in: email and password through LoginTask, Weibo through a
 * stored token or a fresh SSO or web authorization, and QQ through the Tencent SDK followed by a
 * server bind-or-login task. Each path shows the loading dialog and ends in LoginResult, Result or
 * QQResult. Those callbacks dismiss the dialog and, on success, set RESULT_OK and finish. The back
 * text sets RESULT_CANCELED instead. The paths share login state through static fields on
 * MainApplication, and onActivityResult passes SDK results back so the Weibo SSO and QQ flows can
 * complete.
 */
package com.android.jiae.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.jiae.GloConstants;
import com.android.jiae.MainApplication;
import com.android.jiae.R;
import com.android.jiae.asynctask.LoginTask;
import com.android.jiae.asynctask.QQbindedeOrloginTask;
import com.android.jiae.asynctask.WeibobindedOrloginTask;
import com.android.jiae.callback.AuthDialogListener;
import com.android.jiae.callback.LoginCallback;
import com.android.jiae.callback.QQBindedOrloginCallBack;
import com.android.jiae.callback.WeiboBindedOrLoginCallBack;
import com.android.jiae.entity.WeiboBean;
import com.android.jiae.util.AccessTokenKeeper;
import com.android.jiae.util.BeanUserDate;
import com.android.jiae.util.CustomDialog;
import com.android.jiae.util.ToastUtile;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.sso.SsoHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录
 * 
 */
public class LoginActivity extends Activity implements View.OnClickListener,
		LoginCallback, WeiboBindedOrLoginCallBack, QQBindedOrloginCallBack {
	private TextView titlebar_left_text;
	private ImageButton titlebar_left, titlebar_right;
	private TextView titlebar_right_text, titlebar_text;
	private EditText username;
	private EditText password;
	private Button login;
	private LoginTask mLoginTask;
	
	private AuthDialogListener mAuthDialogListener;
	private Weibo mWeibo;
	private WeibobindedOrloginTask mWeiboBindedOrLoginTask;
	private LinearLayout weibo_login;
	/**
	 * Permission scope passed to the Tencent login call.
	 */
	public static final String SCOPE = "get_user_info,get_simple_userinfo,get_info,add_pic_t,get_fanslist,get_idollist";
	private Tencent mTencent;
	public static final String APP_ID = "YOUR_QQ_APP_ID";
	private QQbindedeOrloginTask mqqBindedOrLoginTask;
	/**
	 * mSsoHandler and mTencent stay null until their flows start, which is why onActivityResult
	 * checks them before forwarding.
	 */
	private SsoHandler mSsoHandler;
	private LinearLayout login_qq_layout;
	private Handler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		// The same listener is passed to both the SSO and the web authorization, so Weibo results
		// arrive in one place whichever route runs.
		mAuthDialogListener = new AuthDialogListener(this, "login");
		mWeibo = Weibo.getInstance("YOUR_WEIBO_APP_KEY",
				GloConstants.REDIRECT_URL);
		initUI();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// MobclickAgent.onResume here is paired with MobclickAgent.onPause in onPause.
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	private void initUI() {
		titlebar_left_text = (TextView) findViewById(R.id.titlebar_left_text);
		titlebar_left = (ImageButton) findViewById(R.id.titlebar_left);
		titlebar_right = (ImageButton) findViewById(R.id.titlebar_right);
		titlebar_right_text = (TextView) findViewById(R.id.titlebar_right_text);
		titlebar_text = (TextView) findViewById(R.id.titlebar_text);
		username = (EditText) findViewById(R.id.login_username);
		password = (EditText) findViewById(R.id.login_password);
		login = (Button) findViewById(R.id.login_btn);
		weibo_login = (LinearLayout) findViewById(R.id.login_weibo_layout);
		login_qq_layout = (LinearLayout) findViewById(R.id.login_qq_layout);
		// Only the left text stays visible in the title bar, and it acts as the back control.
		titlebar_text.setText("登录");
		titlebar_left_text.setText("返回");
		titlebar_left_text.setVisibility(View.VISIBLE);
		titlebar_left.setVisibility(View.GONE);
		titlebar_right.setVisibility(View.GONE);
		titlebar_right_text.setVisibility(View.GONE);
		titlebar_left_text.setOnClickListener(this);
		login.setOnClickListener(this);
		weibo_login.setOnClickListener(this);
		login_qq_layout.setOnClickListener(this);
	}
	
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// When the SDKs return through an activity result, their login flows finish only if that
		// result is passed on here.
		if (mTencent != null) {
			mTencent.onActivityResult(requestCode, resultCode, data);
		}
		if (mSsoHandler != null) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode,resultCode, data);
	};

	@Override
	public void onClick(View v) {
		// Views are compared by reference, so each branch matches only the fields set in initUI.
		if (v == titlebar_left_text) {
			setResult(RESULT_CANCELED);
			finish();
		} else if (v == login) {
			String email = username.getText().toString();
			String password_str = password.getText().toString();
			// Both fields must be non-empty. Otherwise a toast is shown and no request is sent.
			if (email != null && password_str != null
					&& email.length() != 0 && password_str.length() != 0) {
				CustomDialog.showLoadingDialog(this, true);
				mLoginTask = new LoginTask();
				mLoginTask.setLoginCallBack(this);
				mLoginTask.execute(email, password_str);
			} else {
				ToastUtile.showToast(LoginActivity.this, "邮箱或密码不可为空",
						Toast.LENGTH_SHORT);
			}
		} else if (v == weibo_login) {
			loginFromWeibo();
		} else if (v == login_qq_layout) {
			loginQQ();
		}
	}
	
	private void loginFromWeibo() {
		// The stored Weibo token is read back (a QQ attempt may leave a QQ-only bean in userinfo);
		// a valid one goes straight to the server bind-or-login call, with no new authorization.
		MainApplication.userinfo = AccessTokenKeeper.readAccessToken(this);
		// A token is reused only if one exists, it has not expired, and the stored user info was
		// read back.
		if (MainApplication.Weibo_AccessToken != null
				&& MainApplication.Weibo_AccessToken.isSessionValid()
				&& MainApplication.userinfo != null) {
			mWeiboBindedOrLoginTask = new WeibobindedOrloginTask();
			mWeiboBindedOrLoginTask
					.setWeiboBindedOrLoginCallBack(LoginActivity.this);
			// The expiry time is sent as a string, together with the "login" mode.
			mWeiboBindedOrLoginTask.execute(
					MainApplication.userinfo.getAccess_token(),
					MainApplication.userinfo.getId(), MainApplication.userinfo
							.getExpiresTime() + "", "login");
			CustomDialog.showLoadingDialog(this, true);
		} else {
			try {
				// If the SSO class cannot be loaded, or SSO setup throws, the catch falls back to
				// the web authorization dialog.
				Class.forName("com.weibo.sdk.android.sso.SsoHandler");
				mSsoHandler = new SsoHandler(LoginActivity.this, mWeibo);
				mSsoHandler.authorize(mAuthDialogListener);
			} catch (Exception e) {
				mWeibo.authorize(LoginActivity.this, mAuthDialogListener);
			}
		}
	}
	//QQ sso 登录
	private void loginQQ() {
		// The loading dialog is closed in QQResult, or in onError and onCancel when QQ login fails
		// or is cancelled.
		CustomDialog.showLoadingDialog(this, true);
		// A new Tencent instance is created on each tap, and it is the one onActivityResult
		// forwards to.
		mTencent = Tencent.createInstance(APP_ID, getApplicationContext());
		IUiListener listener = new IUiListener() {
			@Override
			public void onError(UiError e) {
				CustomDialog.DismissDialog();
			}

			@Override
			public void onComplete(JSONObject response) {

				WeiboBean bean = new WeiboBean();
				// expires_in is in seconds and becomes an absolute time in milliseconds. For
				// example, "3600" gives the current time plus 3,600,000 ms. A JSONException skips
				// the remaining setters, but the bean is still stored and sent below.
				try {
					bean.setTencent_token(response.getString("access_token"));
					bean.setTencent_id(response.getString("openid"));
					bean.setTencent_ExpiresTime(System.currentTimeMillis() + Long.parseLong(response.getString("expires_in")) * 1000);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The bean is stored globally and on disk, and the login state is set to "qq",
				// before the server answers.
				MainApplication.userinfo = bean;
				AccessTokenKeeper.writeQQAccessToken(bean, LoginActivity.this);
				AccessTokenKeeper.writeLoginState(LoginActivity.this, "qq");
				//请求绑定，或是登录
				mqqBindedOrLoginTask = new QQbindedeOrloginTask();
				mqqBindedOrLoginTask
						.setQQBindedOrLoginCallBack(LoginActivity.this);
				mqqBindedOrLoginTask
						.execute(MainApplication.userinfo.getTencent_token(),
								MainApplication.userinfo.getTencent_id(),
								MainApplication.userinfo
										.getTencent_ExpiresTime() + "",
								"login");

			}

			@Override
			public void onCancel() {
				CustomDialog.DismissDialog();
			}
		};
		mTencent.login(this, SCOPE, listener);
	}

	@Override
	public void LoginResult(boolean result) {
		// The dialog is dismissed before the result is checked, so it also closes on failure.
		CustomDialog.DismissDialog();
		if (result) {
			this.setResult(RESULT_OK);
			finish();
		} else {
			ToastUtile.showToast(LoginActivity.this, "登录失败，请重新登录",
					Toast.LENGTH_SHORT);
		}
	}

	@Override
	public void Result(boolean success, WeiboBean bean) {
		CustomDialog.DismissDialog();
		if (success) {
			// Weibo success also sets isWeibo and stores false through PutTencentWeibo. The QQ
			// path stores true and also saves the user information.
			MainApplication.isWeibo = true;
			MainApplication.isLogin = true;
			MainApplication.userinfo = bean;
			BeanUserDate.PutTencentWeibo(LoginActivity.this, false);
			setResult(RESULT_OK);
			finish();
		} else {
			ToastUtile.showToast(LoginActivity.this, "登录失败！",
					Toast.LENGTH_SHORT);
		}
	}

	@Override
	public void QQResult(boolean success, WeiboBean bean) {
		CustomDialog.DismissDialog();
		if (success) {
			MainApplication.isLogin = true;
			MainApplication.userinfo = bean;
			BeanUserDate.beanUserDate_information(this, bean);
			BeanUserDate.PutTencentWeibo(this, true);
			setResult(RESULT_OK);
			finish();
		} else {
			Toast.makeText(this, "验证失败", Toast.LENGTH_LONG).show();
		}
	}
}
