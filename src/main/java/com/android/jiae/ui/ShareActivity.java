/*
 * Lets the user caption an image and share it, in one of two modes picked from the "type" extra: a
 * cropped local image is saved as a JPEG and uploaded by SharePhotoTask, while an existing work is
 * reshared by id through ShareWeiboTask. Both tasks report back through this activity as their
 * SharePhotoCallBack. When the QQ toggle is on, the send button also posts the raw image bytes to
 * the QQ weibo add_pic_t endpoint. The category comes back from ShareCatgoryActivity through
 * onActivityResult with request code 0, and Weibo SSO and Tencent login results come back through
 * the other codes.
 */
package com.android.jiae.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.jiae.GloConstants;
import com.android.jiae.MainApplication;
import com.android.jiae.R;
import com.android.jiae.asynctask.SharePhotoTask;
import com.android.jiae.asynctask.ShareWeiboTask;
import com.android.jiae.asynctask.UnBindedWeiboTask;
import com.android.jiae.callback.AuthDialogListener;
import com.android.jiae.callback.SharePhotoCallBack;
import com.android.jiae.callback.UnBindedWeiboCallBack;
import com.android.jiae.callback.WeiboStateCallBack;
import com.android.jiae.entity.GategoryBean;
import com.android.jiae.entity.WeiboBean;
import com.android.jiae.entity.WorkBean;
import com.android.jiae.util.AccessTokenKeeper;
import com.android.jiae.util.AsyncImageLoader;
import com.android.jiae.util.BeanUserDate;
import com.android.jiae.util.CustomDialog;
import com.android.jiae.util.MD5;
import com.android.jiae.util.ToastUtile;
import com.tencent.open.HttpStatusException;
import com.tencent.open.NetworkUnavailableException;
import com.tencent.tauth.IRequestListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.sso.SsoHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareActivity extends Activity implements View.OnClickListener, SharePhotoCallBack, UnBindedWeiboCallBack, WeiboStateCallBack, AsyncImageLoader.ImageCallBack {
	private LinearLayout title_bar;
	private ImageButton titlebar_left;
	private TextView titlebar_left_text;

	private ImageButton titlebar_right;
	private TextView titlebar_right_text;
	private TextView titlebar_text;
	private ImageView img;
	private EditText edit;
	private ImageView share_weibo;
	private ImageView share_weibo_tecent;
	private RelativeLayout share_category_layout;
	private TextView share_category;
	private GategoryBean category;
	/**
	 * Either "weibo", to reshare the existing work in bean, or "" for a cropped image; onClick
	 * picks the upload task from this value.
	 */
	private String type;
	/**
	 * Set only in weibo mode and null otherwise, so code that reads it sits on weibo-mode paths or
	 * behind a null check.
	 */
	private WorkBean bean;
	/**
	 * The decoded image shown in img. In crop mode it is also the source of the JPEG written to
	 * imageFile.
	 */
	private Bitmap bm;

	private SharePhotoTask sharePhototask;
	private ShareWeiboTask shareWeiboTask;
	private UnBindedWeiboTask munbindedweibotask;
	private Weibo mWeibo;
	private AuthDialogListener mAuthDialogListener;
	public SsoHandler mSsoHandler;
	/**
	 * Set only in crop mode by initData: a file under /jiae/photo named by the current millisecond
	 * time plus ".jpg". Its path is the first argument to SharePhotoTask.
	 */
	private File imageFile;
	/**
	 * Whether the upload asks for a Weibo sync. It starts from MainApplication.isSync and is
	 * flipped by the share_weibo toggle, then passed to SharePhotoTask as the third string.
	 */
	private boolean syncWeibo = false;
	private AsyncImageLoader imageloader;
	public static final String CROP_IMAGE_URI = "crop_image_uri";
	private Tencent mTencent;
	/**
	 * The raw image that doUploadPic reads for the QQ post. In crop mode it is the crop URI
	 * itself; in weibo mode it is the cache file.
	 */
	private Uri sourceUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share);
		imageloader = new AsyncImageLoader();
		if ("weibo".equals(getIntent().getStringExtra("type"))) {
			type = "weibo";
			bean = (WorkBean) getIntent().getSerializableExtra("data");
			// The work's image is expected in external storage under /jiae/cache/image, in a file
			// named by the MD5 of its src URL.
			sourceUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/jiae/cache/image", MD5.getMD5(bean.getSrc())));
		} else {
			type = "";
			Uri uri = getIntent().getParcelableExtra(CROP_IMAGE_URI);
			sourceUri = getIntent().getParcelableExtra(CROP_IMAGE_URI);
			Log.d("ShareLog", "uri=========================>" + uri.toString());
			bm = getBitmap(uri);
			// An image that cannot be read ends the share as a failed one.
			if (bm == null) {
				shareSuccess(false);
				return;
			}
		}
		// The "binded" listener reports Weibo login results back here through State(), which is
		// how the share_weibo icon turns on after authorization.
		mAuthDialogListener = new AuthDialogListener(ShareActivity.this, "binded");
		mAuthDialogListener.setWeiboStateCallBack(this);
		mWeibo = Weibo.getInstance("YOUR_WEIBO_APP_KEY", GloConstants.REDIRECT_URL);
		mTencent = Tencent.createInstance("YOUR_TENCENT_APP_ID", getApplicationContext());
		// initUI must run before initData and before the QQ block below, because both use the
		// views it looks up.
		initUI();
		initData();
		// The QQ toggle stays on only if the saved preference is on and the stored token restores
		// a valid session. Every other path clears the preference and shows the unchecked icon, so
		// a stale "on" is never kept.
		if (BeanUserDate.isTencentWeibo(ShareActivity.this)) {
			// 获取qq token和openid
			WeiboBean token = AccessTokenKeeper.readQQAccessToken(ShareActivity.this);
			if (token != null) {
				if (token.getTencent_token() != null && token.getTencent_ExpiresTime() != null) {
					mTencent.setAccessToken(token.getTencent_token(), "" + token.getTencent_ExpiresTime());
					mTencent.setOpenId(token.getTencent_id());
					if (mTencent.isSessionValid()) {
						share_weibo_tecent.setBackgroundResource(R.drawable.share_weibo_qq_checke);
					} else {
						BeanUserDate.PutTencentWeibo(ShareActivity.this, false);
						share_weibo_tecent.setBackgroundResource(R.drawable.share_weib_qq_o_unchecked);
					}
				} else {
					BeanUserDate.PutTencentWeibo(ShareActivity.this, false);
					share_weibo_tecent.setBackgroundResource(R.drawable.share_weib_qq_o_unchecked);
				}
			} else {
				BeanUserDate.PutTencentWeibo(ShareActivity.this, false);
				share_weibo_tecent.setBackgroundResource(R.drawable.share_weib_qq_o_unchecked);
			}
		} else {
			share_weibo_tecent.setBackgroundResource(R.drawable.share_weib_qq_o_unchecked);
		}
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

	/**
	 * Looks up the shared title-bar views, hides the button bar and the image buttons, and uses
	 * the text labels as the cancel and send controls.
	 */
	private void initUI() {
		titlebar_left = (ImageButton) this.findViewById(R.id.titlebar_left);
		titlebar_left_text = (TextView) this.findViewById(R.id.titlebar_left_text);
		titlebar_right = (ImageButton) this.findViewById(R.id.titlebar_right);
		titlebar_right_text = (TextView) this.findViewById(R.id.titlebar_right_text);
		titlebar_text = (TextView) this.findViewById(R.id.titlebar_text);
		edit = (EditText) this.findViewById(R.id.share_edit);
		img = (ImageView) this.findViewById(R.id.share_img);
		share_category_layout = (RelativeLayout) this.findViewById(R.id.share_category_layout);
		share_weibo = (ImageView) this.findViewById(R.id.share_weibo);
		share_weibo_tecent = (ImageView) this.findViewById(R.id.share_weibo_tecent);
		share_category = (TextView) this.findViewById(R.id.share_category);
		title_bar = (LinearLayout) this.findViewById(R.id.titlebar_btn);
		title_bar.setVisibility(View.GONE);
		titlebar_left.setVisibility(View.INVISIBLE);
		titlebar_right.setVisibility(View.INVISIBLE);
		titlebar_left_text.setVisibility(View.VISIBLE);
		titlebar_right_text.setVisibility(View.VISIBLE);
		titlebar_text.setText("分享图片");

		share_category_layout.setOnClickListener(this);
		share_weibo.setOnClickListener(this);
		titlebar_left_text.setOnClickListener(this);
		titlebar_right_text.setOnClickListener(this);
		share_weibo_tecent.setOnClickListener(this);

		// The "topic" extra prefills the caption. A non-empty description on the work then
		// overwrites it, so the description wins when both are present.
		if (getIntent().getStringExtra("topic") != null) {
			edit.setText(getIntent().getStringExtra("topic"));
		}

		if (bean != null && bean.getDesc() != null && !bean.getDesc().equals("")) {
			edit.setText(bean.getDesc());
		}
	}

	/**
	 * In crop mode the bitmap is written at JPEG quality 100 to a new timestamped file. In weibo
	 * mode the category picker is hidden, because a reshare sends no category.
	 */
	private void initData() {
		if (bm != null) {
			img.setImageBitmap(bm);
			try {
				imageFile = new File(Environment.getExternalStorageDirectory() + "/jiae/photo", System.currentTimeMillis() + ".jpg");
				FileOutputStream fos = new FileOutputStream(imageFile);
				bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			share_category_layout.setVisibility(View.INVISIBLE);
			// If the loader has no bitmap ready, the placeholder drawable is shown until
			// imageLoaded supplies one.
			bm = imageloader.loadBitMap(this, bean.getSrc(), this);
			if (bm != null) {
				img.setImageBitmap(bm);
			} else {
				img.setImageResource(R.drawable.detail_default_im);
			}
		}
		if (MainApplication.isSync) {
			share_weibo.setBackgroundResource(R.drawable.share_weibo_checked);
			// The tag mirrors the background resource id, so other code can read the toggle's
			// shown state from the view.
			share_weibo.setTag(R.drawable.share_weibo_checked);
		} else {
			share_weibo.setBackgroundResource(R.drawable.share_weibo_unchecked);
			share_weibo.setTag(R.drawable.share_weibo_unchecked);
		}
		syncWeibo = MainApplication.isSync;

	}

	/**
	 * Returns null when the stream cannot be opened or decoding fails. The stream is closed in
	 * finally, and an error while closing is ignored.
	 */
	private Bitmap getBitmap(Uri mUri) {
		Bitmap bitmap = null;
		InputStream in = null;
		try {
			in = getInputStream(mUri);
			bitmap = BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {

				}
			}
		}
		return bitmap;
	}

	/**
	 * A "file" URI is opened directly by its path and any other scheme goes through the
	 * ContentResolver. A FileNotFoundException is swallowed, so a missing image yields null
	 * instead of an exception.
	 */
	private InputStream getInputStream(Uri mUri) throws IOException {
		InputStream is = null;
		try {
			is = mUri.getScheme().equals("file") ? new FileInputStream(mUri.getPath()) : getContentResolver().openInputStream(mUri);
		} catch (FileNotFoundException e) {

		}
		return is;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 is the category picker. Any other request code is
		// handed to both the Weibo SSO handler and the Tencent SDK, so 0 must not be reused by
		// either login flow.
		if (requestCode == 0) {
			if (resultCode == RESULT_OK) {
				// 分类
				category = (GategoryBean) data.getSerializableExtra("category");
				share_category.setText(category.getName());
			}
		} else {
			// 微博
			if (mSsoHandler != null) {
				mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
			}if (mTencent != null) {
				mTencent.onActivityResult(requestCode, resultCode, data);
			} 
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Handles four controls: the category row, the Weibo sync toggle, the cancel label and the
	 * send label.
	 */
	@Override
	public void onClick(View v) {
		if (v == share_category_layout) {
			Intent it = new Intent(ShareActivity.this, ShareCatgoryActivity.class);
			startActivityForResult(it, 0);
		} else if (v == share_weibo) {
			// When sync is already on app-wide, the icon only flips the local syncWeibo flag.
			// Otherwise syncWeibo is set and Weibo authorization starts behind a loading dialog,
			// and State(true) later switches the icon on.
			if (MainApplication.isSync) {
				if (syncWeibo) {
					syncWeibo = false;
					v.setBackgroundResource(R.drawable.share_weibo_unchecked);
				} else {
					v.setBackgroundResource(R.drawable.share_weibo_checked);
					syncWeibo = true;
				}
			} else {
				syncWeibo = true;
				CustomDialog.showLoadingDialog(this, true);
				BindedWeibo();
			}
		} else if (v == titlebar_left_text) {
			// Cancel returns RESULT_CANCELED, unlike shareSuccess, which always returns RESULT_OK.
			setResult(RESULT_CANCELED);
			onBackPressed();
		} else if (v == titlebar_right_text) {
			String desc = edit.getText().toString();
			// A reshare sends only the work id and the caption. No loading dialog is shown, and
			// any open one is dismissed first.
			if ("weibo".equals(type)) {
				CustomDialog.DismissDialog();
				shareWeiboTask = new ShareWeiboTask();
				shareWeiboTask.setSharePhotoCallBack(this);
				shareWeiboTask.execute(new String[] { bean.getId(), desc });

			} else {
				// Argument order is: image path, "false", sync flag, "false", caption, "lat,lng"
				// or null, and category alias or null.
				CustomDialog.showLoadingDialog(ShareActivity.this, false, "正在上传请稍后...");
				sharePhototask = new SharePhotoTask();
				sharePhototask.setSharePhotoCallBack(this);
				sharePhototask.execute(new String[] { imageFile.getPath(), "false",
						String.valueOf(syncWeibo), "false",
						desc, locationInformation(), category == null ? null : category.getAlias() });
			}
			// The QQ post runs alongside the main task and does not wait for it. Its outcome does
			// not affect the toast or the activity result.
			if (BeanUserDate.isTencentWeibo(ShareActivity.this)) {
				// 腾讯微博
				doUploadPic(sourceUri, desc);
			}
		} else if (v == share_weibo_tecent) {
			isTencentWeiboSyn();
		}
	}

	/**
	 * Class.forName checks that the SSO handler class can be loaded. If it can, SSO authorization
	 * runs and its result arrives through onActivityResult and authorizeCallBack. If anything
	 * throws, the Weibo SDK's own authorize dialog is used instead. Both paths report to
	 * mAuthDialogListener.
	 */
	private void BindedWeibo() {
		try {
			Class.forName("com.weibo.sdk.android.sso.SsoHandler");
			mSsoHandler = new SsoHandler(this, mWeibo);
			mSsoHandler.authorize(mAuthDialogListener);
		} catch (Exception e) {
			mWeibo.authorize(this, mAuthDialogListener);
		}
	}

	/**
	 * Starts the unbind task; its result comes back in unBindedWeibo.
	 */
	private void UnBindedWeibo() {
		munbindedweibotask = new UnBindedWeiboTask();
		munbindedweibotask.setUnBindedWeiboCallBack(this);
		munbindedweibotask.execute();
	}

	/**
	 * Success and failure both set RESULT_OK and finish, so the caller cannot tell them apart from
	 * the result code; only the toast differs. onCreate also calls this with false when the crop
	 * image cannot be decoded.
	 */
	@Override
	public void shareSuccess(boolean success) {
		CustomDialog.DismissDialog();
		if (success) {
			ToastUtile.showToast(ShareActivity.this, "分享图片成功", Toast.LENGTH_SHORT);
		} else {
			ToastUtile.showToast(ShareActivity.this, "分享图片失败", Toast.LENGTH_SHORT);
		}
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void unBindedWeibo(boolean success) {
		CustomDialog.DismissDialog();
		if (success) {
			// Clears both app-wide flags, so later screens and this activity's toggle logic see
			// Weibo as unbound.
			MainApplication.isBinded = false;
			MainApplication.isSync = false;
			ToastUtile.showToast(ShareActivity.this, "解除绑定微博成功", Toast.LENGTH_SHORT);
			share_weibo.setBackgroundResource(R.drawable.share_weibo_unchecked);
			share_weibo.setTag(R.drawable.share_weibo_unchecked);
		} else {
			ToastUtile.showToast(ShareActivity.this, "解除绑定微博失败", Toast.LENGTH_SHORT);
		}
	}

	@Override
	public void State(boolean stateBoolean) {
		// Only a successful login changes the icon. syncWeibo is already true from the click that
		// started the login.
		if (stateBoolean) {
			share_weibo.setBackgroundResource(R.drawable.share_weibo_checked);
			share_weibo.setTag(R.drawable.share_weibo_checked);
		}
	}

	/***
	 * 图片异步回调加载
	 */
	@Override
	public void imageLoaded(Bitmap bitmap, String imageUrl) {
		// A null bitmap is ignored, so the placeholder set in initData stays in place.
		if (bitmap != null) {
			img.setImageBitmap(bitmap);
		}

	}

	/***
	 * 获取经纬度
	 */
	private String locationInformation() {
		// Returns "latitude,longitude" from the last known fix of the best enabled provider that
		// meets the criteria: fine accuracy, low power, no cost. No new fix is requested. Returns
		// null when no provider is enabled or it has no fix; for example, a fix at 12.5 and -3.25
		// gives "12.5,-3.25".
		String location_content = null;
		LocationManager locationManager;
		// 获得LocationManager对象
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		criteria.setAltitudeRequired(false);
		criteria.setBearingRequired(false);
		criteria.setCostAllowed(false);
		criteria.setPowerRequirement(Criteria.POWER_LOW);

		String provider = locationManager.getBestProvider(criteria, true);
		if (provider != null) {
			Location location = locationManager.getLastKnownLocation(provider);
			if (location != null) {
				// 获取纬度信息
				double latitude = location.getLatitude();
				// 获取经度信息
				double longitude = location.getLongitude();
				location_content = latitude + "," + longitude;
			}
		}

		return location_content;
	}

	/*
	 * 腾讯微博接口
	 */
	public void isTencentWeiboSyn() {
		// Turning the toggle off only clears the preference. Turning it on reuses a stored token
		// when the login state is "qq" and that token still gives a valid session. Every other
		// case starts a QQ login, whose scope includes add_pic_t as doUploadPic needs, and
		// listener.onComplete switches the toggle on.
		if (BeanUserDate.isTencentWeibo(ShareActivity.this)) {
			BeanUserDate.PutTencentWeibo(ShareActivity.this, false);
			share_weibo_tecent.setBackgroundResource(R.drawable.share_weib_qq_o_unchecked);
		} else {
			String loginState = AccessTokenKeeper.readLoginState(ShareActivity.this);
			if ("qq".equals(loginState)) {
				// 获取qq token和openid
				WeiboBean token = AccessTokenKeeper.readQQAccessToken(ShareActivity.this);
				if (token != null) {
					if (token.getTencent_token() != null && token.getTencent_ExpiresTime() != null) {
						mTencent.setAccessToken(token.getTencent_token(), "" + token.getTencent_ExpiresTime());
						mTencent.setOpenId(token.getTencent_id());
						if (mTencent.isSessionValid()) {
							share_weibo_tecent.setBackgroundResource(R.drawable.share_weibo_qq_checke);
							BeanUserDate.PutTencentWeibo(ShareActivity.this, true);
						} else {
							mTencent.login(ShareActivity.this,
									"get_user_info,get_simple_userinfo,get_info,add_pic_t,get_fanslist,get_idollist",
									listener);
						}
					} else {
						mTencent.login(ShareActivity.this,
								"get_user_info,get_simple_userinfo,get_info,add_pic_t,get_fanslist,get_idollist",
								listener);
					}
				} else {
					mTencent.login(ShareActivity.this,
							"get_user_info,get_simple_userinfo,get_info,add_pic_t,get_fanslist,get_idollist",
							listener);
				}
			} else {
				mTencent.login(ShareActivity.this, "get_user_info,get_simple_userinfo,get_info,add_pic_t,get_fanslist,get_idollist",
						listener);
			}
		}
	}

	/**
	 * onError and onCancel do nothing, so a failed or cancelled login leaves the toggle off.
	 */
	IUiListener listener = new IUiListener() {

		@Override
		public void onError(UiError arg0) {

		}

		@Override
		public void onComplete(JSONObject json) {
			WeiboBean token = new WeiboBean();
			try {
				// 将token信息记录下来
				token.setTencent_token(json.getString("access_token"));
				token.setTencent_id(json.getString("openid"));
				// expires_in is given in seconds and is stored as an absolute millisecond time.
				// For example, at 1,000,000 ms with expires_in "7776000", the stored value is
				// 1,000,000 + 7,776,000,000 = 7,777,000,000.
				token.setTencent_ExpiresTime(System.currentTimeMillis() + Long.parseLong(json.getString("expires_in")) * 1000);
				// The token is saved before it is applied, so onCreate and isTencentWeiboSyn can
				// restore the session later. A missing key throws JSONException and skips every
				// step after it.
				AccessTokenKeeper.writeQQAccessToken(token, ShareActivity.this);
				mTencent.setAccessToken(token.getTencent_token(), "" + token.getTencent_ExpiresTime());
				mTencent.setOpenId(token.getTencent_id());
				share_weibo_tecent.setBackgroundResource(R.drawable.share_weibo_qq_checke);
				BeanUserDate.PutTencentWeibo(ShareActivity.this, true);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onCancel() {

		}
	};

	/**
	 * To upload a picture in a background thread
	 */
	private void doUploadPic(Uri sourceUri, String msg) {
		// Sends nothing unless ready() holds. The whole image is read into memory in 1024-byte
		// chunks on the calling thread, and only the HTTP request goes through requestAsync.
		if (ready()) {
			Bundle params = new Bundle();
			byte[] buff = null;
			InputStream is;
			try {
				is = getContentResolver().openInputStream(sourceUri);
				ByteArrayOutputStream outStream = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int len = 0;
				while ((len = is.read(buffer)) != -1) {
					outStream.write(buffer, 0, len);
				}
				outStream.close();
				is.close();
				buff = outStream.toByteArray();
			} catch (IOException e) {
				e.printStackTrace();
			}

			params.putByteArray("pic", buff);
			params.putString("format", "json");
			params.putString("content", msg);
			// The fields sent are the image bytes as "pic", the caption as "content", a JSON
			// response format and syncflag "1".
			params.putString("syncflag", "1");
			mTencent.requestAsync("https://graph.qq.com/t/add_pic_t", params, "POST", new BaseApiListener("add_pic_t", true), null);
		}
	}

	private boolean ready() {
		// Both a valid session and an open id are needed before add_pic_t is called.
		return (mTencent.isSessionValid() && mTencent.getOpenId() != null);
	}

	/**
	 * Every callback is empty, so the upload's response and every error type are dropped.
	 * doComplete is the hook a subclass can override to act on the response.
	 */
	private class BaseApiListener implements IRequestListener {
		private String mScope = "all";
		private Boolean mNeedReAuth = false;

		public BaseApiListener(String scope, boolean needReAuth) {
			mScope = scope;
			mNeedReAuth = needReAuth;
		}

		@Override
		public void onComplete(final JSONObject response, Object state) {
			doComplete(response, state);
		}

		protected void doComplete(JSONObject response, Object state) {
		}

		@Override
		public void onIOException(final IOException e, Object state) {
		}

		@Override
		public void onMalformedURLException(final MalformedURLException e, Object state) {
		}

		@Override
		public void onJSONException(final JSONException e, Object state) {
		}

		@Override
		public void onConnectTimeoutException(ConnectTimeoutException arg0, Object arg1) {
		}

		@Override
		public void onSocketTimeoutException(SocketTimeoutException arg0, Object arg1) {
		}

		@Override
		public void onUnknowException(Exception arg0, Object arg1) {
		}

		@Override
		public void onHttpStatusException(HttpStatusException arg0, Object arg1) {
		}

		@Override
		public void onNetworkUnavailableException(NetworkUnavailableException arg0, Object arg1) {
		}
	}
}
