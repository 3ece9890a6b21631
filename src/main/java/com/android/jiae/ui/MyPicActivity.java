/*
 * Lists the user's own uploaded works, with pull-to-refresh and load-on-scroll paging. Each
 * request builds a new MyPicTask for a page number, and getMyPicData appends the returned WorkBean
 * items to the data list the adapter reads. onScroll marks when the end of the list is on screen,
 * and onScrollStateChanged asks for the next page once scrolling stops. isLoading holds back a
 * second request until the callback arrives. onRefresh empties the list and starts again from page
 * 0, and onResume retries page 0 when the list is still empty after an earlier visit.
 */
package com.android.jiae.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.jiae.MainApplication;
import com.android.jiae.R;
import com.android.jiae.adapter.MyPicAdapter;
import com.android.jiae.asynctask.MyPicTask;
import com.android.jiae.callback.MyPicCallBack;
import com.android.jiae.component.PullListview;
import com.android.jiae.entity.WorkBean;
import com.android.jiae.util.CustomDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class MyPicActivity extends Activity implements
		AdapterView.OnItemClickListener, MyPicCallBack,
		AbsListView.OnScrollListener, PullListview.OnRefreshListener {

	private PullListview mListView;
	private MyPicTask mMyPicTask;
	private MyPicAdapter adapter;
	private LinearLayout emptyView;
	private TextView emptyText;
	private Intent intent;
	private ArrayList<WorkBean> data;
	/**
	 * True while the last row is visible. onScroll sets it and onScrollStateChanged consumes it.
	 */
	private boolean loadingMore;
	private int page;
	private RelativeLayout footerview;
	private boolean isLoading;
	/**
	 * Keeps the first onResume, which follows onCreate's own request, from loading a second time.
	 * getMyPicData sets it back to true after a failed request.
	 */
	private boolean isFirst = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list);
		mMyPicTask = new MyPicTask();
		intent = new Intent(this, DetailActivity.class);
		initUI();
		initData();
	}

	@Override
	protected void onResume() {
		// After a failure, isFirst is true again, so the next onResume skips the retry and clears
		// the flag. The resume after that reloads page 0 if the list is still empty.
		if (!isFirst && data.size() == 0) {
			CustomDialog.showLoadingDialog(this, true);
			page = 0;
			mMyPicTask = new MyPicTask();
			mMyPicTask.setMyPicCallBack(MyPicActivity.this);
			mMyPicTask.execute(new String[] { page + "" });
		}
		// Redraws rows whose flags onItemClick cleared before DetailActivity opened.
		adapter.notifyDataSetChanged();
		isFirst = false;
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
		mListView = (PullListview) findViewById(R.id.listview);
		emptyView = (LinearLayout) findViewById(R.id.list_empty);
		emptyText = (TextView) findViewById(R.id.list_empty_text);
		mListView.setOnItemClickListener(this);
		mListView.setonRefreshListener(this);
		mListView.setEmptyView(emptyView);
		mListView.setFooterDividersEnabled(true);
		mListView.addFooterView(footerview);
		mListView.setOnScrollListener(this);
	}

	private void initData() {
		CustomDialog.showLoadingDialog(this, true);
		data = new ArrayList<WorkBean>();
		mMyPicTask.setMyPicCallBack(this);
		mMyPicTask.execute(new String[] { page + "" });
		adapter = new MyPicAdapter(this, data);
		mListView.setAdapter(adapter);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key goes to the home activity. Returning true marks the key as handled, so this
		// Activity's default key handling, such as Back finishing it, does not run.
		MainApplication.homeActivity.onKeyDown(keyCode, event);
		return true;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// the pull-to-refresh header takes the first list position; the footer follows the last item
		if (position < 1 || position > data.size()) {
			return;
		}
		WorkBean bean = data.get(position - 1);
		// The bean is changed in place inside data, so the row loses its new-reply and new-comment
		// marks when onResume next notifies the adapter.
		bean.setNewReplyFlag(false);
		if (bean.getNewCommentCount() > 0) {
			bean.setNewCommentCount(0);
		}
		intent.putExtra("id", bean.getId());
		startActivity(intent);
	}

	@Override
	public void getMyPicData(ArrayList<WorkBean> data) {
		CustomDialog.DismissDialog();
		// Ends the pull-to-refresh animation only when the request came from a pull.
		if (mListView.isOnRefresh()) {
			mListView.onRefreshComplete();
		}
		// Cleared on every outcome, including failure, so a later scroll to the bottom can request
		// again.
		isLoading = false;
		if (data != null) {
			if (data.size() == 0) {
				if (this.data.size() > 0) {
					mListView.removeFooterView(footerview);
				} else {
					emptyText.setText("亲~您还没有自己的图片，快去上传吧！");
				}
			} else {
				// Fewer than 10 items is treated as the last page. For example, 7 items removes
				// the footer, while 10 keeps it so scrolling can ask for the next page.
				if (data.size() < 10) {
					mListView.removeFooterView(footerview);
				}
				emptyText.setText("");
			}
			this.data.addAll(data);
			adapter.notifyDataSetChanged();
		} else {
			isFirst = true;
			emptyText.setText("亲~网络暂时不好哦！");
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Another page loads only when scrolling stops at the bottom and no request is pending;
		// isLoading stays true until getMyPicData runs.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& loadingMore && !isLoading) {
			// page advances before the request, so starting from page 0 the first scroll load asks
			// for "1".
			page++;
			mMyPicTask = new MyPicTask();
			mMyPicTask.setMyPicCallBack(MyPicActivity.this);
			mMyPicTask.execute(new String[] { page + "" });
			isLoading = true;
			loadingMore = false;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// totalItemCount counts the header and footer rows too. For example, firstVisibleItem 5
		// with 6 visible out of 11 in total means the bottom row is on screen.
		if (firstVisibleItem + visibleItemCount == totalItemCount) {
			loadingMore = true;
		} else {
			loadingMore = false;
		}
	}

	@Override
	public void onRefresh() {
		// The list is emptied and redrawn at once; the callback then refills it from page 0.
		data.clear();
		adapter.notifyDataSetChanged();
		page = 0;
		mMyPicTask = new MyPicTask();
		mMyPicTask.setMyPicCallBack(MyPicActivity.this);
		mMyPicTask.execute(new String[] { page + "" });
	}

}
