/*
 * Lists the user's own comments in a PullListview that supports pull-to-refresh and paging.
 * initData requests page 0 and attaches an empty adapter backed by the data list. getCommentList
 * appends each page and decides whether the footer stays, what the empty text says, and when
 * paging may resume. onRefresh clears the list and starts again from page 0. onResume reloads page
 * 0 when returning to an empty list. Every key press is passed on to MainApplication.homeActivity.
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
import com.android.jiae.adapter.MyCommentAdapter;
import com.android.jiae.asynctask.MyCommentTask;
import com.android.jiae.callback.MyCommentCallBack;
import com.android.jiae.component.PullListview;
import com.android.jiae.entity.MyCommentBean;
import com.android.jiae.util.CustomDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 我是评论列表界面
 * 
 */
public class MyCommentActivity extends Activity implements MyCommentCallBack,
		AdapterView.OnItemClickListener, AbsListView.OnScrollListener, PullListview.OnRefreshListener {

	private PullListview mListView;
	private int page;
	private RelativeLayout footerview;
	private MyCommentAdapter adapter;
	private MyCommentTask mMyCommentTask;
	/**
	 * isLoading is true while a load-more request is pending. loadingMore is set by onScroll when
	 * the last row is visible.
	 */
	private boolean isLoading, loadingMore;
	private LinearLayout emptyView;
	private TextView emptyText;
	private ArrayList<MyCommentBean> data;
	/**
	 * isFirst is true until the first onResume. A failed load sets it back to true, so the next
	 * onResume skips its reload once.
	 */
	private boolean isFirst = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list);
		// The task is created here but executed in initData.
		mMyCommentTask = new MyCommentTask();
		mMyCommentTask.setCommentCallBack(this);
		initUI();
		initData();

	}
	
	@Override
    protected void onResume() {
        // The first onResume follows onCreate, whose request is already running, so a reload
        // happens only on a later resume with an empty list.
        if (!isFirst && data.size() == 0) {
            CustomDialog.showLoadingDialog(this, true);
            page = 0;
            mMyCommentTask = new MyCommentTask();
            mMyCommentTask.setCommentCallBack(this);
            mMyCommentTask.execute(page+"");
        }
        // This redraws rows changed while another screen was open, such as the NotViewed flag
        // cleared in onItemClick.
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
		footerview.setBackgroundResource((R.drawable.mypic_selector));
		mListView = (PullListview) findViewById(R.id.listview);
		emptyView = (LinearLayout) findViewById(R.id.list_empty);
		emptyText = (TextView) findViewById(R.id.list_empty_text);
		mListView.setonRefreshListener(this);
		mListView.setEmptyView(emptyView);
		mListView.setFooterDividersEnabled(true);
		mListView.addFooterView(footerview);
		mListView.setOnScrollListener(this);
		mListView.setOnItemClickListener(this);
	}

	private void initData() {
		CustomDialog.showLoadingDialog(this, true);
		mMyCommentTask.execute(page+"");
		data = new ArrayList<MyCommentBean>();
		adapter = new MyCommentAdapter(this, data);
		mListView.setAdapter(adapter);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key is passed on and reported as handled, so this activity never handles back by
		// itself.
		MainApplication.homeActivity.onKeyDown(keyCode, event);
		return true;
	};

	@Override
	public void getCommentList(ArrayList<MyCommentBean> bean) {
		CustomDialog.DismissDialog();
		if (mListView.isOnRefresh()) {
			mListView.onRefreshComplete();
		}
		// Letting the next load-more happen again.
		isLoading = false;
		if (bean != null) {
			// An empty page after earlier data means the end was reached, so the footer is
			// removed. With no data at all, the empty text is shown instead.
			if (bean.size() == 0) {
				if (data.size() > 0) {
					mListView.removeFooterView(footerview);
				} else {
					emptyText.setText("亲~您暂时没有点评过任何作品！");
				}
			} else {
				// A page of fewer than 10 items is treated as the last one. For example, 7 items
				// removes the footer.
				if(bean.size()<10){
					mListView.removeFooterView(footerview);
				}
				emptyText.setText("");
				
			}
			data.addAll(bean);
			adapter.notifyDataSetChanged();
		} else {
			// A failure leaves the data unchanged and shows the network message in the empty view.
			isFirst = true;
			emptyText.setText("亲~网络暂时不好哦！");
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position 0 is the pull header; the footer follows the last item
		if (position < 1 || position > data.size()) {
			return;
		}
		// The header takes position 0, so position 1 is data index 0. For example, with 5 items,
		// only positions 1 to 5 reach this line.
		MyCommentBean mMyCommentBean = data.get(position - 1);
		if (mMyCommentBean.isNotViewed()) {
			mMyCommentBean.setNotViewed(false);
		}
		startActivity(new Intent(this, DetailCommentActivity.class)
				.putExtra("id", mMyCommentBean.getIdeaId())
				.putExtra("voteid", mMyCommentBean.getVoteId())
				.putExtra("titlebar_text", "回复")
				.putExtra("titlebar_type", 1));
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// isLoading stops a second load-more request until getCommentList answers.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && loadingMore
				&& !isLoading) {
			++page;
			mMyCommentTask = new MyCommentTask();
			mMyCommentTask.setCommentCallBack(this);
			mMyCommentTask.execute(String.valueOf(page));
			loadingMore = false;
			isLoading = true;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// For example, with first row 3, 7 visible rows and 10 in total, 3+7=10, which marks the
		// bottom.
		if (firstVisibleItem + visibleItemCount == totalItemCount) {
			loadingMore = true;
		} else {
			loadingMore = false;
		}
	}

	@Override
	public void onRefresh() {
		// The list is cleared and redrawn before the request, so old rows vanish and the new page
		// 0 is not added after them.
		data.clear();
		adapter.notifyDataSetChanged();
		page = 0;
		mMyCommentTask = new MyCommentTask();
		mMyCommentTask.setCommentCallBack(this);
		mMyCommentTask.execute(String.valueOf(page));
	}
}
