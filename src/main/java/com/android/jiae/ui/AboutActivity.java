/*
 * Shows an about screen with the installed app's version name, read from the package manager,
 * under a title bar whose only active control is the left text label, which acts as back.
 * Analytics session tracking through MobclickAgent follows the activity's resume and pause.
 */
package com.android.jiae.ui;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.jiae.R;
import com.umeng.analytics.MobclickAgent;

public class AboutActivity extends Activity implements View.OnClickListener{

	private ImageButton titlebar_left;
	private ImageButton titlebar_right;
	private TextView titlebar_left_text;
	private TextView titlebar_right_text;
	// 关于我们
	private TextView titlebar_text;

	// 版本
	private TextView version;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		version = (TextView)findViewById(R.id.about_app_version);
		titlebar_left = (ImageButton) findViewById(R.id.titlebar_left);
		titlebar_right = (ImageButton) findViewById(R.id.titlebar_right);
		titlebar_left_text = (TextView) findViewById(R.id.titlebar_left_text);
		titlebar_right_text = (TextView) findViewById(R.id.titlebar_right_text);
		titlebar_text = (TextView) findViewById(R.id.titlebar_text);
		// Both title-bar image buttons and the right label are hidden, so the left text is the
		// only tappable control; its click goes to onClick, which calls onBackPressed.
		titlebar_left.setVisibility(View.GONE);
		titlebar_left_text.setText("设置");
		titlebar_right.setVisibility(View.GONE);
		titlebar_right_text.setVisibility(View.GONE);
		titlebar_left_text.setVisibility(View.VISIBLE);
		titlebar_text.setText("关于我们");
		titlebar_left_text.setOnClickListener(this);
		
		PackageManager packageManager = getPackageManager();
		PackageInfo packInfo = null;
		try {
			// Flag 0 asks for the basic package info, which carries versionName; for example, a
			// versionName of 1.2 is shown as the label prefix followed by v1.2.
			packInfo = packageManager.getPackageInfo(getPackageName(),0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		version.setText("版本 v"+packInfo.versionName);
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		if(v == titlebar_left_text){
			this.onBackPressed();
		}
	}
}
