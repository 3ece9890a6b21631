/*
 * Builds its layout in code as a vertical column: a back bar sized to its text, then a WebView
 * that takes all remaining height. It loads the url passed in the Intent. The system back key
 * first steps back through the page history, while the bar always closes the screen.
 */
package com.android.jiae.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 话题活动页: shows the page of the Intent extra "url" (TopicAcitivity's introUrl) under a small
 * bar with a back button. Links open in the same view.
 */
public class WebViewHD extends Activity implements View.OnClickListener {

	private WebView webView;
	private TextView back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		back = new TextView(this);
		back.setText("返回");
		back.setTextSize(16);
		back.setTextColor(Color.WHITE);
		back.setBackgroundColor(Color.DKGRAY);
		back.setGravity(Gravity.CENTER_VERTICAL);
		// Converts 12 dp to pixels with the display density. At density 2.0 this is 24 px of
		// padding on each side.
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		back.setPadding(pad, pad, pad, pad);
		back.setOnClickListener(this);
		layout.addView(back, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		// Without a WebViewClient, clicked links would be handed to another app; with it they load
		// inside this view, which is what makes canGoBack meaningful.
		webView.setWebViewClient(new WebViewClient());
		// Height 0 with weight 1 gives the WebView all the space left under the bar.
		layout.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(layout);
		String url = getIntent().getStringExtra("url");
		// With no "url" extra nothing is loaded and the page stays blank.
		if (url != null) {
			webView.loadUrl(url);
		}
	}

	@Override
	public void onClick(View v) {
		// The bar finishes the activity at once and skips the page history, unlike the back key.
		if (v == back) {
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		// Back first walks the WebView's history and only leaves the screen when there is no
		// earlier page.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}
}
