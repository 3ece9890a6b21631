/*
 * Shows one work in detail: a header with its image, its shortened description and its like and
 * dislike percentages, followed by a list that switches between vote entries and comments.
 * DetailContentTask fills the header and contentData through getDetailContentData. DetailVoteTask
 * and DetailCommentTask fill the shared data list that DetailAdapter draws, and the adapter's vote
 * flag records which kind the list holds. A pinned copy of the vote and comment buttons appears
 * once the list scrolls past the image header. A slide-up menu offers share, link and delete
 * entries and can only be opened after contentData is set.
 */
package com.android.jiae.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.jiae.MainApplication;
import com.android.jiae.R;
import com.android.jiae.adapter.DetailAdapter;
import com.android.jiae.asynctask.DetailCommentTask;
import com.android.jiae.asynctask.DetailContentTask;
import com.android.jiae.asynctask.DetailVoteTask;
import com.android.jiae.callback.DetailCallBack;
import com.android.jiae.callback.DetailContentCallBack;
import com.android.jiae.entity.DetailBean;
import com.android.jiae.entity.DetailContentBean;
import com.android.jiae.entity.WorkBean;
import com.android.jiae.util.AsyncImageLoader;
import com.android.jiae.util.CustomDialog;
import com.android.jiae.util.TextUtils;
import com.android.jiae.util.ToastUtile;
import com.android.jiae.util.WXUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DetailActivity extends Activity implements AdapterView.OnItemClickListener, DetailContentCallBack,
		View.OnClickListener, AbsListView.OnScrollListener, DetailCallBack {

	// 标题栏
	private LinearLayout titlebar_btnlayout;
	private TextView titlebar_text;
	private ImageView titlebar_left;
	private TextView titlebar_left_text;
	private ImageView titlebar_right;

	// 投票投票按钮
	private LinearLayout detail_btn_layout;
	// 投票
	private Button detail_btn_left;
	// 评论
	private Button detail_btn_right;
	// 评论+分享菜单
	private LinearLayout detail_menu_layout;
	// 分享
	private Button menu_cancel;
	private Button menu_delete;
	private Button menu_share_weibo;
	private Button menu_share_weixin;
	private Button menu_url;
	private Animation menu_up,menu_down;
	private View cover;
		
	private ListView mListView;

	private DetailAdapter adapter;
	private ArrayList<DetailBean> data;
	/**
	 * Read from the "domian" intent extra, defaulting to false. It is passed to the adapter, and
	 * it lets every comment row open in onItemClick.
	 */
	private Boolean isOwner = false;
	private DetailContentTask detailContentTask;
	/**
	 * The vote and comment tasks are replaced by new instances each time their tab is tapped, with
	 * this activity set again as the callback.
	 */
	private DetailVoteTask detailVoteTask;
	private DetailCommentTask detailCommentTask;
	// 作品ID
	private String id;
	// 作品详细
	private DetailContentBean contentData;
	/**
	 * Both headers are inflated with no parent and added to the list. The header button row uses
	 * the same button ids as the pinned bar, so each pair is looked up inside its own container.
	 */
	private RelativeLayout headerView;
	private LinearLayout headerBtn;

	private TextView detaildesc, detailpraise, detailtread;
	private Button header_btn_left, header_btn_right;
	private ImageView detailimg, detailzoom;

	private AsyncImageLoader imageloader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail);
		// The same work id goes to all three tasks. The content fetch starts here and the vote
		// fetch in initData, so the header and the list can be filled in either order.
		id = getIntent().getStringExtra("id");
		isOwner = getIntent().getBooleanExtra("domian", false);

		detailContentTask = new DetailContentTask();
		detailContentTask.setDetailContentCallBack(this);
		
		// The extra is null-checked before equals. Only the value "push" adds a second "push"
		// argument to the content request.
		if (getIntent().getStringExtra("push_android") != null
				&& getIntent().getStringExtra("push_android").equals("push")) {
			detailContentTask.execute(id, "push");
		} else {
			detailContentTask.execute(id);
		}

		detailVoteTask = new DetailVoteTask();
		detailVoteTask.setDetailCallBack(this);

		detailCommentTask = new DetailCommentTask();
		detailCommentTask.setDetailCallBack(this);
		
		imageloader = new AsyncImageLoader();
		
		menu_up = AnimationUtils.loadAnimation(this, R.anim.menu_up);
		menu_down = AnimationUtils.loadAnimation(this, R.anim.menu_down);
		
		// initUI must run first: initData sets text on views that initUI looks up, and it attaches
		// the adapter to the list view found there.
		initUI();
		initData();
	}

	protected void onResume() {
		// The adapter is created in initData during onCreate, which always precedes onResume.
		// Refreshing here redraws rows changed while away, such as the notViewed flag cleared in
		// onItemClick.
		adapter.notifyDataSetChanged();
		super.onResume();
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	private void initUI() {
		titlebar_btnlayout = (LinearLayout) findViewById(R.id.titlebar_btn);
		detail_btn_layout = (LinearLayout) findViewById(R.id.detail_btn);
		titlebar_text = (TextView) findViewById(R.id.titlebar_text);
		titlebar_left = (ImageView) findViewById(R.id.titlebar_left);
		titlebar_left_text = (TextView) findViewById(R.id.titlebar_left_text);
		titlebar_right = (ImageView) findViewById(R.id.titlebar_right);
		mListView = (ListView) findViewById(R.id.detail_listview);
		// The pinned bar's buttons are looked up inside detail_btn_layout rather than the whole
		// window, keeping them apart from the header copy that uses the same ids.
		detail_btn_left = (Button)detail_btn_layout.findViewById(R.id.detail_left_btn);
		detail_btn_right = (Button)detail_btn_layout.findViewById(R.id.detail_right_btn);
		
		detail_menu_layout = (LinearLayout)findViewById(R.id.detail_menu_layout);
		cover = findViewById(R.id.detail_cover);
		menu_cancel = (Button)findViewById(R.id.menu_share_cancel);
		menu_delete = (Button)findViewById(R.id.menu_delete);
		menu_share_weibo = (Button)findViewById(R.id.menu_share_weibo);
		menu_share_weixin = (Button)findViewById(R.id.menu_share_qq);
		menu_url = (Button)findViewById(R.id.menu_url);

		
		// Header
		headerView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.detail_head, null);
		headerBtn = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.detail_btn_layout, null);
		header_btn_left = (Button)headerBtn.findViewById(R.id.detail_left_btn);
		header_btn_right = (Button)headerBtn.findViewById(R.id.detail_right_btn);
		detailimg = (ImageView) headerView.findViewById(R.id.detail_img);
		detailzoom = (ImageView) headerView.findViewById(R.id.detail_zoombtn);
		detaildesc = (TextView) headerView.findViewById(R.id.detail_text);
		detailpraise = (TextView) headerView.findViewById(R.id.detail_praise);
		detailtread = (TextView) headerView.findViewById(R.id.detail_tread);

		// ListView
		mListView.addHeaderView(headerView);
		// This order puts headerView at list position 0 and headerBtn at position 1. onItemClick
		// and onScroll depend on that layout.
		mListView.addHeaderView(headerBtn);
		mListView.setOnItemClickListener(this);
		mListView.setOnScrollListener(this);

		// TitleBar设置
		titlebar_left_text.setOnClickListener(this);
		titlebar_right.setOnClickListener(this);
		
		detail_btn_left.setOnClickListener(this);
		detail_btn_right.setOnClickListener(this);

		header_btn_left.setOnClickListener(this);
		header_btn_right.setOnClickListener(this);
		
		detailimg.setOnClickListener(this);
		detailzoom.setOnClickListener(this);
		detaildesc.setOnClickListener(this);

		menu_cancel.setOnClickListener(this);
		menu_delete.setOnClickListener(this);
		menu_share_weibo.setOnClickListener(this);
		menu_share_weixin.setOnClickListener(this);
		menu_url.setOnClickListener(this);
		
		
	}

	private void initData() {
		// The adapter reads this single list. The vote and comment callbacks only clear and refill
		// it in place, so the adapter keeps holding the same object.
		data = new ArrayList<DetailBean>();
		// The dialog stays up until the vote or comment callback dismisses it; the content
		// callback does not.
		CustomDialog.showLoadingDialog(this, true);
		detailVoteTask.execute(id);
		
		titlebar_text.setVisibility(View.VISIBLE);
		titlebar_btnlayout.setVisibility(View.GONE);
		titlebar_left_text.setVisibility(View.VISIBLE);
		titlebar_left.setVisibility(View.INVISIBLE);
		titlebar_left_text.setText("返回");
		titlebar_right.setBackgroundResource(R.drawable.titlebar_right_bg);
		titlebar_right.setImageResource(R.drawable.titlebar_more);
		titlebar_text.setText("详细");
		adapter = new DetailAdapter(this, data, isOwner);
		mListView.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// the first two rows are the header views
		if (position < 2) {
			return;
		}
		// Subtracting the two header rows maps list position 2 to data index 0, and position 5 to
		// index 3.
		DetailBean bean = data.get(position - 2);
		// A literal "null" string counts as no comment, the same as null or empty.
		// A comment opens only once the content has loaded, since its id comes from contentData.
		if (contentData != null && bean.getComment() != null && !bean.getComment().equals("null") && bean.getComment().length() > 0) {
			bean.setNotViewed(false);
			// With isOwner every comment opens. Otherwise only rows whose domain matches the
			// logged-in user open.
			if (isOwner) {
				startActivity(new Intent(this, DetailCommentActivity.class).putExtra("id", contentData.getId())
						.putExtra("voteid", bean.getVoteId()).putExtra("titlebar_text", "评论").putExtra("titlebar_type",0));
			} else if (bean.getDomain().equals(MainApplication.userinfo.getDomain())) {
				startActivity(new Intent(this, DetailCommentActivity.class).putExtra("id", contentData.getId())
						.putExtra("voteid", bean.getVoteId()).putExtra("titlebar_text", "评论").putExtra("titlebar_type",0));
			}
		}

	}

	@Override
	public void getDetailContentData(DetailContentBean data) {
		if (data != null) {
			contentData = data;
			
			// The returned map's "string" entry is the text shown. The whole map is kept as the
			// view's tag, so a tap on the description can read it back. The width passed in is the
			// view's current width, which Android reports as 0 until the view has been laid out.
			HashMap<String, Object> texttag = TextUtils.getMoreEllipsize(
					 data.getDesc(), this.detaildesc.getPaint(), this.detaildesc.getWidth(),
					this.detaildesc.getPaddingLeft(), this.detaildesc.getPaddingRight() ,6);
			this.detaildesc.setText(texttag.get("string").toString());
			this.detaildesc.setTag(texttag);
			
			
			// The total and the comment count are written to both the header buttons and the
			// pinned copies, so the two pairs always show the same text.
			detailpraise.setText(data.getLike() + "%");
			detailtread.setText(data.getDislike() + "%");
			header_btn_left.setText(data.getTotal() + "人参与投票");
			detail_btn_left.setText(data.getTotal() + "人参与投票");
			header_btn_right.setText("评论（" + data.getLikecomment_num() + "）");
			detail_btn_right.setText("评论（" + data.getLikecomment_num() + "）");
			String imageUrl = data.getSrc();
			// The URL tag lets the async callback find this view through findViewWithTag. If the
			// header no longer holds a view with that tag, the callback finds nothing and changes
			// nothing.
			detailimg.setTag(imageUrl);
			final Bitmap bmp = imageloader.loadBitMap(DetailActivity.this, imageUrl, new AsyncImageLoader.ImageCallBack() {

				@Override
				public void imageLoaded(Bitmap data, String imageUrl) {
					ImageView imageByTag = (ImageView) headerView.findViewWithTag(imageUrl);
					if (imageByTag != null && data != null) {
						imageByTag.setImageBitmap(data);
					} else if (imageByTag != null) {
						imageByTag.setImageResource(R.drawable.detail_default_im);
					}
				}
			});

			// A bitmap returned at once is shown immediately. Otherwise the default image stays
			// until the callback supplies the loaded one, or the default again if loading gave
			// null.
			if (bmp != null)
				detailimg.setImageBitmap(bmp);
			else
				detailimg.setImageResource(R.drawable.detail_default_im);
		}
	}

	@Override
	public void getDetailVoteList(ArrayList<DetailBean> data) {
		// The dialog is dismissed even when data is null.
		CustomDialog.DismissDialog();
		// 获取的数据是投票列表
		if (adapter.getIsVote()) {
			if (data != null) {
				this.data.addAll(data);
				adapter.notifyDataSetChanged();
			}
		} else {
			adapter.isVote(true);
			if (data != null) {
				this.data.clear();
				this.data.addAll(data);
				adapter.notifyDataSetChanged();
			}
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void getDetailCommentList(Map<String, Object> data) {
		CustomDialog.DismissDialog();
		// 获取的数据是评论列表
		if (adapter.getIsVote()) {
			adapter.isVote(false);
			if (data != null) {
				this.data.clear();
				this.data.addAll((ArrayList<DetailBean>) data.get("data"));
				adapter.notifyDataSetChanged();
			}
		} else {
			if (data != null) {
				this.data.addAll((ArrayList<DetailBean>) data.get("data"));
				adapter.notifyDataSetChanged();
			}
		}
	}
	/**
	 * 显示菜单
	 */
	private void showMenu(){
		cover.setVisibility(View.VISIBLE);
		detail_menu_layout.setVisibility(View.VISIBLE);
		detail_menu_layout.startAnimation(menu_up);
	}
	/**
	 * 隐藏菜单
	 */
	private void dismissMenu(){
		// Every menu entry's branch in onClick ends here, so any tap on the menu closes it.
		detail_menu_layout.startAnimation(menu_down);
		cover.setVisibility(View.GONE);
		detail_menu_layout.setVisibility(View.GONE);
	}
	
	

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		// At most one branch runs, tested in order. Taps on titlebar_right, the image or the zoom
		// button do nothing until contentData is set.
		if (v == titlebar_left_text) {
			this.onBackPressed();
		} else  if (v == titlebar_right && contentData != null) {
			// The menu's share and link entries read contentData, so it opens once the content has
			// loaded.
			showMenu();
		}else  if (v == detail_btn_left || v ==header_btn_left) {
			// The vote tab styles both button pairs as one, so the header and pinned copies never
			// disagree.
			header_btn_left.setBackgroundResource(R.drawable.detail_btn_checked);
			detail_btn_left.setBackgroundResource(R.drawable.detail_btn_checked);
			header_btn_right.setBackgroundResource(R.drawable.detail_btn_uncheck);
			detail_btn_right.setBackgroundResource(R.drawable.detail_btn_uncheck);
			CustomDialog.showLoadingDialog(this, true);
			// Clearing here matters because the callback only replaces the list when the mode
			// changes; in the same mode it appends. For example, tapping the vote tab twice would
			// otherwise list every vote twice.
			data.clear();
			adapter.notifyDataSetChanged();
			// A new task is built for each request instead of re-running the one already executed.
			detailVoteTask = new DetailVoteTask();
			detailVoteTask.setDetailCallBack(this);
			detailVoteTask.execute(id);
		} else  if (v == detail_btn_right  || v == header_btn_right) {
			header_btn_left.setBackgroundResource(R.drawable.detail_btn_uncheck);
			detail_btn_left.setBackgroundResource(R.drawable.detail_btn_uncheck);
			header_btn_right.setBackgroundResource(R.drawable.detail_btn_checked);
			detail_btn_right.setBackgroundResource(R.drawable.detail_btn_checked);
			// The comment tab mirrors the vote tab, asking the comment task for this id with a
			// second argument of "0".
			CustomDialog.showLoadingDialog(this, false);
			data.clear();
			adapter.notifyDataSetChanged();
			detailCommentTask = new DetailCommentTask();
			detailCommentTask.setDetailCallBack(this);
			detailCommentTask.execute(id, String.valueOf(0));
		} else  if ((v == detailimg || v ==detailzoom) && contentData != null) {
			startActivity(new Intent(this,ZoomActvity.class).putExtra("imageUrl", contentData.getDetailSrc()));
		}else if(v == menu_cancel){
			dismissMenu();
		}else if(v == menu_delete){
			ToastUtile.showToast(DetailActivity.this, "该版本还未支持删除功能，请关注更新", 0);
			dismissMenu();
		}else if(v == menu_share_weibo){
			//判断是否同步了微博
			if(MainApplication.isSync){
				// Only id and src are copied into a new WorkBean, which goes to ShareActivity as
				// the "data" extra with type "weibo".
				WorkBean bean = new WorkBean();
				bean.setId(contentData.getId());
				bean.setSrc(contentData.getSrc());
				Intent intent = new Intent(this, ShareActivity.class);
				intent.putExtra("type", "weibo");
				intent.putExtra("data", bean);
				startActivity(intent);
			}else{
				ToastUtile.showToast(DetailActivity.this, "亲~您还没有同步微博哦", 0);
			}
			dismissMenu();
		}else if(v == menu_share_weixin){
			if(MainApplication.api != null){
				//开启加载图片
				final Bitmap bmp = imageloader.loadBitMap(DetailActivity.this, contentData.getSrc(), new AsyncImageLoader.ImageCallBack() {
					@Override
					public void imageLoaded(Bitmap data, String imageUrl) {
						if(data != null){
							WXUtils.sendImageToWX(data);						
						}
					}
				});
				if (bmp != null)
					WXUtils.sendImageToWX(bmp);
			} 
			dismissMenu();
		}else if(v == menu_url){
			// The link uses the same rule as comment text in onItemClick: null, empty or the
			// literal "null" counts as no link and shows a toast instead of opening a VIEW intent.
			if(contentData.getFrom_url() != null&&contentData.getFrom_url().length()>0&& !"null".equals(contentData.getFrom_url())){
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				Uri content_url = Uri.parse(contentData.getFrom_url());
				intent.setData(content_url);
				startActivity(intent);
			
			}else{
				ToastUtile.showToast(this, "此内容无网页", 0);
			}
			dismissMenu();
		}else if(v == detaildesc && detaildesc.getTag() != null){
			Integer integer = (Integer)((HashMap<String, Object>)detaildesc.getTag()).get("type");
			
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// firstVisibleItem counts the headers, so 0 means the image header is still at least
		// partly on screen, and the pinned bar is INVISIBLE, keeping its layout space. From 1 on,
		// that header has scrolled off and the pinned copy of the buttons is shown.
		if(firstVisibleItem >= 1){
			detail_btn_layout.setVisibility(View.VISIBLE);
		}else if(firstVisibleItem ==0){
			detail_btn_layout.setVisibility(View.INVISIBLE);
		}
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

}
