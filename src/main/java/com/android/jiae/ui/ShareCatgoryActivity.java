/*
 * Shows a grid of share categories loaded by GategoryTask and returns the one the user taps to the
 * calling activity. The adapter wraps the data list itself, so getGategoryData refills that list
 * in place and notifies the adapter instead of replacing it. Tapping a cell returns the
 * GategoryBean as the "category" extra with RESULT_OK; the back label leaves without setting a
 * result.
 */
package com.android.jiae.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.jiae.R;
import com.android.jiae.adapter.ShareCategoryAdapter;
import com.android.jiae.asynctask.GategoryTask;
import com.android.jiae.callback.GategoryCallBack;
import com.android.jiae.entity.GategoryBean;
import com.android.jiae.util.CustomDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class ShareCatgoryActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, GategoryCallBack {
	private LinearLayout title_bar;

	private ImageButton titlebar_left;
	private TextView titlebar_left_text;

	private ImageButton titlebar_right;
	private TextView titlebar_right_text;
	private TextView titlebar_text;
	private GridView mGridview;
	private ArrayList<GategoryBean> data;
	private ShareCategoryAdapter adapter;
	private GategoryTask mCategoryTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_category);
		mCategoryTask = new GategoryTask();
		// initUI must come first, because initData attaches the adapter to the grid view that
		// initUI finds.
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

	private void initUI() {
		titlebar_left = (ImageButton) this.findViewById(R.id.titlebar_left);
		titlebar_right = (ImageButton) this.findViewById(R.id.titlebar_right);
		titlebar_left_text = (TextView) this.findViewById(R.id.titlebar_left_text);
		titlebar_right_text = (TextView) this.findViewById(R.id.titlebar_right_text);
		titlebar_text = (TextView) this.findViewById(R.id.titlebar_text);
		title_bar = (LinearLayout) this.findViewById(R.id.titlebar_btn);
		title_bar.setVisibility(View.GONE);
		mGridview = (GridView) this.findViewById(R.id.sharecategory_gridview);
		titlebar_text.setText("选择分类");
		titlebar_left.setVisibility(View.INVISIBLE);
		titlebar_right.setVisibility(View.INVISIBLE);
		titlebar_right_text.setVisibility(View.INVISIBLE);
		titlebar_left_text.setVisibility(View.VISIBLE);
		titlebar_left_text.setOnClickListener(this);
		mGridview.setOnItemClickListener(this);
	}

	private void initData() {
		// The loading dialog is dismissed in getGategoryData when the task delivers its list.
		CustomDialog.showLoadingDialog(ShareCatgoryActivity.this, true);
		data = new ArrayList<GategoryBean>();
		adapter = new ShareCategoryAdapter(ShareCatgoryActivity.this, 0, 0, data);
		mGridview.setAdapter(adapter);
		mCategoryTask.setGategoryCallBack(this);
		mCategoryTask.execute("");
	}

	@Override
	public void onClick(View v) {
		if (v == titlebar_left_text) {
			onBackPressed();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The tapped cell is restyled as checked just before the activity finishes.
		TextView itembtn = (TextView) view.findViewById(R.id.sharecategory_itembtn);
		ImageView itemlogo = (ImageView) view.findViewById(R.id.sharecategory_itemlogo);
		itembtn.setBackgroundResource(R.drawable.category_btn_checked);
		itembtn.setTextColor(Color.parseColor("#6B6B6B"));
		itemlogo.setVisibility(View.VISIBLE);
		Intent intent = new Intent(ShareCatgoryActivity.this, ShareActivity.class);
		// The position indexes data, the same list the adapter shows. The "category" key matches
		// what ShareActivity reads for request code 0.
		intent.putExtra("category", data.get(position));
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void setGategoryResult(boolean result) {
	}

	@Override
	public void getGategoryData(ArrayList<GategoryBean> data) {
		// A null result closes the loading dialog and leaves the grid empty.
		CustomDialog.DismissDialog();
		if (data != null) {
			// Clearing before addAll means a later delivery replaces the entries instead of adding
			// duplicates.
			this.data.clear();
			this.data.addAll(data);
			adapter.notifyDataSetChanged();

		}
	}
}
