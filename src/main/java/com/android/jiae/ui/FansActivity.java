/*
 * Lists, a page at a time, the fans of the user named by the intent's "domain" extra. FansTask is
 * called with that domain, a page number and the "falg" extra, and answers through FansCallBack,
 * which adds the page to list and records whether more exist. Stopping a scroll with the last row
 * visible requests the next page, and tapping a row opens that user's homepage.
 */
package com.android.jiae.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.jiae.R;
import com.android.jiae.adapter.FansAdapter;
import com.android.jiae.asynctask.FansTask;
import com.android.jiae.entity.FansBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FansActivity extends Activity implements FansTask.FansTaskCallBack, AbsListView.OnScrollListener, View.OnClickListener, AdapterView.OnItemClickListener {
	private ListView listview;
	private FansAdapter fansAdapter;
	/**
	 * Holds the loaded fans in order; onItemClick indexes into it by position.
	 */
	private List<FansBean> list;
	private Button fanhui;
	// 下拉列表的滑动标志
	private boolean isGetMore;
	private boolean loadingMore;
	private boolean Flag_more = false;
	private TextView texttitle;
	/**
	 * Last page requested; starts at 0 and is moved back after a failed load.
	 */
	private int page;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fans);
		initui();
		initdata();
	}

	private void initdata() {
		FansTask fans = new FansTask();
		fans.setBack(this);
		fans.execute(getIntent().getStringExtra("domain"), 0 + "", getIntent().getStringExtra("falg"));
	}

	private void initui() {
		texttitle = (TextView) findViewById(R.id.title_textview);
		texttitle.setText(getIntent().getStringExtra("title"));
		fanhui = (Button) findViewById(R.id.fans_fanhui);
		fanhui.setOnClickListener(this);
		listview = (ListView) findViewById(R.id.fans_listview);
		list = new ArrayList<FansBean>();
		fansAdapter = new FansAdapter(list);
		listview.setAdapter(fansAdapter);
		listview.setOnScrollListener(this);
		listview.setOnItemClickListener(this);
		// The loading spinner shows while the adapter is empty.
		listview.setEmptyView(findViewById(R.id.fans_loading_spinner));
	}

	@SuppressWarnings("unchecked")
	@Override
	public void FansCallBack(Map<String, Object> map, Boolean success) {
		// A successful result is expected to carry both "data" and "more",
		// since a missing "more" would fail on unboxing.
		if (success) {
			if (list == null) {
				list = (List<FansBean>) map.get("data");
				fansAdapter = new FansAdapter(list);
				listview.setAdapter(fansAdapter);
				listview.setOnScrollListener(this);
				listview.setOnItemClickListener(this);
				if ((Boolean) map.get("more")) {
					Flag_more = true;
				} else {
					Flag_more = false;
				}
			} else {
				// A later page updates Flag_more, is appended to list, and the adapter is
				// notified.
				if ((Boolean) map.get("more")) {
					Flag_more = true;
				} else {
					Flag_more = false;
				}
				list.addAll((List<FansBean>) map.get("data"));
				fansAdapter.notifyDataSetChanged();
			}
		} else {
			Toast.makeText(this, "网络加载失败", Toast.LENGTH_LONG).show();
			// Stepping page back lets the next bottom scroll ask for the failed page again: if
			// page 2 fails, page becomes 1 and the next load requests 2. Page 0 stays at 0.
			if (page != 0) {
				page--;
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			if (loadingMore) {
				// 滑到底部时加载更多
				if (Flag_more) {
					// Requests the next page only when scrolling stopped at the last row and the
					// server reported more.
					taskinit_load();
					loadingMore = false;
				}
			}
		}
	}

	private void taskinit_load() {
		// Raised before the request; FansCallBack steps it back if the load fails.
		page++;
		FansTask fans = new FansTask();
		fans.setBack(this);
		fans.execute(getIntent().getStringExtra("domain"), String.valueOf(page), getIntent().getStringExtra("falg"));
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (firstVisibleItem + visibleItemCount == totalItemCount) {
			loadingMore = true;
		} else {
			loadingMore = false;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fans_fanhui:
			finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position maps straight into list because no header rows are added to this list.
		startActivity(new Intent(this, PersonalHomepageAcitivity.class).putExtra("domain", list.get(position).getUserDomain()));
	}
}
