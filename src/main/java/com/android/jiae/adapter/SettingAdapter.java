/*
 * Backs the settings list with a SimpleAdapter over maps, and drives binding and unbinding of a
 * Weibo account from that list. The "img" value of each row picks its look. A non-empty url shows
 * a remote picture, an empty string shows a switch bound to the Boolean "type" entry, and null
 * shows an arrow. Turning the switch on starts Weibo authorization, whose outcome returns through
 * State. Turning it off runs UnBindedWeiboTask, whose outcome returns through unBindedWeibo. Both
 * callbacks write "type" of the switch row through bindedPosition.
 */
package com.android.jiae.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.jiae.GloConstants;
import com.android.jiae.MainApplication;
import com.android.jiae.R;
import com.android.jiae.asynctask.UnBindedWeiboTask;
import com.android.jiae.callback.AuthDialogListener;
import com.android.jiae.callback.UnBindedWeiboCallBack;
import com.android.jiae.callback.WeiboBindedOrLoginCallBack;
import com.android.jiae.callback.WeiboStateCallBack;
import com.android.jiae.component.SwitchButton;
import com.android.jiae.entity.WeiboBean;
import com.android.jiae.ui.SettingActivity;
import com.android.jiae.util.AsyncImageLoader;
import com.android.jiae.util.CustomDialog;
import com.android.jiae.util.ToastUtile;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.sso.SsoHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettingAdapter extends SimpleAdapter implements
		SwitchButton.OnCheckedChangeListener, UnBindedWeiboCallBack,
		WeiboBindedOrLoginCallBack, WeiboStateCallBack {

	private Context context;
	private ArrayList<HashMap<String, Object>> data;
	private AsyncImageLoader imageloader;
	public SsoHandler mSsoHandler;
	private Weibo mWeibo;
	private AuthDialogListener mAuthDialogListener;
	/**
	 * Position of the switch row, recorded in getView. The two result callbacks update the map at
	 * this index.
	 */
	private int bindedPosition;
	private UnBindedWeiboTask munbindedweibotask;

	public SettingAdapter(Context context,
			List<? extends Map<String, ?>> data, int resource, String[] from,
			int[] to) {
		super(context, data, resource, from, to);
		this.context = context;
		// Requires the list to really be an ArrayList of HashMaps, or the cast throws.
		this.data = (ArrayList<HashMap<String, Object>>) data;
		imageloader = new AsyncImageLoader();
		// Requires the context to be a SettingActivity, or the cast throws.
		mAuthDialogListener = new AuthDialogListener((SettingActivity) context,
				"binded");
		// Authorization outcomes come back to State in this adapter.
		mAuthDialogListener.setWeiboStateCallBack(this);
		mWeibo = Weibo.getInstance("YOUR_WEIBO_APP_KEY",
				GloConstants.REDIRECT_URL);

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final HashMap<String, Object> map = data.get(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.setting_item, null);
			holder = new ViewHolder();
			holder.text = (TextView) convertView
					.findViewById(R.id.setting_text);
			holder.title = (TextView) convertView
					.findViewById(R.id.setting_title);
			holder.right_img = (ImageView) convertView
					.findViewById(R.id.setting_right_img);
			holder.switchbtn = (SwitchButton) convertView
					.findViewById(R.id.setting_switch);
			// The adapter is the listener for every switch, and the callback carries no row, so
			// changes are tied to bindedPosition.
			holder.switchbtn.setOnCheckedChangeListener(this);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String title = (String) map.get("title");
		String text = (String) map.get("text");
		String imageUrl = (String) map.get("img");
		// The subtitle is hidden when "text" is null or empty.
		if (text != null && text.length() > 0) {
			holder.text.setVisibility(View.VISIBLE);
			holder.text.setText(text);
		} else {
			holder.text.setVisibility(View.GONE);
		}
		// Both views are reset on every bind because convertView may be a recycled row of another
		// kind.
		holder.right_img.setVisibility(View.VISIBLE);
		holder.switchbtn.setVisibility(View.INVISIBLE);
		if (imageUrl != null && imageUrl.length() > 0) {

			// The url tag lets the callback find the view still showing this url. If the row was
			// rebound to another url, findViewWithTag returns null and nothing is drawn.
			holder.right_img.setTag(imageUrl);
			Bitmap bmp = imageloader.loadBitMap(context, imageUrl,
					new AsyncImageLoader.ImageCallBack() {

						@Override
						public void imageLoaded(Bitmap data, String imageUrl) {
							ImageView imageByTag = (ImageView) (parent
									.findViewWithTag(imageUrl));
							// A load that delivers no bitmap falls back to the default header
							// image.
							if (imageByTag != null && data != null) {
								imageByTag.setImageBitmap(data);
							} else if (imageByTag != null) {
								imageByTag
										.setImageResource(R.drawable.header_default_img);
							}
						}
					});

			if (bmp != null) {
				holder.right_img.setImageBitmap(bmp);
			} else {
				holder.right_img.setImageResource(R.drawable.header_default_img);
			}

		} else if (imageUrl != null) {
			// An empty "img" string marks the switch row.
			bindedPosition = position;
			holder.right_img.setVisibility(View.INVISIBLE);
			holder.switchbtn.setVisibility(View.VISIBLE);
			holder.switchbtn.setTextOn("开启");
			holder.switchbtn.setTextOff("关闭");
			// "type" must hold a Boolean, since unboxing a missing value throws.
			holder.switchbtn.setChecked((Boolean) map.get("type"));
		} else {
			// A null "img" gives a plain navigation arrow.
			holder.right_img.setImageResource(R.drawable.setting_arrow);
		}
		holder.title.setText(title);

		return convertView;
	}

	private class ViewHolder {
		private TextView text, title;
		private ImageView right_img;
		private SwitchButton switchbtn;
	}

	@Override
	public void ChenckChanged(boolean isChecked) {
		// The loading dialog opens for both directions. unBindedWeibo is where it is dismissed.
		CustomDialog.showLoadingDialog(context, true);
		if (isChecked) {
			try {
				// Probes that the SSO class is present. Any exception from the probe, the handler
				// or authorize drops to the web authorization below.
				Class.forName("com.weibo.sdk.android.sso.SsoHandler");
				mSsoHandler = new SsoHandler((SettingActivity) context, mWeibo);
				mSsoHandler.authorize(mAuthDialogListener);
			} catch (Exception e) {
				// 无法使用SSO时改用网页授权
				mWeibo.authorize(context, mAuthDialogListener);
			}

		} else {
			// A fresh task is needed on each change because an AsyncTask can run only once.
			munbindedweibotask = new UnBindedWeiboTask();
			munbindedweibotask.setUnBindedWeiboCallBack(this);
			munbindedweibotask.execute();
		}
	}

	@Override
	public void Result(boolean binded, WeiboBean bean) {

	}

	@Override
	public void unBindedWeibo(boolean unbinded) {
		CustomDialog.DismissDialog();
		if (unbinded) {

			MainApplication.isBinded = false;
			MainApplication.isSync = false;
			// Only the backing map changes here, with no notifyDataSetChanged. The switch already
			// shows off because the user turned it.
			data.get(bindedPosition).put("type", false);

			ToastUtile.showToast(context, "接触绑定微博成功",Toast.LENGTH_SHORT);
		} else {
			ToastUtile.showToast(context, "解除绑定微博失败", Toast.LENGTH_SHORT);

		}
	}

	@Override
	public void State(boolean issuccess) {
		// getItem returns the same map objects held in data, so the change shows after notify. A
		// failed bind redraws the switch as off.
		HashMap<String, Object> map = (HashMap<String, Object>) this
				.getItem(bindedPosition);
		map.put("type", issuccess);
		notifyDataSetChanged();
	}
}
