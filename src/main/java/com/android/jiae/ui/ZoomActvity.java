/*
 * Shows one image full screen in a zoomable TouchImageView, taking the address from the "imageUrl"
 * intent extra. AsyncImageLoader fetches the image without its cache. The image is shown either
 * from the bitmap the loader returns at once or from the imageLoaded callback. Tapping the image
 * slides the title bar in or out; its only visible control is a back label. onDestroy detaches the
 * image and recycles the bitmap the loader returned at once.
 */
package com.android.jiae.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.jiae.R;
import com.android.jiae.component.TouchImageView;
import com.android.jiae.util.AsyncImageLoader;
import com.umeng.analytics.MobclickAgent;

/**
 * 图片放大
 */
public class ZoomActvity extends Activity implements View.OnClickListener,
		AsyncImageLoader.ImageCallBack {
	private TextView titlebar_text;
	private ImageButton titlebar_left;
	private ImageButton titlebar_right;
	private TextView titlebar_left_text;
	private TextView titlebar_right_text;
	private RelativeLayout titlebar;

	private TouchImageView imageView;
	private AsyncImageLoader imageloader;

	private LinearLayout title_bar;

	private Bitmap bmp;

	private Animation titlebardown;
	private Animation titlebar_up;
	String imageUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zoom);
		imageUrl = getIntent().getStringExtra("imageUrl");
		imageloader = new AsyncImageLoader();
		initUI();
		initData();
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
	 * 初始化控件
	 */
	private void initUI() {
		titlebar = (RelativeLayout) findViewById(R.id.zoom_titlebar);
		titlebar_left = (ImageButton) findViewById(R.id.titlebar_left);
		titlebar_left_text = (TextView) findViewById(R.id.titlebar_left_text);
		titlebar_right = (ImageButton) findViewById(R.id.titlebar_right);
		titlebar_right_text = (TextView) findViewById(R.id.titlebar_right_text);
		titlebar_text = (TextView) findViewById(R.id.titlebar_text);
		title_bar = (LinearLayout) findViewById(R.id.titlebar_btn);
		// Hides the button container and keeps only the left text label visible on the bar.
		title_bar.setVisibility(View.GONE);
		imageView = (TouchImageView) findViewById(R.id.zoom_img);

		titlebardown = AnimationUtils.loadAnimation(ZoomActvity.this,
				R.anim.titlebar_down);
		titlebar_up = AnimationUtils.loadAnimation(ZoomActvity.this,
				R.anim.titlebar_up);

		titlebar_left.setVisibility(View.GONE);
		titlebar_left_text.setVisibility(View.VISIBLE);
		titlebar_right.setVisibility(View.GONE);
		titlebar_right_text.setVisibility(View.GONE);

		titlebar_text.setText("");
		titlebar_left_text.setText("返回");

		titlebar_left_text.setOnClickListener(this);
		imageView.setOnClickListener(this);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// A non-null return is shown at once. Otherwise the view is filled only when imageLoaded
		// is called back. Only this returned bitmap is kept in bmp and recycled later.
		bmp = imageloader.loadBitMapNoCache(ZoomActvity.this, imageUrl, this);
		if (bmp != null) {
			imageView.setImageBitmap(bmp);
		}
	}

	@Override
	protected void onDestroy() {
		// The bitmap is detached from the view before it is recycled, so the view never draws a
		// recycled bitmap. Setting imageView to null is what lets imageLoaded skip late
		// deliveries.
		imageView.setImageBitmap(null);
		imageView = null;
		if (bmp != null) {
			bmp.recycle();
			bmp = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (v == titlebar_left_text) {
			onBackPressed();
		} else if (v == imageView) {
			// When showing the bar, it is made visible before the slide-down starts, so the
			// animation can be seen. When hiding it, the slide-up is started before the bar is set
			// to GONE.
			if (titlebar.getVisibility() == View.GONE) {
				titlebar.setVisibility(View.VISIBLE);
				titlebar.startAnimation(titlebardown);
			} else if (titlebar.getVisibility() == View.VISIBLE) {
				titlebar.startAnimation(titlebar_up);
				titlebar.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 异步加载图片的返回
	 */
	@Override
	public void imageLoaded(Bitmap data, String imageUrl) {
		// A failed load leaves whatever the view already shows; a screen already destroyed has no
		// view left.
		if (data != null && imageView != null) {
			imageView.setImageBitmap(data);
		}
	}

}
