/*
 * Searches users or topics and pages through the results in one ListView. flag picks the mode;
 * data starts a fresh search for a query at page 0. The task callbacks FindUserBack and
 * FindTopicTaskListener add each returned page to the list for the current mode. onScroll notes
 * when the last row is visible, and onScrollStateChanged then requests the next page if the server
 * reported more. The two mode tabs switch flag and rerun the stored query, and tapping a row opens
 * the user's home page or the topic.
 */
package com.android.jiae.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.android.jiae.R;
import com.android.jiae.adapter.FindTopicAdapter;
import com.android.jiae.adapter.FindUserAdapter;
import com.android.jiae.asynctask.FindTopicTask;
import com.android.jiae.asynctask.FindUserTask;
import com.android.jiae.entity.FindTopicBean;
import com.android.jiae.entity.FindUserBean;
import com.android.jiae.view.EditCancel;

import java.util.ArrayList;
import java.util.Map;

public class FindActivity extends Activity implements FindUserTask.FindUserTaskCallBack,
		AbsListView.OnScrollListener, View.OnClickListener, FindTopicTask.FindTopicTaskCall,
		AdapterView.OnItemClickListener {
	private EditCancel edittext;
	private ListView listview;
	private FindUserAdapter adapter;
	private FindTopicAdapter topicAdapter;
	private LinearLayout findtopic, finduser;
	private Button fanhui;
	private ArrayList<FindUserBean> list;
	private ArrayList<FindTopicBean> list_topic;
	private ProgressBar progress;
	private FindUserTask usertask;
	private FindTopicTask topictask;
	/**
	 * Set by onScroll: true while the last row is on screen.
	 */
	private boolean loadingMore;
	private String query;
	/**
	 * Page index, sent to the tasks as a string; data resets it to 0 and each load-more raises it
	 * by one.
	 */
	private int page = 0;
	/**
	 * Flag_more holds the "more" value of the latest page received.
	 */
	private boolean Flag_more = false, isGetMore;
	/**
	 * Search mode: 0 for users, 1 for topics. data, the callbacks, scrolling and item clicks all
	 * branch on it.
	 */
	private int flag = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find);
		init();

	}

	private void init() {
		edittext = (EditCancel) findViewById(R.id.find_edit_id);
		listview = (ListView) findViewById(R.id.findlistview);
		findtopic = (LinearLayout) findViewById(R.id.find_topic);
		finduser = (LinearLayout) findViewById(R.id.find_user);
		fanhui = (Button) findViewById(R.id.find_fanhui);
		progress = (ProgressBar) findViewById(R.id.find_loading_spinner);

		fanhui.setOnClickListener(this);
		findtopic.setOnClickListener(this);
		finduser.setOnClickListener(this);
	}

	public void data(String s) {
		// Both lists are dropped, and only the list for the current mode is rebuilt below.
		list = null;
		list_topic = null;
		// A search still running for the earlier query or mode is cancelled, so its results are
		// not appended to the new list.
		if (usertask != null)
			usertask.cancel(true);
		if (topictask != null)
			topictask.cancel(true);
		query = s;
		page = 0;
		if (flag == 0) {
			list = new ArrayList<FindUserBean>();
			adapter = new FindUserAdapter(list);
			listview.setAdapter(adapter);
			listview.setOnScrollListener(this);
			listview.setOnItemClickListener(this);
			// While the new list is empty, the progress spinner is shown in its place as the empty
			// view.
			listview.setEmptyView(progress);
			usertask = new FindUserTask();
			usertask.setBack(this);
			// user

			usertask.execute(s, String.valueOf(page));
		}
		if (flag == 1) {
			list_topic = new ArrayList<FindTopicBean>();
			topicAdapter = new FindTopicAdapter(list_topic);
			listview.setAdapter(topicAdapter);
			listview.setOnScrollListener(this);
			listview.setOnItemClickListener(this);
			listview.setEmptyView(progress);
			topictask = new FindTopicTask();
			topictask.setBack(this);
			// topic
			topictask.execute(s, String.valueOf(page));
		}

	}

	@Override
	public void FindUserBack(Map<String, Object> map) {
		// Results are used only while still in user mode and with a non-empty query; otherwise
		// they are dropped.
		if (flag == 0) {
			if (query != null && !query.equals("")) {
				// list is null only when data did not build it for this mode; then the page
				// becomes the list and gets its own adapter.
				if (list == null) {
					list = (ArrayList<FindUserBean>) map.get("data");
					adapter = new FindUserAdapter(list);
					listview.setAdapter(adapter);
					listview.setOnScrollListener(this);
					listview.setOnItemClickListener(this);
					Flag_more = (Boolean) (map.get("more"));
				} else {
					Flag_more = (Boolean) (map.get("more"));
					list.addAll((ArrayList<FindUserBean>) map.get("data"));
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Another page is requested only when scrolling stops at the bottom, the server reported
		// more and the current mode's last request has finished.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && loadingMore && Flag_more
				&& (flag == 0 ? usertask : topictask).getStatus() == AsyncTask.Status.FINISHED) {
			if (flag == 0)
				taskinit_load();
			else if (flag == 1)
				taskinit_load_1();
			loadingMore = false;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// With first visible row 10, 5 rows visible and 15 rows in total, 10 + 5 == 15, so the
		// bottom is reached.
		if (firstVisibleItem + visibleItemCount == totalItemCount) {
			loadingMore = true;
		} else {
			loadingMore = false;
		}
	}

	private void taskinit_load() {
		// The first search uses page 0, so the first load-more sends "1" and the next sends "2".
		page++;
		usertask = new FindUserTask();
		usertask.setBack(this);
		usertask.execute(query, String.valueOf(page));
	}

	private void taskinit_load_1() {
		page++;
		topictask = new FindTopicTask();
		topictask.setBack(this);
		topictask.execute(query, String.valueOf(page));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.find_fanhui:
			finish();
			break;
		case R.id.find_user:
			// Nothing happens when the tab already matches the mode. Otherwise a stored non-empty
			// query is searched again in the new mode and the tab backgrounds swap.
			if (flag == 1) {

				flag = 0;
				if (query != null && !query.equals(""))
					data(query);
				finduser.setBackgroundResource(R.drawable.editext_find_bacgroud_01);
				findtopic.setBackgroundResource(R.drawable.editext_find_bacgroud_02);
			}

			break;
		case R.id.find_topic:
			if (flag == 0) {

				flag = 1;
				if (query != null && !query.equals(""))
					data(query);
				finduser.setBackgroundResource(R.drawable.editext_find_bacgroud_02);
				findtopic.setBackgroundResource(R.drawable.editext_find_bacgroud_01);

			}
			break;

		default:
			break;
		}

	}

	@Override
	public void FindTopicTaskListener(Map<String, Object> map) {
		if (flag == 1) {
			if (query != null && !query.equals("")) {
				if (list_topic == null) {
					list_topic = (ArrayList<FindTopicBean>) map.get("data");
					topicAdapter = new FindTopicAdapter(list_topic);
					listview.setAdapter(topicAdapter);
					listview.setOnScrollListener(this);
					listview.setOnItemClickListener(this);
					Flag_more = (Boolean) (map.get("more"));
				} else {
					list_topic
							.addAll((ArrayList<FindTopicBean>) map.get("data"));
					topicAdapter.notifyDataSetChanged();
					Flag_more = (Boolean) (map.get("more"));
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("            ");
		// A successful result for request code 1234 carries RecognizerIntent results, and the
		// first of them is written into the search box.
		if (requestCode == 1234 && resultCode == RESULT_OK) {
			ArrayList<String> results = data
					.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			edittext.setEdigt(results.get(0));
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (flag == 0) {
			// The tapped user's domain is passed to the home page activity.
			startActivity(new Intent(this, PersonalHomepageAcitivity.class)
					.putExtra("domain", list.get(position).getDomain()));
		} else if (flag == 1) {
			// The topic's name is sent both as "URL_TOPIC" and as the screen title.
			startActivity(new Intent(this, TopicAcitivity.class).putExtra(
					"URL_TOPIC", list_topic.get(position).getName()).putExtra(
					"title", list_topic.get(position).getName()));
		}
	}

}
