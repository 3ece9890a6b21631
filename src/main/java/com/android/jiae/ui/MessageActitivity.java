/*
 * Shows the user's messages in a paged list. Page 0 is requested in onCreate, and the next page is
 * requested when scrolling stops at the bottom while isGetmore allows it. The callback builds the
 * adapter from the first page and appends later pages. When the server reports no more pages, the
 * footer switches from a spinner to an end-of-list text. Tapping a message clears its new flag,
 * then opens the sender's homepage for follow messages or the comment detail for any other
 * message.
 */
package com.android.jiae.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.jiae.R;
import com.android.jiae.adapter.MessageAdapter;
import com.android.jiae.asynctask.MessageTask;
import com.android.jiae.entity.MessageBean;

import java.util.HashMap;
import java.util.List;

public class MessageActitivity extends Activity implements View.OnClickListener,
		MessageTask.MessageCallBack, AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
	private Button button_fanhui;
	private ListView mListView;
	private MessageAdapter adapter;
	/**
	 * isGetmore stays false until the first page arrives, while a request is pending, and after
	 * the last page.
	 */
	private boolean loadingMore, isGetmore;
	private List<MessageBean> listbean;
	private RelativeLayout footerview;
	private MessageTask messageTask;
	/**
	 * Index of the last requested page. It is raised before each load-more request and stepped
	 * back if that request fails.
	 */
	private int page = 0;
	private LinearLayout progressLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.messagemain);
		initUi();
		messageTask = new MessageTask();
		messageTask.setMessageCallBack(this);
		messageTask.execute(String.valueOf(page));
	}

	private void initUi() {
		button_fanhui = (Button) findViewById(R.id.message_main_fanhui);
		mListView = (ListView) findViewById(R.id.message_listview);
		mListView.setOnItemClickListener(this);
		button_fanhui.setOnClickListener(this);
		mListView.setOnScrollListener(this);
		// The footer is inflated once and added here, before any setAdapter call, which older
		// ListView versions require.
		footerview = (RelativeLayout) LayoutInflater.from(this).inflate(
				R.layout.footerview, null);
		progressLayout = (LinearLayout) findViewById(R.id.message_probar);
		footerview.setBackgroundResource(R.drawable.mypic_selector);
		mListView.addFooterView(footerview);

	}

	@Override
	public void onMessageTaskCallBackListener(HashMap<String, Object> result) {
		// The progress area is hidden on every response, including a failed one.
		progressLayout.setVisibility(View.GONE);
		if (result != null) {
			if (listbean == null) {
				listbean = (List<MessageBean>) result.get("data");
				adapter = new MessageAdapter(listbean);
				mListView.setAdapter(adapter);
			} else {
				listbean.addAll((List<MessageBean>) result.get("data"));
				adapter.notifyDataSetChanged();
				mListView.invalidate();
			}
			// The server's "more" flag decides whether paging continues or the footer shows the
			// end-of-list state.
			if ((Boolean) result.get("more")) {
				isGetmore = true;
			} else {
				footerview.findViewById(R.id.footview_progressbarid)
						.setVisibility(View.GONE);
				((TextView) footerview.findViewById(R.id.footerview_textview))
						.setText("没有更多内容");
				isGetmore = false;
			}

		} else {
			// After a failed load-more the page is stepped back and paging allowed again, so the
			// next stop at the bottom asks for the same page.
			Toast.makeText(this, "网络不好亲", Toast.LENGTH_LONG).show();
			if (listbean != null) {
				--page;
				isGetmore = true;
			}
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Taps on the footer are ignored. The list has no header, so the position indexes listbean
		// directly.
		if (view != footerview) {
			if (listbean.get(position).isNewFlag()) {
				listbean.get(position).setNewFlag(false);
				adapter.notifyDataSetChanged();
			}
			// Only the "follow_user" action opens a profile. Any other action opens the comment
			// detail, passing the idea id and the like id as strings.
			if (listbean.get(position).getAction().equals("follow_user")) {
				startActivity(new Intent(MessageActitivity.this,
						PersonalHomepageAcitivity.class).putExtra("domain",
						listbean.get(position).getUserDomain()));
			} else {
				startActivity(new Intent(MessageActitivity.this,
						DetailCommentActivity.class)
						.putExtra("id",
								String.valueOf(listbean.get(position)
										.getIdeaId()))
						.putExtra(
								"voteid",
								String.valueOf(listbean.get(position)
										.getLikeId()))
						.putExtra("titlebar_text", "回复").putExtra(
								"titlebar_type", 1));
			}

		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && loadingMore
				&& isGetmore) {
			// Clearing isGetmore after the request starts blocks a second request until this one
			// answers.
			++page;
			messageTask = new MessageTask();
			messageTask.setMessageCallBack(this);
			messageTask.execute(String.valueOf(page));
			loadingMore = false;
			isGetmore = false;
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// For example, with first row 12, 8 visible rows and 20 in total, 12+8=20, which counts as
		// the bottom.
		if (firstVisibleItem + visibleItemCount == totalItemCount) {
			loadingMore = true;
		} else {
			loadingMore = false;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.message_main_fanhui:
			finish();
			break;
		}
	}
}
