/*
 * Shows one picture's vote detail: a header with the picture, its description, like and dislike
 * percentages and voter count, then one user's vote with their comment, the replies under it, a
 * box for posting a reply and a slide-up share menu. Loading is a chain: initData runs the detail
 * task, getDetailContentData stores the header and calls initHeader, which starts the reply task,
 * and getReplayList stores the vote and replies and calls initReplay. Posting a reply puts it at
 * the top of the list and redraws before the comment task sends it.
 */
package com.android.jiae.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.jiae.MainApplication;
import com.android.jiae.R;
import com.android.jiae.asynctask.CommentTask;
import com.android.jiae.asynctask.DetailContentTask;
import com.android.jiae.asynctask.ReplayTask;
import com.android.jiae.callback.DetailContentCallBack;
import com.android.jiae.callback.ReplayCallBack;
import com.android.jiae.entity.DetailBean;
import com.android.jiae.entity.DetailContentBean;
import com.android.jiae.entity.ReplayBean;
import com.android.jiae.entity.WorkBean;
import com.android.jiae.util.AsyncImageLoader;
import com.android.jiae.util.AsyncImageLoader.ImageCallBack;
import com.android.jiae.util.CustomDialog;
import com.android.jiae.util.ToastUtile;
import com.android.jiae.util.WXUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The activity is its own click listener, text watcher and callback for both tasks, so every tap,
 * edit and task result is handled in this one object.
 */
public class DetailCommentActivity extends Activity implements
		OnClickListener, ReplayCallBack, TextWatcher,DetailContentCallBack {
	/** 标题栏显示 ,左边按钮**/
	private ImageButton titlebar_left;
	/** 标题栏显示 ,左边自定义**/
	private TextView titlebar_left_text;
	/** 标题栏显示 ,中间文字**/
	private TextView titlebar_text;
	/** 标题栏显示 ,三点按钮**/
	private ImageButton titlebar_right;
	
	/** 显示评论内容，回复的内容，提交，取消 **/
	private LinearLayout titlebar_btn;
	
	/** 只有titlebar左侧自定义 显示的类型**/
	public static final int ONLY_LEFT = 0;
	/** 显示评论内容，回复的内容，提交，取消  显示的类型 **/
	public static final int SHOW_TEXT = 1;
	
	private RelativeLayout headerView;
	private RelativeLayout content_layout;
	private ScrollView mScrollview;
	/**
	 * Cover view made visible behind the share menu while it is open and hidden again when it
	 * closes.
	 */
	private View cover;
	/** 菜单*/
	private LinearLayout detail_comment_menu_layout;
	/**
	 * Slide animations loaded once in onCreate; showMenu plays menu_up and dismissMenu plays
	 * menu_down.
	 */
	private Animation menu_up;
	private Animation menu_down;
	private Button menu_cancel;
	private Button menu_share_weibo;
	private Button menu_share_weixin;
	private Button menu_url;
	
	/** 评论区域**/
	private ImageView replay_img;
	private ImageView replay_voteType;
	private TextView replay_comment;
	private TextView replay_nickname;
	private TextView replay_createtime;
	private LinearLayout replay_layout;
	/** 头部 *****/
	private ImageView header_img;
	private TextView header_nickname;
	private TextView header_describe;
	private TextView header_praise;
	private TextView header_total;
	private TextView header_tread;
	private ImageView header_comment_img;

	private EditText editText;
	private Button commit;

	/**
	 * Detail id from the "id" extra, sent to the detail task.
	 */
	private String ideaId;
	/**
	 * Vote id from the "voteid" extra, sent to the reply task together with "0".
	 */
	private String voteId;
	/**
	 * Null until getDetailContentData gets a non-null result; onClick checks it before opening the
	 * picture or the menu.
	 */
	private DetailContentBean headerData;
	/**
	 * Set together with replayList in getReplayList; both must be non-null before commit does
	 * anything.
	 */
	private DetailBean detailBean;
	private ArrayList<ReplayBean> replayList;

	/**
	 * Created once in onCreate and executed only from initHeader, which runs only for a non-null
	 * detail result.
	 */
	private ReplayTask mReplayTask;
	/** 显示详情内容**/
	private DetailContentTask mDetailContentTask;
	
	/**
	 * A new CommentTask is created for each committed reply.
	 */
	private CommentTask mCommentTask;
	
	/**
	 * One loader serves the header picture, the vote avatar, every reply row and the WeChat share.
	 */
	private AsyncImageLoader imageloader;
	/** 显示一个还是两个Title **/
	private int flag_type = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.detail_comment);
		// Without an access token no request is made: the user is sent to MainActivity and this
		// screen closes, leaving every field unset.
		if (MainApplication.AccessToken == null) {
			this.startActivity(new Intent(this, MainActivity.class));
			this.finish();

		} else {
			
			ideaId = getIntent().getStringExtra("id");
			voteId = getIntent().getStringExtra("voteid");
			
			imageloader = new AsyncImageLoader();
			mReplayTask = new ReplayTask();
			mReplayTask.setReplayCallBack(this);
			mDetailContentTask = new DetailContentTask();
			mDetailContentTask.setDetailContentCallBack(this);
			// Menu animations are loaded before initUI so showMenu and dismissMenu can play them
			// as soon as buttons are wired.
			menu_up = AnimationUtils.loadAnimation(this,
					R.anim.menu_up);
			menu_down = AnimationUtils.loadAnimation(this,
					R.anim.menu_down);
			// initUI must come first, since initData touches header_comment_img and initUI reads
			// titlebar_type, which initReplay later relies on.
			initUI();
			initData();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Umeng analytics page tracking, paired with the MobclickAgent.onPause call in onPause.
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	/**
	 * Looks up all views, the header ones inside headerView, sets up the title bar from the
	 * intent, and attaches this activity as listener for clicks and text edits.
	 */
	private void initUI() {
		titlebar_left = (ImageButton) this.findViewById(R.id.titlebar_left);
		titlebar_right = (ImageButton) this.findViewById(R.id.titlebar_right);
		titlebar_btn = (LinearLayout) this.findViewById(R.id.titlebar_btn);
		titlebar_text = (TextView) this.findViewById(R.id.titlebar_text);
		titlebar_left_text = (TextView) this.findViewById(R.id.titlebar_left_text);
		
		content_layout = (RelativeLayout) this.findViewById(R.id.detail_comment_content_layout);
		
		cover =  this.findViewById(R.id.detail_comment_cover);
		detail_comment_menu_layout = (LinearLayout) findViewById(R.id.detail_comment_menu_layout);
		menu_cancel =  (Button) findViewById(R.id.menu_share_cancel);
		menu_share_weibo =  (Button) findViewById(R.id.menu_share_weibo);
		menu_share_weixin =  (Button) findViewById(R.id.menu_share_qq);
		menu_url =  (Button) findViewById(R.id.menu_url);
		
		headerView = (RelativeLayout) findViewById(R.id.detail_comment_headerview);
		header_img = (ImageView) headerView.findViewById(R.id.mypic_img);
		header_img.setOnClickListener(this);
		header_comment_img = (ImageView) headerView.findViewById(R.id.mypic_comment_img);
		header_nickname = (TextView) headerView
				.findViewById(R.id.mypic_nickname);
		header_describe = (TextView) headerView.findViewById(R.id.mypic_text);
		header_praise = (TextView) headerView.findViewById(R.id.mypic_praise);
		header_tread = (TextView) headerView.findViewById(R.id.mypic_tread);
		header_total = (TextView) headerView.findViewById(R.id.mypic_total);

		replay_img = (ImageView) this.findViewById(R.id.detail_comment_img);
		replay_img.setOnClickListener(this);
		replay_voteType = (ImageView) this
				.findViewById(R.id.detail_comment_type);
		replay_comment = (TextView) this.findViewById(R.id.detail_comment_text);
		replay_nickname = (TextView) this
				.findViewById(R.id.detail_comment_nickname);
		replay_createtime = (TextView) this
				.findViewById(R.id.detail_comment_creattime);

		mScrollview = (ScrollView) this.findViewById(R.id.detail_comment_scroll);

		editText = (EditText) this.findViewById(R.id.detail_comment_edit);
		commit = (Button) this.findViewById(R.id.detail_comment_commit);
		// A missing "titlebar_type" extra falls back to ONLY_LEFT; the same value decides the
		// nickname line in initReplay.
		flag_type = getIntent().getIntExtra("titlebar_type", ONLY_LEFT);
		String titleText = getIntent().getStringExtra("titlebar_text");
		initTitlebar(flag_type,titleText);
		// Commit starts disabled; onTextChanged enables it once the box holds text.
		commit.setEnabled(false);
		titlebar_right.setOnClickListener(this);
		titlebar_left_text.setOnClickListener(this);
		editText.addTextChangedListener(this);
		commit.setOnClickListener(this);
		
		menu_cancel.setOnClickListener(this);
		menu_share_weibo.setOnClickListener(this);
		menu_share_weixin.setOnClickListener(this);
		menu_url.setOnClickListener(this);

	}

	private void initData() {
		header_comment_img.setVisibility(View.INVISIBLE);
		// The loading dialog stays up across both requests. It is dismissed in getReplayList, after
		// the second one returns, or in getDetailContentData when the first brings nothing.
		CustomDialog.showLoadingDialog(this, true);
		// A "push_android" extra equal to "push" adds "push" as an extra argument; initHeader
		// repeats the check so the reply request gets it too.
		if (getIntent().getStringExtra("push_android")!=null&&
				getIntent().getStringExtra("push_android").equals("push")) {
			mDetailContentTask.execute(ideaId,"push");
		}else {
			mDetailContentTask.execute(ideaId);
		}
	}

	/**
	 * Runs only after a non-null detail result: it starts the reply request first, then fills the
	 * header text and picture.
	 */
	private void initHeader() {
		if (headerData != null) {
			if (getIntent().getStringExtra("push_android")!=null&&
					getIntent().getStringExtra("push_android").equals("push")) {
				mReplayTask.execute(voteId, "0","push");
			}else {
				mReplayTask.execute(voteId, "0");
			}
			header_describe.setText(headerData.getDesc());
			// Like and dislike values are shown with a percent sign, e.g. getLike() of 60 becomes
			// "60%".
			header_praise
					.setText(new StringBuilder(String.valueOf(headerData
							.getLike())).append("%").toString());
			// The total is wrapped in "共…人", e.g. 12 becomes "共12人".
			header_total.setText("共" + headerData.getTotal() + "人");
			header_tread
					.setText(new StringBuilder(String.valueOf(headerData
							.getDislike())).append("%").toString());
			header_nickname.setText(headerData.getNickname());
			

			// Both the returned bitmap and the callback set the picture, each falling back to
			// header_default_img when it gets null.
			String imageUrl = headerData.getSrc();
			Bitmap bmp = imageloader.loadBitMap(this, imageUrl,new ImageCallBack() {
				@Override
				public void imageLoaded(Bitmap data,String imageUrl) {
					if (data != null) {
						header_img.setImageBitmap(data);
					}else {
						header_img.setImageResource(R.drawable.header_default_img);
					}
				}
			});
			if (bmp != null) {
				header_img.setImageBitmap(bmp);
			}else {
				header_img.setImageResource(R.drawable.header_default_img);
			}
		}
	}

	/**
	 * Called after the replies load and after each posted reply; it refills the vote section and
	 * rebuilds the reply rows from replayList every time.
	 */
	private void initReplay() {
		if (detailBean != null) {
			// The comment is shown only if it is non-null, not the literal "null" and not empty;
			// otherwise the view is removed from the layout with GONE.
			if (detailBean.getComment()!=null&&!detailBean.getComment().equals("null")
					&&detailBean.getComment().length()>0) {
				replay_comment.setText(detailBean.getComment());
				replay_comment.setTextColor(Color.parseColor("#4A4A4A"));
			}else {
				replay_comment.setVisibility(View.GONE);
			}
			
			replay_createtime.setText(detailBean.getCreateTime());

			String nickname = "";
			SpannableString ss ;
			// With SHOW_TEXT the line reads "我点评说", all gray; otherwise the nickname gets " 点评说"
			// appended and only those last four characters are gray, e.g. "Tom" gives "Tom 点评说",
			// length 7, span 3 to 7.
			if (flag_type == SHOW_TEXT) {
				nickname = "我点评说";
				ss = new SpannableString(nickname);
				ss.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")),
						0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}else {
				 nickname = new StringBuilder(String.valueOf(detailBean.getNickname()))
				.append(" 点评说").toString();
				ss = new SpannableString(nickname);
				ss.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")),
						ss.length() - 4, ss.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				
			}
			replay_nickname.setText(ss);
			// -1 shows the tread icon and 1 the praise icon; any other vote type leaves the
			// background as it was.
			switch (detailBean.getVoteType()) {
			case -1:
				replay_voteType.setBackgroundResource(R.drawable.detail_tread);
				break;
			case 1:
				replay_voteType.setBackgroundResource(R.drawable.detail_praise);
				break;

			default:
				break;
			}

			String headpicUrl = detailBean.getAvatar();
			replay_img.setTag(headpicUrl);
			Bitmap bmp = imageloader.loadBitMap(this, headpicUrl,
					new ImageCallBack() {

						@Override
						public void imageLoaded(Bitmap data, String imageUrl) {
							if (data != null) {
								replay_img.setImageBitmap(data);
							}else {
								replay_img.setImageResource(R.drawable.header_default_img);
							}
						}
					});
			if (bmp != null) {
				replay_img.setImageBitmap(bmp);
			}else {
				replay_img.setImageResource(R.drawable.header_default_img);
			}
		}
		// The reply block is rebuilt only for a non-empty list; an empty list leaves any earlier
		// block in place.
		if (replayList != null&&replayList.size()>0) {
			// 重新生成回复列表前移除旧的列表
			if (replay_layout != null) {
				this.content_layout.removeView(replay_layout);
			}
			replay_layout = new LinearLayout(this);
			
			// Fills the parent with 10dp margins on left, right and bottom and none on top, e.g.
			// 20px each at density 2, and sits below detail_comment_replay_layout.
			LayoutParams replay_params = new LayoutParams(
					LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
			replay_params.setMargins((int)TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP,10 , getResources().getDisplayMetrics()),
					0, (int)TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP,10 , getResources().getDisplayMetrics()),
					(int)	TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP,10 , getResources().getDisplayMetrics()));
			replay_params.addRule(RelativeLayout.BELOW,R.id.detail_comment_replay_layout);
			replay_layout.setLayoutParams(replay_params);
			replay_layout.setOrientation(LinearLayout.VERTICAL);
			this.content_layout.addView(replay_layout);
			replay_layout.setBackgroundResource(R.drawable.replay_bg);
			// Each reply gets its own row inflated from R.layout.replay, filled with nickname,
			// content and time, and appended in list order, so a reply added at index 0 shows
			// first.
			for (int i = 0; i < replayList.size(); i++) {
				ReplayBean bean = replayList.get(i);
				RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this)
						.inflate(R.layout.replay, null);

				final ImageView img = (ImageView) layout.findViewById(R.id.replay_img);
				img.setOnClickListener(this);
				TextView nickname = (TextView) layout
						.findViewById(R.id.replay_nickname);
				TextView replay = (TextView) layout.findViewById(R.id.replay_text);
				TextView createtime = (TextView) layout
						.findViewById(R.id.replay_creattime);
				nickname.setText(bean.getNickname());
				replay.setText(bean.getContent());
				createtime.setText(bean.getCreateTime());
				
				String imageUrl = bean.getUserAvatar();
				// The URL is set as the tag; each row's callback updates that row's own view, so rows
				// sharing one avatar URL all get the bitmap.
				img.setTag(imageUrl);
				Bitmap bmp = imageloader.loadBitMap(this, imageUrl,new ImageCallBack() {
					
					@Override
					public void imageLoaded(Bitmap data,String imageUrl) {
						if (data != null) {
							img.setImageBitmap(data);
						}else {
							img.setImageResource(R.drawable.header_default_img);
						}
					}
				});
				// The row's tag holds the replier's domain; onClick reads it through the avatar's
				// parent to open that user's page.
				layout.setTag(bean.getUserDomain());
				if (bmp != null) {
					img.setImageBitmap(bmp);
				}else {
					img.setImageResource(R.drawable.header_default_img);
				}
				
				replay_layout.addView(layout);

			}
			replay_layout.invalidate();
		}
	}

	/**
	 * Always shows the "详情" back text and the given title while hiding the left image button and
	 * titlebar_btn; the flag then decides whether the more button and the header nickname show,
	 * and an unknown flag leaves both as the layout had them.
	 */
	private void initTitlebar(int flag,String titleText) {
		titlebar_left_text.setVisibility(View.VISIBLE);
		titlebar_left.setVisibility(View.INVISIBLE);
		titlebar_left_text.setText("详情");
		titlebar_text.setText(titleText);
		titlebar_btn.setVisibility(View.GONE);
		titlebar_text.setVisibility(View.VISIBLE);
		titlebar_right.setBackgroundResource(R.drawable.titlebar_right_bg);
		titlebar_right.setImageResource(R.drawable.titlebar_more);
		
		switch (flag) {
		case ONLY_LEFT:
			titlebar_right.setVisibility(View.INVISIBLE);
			header_nickname.setVisibility(View.GONE);
			break;
		case SHOW_TEXT:
			titlebar_right.setVisibility(View.VISIBLE);
			header_nickname.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}
	private void showMenu(){
		cover.setVisibility(View.VISIBLE);
		detail_comment_menu_layout.setVisibility(View.VISIBLE);
		detail_comment_menu_layout.startAnimation(menu_up);
	}
	/**
	 * The down animation is started but the menu is hidden in the same call.
	 */
	private void dismissMenu(){
		detail_comment_menu_layout.startAnimation(menu_down);
		cover.setVisibility(View.GONE);
		detail_comment_menu_layout.setVisibility(View.GONE);
	}
	@Override
	public void onClick(View v) {
		// The vote's avatar, the header image, the menu and commit need the loaded vote, header and
		// replies; before they arrive these taps do nothing.
		if (v == replay_img && detailBean != null) {
			Intent intent = new Intent(this, PersonalHomepageAcitivity.class);
			intent.putExtra("domain", detailBean.getDomain());
			startActivity(intent);
		}else if (v == header_img && headerData != null) {
			Intent intent = new Intent(this, DetailsPicturesAcivity.class);
			intent.putExtra("id",headerData.getId());
			startActivity(intent);
		}else if (v == titlebar_left_text){
			onBackPressed();
		}
		else if (v == titlebar_right && headerData != null){
			showMenu();
		}
		else if (v == commit && replayList != null && detailBean != null) {
			// The typed text is used as is; onTextChanged only ensures it is non-empty.
			String content = editText.getText().toString();

			ReplayBean bean = new ReplayBean();
			bean.setContent(content);
			// The new reply is built locally from MainApplication.userinfo with "1秒前" as its time,
			// so it appears at once, before the comment task sends it.
			bean.setCreateTime("1秒前");
			bean.setNickname(MainApplication.userinfo.getName());
			bean.setUserAvatar(MainApplication.userinfo.getAvatar());
			bean.setUserDomain(MainApplication.userinfo.getDomain());
			bean.setUserid(MainApplication.userinfo.getId());
			// replayList and detailBean are loaded here; the commit button is enabled by typing
			// alone, so a tap before the replies arrive did nothing above.
			replayList.add(0,bean);
			initReplay();
			InputMethodManager imm =(InputMethodManager)getApplicationContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
			// Toggles the soft keyboard with HIDE_NOT_ALWAYS after posting.
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			mCommentTask = new CommentTask();
			// Sends the vote id taken from the loaded detailBean, not the "voteid" extra, with the
			// reply text.
			mCommentTask.execute(detailBean.getVoteId(),content);
			editText.setText("");
		}else if(v == menu_cancel){
			dismissMenu();
		}else if(v == menu_share_weibo){
			// The menu buttons can only be reached after showMenu, which onClick allows only when
			// headerData is set, so headerData is available in these branches.
			if (MainApplication.isSync) {
				WorkBean bean = new WorkBean();
				bean.setId(headerData.getId());
				bean.setSrc(headerData.getSrc());
				Intent intent = new Intent(this,ShareActivity.class);
				intent.putExtra("type", "weibo");
				intent.putExtra("data", bean);
				startActivity(intent);
			}else {
				ToastUtile.showToast(this, "亲~您还没有同步微博哦", Toast.LENGTH_SHORT);
			}
			dismissMenu();
		}else if (v == menu_share_weixin) {
			// The picture is sent to WeChat from the returned bitmap or from the callback; nothing
			// is sent when both give null, and nothing is sent when MainApplication.api is null.
			if (MainApplication.api != null) {
				Bitmap bmp = imageloader.loadBitMap(this,headerData.getSrc() ,new ImageCallBack() {
					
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
		}else if (v == menu_url) {// 网页
			// The source page opens in a viewer through ACTION_VIEW only when its URL is non-null,
			// non-empty and not the literal "null"; otherwise a toast says there is none.
			if (headerData.getFrom_url()!=null&&headerData.getFrom_url().length()>0
					&&!"null".equals(headerData.getFrom_url())) {
				Intent intent = new Intent();  
				intent.setAction("android.intent.action.VIEW");  
				Uri content_url = Uri.parse(headerData.getFrom_url());  
				intent.setData(content_url);  
				startActivity(intent);  
			}else {
				ToastUtile.showToast(this, "此内容无网页", Toast.LENGTH_SHORT);
			}
			dismissMenu();
		}else if(v.getId() == R.id.replay_img){
			if (!((View)v.getParent()).getTag().toString().equals(
					MainApplication.userinfo.getDomain())) {
				Intent intent = new Intent(v.getContext(),PersonalHomepageAcitivity.class);
				intent.putExtra("domain",((View)v.getParent()).getTag().toString());
				((Activity)v.getContext()).startActivity(intent);
			}
		}
	}

	/**
	 * Dismisses the loading dialog opened in initData whatever the result; a null result leaves
	 * the vote and replies unset, so commit stays inert.
	 */
	@Override
	public void getReplayList(HashMap<String, Object> data) {
		CustomDialog.DismissDialog();
		if (data != null) {
			detailBean = (DetailBean) data.get("vote");
			replayList = (ArrayList<ReplayBean>) data.get("replys");
			
			initReplay();
		}
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	/**
	 * Commit is enabled for any non-empty text, whitespace included, and disabled again when the
	 * box is emptied, as after a post.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (s == null || s.length() <= 0) {
			commit.setEnabled(false);
		}else {
			commit.setEnabled(true);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}
	/**
	 * A non-null result is stored and drawn by initHeader, which also starts the reply request
	 * that ends the loading dialog.
	 */
	@Override
	public void getDetailContentData(DetailContentBean data) {
		// A null result leaves the header empty, and the reply request is never started, so the
		// loading dialog is dismissed here.
		if (data != null) {
			headerData = data;
			initHeader();
		}else {
			CustomDialog.DismissDialog();
		}
	}
}
