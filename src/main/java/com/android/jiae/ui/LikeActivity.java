/*
 * Shows a grid of the users who liked one item, whose id comes from the "id" intent extra. Page 0
 * is requested when the activity starts, and each later page is requested when scrolling stops at
 * the bottom. DetailCall receives every page. The first successful page builds the list, the
 * adapter and the grid listeners, and later pages are appended to that list. Two flags must both
 * be true before another page is requested: loadingMore, which onScroll sets, and Flag_more, which
 * comes from the server's "more" value and is cleared while a request is pending. Tapping a cell
 * opens that user's homepage.
 */
package com.android.jiae.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.android.jiae.R;
import com.android.jiae.adapter.LikeAdapter;
import com.android.jiae.asynctask.DetailLikeTask;
import com.android.jiae.entity.DetailLikeBean;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.Map;

public class LikeActivity extends Activity implements DetailLikeTask.DetailLikeCallBack,
		View.OnClickListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
	private GridView gridview;
	private DetailLikeTask LikeTask;
	private LikeAdapter adapter;
	private PullToRefreshGridView gridview_pull;
	private Button fanhui;
	/**
	 * Recomputed on every onScroll call, so it is true only while the last cell is on screen.
	 */
	private boolean loadingMore;
	private ArrayList<DetailLikeBean> listLikeBean;
	/**
	 * Stays false until the first page answers, so no load-more request can start before then.
	 */
	private boolean Flag_more = false;
	/**
	 * Index of the most recently requested page, starting at 0 to match the request made in init.
	 */
	private int page = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_like_layout);
		init();
	}

	private void init() {
		gridview_pull = (PullToRefreshGridView) findViewById(R.id.detail_like_gridview);
		fanhui = (Button) findViewById(R.id.detail_like_fanhui);
		fanhui.setOnClickListener(this);
		LikeTask = new DetailLikeTask();
		LikeTask.setBack(this);
		LikeTask.execute(getIntent().getStringExtra("id"), String.valueOf(0));
	}

	@Override
	public void DetailCall(Map<String, Object> map) {
		// A null list means no page has been shown yet, so this response is treated as the first
		// page.
		if (listLikeBean != null) {
			if (map != null) {
				gridview_pull.onRefreshComplete();
				// Each page is appended in the order its response arrives.
				listLikeBean.addAll((ArrayList<DetailLikeBean>) map.get("data"));
				Flag_more = (Boolean) map.get("more");
				adapter.notifyDataSetChanged();
			} else {
				// A failed page is asked for again at the next stop at the bottom.
				--page;
				Flag_more = true;
			}
		} else {
			if (map != null) {
				gridview_pull.onRefreshComplete();
				listLikeBean = (ArrayList<DetailLikeBean>) map.get("data");
				// The adapter and the scroll and click listeners are attached only after the first
				// successful page, so paging and item clicks cannot begin earlier.
				gridview = gridview_pull.getRefreshableView();
				adapter = new LikeAdapter(listLikeBean);
				gridview.setAdapter(adapter);
				gridview.setOnScrollListener(this);
				gridview.setOnItemClickListener(this);
				Flag_more = (Boolean) map.get("more");
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		// The grid must be at rest and at the bottom, and the server must allow more pages.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && loadingMore
				&& Flag_more) {
			taskinit_load();
			loadingMore = false;
		}

	}

	private void taskinit_load() {
		// Each page gets a new task object because an AsyncTask can be executed only once.
		LikeTask = new DetailLikeTask();
		LikeTask.setBack(this);
		++page;
		// No further page is asked for until this one has answered.
		Flag_more = false;
		LikeTask.execute(getIntent().getStringExtra("id"), String.valueOf(page));
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// For example, with first cell 6, 4 visible cells and 10 in total, 6+4=10, so the bottom
		// has been reached.
		if (firstVisibleItem + visibleItemCount == totalItemCount) {
			loadingMore = true;
		} else {
			loadingMore = false;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, PersonalHomepageAcitivity.class);
		// The grid has no header, so the click position is also the index into listLikeBean.
		intent.putExtra("domain", listLikeBean.get(position).getUserDomain());
		startActivity(intent);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.detail_like_fanhui:
			finish();
			break;
		default:
			break;
		}
	}

}
