/*
 * Shows a topic's pictures in a pull-to-refresh grid with two sort orders, "time" and "pop",
 * page-by-page loading, and a bottom menu for taking or picking a photo. taskinit requests page 0
 * of an order, and TopicTask answers through call (replace list and adapter), call_page (append a
 * page) or call_no (failure). The fields page, Flag_more (more pages exist) and loadingMore (last
 * item visible) are shared by the pull-up and scroll handlers that decide when taskinit_load runs.
 * Grid position 0 opens the photo menu and position n opens list entry n-1.
 */
package com.android.jiae.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.jiae.CallResult.CamaraResult;
import com.android.jiae.R;
import com.android.jiae.adapter.TopicAdapter;
import com.android.jiae.asynctask.TopicTask;
import com.android.jiae.entity.TopicBean;
import com.android.jiae.util.FileUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.extras.SoundPullEventListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

public class TopicAcitivity extends Activity implements TopicTask.TopickTaskCALL, View.OnClickListener,
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener, View.OnTouchListener {
	private TopicTask topicTask;
	private ArrayList<TopicBean> list;
	private TopicAdapter adapter;
	private PullToRefreshGridView gridview_pull;
	private GridView gridview;
	private TextView title;
	private LinearLayout li_pupo, li_time, li_huodong, chooes_menu_layout;
	private ImageView imge_pop, imge_time, image_line;
	private RelativeLayout footerview;
	private int stat_left;
	private boolean Flag_more = false, loadingMore;
	private String topicName, order, introUrl;
	private boolean isGetMore;
	private int page = 0;
	private Button fanhui;
	// ***********************菜单**********************************//
	private Button MenuTakeAlbums, MenuTakePhoto, menu_cancel;
	private Animation menu_up, menu_down;
	private RelativeLayout menu_rela;
	private CamaraResult cameraResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Each launch of this screen sets the alarm, music and system streams to volume level 3,
		// with flags 0 so no volume UI is shown.
		AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// 设置音量
		mAudioManager.setStreamVolume(AudioManager.STREAM_ALARM, 3, 0);
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
		mAudioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, 3, 0);
		setContentView(R.layout.topic_layout);
		// init must run before data, because data starts a request whose callbacks use the views
		// and listeners that init binds.
		init();
		data();
	}

	/**
	 * 显示拍照照片选择器
	 */
	private void showMenu() {
		menu_rela.setVisibility(View.VISIBLE);
		chooes_menu_layout.setVisibility(View.VISIBLE);
		chooes_menu_layout.startAnimation(menu_up);
	}

	/**
	 * 隐藏拍照照片选择器
	 */
	private void dismissMenu() {
		menu_rela.setVisibility(View.GONE);
		chooes_menu_layout.startAnimation(menu_down);
		chooes_menu_layout.setVisibility(View.GONE);
	}

	private void data() {
		// 标题
		title.setText(getIntent().getStringExtra("title"));
		// URL
		topicName = getIntent().getStringExtra("URL_TOPIC");
		// The first load uses time order; taskinit also stores that order, which the pull handlers
		// and sort tabs read later.
		taskinit("time");

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request and result codes are passed on unchanged, together with topicName wrapped in '#'
		// marks, for example "#cats#" for topic "cats".
		cameraResult.Result(requestCode, resultCode, data, TopicAcitivity.this, "#" + topicName + "#");

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}

	private void init() {
		cameraResult = new CamaraResult();
		menu_rela = (RelativeLayout) findViewById(R.id.topoic_menu_relative);
		menu_rela.setOnTouchListener(this);
		title = (TextView) findViewById(R.id.topic_title);
		li_pupo = (LinearLayout) findViewById(R.id.topic_pupo);
		chooes_menu_layout = (LinearLayout) findViewById(R.id.topic_menu_layout);
		menu_cancel = (Button) findViewById(R.id.menu_share_cancel);
		image_line = (ImageView) findViewById(R.id.topic_line);
		imge_pop = (ImageView) findViewById(R.id.topic_image_pop);
		imge_time = (ImageView) findViewById(R.id.topic_image_time);
		// ************************菜单**************************************//
		MenuTakePhoto = (Button) findViewById(R.id.menu_take_photo);
		MenuTakeAlbums = (Button) findViewById(R.id.menu_from_albums);
		// 返回
		fanhui = (Button) findViewById(R.id.topic_fanhui);
		fanhui.setOnClickListener(this);
		menu_cancel.setOnClickListener(this);
		MenuTakeAlbums.setOnClickListener(this);
		MenuTakePhoto.setOnClickListener(this);
		li_huodong = (LinearLayout) findViewById(R.id.topic_huodong);
		li_huodong.setOnClickListener(this);
		li_time = (LinearLayout) findViewById(R.id.topic_time);
		gridview_pull = (PullToRefreshGridView) findViewById(R.id.topic_gridview);
		// ******************加载动画***************************//
		menu_up = AnimationUtils.loadAnimation(TopicAcitivity.this, R.anim.menu_up);
		menu_down = AnimationUtils.loadAnimation(TopicAcitivity.this, R.anim.menu_down);
		// Pulling down always reloads page 0 of the current order. Pulling up while still on page
		// 0 also reloads page 0. Otherwise it fetches the next page only when Flag_more is set,
		// and if not it just ends the refresh indicator so the spinner does not stay visible.
		gridview_pull.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				taskinit(order);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				if (page == 0) {
					taskinit(order);
				} else {
					if (Flag_more) {
						taskinit_load();
					} else {
						gridview_pull.onRefreshComplete();
					}
				}
			}
		});
		li_time.setOnClickListener(this);
		li_pupo.setOnClickListener(this);
		footerview = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.footerview, null);
		TextView tv = new TextView(this);
		tv.setGravity(Gravity.CENTER);
		tv.setText("网络加载不稳定亲上啦 或者下拉 来从新加载数据");

	}

	@Override
	public void call(Map<String, Object> result) {
		// The refresh indicator is ended first. A new adapter is built for every first-page
		// result, and the scroll, item-click and pull-sound listeners are attached here, so they
		// exist only after the first successful load.
		gridview_pull.onRefreshComplete();
		// 更新数据
		list = (ArrayList<TopicBean>) result.get("data");
		gridview = gridview_pull.getRefreshableView();
		adapter = new TopicAdapter(list);
		gridview.setAdapter(adapter);
		gridview.setOnScrollListener(this);
		gridview.setOnItemClickListener(this);
		SoundPullEventListener<GridView> soundListener = new SoundPullEventListener<GridView>(this);
		soundListener.addSoundEvent(PullToRefreshBase.State.RESET, R.raw.refreshing_sound);
		gridview_pull.setOnPullEventListener(soundListener);

		// The result's "more" flag gates further paging; a non-empty "introUrl" shows the event
		// entry, and null or "" hides it.
		Flag_more = (Boolean) result.get("more");
		introUrl = (String) result.get("introUrl");
		if (introUrl != null && !introUrl.equals("")) {
			li_huodong.setVisibility(View.VISIBLE);
		} else {
			li_huodong.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menu_take_photo:
			// The image file is created in advance so its Uri can be passed as EXTRA_OUTPUT, and
			// the camera writes the full-size photo there. CamaraResult keeps both the Uri and the
			// File for use in onActivityResult.
			String path = Environment.getExternalStorageDirectory() + "/jiae/photo";
			File imagFile = null;
			try {
				FileUtil.makeDir(path);
				imagFile = File.createTempFile("" + System.currentTimeMillis(), ".jpg", new File(path));
			} catch (IOException e) {
				e.printStackTrace();
			}
			cameraResult.setPicUri(Uri.fromFile(imagFile));
			cameraResult.setPicFile(imagFile);
			Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			i.putExtra(MediaStore.EXTRA_OUTPUT, cameraResult.getPicUri());
			startActivityForResult(i, CamaraResult.TAKE_PHOTO_REQUEST_CODE);
			dismissMenu();
			break;
		case R.id.menu_from_albums:
			Intent intent;
			intent = new Intent();
			/* 开启Pictures画面Type设定为image */
			intent.setType("image/*");
			/* 使用Intent.ACTION_GET_CONTENT这个Action */
			intent.setAction(Intent.ACTION_GET_CONTENT);
			/* 取得相片后返回本画面 */
			startActivityForResult(intent, CamaraResult.SELECT_PHOTO_REQUEST_CODE);

			dismissMenu();
			break;
		case R.id.menu_share_cancel:
			dismissMenu();
			break;
		case R.id.topic_fanhui:
			this.finish();
			break;
		case R.id.topic_time:
			// Only switching to a different order reloads the grid and slides the underline;
			// tapping the tab that is already active does nothing.
			if (!order.equals("time")) {
				taskinit("time");
				slideLineToTime();
				imge_pop.setBackgroundResource(R.drawable.renqi_false);
				imge_time.setBackgroundResource(R.drawable.time_true);
			}
			break;
		case R.id.topic_pupo:
			if (!order.equals("pop")) {
				taskinit("pop");
				slideLineToPop();
				imge_pop.setBackgroundResource(R.drawable.renqi_true);
				imge_time.setBackgroundResource(R.drawable.time_false);
			}
			break;
		case R.id.topic_huodong:
			Intent intent2 = new Intent(TopicAcitivity.this, WebViewHD.class);
			intent2.putExtra("url", introUrl);
			startActivity(intent2);
			break;
		}
	}

	/*
	 * 初始化添加任务
	 */
	public void taskinit(String type) {
		// Resetting page to 0 makes later paging start at page 1. The request passes order, topic,
		// page "0" and "true", while taskinit_load passes its page number and "false".
		page = 0;
		// 添加网络任务
		order = type;
		topicTask = new TopicTask();
		topicTask.setCALL(this);
		topicTask.execute(type, topicName, "0", "true");
	}

	/****************************************************
	 * 动画效果
	 ******************************************************/
	public void slideLineToPop() {

		// The underline moves right by its own right coordinate: a line spanning 0–180 px shifts
		// 180 px to sit under the second tab. setFillAfter keeps it there after the 400 ms
		// animation ends.
		TranslateAnimation animation = new TranslateAnimation(0, image_line.getRight(), 0, 0);// 平移
		animation.setDuration(400);
		animation.setFillAfter(true);
		image_line.bringToFront();
		image_line.startAnimation(animation);
	}

	public void slideLineToTime() {
		// This is the reverse of slideLineToPop: the line starts at the same offset and returns to
		// 0.
		TranslateAnimation animation = new TranslateAnimation(image_line.getRight(), 0, 0, 0);// 平移
		animation.setDuration(400);
		animation.setFillAfter(true);
		image_line.bringToFront();
		image_line.startAnimation(animation);
	}

	public void taskinit_load() {
		// 分页加载网络任务
		page++;
		topicTask = new TopicTask();
		topicTask.setCALL(this);
		topicTask.execute(order, topicName, String.valueOf(page), "false");
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 检查结束滚动
		if (scrollState == SCROLL_STATE_IDLE) {
			// The next page loads only when scrolling stops with the last item visible and the
			// server reported more. Clearing loadingMore prevents a second load on the next idle
			// event.
			if (loadingMore && Flag_more) { // 滚动到底部时自动加载下一页
				taskinit_load();
				loadingMore = false;
			}
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		// For example, first item 10 with 6 visible out of 16 gives 10 + 6 = 16, so the last item
		// is on screen.
		if (firstVisibleItem + visibleItemCount == totalItemCount) {
			// 已滚动到最后一项
			loadingMore = true;
		} else {
			loadingMore = false;
		}

	}

	@Override
	public void call_page(Map<String, Object> result) {
		gridview_pull.onRefreshComplete();
		// 更新数据
		list.addAll((ArrayList<TopicBean>) result.get("data"));
		Flag_more = (Boolean) result.get("more");
		introUrl = (String) result.get("introUrl");
		if (introUrl != null && !introUrl.equals("")) {
			li_huodong.setVisibility(View.VISIBLE);
		} else {
			li_huodong.setVisibility(View.GONE);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void call_no() {
		gridview_pull.onRefreshComplete();
		// Undoes the increment from taskinit_load; page never drops below 0, and a failed
		// first-page load leaves it at 0.
		if (page != 0) {
			page--;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is the menu cell, so list indexes are shifted by one: position 3 opens
		// list.get(2).
		if (position == 0) {
			showMenu();
		} else {
			startActivity(new Intent(TopicAcitivity.this, DetailsPicturesAcivity.class).putExtra("id", list.get(position - 1).getId())
					.putExtra("flag_topic", true));
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// A touch on the dim overlay outside the menu closes it; returning false leaves the event
		// unconsumed.
		if (v == menu_rela) {
			dismissMenu();
		}
		return false;
	}
}
