/*
 * Shows a paged, pull-to-refresh list of topics for one category tab. The content string is
 * matched against CategoryActivity.CONTENT to pick a load mode from 0 to 2. Mode 2 uses the
 * recommend adapter and the other modes use the plain topic adapter. taskinit restarts at page 0
 * and drops the list, while taskinit_load_1 asks for the next page. Each CateGoryFragmentTask
 * result arrives in CateGoryTopicTaskListener, which builds the adapter on the first page and
 * appends on later ones. Scrolling to the bottom and stopping requests another page while the
 * server reports more.
 */
package com.android.jiae.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.android.jiae.R;
import com.android.jiae.asynctask.CateGoryFragmentTask;
import com.android.jiae.entity.FindTopicBean;
import com.android.jiae.ui.CategoryActivity;
import com.android.jiae.ui.TopicAcitivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Map;

public class TestFragment extends Fragment implements CateGoryFragmentTask.CateGoryTopicTaskCall,
		ViewTreeObserver.OnScrollChangedListener, AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener {
	// Flag_more: 判断是否还有更多数据可加载
	// flag_load: 加载数据的模式,2代表推荐
	private boolean Flag_more = false, isGetMore, loadingMore;
	/**
	 * page is the index sent to the task. flag_load stays 0 when the content matches no tab.
	 */
	private int page = 0, flag_load = 0;
	private ArrayList<FindTopicBean> list_topic;
	private CateGoryFragmentTask topictask;
	private static final String KEY_CONTENT = "TestFragment:Content";
	private PullToRefreshListView listview;
	private FindTopicAdapter topicAdapter;
	private ProgressBar progress;
	/**
	 * Kept when the fragment is made without newInstance and has no saved state.
	 */
	private String mContent = "???";
	private FindTopicRecommendAdapter findTopicRecommendAdapter;

	/**
	 * The content lives only in a field, so onSaveInstanceState writes it out and onCreate
	 * restores it after recreation.
	 */
	public static TestFragment newInstance(String content) {
		TestFragment fragment = new TestFragment();
		fragment.mContent = content;
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if ((savedInstanceState != null)
				&& savedInstanceState.containsKey(KEY_CONTENT)) {
			mContent = savedInstanceState.getString(KEY_CONTENT);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup rootView = (ViewGroup) inflater.inflate(
				R.layout.category_fragment_view, container, false);

		listview = (PullToRefreshListView) rootView
				.findViewById(R.id.category_fragment_listview);
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				taskinit();
			}

		});
		progress = (ProgressBar) rootView
				.findViewById(R.id.category_fragment_spinner);
		// The spinner stands in for the list while it has no rows.
		listview.setEmptyView(progress);
		if (mContent.equals(CategoryActivity.CONTENT[0])) {
			flag_load = 0;
		} else if (mContent.equals(CategoryActivity.CONTENT[1])) {
			flag_load = 1;
		} else if (mContent.equals(CategoryActivity.CONTENT[2])) {
			flag_load = 2;
		}
		// Each view creation reloads from page 0.
		taskinit();
		return rootView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(KEY_CONTENT, mContent);
	}

	@Override
	public void CateGoryTopicTaskListener(Map<String, Object> map) {
		// Ends the pull-to-refresh indicator for both first and appended pages.
		listview.onRefreshComplete();
		// A null list means this is the first page after taskinit.
		if (list_topic == null) {
			list_topic = (ArrayList<FindTopicBean>) map.get("data");

			if (flag_load != 2) {
				// The adapter keeps this same list object, so later addAll calls show up after
				// notifyDataSetChanged.
				topicAdapter = new FindTopicAdapter(list_topic);
				listview.setAdapter(topicAdapter);
			} else {
				findTopicRecommendAdapter = new FindTopicRecommendAdapter(
						list_topic);
				listview.setAdapter(findTopicRecommendAdapter);

			}

			listview.setOnScrollListener(this);
			listview.setOnItemClickListener(this);
			// "more" must be a Boolean, since unboxing a missing value throws.
			Flag_more = (Boolean) map.get("more");
		} else {

			list_topic.addAll((ArrayList<FindTopicBean>) map.get("data"));

			if (flag_load != 2) {
				topicAdapter.notifyDataSetChanged();
			} else {
				findTopicRecommendAdapter.notifyDataSetChanged();

			}
			Flag_more = (Boolean) map.get("more");
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The clicked position minus one indexes list_topic, so position 3 opens
		// list_topic.get(2). The name goes as both the topic key and the title.
		startActivity(new Intent(getActivity(), TopicAcitivity.class).putExtra(
				"URL_TOPIC", list_topic.get(position - 1).getName()).putExtra(
				"title", list_topic.get(position - 1).getName()));
	}

	@Override
	public void onScrollChanged() {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The next page is asked for only once scrolling stops at the bottom and the server said
		// there is more.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && loadingMore && Flag_more) {
			// Clearing the flag stops a second request on a later idle until onScroll reports the
			// bottom again.
			taskinit_load_1();
			loadingMore = false;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// For example, first item 10 plus 5 visible equals a total of 15, so the last row is
		// showing.
		if (firstVisibleItem + visibleItemCount == totalItemCount) {
			loadingMore = true;
		} else {
			loadingMore = false;
		}
	}

	private void taskinit() {
		page = 0;
		if (list_topic != null) {
			// Clearing empties the very list the current adapter displays, before the reference is
			// dropped.
			list_topic.clear();
			list_topic = null;
		}
		// A new task per request, since an AsyncTask can run only once.
		topictask = new CateGoryFragmentTask();
		topictask.setBack(this);
		topictask.execute(String.valueOf(page), flag_load + "");
	}

	private void taskinit_load_1() {
		// Incremented before the request, so the first extra page asked for is 1.
		page++;
		topictask = new CateGoryFragmentTask();
		topictask.setBack(this);
		topictask.execute(String.valueOf(page), flag_load + "");

	}
}
