/*
 * Shows the user's favorites in a list. onCreate connects a MyFavoriteTask so it reports back
 * through getFavoriteList. initData then starts the request for the current page and binds an
 * adapter over the shared data list. The callback appends each result to that list and refreshes
 * the adapter. Tapping a row opens FavoriteDetailActivity with that item's id.
 */
package com.android.jiae.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.jiae.R;
import com.android.jiae.adapter.MyFavoriteAdapter;
import com.android.jiae.asynctask.MyFavoriteTask;
import com.android.jiae.callback.MyFavoriteCallBack;
import com.android.jiae.entity.MyFavoriteBean;
import com.android.jiae.util.CustomDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class MyFavoriteActivity extends Activity implements
		AdapterView.OnItemClickListener, MyFavoriteCallBack,
		AbsListView.OnScrollListener {

	private ListView mListView;
	private MyFavoriteTask mFavoriteTask;
	private MyFavoriteAdapter adapter;
	private LinearLayout emptyView;
	private TextView emptyText;
	private Intent intent;
	/**
	 * The list the adapter reads. In this class it is assigned only in initData, and results are
	 * appended to it, so the adapter built there keeps seeing every item.
	 */
	private ArrayList<MyFavoriteBean> data;
	/**
	 * Sent as the task's only string argument. An int field starts at 0, so the first request asks
	 * for page "0".
	 */
	private int page;
	private RelativeLayout footerview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list);

		mFavoriteTask = new MyFavoriteTask();
		mFavoriteTask.setMyFavoriteCallBack(this);
		// One intent serves every tap; putExtra overwrites the previous "id" each time.
		intent = new Intent(this, FavoriteDetailActivity.class);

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
		footerview = (RelativeLayout) LayoutInflater.from(this).inflate(
				R.layout.footerview, null);
		footerview.setBackgroundResource(R.drawable.mypic_selector);

		mListView = (ListView) findViewById(R.id.listview);
		emptyView = (LinearLayout) findViewById(R.id.list_empty);
		emptyText = (TextView) findViewById(R.id.list_empty_text);

		// The list shows this view while its adapter reports no rows, so emptyText is the visible
		// message for an empty or failed load.
		mListView.setEmptyView(emptyView);
		mListView.setFooterDividersEnabled(true);
		mListView.addFooterView(footerview);
		mListView.setOnScrollListener(this);
		mListView.setOnItemClickListener(this);
	}

	private void initData() {
		data = new ArrayList<MyFavoriteBean>();
		CustomDialog.showLoadingDialog(this, true);
		// The request starts before the adapter is attached. The adapter wraps this same data
		// list, so items appended later in getFavoriteList appear after notifyDataSetChanged.
		mFavoriteTask.execute(new String[] { page + "" });
		adapter = new MyFavoriteAdapter(this, data);
		mListView.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// the pull-to-refresh header takes the first list position; the footer follows the last item
		if (position < 1 || position > data.size()) {
			return;
		}
		MyFavoriteBean bean = data.get(position - 1);
		intent.putExtra("id", bean.getId());
		startActivity(intent);
	}

	@Override
	public void getFavoriteList(ArrayList<MyFavoriteBean> data) {

		// Closes the loading dialog opened in initData on every outcome, success or failure.
		CustomDialog.DismissDialog();
		// A null list means the request failed, and an empty list means nothing more came back.
		// For example, an empty result while 12 favorites are shown removes the footer, and the
		// same result with nothing shown sets the no-favorites message.
		if (data != null) {
			if (data.size() == 0) {
				if (this.data.size() > 0) {
					mListView.removeFooterView(footerview);
				} else {
					emptyText.setText("亲~您暂时没有收藏任何作品！");
				}
			} else {
				emptyText.setText("");
			}
			this.data.addAll(data);
			adapter.notifyDataSetChanged();
		} else {
			emptyText.setText("亲~网络暂时不好哦！");
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

}
