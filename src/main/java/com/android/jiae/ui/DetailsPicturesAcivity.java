/*
 * Shows one picture post: a square header image, the post's comments and likes in a list, and
 * controls to vote, comment, open a share and report menu, or leave. Three async tasks keyed by
 * the intent's "id" extra fetch the content, comment pages and likes. They report back through the
 * callback methods, which store results in fields and push them into DetailsPicAdapter. A vote
 * updates Contentdata's percentages locally, sends a VoteTask, then reloads everything through
 * inittask. Scrolling to the list's end while more comments exist fetches the next comment page,
 * tracked by page.
 */
package com.android.jiae.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.jiae.MainApplication;
import com.android.jiae.R;
import com.android.jiae.adapter.DetailsPicAdapter;
import com.android.jiae.asynctask.AntispamTask;
import com.android.jiae.asynctask.DetailCommentTask;
import com.android.jiae.asynctask.DetailContentTask;
import com.android.jiae.asynctask.DetailLikeTask;
import com.android.jiae.asynctask.VoteTask;
import com.android.jiae.callback.DetailCallBack;
import com.android.jiae.callback.DetailContentCallBack;
import com.android.jiae.callback.VoteCallBack;
import com.android.jiae.entity.DetailBean;
import com.android.jiae.entity.DetailContentBean;
import com.android.jiae.entity.DetailLikeBean;
import com.android.jiae.entity.WorkBean;
import com.android.jiae.util.AsyncImageLoader;
import com.android.jiae.util.CustomDialog;
import com.android.jiae.util.ToastUtile;
import com.android.jiae.util.WXUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DetailsPicturesAcivity extends Activity implements DetailContentCallBack, DetailCallBack, DetailLikeTask.DetailLikeCallBack, VoteCallBack, View.OnClickListener, AbsListView.OnScrollListener, View.OnTouchListener, AdapterView.OnItemClickListener {
	private ListView listview;
	private Button fanhui;
	private DetailsPicAdapter adapter;
	private AsyncImageLoader imageloader;
	private ArrayList<DetailBean> commandList;
	/**
	 * Set from the "more" entry of a comment result; while true, stopping a scroll at the list's
	 * end fetches the next page.
	 */
	private boolean Flag_more = false;
	private ArrayList<DetailLikeBean> listLikeBean;
	private DetailContentTask detailContentTask;
	private DetailCommentTask detailCommentTask;
	private DetailLikeTask LikeTask;
	private ImageView viewhead;
	private EditText commentEdit;
	private ImageButton mainPraise;
	private ImageButton mainTread;
	private RelativeLayout relayout_edtext;
	private VoteTask homeVoteTask;
	/**
	 * Null until the first content result arrives.
	 */
	private DetailContentBean Contentdata;
	private ImageButton menuButton;
	private LinearLayout detail_menu_layout;
	private RelativeLayout cover;
	private Button menu_cancel;
	private Button menu_delete;
	private Button menu_share_weibo;
	private Button menu_share_weixin;
	private Button menu_pengyou_qq;
	private Button menu_jubao;
	private Button huifu;
	private Button huifu_da;
	private Button menu_url;
	// 下拉列表的滑动标志
	private boolean isGetMore;
	private boolean loadingMore;
	/**
	 * Index of the last comment page requested; taskinit_load raises it before each request and
	 * inittask resets it to 0.
	 */
	private int page = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detailspictureslayout);
		// Opened from a push after the process restarted, there is no user: go to the main screen.
		if (MainApplication.userinfo == null) {
			startActivity(new Intent(this, MainActivity.class));
			finish();
			// The return keeps init and initdata from running, since the content callback reads
			// MainApplication.userinfo.
			return;
		}
		init();
		initdata();
	}

	// 显示评论输入框
	private void showCommentBox() {
		if (relayout_edtext.getVisibility() == View.GONE) {
			relayout_edtext.setVisibility(View.VISIBLE);
			commentEdit.setFocusable(true);
			commentEdit.setFocusableInTouchMode(true);
			commentEdit.requestFocus();
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			// SHOW_FORCED keeps the keyboard up until it is hidden explicitly, which
			// hideCommentBox does by toggling it again.
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
		}
	}

	// 隐藏评论输入框
	private void hideCommentBox() {
		if (relayout_edtext.getVisibility() == View.VISIBLE) {
			relayout_edtext.setVisibility(View.GONE);
			commentEdit.setFocusable(false);
			commentEdit.setFocusableInTouchMode(false);
			commentEdit.requestFocus();
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			// Toggling with no flags hides the keyboard that showCommentBox forced open; if the
			// window still asks for a visible keyboard, that request is changed to hidden.
			imm.toggleSoftInput(0, 0);
			if (getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE) {
				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
			}
		}
	}

	private void initdata() {
		imageloader = new AsyncImageLoader();
		adapter = new DetailsPicAdapter();
		// The header is added before setAdapter, since ListView on older platform versions throws
		// when a header is added after an adapter is set.
		listview.addHeaderView(viewhead);
		listview.setAdapter(adapter);
		detailContentTask = new DetailContentTask();
		detailContentTask.setDetailContentCallBack(this);
		// All three requests use the intent's "id" extra, and comments and likes start at page
		// "0". Each result arrives through its own callback below, in whatever order the tasks
		// finish.
		detailContentTask.execute(getIntent().getStringExtra("id"));
		detailCommentTask = new DetailCommentTask();
		detailCommentTask.setDetailCallBack(this);
		detailCommentTask.execute(getIntent().getStringExtra("id"), String.valueOf(0));
		LikeTask = new DetailLikeTask();
		LikeTask.setBack(this);
		LikeTask.execute(getIntent().getStringExtra("id"), String.valueOf(0));
	}

	private void init() {
		listview = (ListView) findViewById(R.id.details_spic_listview);
		listview.setOnItemClickListener(this);
		viewhead = new ImageView(this);
		viewhead.setImageResource(R.drawable.detail_default_im);
		// The header is a square as wide as the screen.
		viewhead.setLayoutParams(new AbsListView.LayoutParams(MainApplication.SCREEN_WIDTH, MainApplication.SCREEN_WIDTH));
		viewhead.setOnClickListener(this);
		fanhui = (Button) findViewById(R.id.detail_spictures_fanhui);
		commentEdit = (EditText) findViewById(R.id.detailspik_commentedit);
		mainPraise = (ImageButton) findViewById(R.id.detailspik_praise);
		mainTread = (ImageButton) findViewById(R.id.detailspik_tread);
		commentEdit.setOnTouchListener(this);
		mainPraise.setOnClickListener(this);
		mainTread.setOnClickListener(this);
		relayout_edtext = (RelativeLayout) findViewById(R.id.details_pic_vear_layout);
		relayout_edtext.setOnTouchListener(this);
		menuButton = (ImageButton) findViewById(R.id.detail_spic_menu_imagebutton);
		detail_menu_layout = (LinearLayout) findViewById(R.id.detail_spics_menu_layout);
		cover = (RelativeLayout) findViewById(R.id.detail_spics_fill);
		menu_cancel = (Button) findViewById(R.id.menu_share_cancel);
		menu_delete = (Button) findViewById(R.id.menu_delete);
		menu_share_weibo = (Button) findViewById(R.id.menu_share_weibo);
		menu_share_weixin = (Button) findViewById(R.id.menu_share_qq);
		menu_pengyou_qq = (Button) findViewById(R.id.menu_shape_pengyou_qq);
		menu_jubao = (Button) findViewById(R.id.menu_shape_jubao);
		huifu = (Button) findViewById(R.id.detailspik_re_fu);
		huifu_da = (Button) findViewById(R.id.detailspic_button_re_huifu);
		fanhui.setOnClickListener(this);
		huifu.setOnClickListener(this);
		menu_pengyou_qq.setOnClickListener(this);
		menu_jubao.setOnClickListener(this);
		huifu_da.setOnClickListener(this);
		menu_url = (Button) findViewById(R.id.menu_url);
		menu_cancel.setOnClickListener(this);
		menu_delete.setOnClickListener(this);
		menu_share_weibo.setOnClickListener(this);
		menu_share_weixin.setOnClickListener(this);
		menu_url.setOnClickListener(this);
		menuButton.setOnClickListener(this);
		menu_up = AnimationUtils.loadAnimation(this, R.anim.menu_up);
		menu_down = AnimationUtils.loadAnimation(this, R.anim.menu_down);
	}

	private Animation menu_up;
	private Animation menu_down;
	private boolean canSubmit = true;

	@Override
	public void getDetailContentData(DetailContentBean data) {
		// A fresh content result re-enables voting. canSubmit is cleared on each vote or reply
		// click and reset only here, when inittask's content reload completes.
		canSubmit = true;
		Contentdata = data;
		if (Contentdata != null) {
			if (Contentdata.getDetailSrc() != null) {
				// If loadBitMap can return a bitmap at once it is shown now; otherwise the
				// placeholder is set and the callback fills in the image once it loads.
				Bitmap bmp = imageloader.loadBitMap(this, Contentdata.getDetailSrc(), new AsyncImageLoader.ImageCallBack() {

					@Override
					public void imageLoaded(Bitmap data, String imageUrl) {
						if (data != null) {
							viewhead.setImageBitmap(data);
						}
					}
				});
				if (bmp != null) {
					viewhead.setImageBitmap(bmp);
				} else {
					viewhead.setImageResource(R.drawable.detail_default_im);
				}
				// Vote and comment controls change only when the viewer is not the owner. For the
				// owner they keep their layout defaults.
				if (!Contentdata.getOwnerDomain().equals(MainApplication.userinfo.getDomain())) {
					// A myVote of 1 or -1 means the viewer has already voted, so the vote buttons
					// are hidden. If that vote already has a comment, only huifu_da, which opens
					// the comment screen, is shown; without one, the edit box and huifu let the
					// viewer attach a comment to the existing vote. Any other myVote shows the
					// edit box and both vote buttons.
					if ((Contentdata.getMyVote() == -1) || (Contentdata.getMyVote() == 1)) {
						if ((Contentdata.getComment() != null) && !Contentdata.getComment().equals("")) {
							mainPraise.setVisibility(View.GONE);
							mainTread.setVisibility(View.GONE);
							commentEdit.setVisibility(View.GONE);
							huifu.setVisibility(View.GONE);
							huifu_da.setVisibility(View.VISIBLE);
						} else {
							commentEdit.setVisibility(View.VISIBLE);
							mainPraise.setVisibility(View.GONE);
							mainTread.setVisibility(View.GONE);
							huifu.setVisibility(View.VISIBLE);
						}
					} else {
						commentEdit.setVisibility(View.VISIBLE);
						mainPraise.setVisibility(View.VISIBLE);
						mainTread.setVisibility(View.VISIBLE);
					}
				}
			}
		}
		// The adapter receives the bean even when the result is null.
		adapter.setContentBean(Contentdata);
		adapter.notifyDataSetChanged();
		listview.invalidate();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void getDetailCommentList(Map<String, Object> map) {
		// commandList is null on first load and after inittask, so that result replaces the list,
		// while later pages from taskinit_load are appended. The scroll listener is attached only
		// once a first page has arrived, so paging cannot start before then.
		if (commandList == null) {
			if (map != null && map.get("data") != null) {
				commandList = (ArrayList<DetailBean>) map.get("data");
				adapter.setCommandList(commandList);
				listview.setOnScrollListener(this);
			} else {
				Toast.makeText(this, "网络加载失败请检查网络", Toast.LENGTH_LONG).show();
			}

		} else if (map != null && map.get("data") != null) {
			commandList.addAll((ArrayList<DetailBean>) map.get("data"));
		}
		// Flag_more keeps its previous value when a result has no "more" entry, and the adapter is
		// refreshed only when it has one.
		if (map != null && map.get("more") != null) {
			Flag_more = (Boolean) map.get("more");
			adapter.setCommandList(commandList);
			adapter.notifyDataSetChanged();
			listview.invalidate();
		}
	}

	@Override
	public void getDetailVoteList(ArrayList<DetailBean> data) {
	}

	@SuppressWarnings("unchecked")
	@Override
	public void DetailCall(Map<String, Object> data) {
		if (data != null) {
			// Each likes result replaces the whole list rather than appending to it.
			listLikeBean = (ArrayList<DetailLikeBean>) data.get("data");
			adapter.setLikeList(listLikeBean);
			adapter.notifyDataSetChanged();
			listview.invalidate();
		}
	}

	// 投票
	private void Vote(String comment, int type) {
		// A failed reload leaves no content to vote on; the caller's reload brings it back.
		if (Contentdata == null) {
			return;
		}
		// The task receives the content id, the vote type as a string and the comment text.
		homeVoteTask = new VoteTask();
		homeVoteTask.setVoteCallBack(this);
		// The counts below are updated locally and do not wait for the task's result.
		homeVoteTask.execute(Contentdata.getId(), type + "", comment);
		int total = Contentdata.getTotal();
		// Like and dislike arrive as whole percentages of total. They are turned back into counts,
		// rounded to the nearest, so one vote can be added. For example, like=67 and total=3 give
		// round(0.67*3)=2 likes.
		int like = Math.round((Contentdata.getLike() / 100F) * total);
		int dislike = Math.round((Contentdata.getDislike() / 100F) * total);
		// The new vote adds one to total. A type other than 1 or -1 would raise total without
		// adding to either count.
		total = total + 1;
		switch (type) {
		case 1:
			like = like + 1;
			break;
		case -1:
			dislike = dislike + 1;
			break;
		}
		// Counts turn back into percentages, truncated by the int cast: with like=2, dislike=1 and
		// total=3, a like vote gives like=3 and total=4, so like=75 and dislike=25.
		like = (int) (((float) like / (float) total) * 100);
		dislike = (int) (((float) dislike / (float) total) * 100);
		Contentdata.setLike(like);
		Contentdata.setDislike(dislike);
		Contentdata.setTotal(total);
		// The dialog is given the new total.
		CustomDialog.showVoteDialog(this, type, total);
	}

	@Override
	public void voteResult(HashMap<String, Integer> result, String commentid, int vote) {

	}

	@Override
	public void onClick(View v) {
		// The text is read up front because every vote path sends it with the vote.
		String comment = commentEdit.getText().toString();
		if (v == viewhead) {
			if (Contentdata != null) {
				if (Contentdata.getDetailSrc() != null) {
					// The zoom screen gets the same detail image URL that the header shows.
					startActivity(new Intent(this, ZoomActvity.class).putExtra("imageUrl", Contentdata.getDetailSrc()));
				}
			}
		} else if (v == mainPraise) {
			hideCommentBox();
			// canSubmit blocks repeat submissions until the reload started by inittask returns
			// content.
			if (canSubmit) {
				canSubmit = false;
				Vote(comment, 1);
				inittask();
			} else {
				Toast.makeText(this, "评论正在提交亲。。", Toast.LENGTH_LONG).show();
			}
		} else if (v == mainTread) {
			hideCommentBox();
			if (canSubmit) {
				canSubmit = false;
				Vote(comment, -1);
				inittask();
			} else {
				Toast.makeText(this, "评论正在提交亲。。", Toast.LENGTH_LONG).show();
			}
		}
		// 菜单操作
		if (v == menu_cancel) {
			dismissMenu();
		} else if (v == menu_delete) {
			ToastUtile.showToast(this, "该版本还未支持删除功能，请关注更新", Toast.LENGTH_SHORT);
			dismissMenu();
		} else if (v == menu_share_weibo) {
			if (MainApplication.isSync) {
				// The share screen receives a WorkBean holding only the post's id and image src.
				WorkBean bean = new WorkBean();
				bean.setId(Contentdata.getId());
				bean.setSrc(Contentdata.getSrc());
				Intent shareIntent = new Intent(this, ShareActivity.class);
				shareIntent.putExtra("type", "weibo");
				shareIntent.putExtra("data", bean);
				startActivity(shareIntent);
			} else {
				ToastUtile.showToast(this, "亲~您还没有同步微博哦", Toast.LENGTH_SHORT);
			}
			dismissMenu();
		} else if (v == menu_pengyou_qq) {
			if (MainApplication.api != null) {
				// As with the header, the image is sent at once if loadBitMap returns it,
				// otherwise from the callback after it loads.
				Bitmap bmp = imageloader.loadBitMap(this, Contentdata.getSrc(), new AsyncImageLoader.ImageCallBack() {

					@Override
					public void imageLoaded(Bitmap data, String imageUrl) {
						if (data != null) {
							new WXUtils().sendImageToWXpy(data);
						}
					}
				});
				if (bmp != null) {
					new WXUtils().sendImageToWXpy(bmp);
				}
			}
			dismissMenu();
		} else if (v == menu_jubao) {
			AntispamTask	antispam=new AntispamTask(this);
			// Reports the post by passing its id to AntispamTask.
			antispam.execute(Contentdata.getId());
			dismissMenu();
		} else if (v == menu_share_weixin) {
			if (MainApplication.api != null) {
				Bitmap bmp = imageloader.loadBitMap(this, Contentdata.getSrc(), new AsyncImageLoader.ImageCallBack() {

					@Override
					public void imageLoaded(Bitmap data, String imageUrl) {
						if (data != null) {
							WXUtils.sendImageToWX(data);
						}
					}
				});
				if (bmp != null) {
					WXUtils.sendImageToWX(bmp);
				}
			}
			dismissMenu();
		} else if (v == menu_url) {
			// A from_url that is null, empty or the literal text "null" counts as no page.
			if (Contentdata.getFrom_url() != null && Contentdata.getFrom_url().length() > 0 && !"null".equals(Contentdata.getFrom_url())) {
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				Uri content_url = Uri.parse(Contentdata.getFrom_url());
				intent.setData(content_url);
				startActivity(intent);
			} else {
				ToastUtile.showToast(this, "此内容无网页", Toast.LENGTH_SHORT);
			}
			dismissMenu();
		} else if (menuButton == v && Contentdata != null) {
			// The menu's share, report and link entries read Contentdata, so it opens once the
			// content has loaded.
			showMenu();
		} else if (huifu == v) {
			hideCommentBox();
			if (canSubmit) {
				canSubmit = false;
				// huifu is made visible only when myVote is 1 or -1, so it resends the viewer's
				// existing vote together with the typed comment.
				Vote(comment, Contentdata.getMyVote());
				inittask();
			} else {
				Toast.makeText(this, "评论正在提交亲。。", Toast.LENGTH_LONG).show();
			}
		} else if (huifu_da == v && Contentdata != null) {
			// The id comes from the intent of the activity that owns v, and the post's likeid is
			// passed as "voteid".
			startActivity(new Intent(v.getContext(), DetailCommentActivity.class).putExtra("id", ((Activity) v.getContext()).getIntent().getStringExtra("id")).putExtra("voteid", Contentdata.getLikeid()).putExtra("titlebar_text", "评论")
					.putExtra("titlebar_type", 0));
		} else if (fanhui == v) {
			finish();
		} else if (v == commentEdit) {
			showCommentBox();
		}
	}

	private void showMenu() {
		cover.setVisibility(View.VISIBLE);
		detail_menu_layout.setVisibility(View.VISIBLE);
		detail_menu_layout.startAnimation(menu_up);
	}

	private void dismissMenu() {
		// The views are hidden right after menu_down starts.
		detail_menu_layout.startAnimation(menu_down);
		cover.setVisibility(View.GONE);
		detail_menu_layout.setVisibility(View.GONE);
	}

	void inittask() {
		// Clearing commandList and page makes the coming comment result replace the list from page
		// 0 instead of appending to it.
		commandList = null;
		page = 0;
		detailContentTask = new DetailContentTask();
		detailContentTask.setDetailContentCallBack(this);
		detailContentTask.execute(getIntent().getStringExtra("id"));
		detailCommentTask = new DetailCommentTask();
		detailCommentTask.setDetailCallBack(this);
		detailCommentTask.execute(getIntent().getStringExtra("id"), String.valueOf(0));
		LikeTask = new DetailLikeTask();
		LikeTask.setBack(this);
		LikeTask.execute(getIntent().getStringExtra("id"), String.valueOf(0));
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			// A page is requested only when scrolling stops with the last row visible and the
			// server reported more; loadingMore is then cleared so the same stop cannot request
			// twice.
			if (loadingMore) {
				// 滑到底部时加载更多
				if (Flag_more) {
					taskinit_load();
					loadingMore = false;
				}
			}
		}
	}

	private void taskinit_load() {
		detailCommentTask = new DetailCommentTask();
		detailCommentTask.setDetailCallBack(this);
		// page is raised before the request, so the first call fetches page 1 after the initial
		// page 0.
		page++;
		detailCommentTask.execute(getIntent().getStringExtra("id"), String.valueOf(page));
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// True when the last row is on screen.
		if (firstVisibleItem + visibleItemCount == totalItemCount) {
			loadingMore = true;
		} else {
			loadingMore = false;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v == relayout_edtext) {
			hideCommentBox();
		} else if (v == commentEdit) {
			showCommentBox();
		}
		// Returning false lets the touched view go on handling the event itself.
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}
}
