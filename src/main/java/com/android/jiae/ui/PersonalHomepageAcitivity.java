/*
 * Shows one user's profile page for the domain passed in the launching intent. On start,
 * PersonalTask fills a header with name, counts, avatar and background, and PersonalMyPhotosTask
 * fills a paged photo list. Two tabs, photos and liked pictures, swap the list adapter, and both
 * share the page counter, the more flag and the footer. Scrolling to the end and stopping loads
 * the next page. Adapter callbacks carry a row position for votes and the share menu. On the
 * user's own page, camera or album pictures go through onActivityResult: crop, then filter, then
 * upload as the new background.
 */
package com.android.jiae.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.jiae.MainApplication;
import com.android.jiae.R;
import com.android.jiae.adapter.PersonalPhotoAdpater;
import com.android.jiae.adapter.PersonalPhotoAdpater.personal_home_page_apaptercall;
import com.android.jiae.adapter.UserCommandAdapater;
import com.android.jiae.asynctask.AntispamTask;
import com.android.jiae.asynctask.AttentionTask;
import com.android.jiae.asynctask.AttentionTask.AttentionTaskCallBack;
import com.android.jiae.asynctask.PersonalMyPhotosTask;
import com.android.jiae.asynctask.PersonalMyPhotosTask.PersonPhotopost;
import com.android.jiae.asynctask.PersonalTask;
import com.android.jiae.asynctask.PersonalTask.Personpost;
import com.android.jiae.asynctask.PhotoBackgroudTask;
import com.android.jiae.asynctask.PhotoBackgroudTask.onPhotoBackGroundTask;
import com.android.jiae.asynctask.UserCommandTask;
import com.android.jiae.asynctask.UserCommandTask.UserCommandCallBack;
import com.android.jiae.asynctask.VoteTask;
import com.android.jiae.component.PullListviewPersonol;
import com.android.jiae.entity.PesonalBean;
import com.android.jiae.entity.UserCommandBean;
import com.android.jiae.entity.WorkBean;
import com.android.jiae.util.AsyncImageLoader;
import com.android.jiae.util.AsyncImageLoader.ImageCallBack;
import com.android.jiae.util.CustomDialog;
import com.android.jiae.util.ToastUtile;
import com.android.jiae.util.WXUtils;
import com.android.jiae.util.FileUtil;
import com.youku.cropdemo.CropActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import jp.co.cyberagent.android.gpuimage.sample.activity.ActivityGallery;

/**
 * The activity is its own listener for clicks, touches, list scroll and refresh. It is also the
 * callback target of each async task it starts, so results arrive back here.
 */
public class PersonalHomepageAcitivity extends Activity implements
		PullListviewPersonol.OnRefreshListener, OnScrollListener,
		Personpost, PersonPhotopost, OnClickListener, UserCommandCallBack,
		onPhotoBackGroundTask, personal_home_page_apaptercall, OnTouchListener , ImageCallBack , AttentionTaskCallBack {

	private View view;
	private PullListviewPersonol list;
	private Handler handle;
	PersonalPhotoAdpater adapter;
	PersonalMyPhotosTask photosTask;
	PersonalTask task;
	/**
	 * Holds the 'more' flag from the last page result. onScrollStateChanged requests another page
	 * only while it is true.
	 */
	private boolean Flag_more = false;
	private boolean isGetMore;
	private RelativeLayout footerview;
	/**
	 * Liked-pictures list for the second tab. Page 0 replaces it and later pages are appended to
	 * it.
	 */
	private ArrayList<UserCommandBean> user_data;
	private UserCommandAdapater userAdapter;
	/**
	 * Photo list behind PersonalPhotoAdpater. sharePosition and votePosition index into this list,
	 * so they are only meaningful for the photos tab's rows.
	 */
	private ArrayList<WorkBean> data;
	private TextView personal_name, personal_head_photocount,
			personal_head_friendcount, personal_head_likedcount,personal_head_location,
			personal_head_desc, text_title_tile, personal_user_commend_textgood,
			text_head_pic , personal_attention , personal_head_gender;
	private LinearLayout User_Command, User_Photos, BackgroudModifi,
			chooes_menu_layout,personal_head_attemtion_layout , progress_layout,personal_head_to_li;
	private RelativeLayout layout_relayout_command, menu_relayout;
	private Button Button_Message, MenuTakePhoto, MenuTakeAlbums, cancel_pho,
			finash_button ,  menu_cancel , menu_qq , menu_pengyou , menu_weibo , menu_report;
	private ImageButton imge_conmand_good, imge_conmand_thread;
	private ImageView personal_head_imagehead,flag_image,personal_head_attention_image;
	private LinearLayout home_menu_layout;
	private EditText editext_command;
	private String domain;
	/**
	 * True when the shown domain equals the signed-in user's domain. It enables background and
	 * avatar clicks, gives first-person labels and hides the follow button.
	 */
	private boolean Flag_Domain = false;
	/**
	 * Zero-based page index shared by both tabs. A tab switch resets it to 0, and a failed or
	 * empty photo page steps it back by one.
	 */
	private int page = 0;
	public static final String IMAGE_URI = "iamge_uri";
	public static final String CROP_IMAGE_URI = "crop_image_uri";
	/**
	 * Set by onScroll while the last row is visible. onScrollStateChanged consumes it so that one
	 * idle event starts at most one request.
	 */
	private boolean loadingMore;
	/**
	 * Output target given to the camera, which writes the shot to this file rather than returning
	 * the picture.
	 */
	private Uri picUri;
	// 拍照得到的图片文件
	private File picFile;
	/**
	 * JPEG written by getUpload and handed by path to PhotoBackgroudTask.
	 */
	private File imageFile;
	private UserCommandTask UserTask;
	/**
	 * Request codes for the picture chain. A camera or album result leads to CropActivity under
	 * REQ_CODE_PHOTO_CROP, and the crop result leads to ActivityGallery under read_filter, whose
	 * result is uploaded.
	 */
	private final int TAKE_PHOTO_REQUEST_CODE = 0x0;
	private final int SELECT_PHOTO_REQUEST_CODE = 0x1;
	public static final int REQ_CODE_PHOTO_CROP = 0x66;
	private final int CUT_PHOTO_REQUEST_CODE = 0x2;
	private final int LOGIN_REQUEST_CODE = 0x3;
	private final int read_filter = 0x209;
	private Animation menu_up, menu_down;
	/**
	 * False while the photos tab is shown, true for the liked tab. It decides which task loads the
	 * next page.
	 */
	private boolean UserFlag = false;
	/**
	 * voteId and votePosition are recorded by call_home_edtext when the comment bar opens. Vote
	 * then sends voteId and updates the WorkBean at votePosition.
	 */
	private String voteId;
	private int votePosition;
	private VoteTask homeVoteTask;
	private AsyncImageLoader imageloader;
	private AttentionTask attenTask;
	/**
	 * Row picked through call_home_menu. The share, report and weibo buttons all act on
	 * data.get(sharePosition).
	 */
	private int sharePosition;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personalhomepagexml);
		// Without a signed-in user the page closes at once, because initData compares the
		// requested domain with MainApplication.userinfo.
		if (MainApplication.userinfo == null) {
			finish();
		} else {
			initUi();
			initData();
		}
	}

	// 显示选择关于背景照片设置的菜单
	private void showMenu() {
		chooes_menu_layout.setVisibility(View.VISIBLE);
		chooes_menu_layout.startAnimation(menu_up);
	}

	// 隐藏选择关于背景照片设置的菜单
	private void dismissMenu() {
		// The slide-down animation is started before hiding. The view becomes GONE at once, not
		// when the animation ends.
		chooes_menu_layout.startAnimation(menu_down);
		chooes_menu_layout.setVisibility(View.GONE);
	}

	private void initData() {
		imageloader = new AsyncImageLoader();
		// The caller must pass the 'domain' extra, because equals is called on it directly.
		domain = getIntent().getStringExtra("domain");
		if (domain.equals(MainApplication.userinfo.getDomain())) {
			Flag_Domain = true;
		} else {
			// The message button stays visible only on the user's own page.
			Button_Message.setVisibility(View.GONE);
		}
		// The header and the first photo page are requested at the same time. Each result comes
		// back through its own callback, Personpost or PersonPhotopost. The first photo request
		// carries only the domain, while later ones also pass the page.
		task = new PersonalTask();
		task.CallBackPersonalTask(this);
		task.execute(domain);
		photosTask = new PersonalMyPhotosTask();
		photosTask.Callback(this);
		photosTask.execute(domain);
	}

	private void initUi() {
		progress_layout = (LinearLayout) findViewById(R.id.personnal_home_page_progress);
		// The progress overlay takes every touch, so the list under it can't be used while a tab
		// is loading.
		progress_layout.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		// The 'news' extra decides whether the unread marker shows. Tapping the message button
		// hides it again.
		boolean hasNews = getIntent().getBooleanExtra("news",	false);
		flag_image = (ImageView) findViewById(R.id.personal_home_flag);
		finash_button = (Button) findViewById(R.id.personal_finash);
		text_title_tile = (TextView) findViewById(R.id.personal_title_home_titile);
		menu_relayout = (RelativeLayout) findViewById(R.id.personal_home_menu_layout_re);
		home_menu_layout = (LinearLayout) findViewById(R.id.personal_home_menu_layout);
		layout_relayout_command = (RelativeLayout) findViewById(R.id.personal_home_commentlayout);
		imge_conmand_good = (ImageButton) findViewById(R.id.personal_home_praise);
		imge_conmand_thread = (ImageButton) findViewById(R.id.personal_home_tread);
		editext_command = (EditText) findViewById(R.id.personal_home_commentedit);
		Button_Message = (Button) findViewById(R.id.personnal_home_page_message); 
		MenuTakePhoto = (Button) findViewById(R.id.menu_take_photo);
		MenuTakeAlbums = (Button) findViewById(R.id.menu_from_albums);
		chooes_menu_layout = (LinearLayout) findViewById(R.id.personal_chooes_menu_layout);
		// cancel_pho and menu_cancel share the id menu_share_cancel, so each is looked up inside
		// its own menu layout. onClick tells them apart by reference, not by id.
		cancel_pho = (Button) chooes_menu_layout
				.findViewById(R.id.menu_share_cancel);
		list = (PullListviewPersonol) findViewById(R.id.person_home_page_listview);
		menu_cancel = (Button) home_menu_layout.findViewById(R.id.menu_share_cancel);
		menu_qq = (Button) home_menu_layout.findViewById(R.id.menu_share_qq);
		menu_pengyou = (Button) home_menu_layout.findViewById(R.id.menu_share_qq_pengyou); 
		menu_report = (Button) home_menu_layout.findViewById(R.id.menu_share_report);
		menu_weibo = (Button) home_menu_layout.findViewById(R.id.menu_share_weibo);
		cancel_pho.setOnClickListener(this);
		menu_cancel.setOnClickListener(this);
		menu_qq.setOnClickListener(this);
		menu_report.setOnClickListener(this);
		menu_weibo.setOnClickListener(this);
		menu_pengyou.setOnClickListener(this);
		// Touches on the comment bar and on the share menu backdrop go to onTouch, which closes
		// whichever of the two is open.
		layout_relayout_command.setOnTouchListener(this);
		menu_relayout.setOnTouchListener(this);
		imge_conmand_good.setOnClickListener(this); 
		imge_conmand_thread.setOnClickListener(this);
		MenuTakeAlbums.setOnClickListener(this);
		MenuTakePhoto.setOnClickListener(this);
		finash_button.setOnClickListener(this);
		list.setonRefreshListener(this);
		handle = new Handler();
		list.setOnScrollListener(this);
		Button_Message.setOnClickListener(this);
		list.setCacheColorHint(0);
		footerview = (RelativeLayout) LayoutInflater.from(this).inflate(
				R.layout.footerview, null);
		// The footer shows either a progress bar with a loading text or an end-of-list text. Each
		// page callback sets it from the 'more' flag.
		list.addFooterView(footerview);
		menu_up = AnimationUtils.loadAnimation(this, R.anim.menu_up);
		menu_down = AnimationUtils.loadAnimation(this, R.anim.menu_down);
		if(hasNews)
			flag_image.setVisibility(View.VISIBLE);
		else
			flag_image.setVisibility(View.GONE);
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// A new page is requested only when scrolling stops with the last row visible and the last
		// result reported more. Example: with page 0 loaded on the photos tab, stopping at the
		// bottom sets page to 1 and runs PersonalMyPhotosTask with the domain and "1".
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && loadingMore) {
			if (Flag_more) {
				if(!UserFlag){
					page = page + 1;
					photosTask = new PersonalMyPhotosTask();
					photosTask.Callback(PersonalHomepageAcitivity.this);
					photosTask.execute(domain,String.valueOf(page));
				}else{
					page++;
					UserTask = new UserCommandTask();
					UserTask.setUserCALLBack(PersonalHomepageAcitivity.this);
					UserTask.execute(domain, String.valueOf(page));
				}
				// Cleared so that a second idle event without new scrolling does not fire a
				// duplicate request.
				loadingMore = false;
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Example: rows 10 to 19 visible out of 20 gives 10+10 == 20, so loadingMore becomes true.
		// The footer view counts as a row in totalItemCount.
		if ((firstVisibleItem + visibleItemCount) == totalItemCount) {
			loadingMore = true;
		} else {
			loadingMore = false;
		}
	}

	@Override
	public void personpostCall(final PesonalBean bean) {
		// A null bean leaves the header as it was.
		if(bean !=null){
		// Header views are found once in the list's head view and kept in fields. Later calls only
		// refresh their contents.
		if (view == null) {
			view = list.HeadView();
			personal_name = (TextView) view
					.findViewById(R.id.personal_head_name_log);
			personal_head_photocount = (TextView) view
					.findViewById(R.id.personal_head_photocount);
			personal_head_friendcount = (TextView) view
					.findViewById(R.id.personal_head_friendscount);
			personal_head_likedcount = (TextView) view
					.findViewById(R.id.personal_head_likedcount);
			
			personal_head_gender = (TextView) view.findViewById(R.id.personal_head_gender);
			personal_head_location = (TextView)view.findViewById(R.id.personal_head_location);
			
			
			personal_head_desc = (TextView) view
					.findViewById(R.id.personal_head_desc);
			personal_head_imagehead = (ImageView) view
					.findViewById(R.id.personal_head_head_image_image);
			personal_head_to_li = (LinearLayout) view
					.findViewById(R.id.person_re_top);
			// The background area is sized to a square with the screen's width as its side.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(MainApplication.SCREEN_WIDTH , MainApplication.SCREEN_WIDTH);
			personal_head_to_li.setLayoutParams(params);
			
			User_Command = (LinearLayout) view.findViewById(R.id.personal_user_commend_button);
			User_Photos = (LinearLayout) view.findViewById(R.id.personal_user_photos_button);
			personal_user_commend_textgood = (TextView) view.findViewById(R.id.personal_user_commend_textgood);
			BackgroudModifi = (LinearLayout) view.findViewById(R.id.personal_head_backgroud_modifi);
			text_head_pic = (TextView) view.findViewById(R.id.personal_head_myphoto_button_text);
			personal_attention = (TextView) view.findViewById(R.id.personal_head_attention);
			personal_head_attemtion_layout = (LinearLayout)view.findViewById(R.id.personal_head_attention_layout);
			personal_head_attention_image = (ImageView)view.findViewById(R.id.personal_head_attention_image);
			User_Command.setOnClickListener(this);
			personal_head_attemtion_layout.setOnClickListener(this);
			User_Photos.setOnClickListener(this);
			view.findViewById(R.id.personal_head_photocount_layout).setOnClickListener(this); // 拿到粉丝 
			view.findViewById(R.id.personal_head_friendscount_layout).setOnClickListener(this); // 拿到自己的关注
			// Background and avatar clicks are wired only on the user's own page, so on another
			// user's page those views do not react.
			if (Flag_Domain) {
				BackgroudModifi.setOnClickListener(this); 
				personal_head_imagehead.setOnClickListener(this);
			}
		}
			
		personal_name.setText(bean.getName());
		personal_head_desc.setText(bean.getDesc());
		personal_head_friendcount.setText(bean.getFollow());
		String sTa = null;
		String sTa_command = null;
		// Gender picks the pronoun used in the two tab labels and the badge drawable. A null or
		// unrecognised gender hides the badge.
		if(bean.getGender()!=null&&bean.getGender().equals("male")){
			personal_head_gender.setText(" ");
			personal_head_gender.setBackgroundResource(R.drawable.women_pic);
			sTa = "他的图片";
			sTa_command = "他赞过的图";
		}else if(bean.getGender()!=null&&bean.getGender().equals("female")){
			sTa = "她的图片";
			sTa_command = "她赞过的图";
			personal_head_gender.setBackgroundResource(R.drawable.men_pic);
		}else{
			sTa = "Ta的图片";
			sTa_command = "Ta赞过的图";
			personal_head_gender.setVisibility(View.GONE);
		}
		// A null, empty or literal "unknown" location is shown as blank.
		if(bean.getLocation()!=null&&!bean.getLocation().equals("")&&!bean.getLocation().equals("unknown")){
			personal_head_location.setText(bean.getLocation());
		}else{
			personal_head_location.setText("");
		}
		// The user's own page overrides the labels with first-person ones and hides the follow
		// button whatever the follow flag says.
		if(Flag_Domain){
			sTa = "我的图片";
			sTa_command = "我赞过的图";
			personal_head_attemtion_layout.setVisibility(View.GONE);
		}else{ // 不是自己   判断是否关注了
			if(bean.isFollowflag()){
				personal_attention.setText("已关注");
				personal_attention.setTextColor(Color.GRAY);
				personal_head_attemtion_layout.setBackgroundResource(R.drawable.attemtion_backgroud_true);
				personal_head_attention_image.setBackgroundResource(R.drawable.personal_attemtion_duihao);
			}else{
				personal_attention.setText("加关注");
				personal_attention.setTextColor(Color.WHITE);
				personal_head_attemtion_layout.setBackgroundResource(R.drawable.attemtion_backgroud);
				personal_head_attention_image.setBackgroundResource(R.drawable.personal_attemtion_jiahao);
			}
		}
		// The follow state is kept as the tag of this text view. The follow click and AttentionBack
		// read it back as a string.
		personal_attention.setTag(bean.isFollowflag());
		
		personal_user_commend_textgood.setText(sTa_command);
		text_title_tile.setText(bean.getName());
		text_head_pic.setText(sTa+"("+String.valueOf(bean.getPhotoCount())+")");
		personal_head_photocount.setText(bean.getFans());
		personal_head_likedcount.setText(String.valueOf(bean.getLikedCount()));
		// The URL is stored as the view's tag so that the async callback can find the same view
		// with findViewWithTag. If no view carries that tag by then, the callback changes nothing.
		String imageUrl = bean.getBackground();
		personal_head_to_li.setTag(imageUrl);
		// A non-null return is shown at once. A null return shows the default image first, and the
		// callback may set the picture later.
		Bitmap bmp = imageloader.loadBitMap(this, imageUrl, new AsyncImageLoader.ImageCallBack() {
			
			@Override
			public void imageLoaded(Bitmap data, String imageUrl) {
				 View imageByTag = view.findViewWithTag(imageUrl);
					if (imageByTag != null && data != null) {
						imageByTag
								.setBackgroundDrawable(convertBitmap2Drawable(data));
					} else if (imageByTag != null) {
						imageByTag.setBackgroundResource(R.drawable.home_default_img);
					}
			}
		});
		if (bmp != null) {
			personal_head_to_li.setBackgroundDrawable(convertBitmap2Drawable(bmp));
		}else{
			personal_head_to_li.setBackgroundResource(R.drawable.home_default_img);
		}
		// The avatar reuses the same tag-and-callback scheme, and the default image is also used
		// when loading fails.
		imageUrl = bean.getAvatar();
		personal_head_imagehead.setTag(imageUrl);
		bmp = imageloader.loadBitMap(this, imageUrl, new ImageCallBack() {
			@Override
			public void imageLoaded(Bitmap data, String imageUrl) {
				 View imageByTag = view.findViewWithTag(imageUrl);
					if (imageByTag != null && data != null) {
						imageByTag
								.setBackgroundDrawable(convertBitmap2Drawable(data));
					} else if (imageByTag != null) {
						imageByTag.setBackgroundResource(R.drawable.home_default_img);
					}
			}
		});
		
		if (bmp != null) {
			personal_head_imagehead.setBackgroundDrawable(convertBitmap2Drawable(bmp));
		}else{
			personal_head_imagehead.setBackgroundResource(R.drawable.home_default_img);
		}
	  }
	}

	@Override
	public void personPhotopostCall(HashMap<String, Object> bean) {
		// Handles the first photo page. The overlay is hidden whether the load worked or not, and
		// the footer is reset to its loading state before 'more' decides the final text.
		progress_layout.setVisibility(View.GONE);
		if(bean!=null){
		footerview.findViewById(R.id.footview_progressbarid).setVisibility(View.VISIBLE);
		((TextView)footerview.findViewById(R.id.footerview_textview)).setText("正在加载更多数据");
		Flag_more = (Boolean) bean.get("more");
		if(!Flag_more){
			footerview.findViewById(R.id.footview_progressbarid).setVisibility(View.GONE);
			((TextView)footerview.findViewById(R.id.footerview_textview)).setText("没有更多内容");
		}
		data = (ArrayList<WorkBean>) bean.get("data");
		// A fresh adapter over the new list replaces whatever the list showed, including the liked
		// tab's adapter.
		adapter = new PersonalPhotoAdpater(this,handle,data,Flag_Domain);
		adapter.setCall(this);
		list.setAdapter(adapter);
		}else{
			Toast.makeText(this, "网络故障 请检查网络", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void personPhotopostCallDataPage(HashMap<String, Object> bean) {
		progress_layout.setVisibility(View.GONE);
		if(bean!=null){
			Flag_more = (Boolean) bean.get("more");
			footerview.findViewById(R.id.footview_progressbarid).setVisibility(View.VISIBLE);
			((TextView)footerview.findViewById(R.id.footerview_textview)).setText("正在加载更多数据");
			if(!Flag_more){
				footerview.findViewById(R.id.footview_progressbarid).setVisibility(View.GONE);
				((TextView)footerview.findViewById(R.id.footerview_textview)).setText("没有更多内容");
			}
			appendPhotos((ArrayList<WorkBean>) bean.get("data"));
		}else{// 网络故障  PAGE--
			// A failed page steps page back so the next scroll asks for the same page again.
			// Example: page 2 fails, page becomes 1, and the next idle scroll requests 2.
			page--;
		}
	}

	public Drawable convertBitmap2Drawable(Bitmap bitmap) {
		return new BitmapDrawable(bitmap);
	}

	/**
	 * Adds rows to the list the adapter already holds, so notifyDataSetChanged is enough. A null
	 * page rolls page back, the same as a failed request.
	 */
	private void appendPhotos(ArrayList<WorkBean> photos) {
		if (photos != null) {
			data.addAll(photos);
			adapter.notifyDataSetChanged();
			list.invalidate();
		}else{
			page--;
		}
	}

	private void showMenu_menu_syn() {
		// The share menu shows both the animated panel and the backdrop, which catches outside
		// taps through onTouch.
		home_menu_layout.setVisibility(View.VISIBLE);
		home_menu_layout.startAnimation(menu_up);
		menu_relayout.setVisibility(View.VISIBLE);
	}
	
	private void dismissMenu_menu_syn() {
		home_menu_layout.startAnimation(menu_down);
		home_menu_layout.setVisibility(View.GONE);
		menu_relayout.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		// The comment text is read on every click but only the two vote buttons use it.
		String comment = editext_command.getText().toString();
		// Clicks are handled in two passes. Reference checks cover the menu buttons first, then a
		// switch on the view id covers the rest. cancel_pho sits in its own if, so it also reaches
		// the switch, where no case matches its id.
		if (v == cancel_pho) {
			dismissMenu();
		}
		if (v == menu_cancel) {
			dismissMenu_menu_syn();
		} else if (v == menu_qq) {
			// Sharing needs MainApplication.api. The bitmap is sent at once when the loader
			// returns it, and from the callback once it loads.
			if (MainApplication.api != null) {
				Bitmap bmp = imageloader.loadBitMap(this, data.get(sharePosition).getSrc(), new ImageCallBack() {
					
					@Override
					public void imageLoaded(Bitmap data, String imageUrl) {
						if(data!=null){
						 WXUtils.sendImageToWX(data);
						}
					}
				});
				if(bmp!=null){
					 WXUtils.sendImageToWX(bmp);
				}
			}
			dismissMenu_menu_syn();
		} else if (v == menu_pengyou) {
			if (MainApplication.api != null) {
				Bitmap bmp = imageloader.loadBitMap(this, data.get(sharePosition).getSrc(), new ImageCallBack() {
					
					@Override
					public void imageLoaded(Bitmap data, String imageUrl) {
						if(data!=null){
						 new WXUtils().sendImageToWXpy(data);
						}
					}
				});
				if(bmp!=null){
					 new WXUtils().sendImageToWXpy(bmp);
				}
			}
			dismissMenu_menu_syn();
		} else if (v == menu_report) {
			// Reports the selected photo's id through AntispamTask and closes the menu.
			AntispamTask antispam = new AntispamTask(this);
			antispam.execute(data.get(sharePosition).getId());
			dismissMenu_menu_syn();
		} else if (v == menu_weibo) {
			// Weibo sharing opens ShareActivity with the selected WorkBean only when isSync is
			// set. Otherwise a toast asks the user to sync first.
			if(MainApplication.isSync){
				Intent intent = new Intent(this, ShareActivity.class);
				intent.putExtra("type", "weibo");
				intent.putExtra("data", data.get(sharePosition));
				startActivity(intent);
			}else{
				ToastUtile.showToast(this, "亲~您还没有同步微博哦", Toast.LENGTH_SHORT);
			}
			dismissMenu_menu_syn();
		}
		switch (v.getId()) {
		
		case R.id.menu_take_photo:
			File imagFile = null;
			try {
				// The camera writes into a new temporary file under /jiae/photo on external
				// storage, made first if missing.
				FileUtil.makeDir(Environment.getExternalStorageDirectory() + "/jiae/photo");
				// The camera writes into a new temp file under /jiae/photo on external storage.
				// The folder is created first if missing, and the file name starts with the
				// current time in milliseconds.
				imagFile = File.createTempFile(System.currentTimeMillis() + "",
						".jpg",
						new File(Environment.getExternalStorageDirectory()
								+ "/jiae/photo"));
			} catch (IOException e) {
				e.printStackTrace();
			}
			// picUri and picFile are kept in fields because the camera returns no image data here.
			// onActivityResult rebuilds the source from them.
			picUri = Uri.fromFile(imagFile);
			picFile = imagFile;
			Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			i.putExtra(MediaStore.EXTRA_OUTPUT, picUri);
			startActivityForResult(i, TAKE_PHOTO_REQUEST_CODE);
			dismissMenu();
			break;
		case R.id.menu_from_albums:
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(intent, SELECT_PHOTO_REQUEST_CODE);
			dismissMenu();
			break;
		case R.id.personal_head_backgroud_modifi: // 显示设置背景的布局
			// The same background button both opens and closes the picture-source menu.
			if (chooes_menu_layout.getVisibility() == View.GONE) {
				showMenu();
			} else {
				dismissMenu();
			}
			break;
		case R.id.personal_head_photocount_layout:
			// Both count areas open FansActivity for this domain. The 'falg' extra is "0" for the
			// fans list and "1" for the followed list.
			startActivity(new Intent(this, FansActivity.class)
					.putExtra("domain", domain).putExtra("title", "粉丝")
					.putExtra("falg", "0"));
			break;
		case R.id.personal_head_friendscount_layout:
			startActivity(new Intent(this, FansActivity.class).putExtra(
					"domain", domain).putExtra("title", "关注")
					.putExtra("falg", "1"));
			break;
		case R.id.personal_head_head_image_image:
			startActivity(new Intent(this, UserInfomationActivity.class));
			break;
		case R.id.personal_head_attention_layout:
			// A working text is shown until AttentionBack arrives. The tag's current follow state
			// goes to the task as "true" or "false", together with the domain.
			personal_attention.setText("正在处理");
			attenTask = new AttentionTask();
			attenTask.setBack(this);
			attenTask.execute(domain, personal_attention.getTag().toString());
			break;
		case R.id.personal_user_photos_button:
			// Switching to photos only acts while the liked tab is active. It resets page, clears
			// the old rows and shows the overlay until page 0 arrives.
			if(UserFlag){
				 progress_layout.setVisibility(View.VISIBLE);
				page = 0;
				UserFlag = false; 
				if(data!=null){
					data.clear();
				}
			    User_Photos.setBackgroundResource(R.drawable.personal_home_tab02_true);
				User_Command.setBackgroundResource(R.drawable.personal_home_tab02_right_flase);
				photosTask = new PersonalMyPhotosTask();
				photosTask.Callback(this);
				photosTask.execute(domain);
			}
			break;
		case R.id.personal_user_commend_button:
			// Switching to liked pictures mirrors the photos case: it resets page, clears
			// user_data and asks for page 0.
			if(!UserFlag){
				progress_layout.setVisibility(View.VISIBLE);
				page = 0;
				UserFlag = true;
				if(user_data!=null){
					user_data.clear();
				}
				 User_Photos.setBackgroundResource(R.drawable.personal_home_tab02_flase);
				 User_Command.setBackgroundResource(R.drawable.personal_home_tab02_right_true);
				 UserCommandButton();
			}
			break;
		case R.id.personal_finash:
			finish();
			break;
		case R.id.personnal_home_page_message: // 消息界面
			flag_image.setVisibility(View.GONE);
			startActivity(new Intent(this, MessageActitivity.class));
			break;
		case R.id.personal_home_praise:
			// Praise votes +1 and tread votes -1 with the typed comment. The comment bar then
			// closes.
			Vote(comment, 1); 
			dismissCommentLayout();
			break;
		case R.id.personal_home_tread:
			Vote(comment, -1);
			dismissCommentLayout();
			break;     
		}
	}

	// 获取赞过的图片
	public void UserCommandButton() {
		// Requests page 0 of liked pictures. The result arrives in setUserCommandCallBackListener.
		UserTask = new UserCommandTask();
		UserTask.setUserCALLBack(this);
		UserTask.execute(domain, String.valueOf(0));
	}

	@Override
	public void setUserCommandCallBackListener(final HashMap<String, Object> data) {
		// page 0 builds a new UserCommandAdapater, and any other page appends to user_data. page
		// is read when the result arrives, so it must still equal the page that was requested.
		progress_layout.setVisibility(View.GONE);
		if(data!=null){
		footerview.findViewById(R.id.footview_progressbarid).setVisibility(View.VISIBLE);
		((TextView)footerview.findViewById(R.id.footerview_textview)).setText("正在加载更多数据");
		if(page == 0){
			    Flag_more = (Boolean) data.get("more");
				if(!Flag_more){
					footerview.findViewById(R.id.footview_progressbarid).setVisibility(View.GONE);
					((TextView)footerview.findViewById(R.id.footerview_textview)).setText("没有更多内容");
				}
			    user_data = (ArrayList<UserCommandBean>) data.get("data");
				userAdapter = new UserCommandAdapater(this, user_data);
				list.setAdapter(userAdapter);}else{
					Flag_more = (Boolean) data.get("more");
					if(!Flag_more){
						footerview.findViewById(R.id.footview_progressbarid).setVisibility(View.GONE);
						((TextView)footerview.findViewById(R.id.footerview_textview)).setText("没有更多内容");
					}
			     user_data.addAll((ArrayList<UserCommandBean>) data.get("data"));
				 userAdapter.notifyDataSetChanged();
				 list.invalidate();
		}
		}else{
			Toast.makeText(this, "网络异常", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Each step of the picture chain is keyed by request code. Any step that returns without
		// RESULT_OK ends the chain.
		if (requestCode == TAKE_PHOTO_REQUEST_CODE
				|| requestCode == SELECT_PHOTO_REQUEST_CODE) { // 拍照或者相册选取照片
			if (resultCode == RESULT_OK) {
				Uri uri = null;
				if (requestCode == SELECT_PHOTO_REQUEST_CODE) {
					uri = intent.getData();
				} else if (requestCode == TAKE_PHOTO_REQUEST_CODE) {
					// picUri is used first. picFile is the fallback source for the shot's URI.
					if (picUri != null) {
						uri = picUri;
					} else {
						uri = Uri.fromFile(picFile);
					}
				}
				if (uri != null) {
					startPhotoCrop(uri, null, REQ_CODE_PHOTO_CROP);
				}
			}
		} else if (requestCode == read_filter) {
			if (resultCode == RESULT_OK) {
				if (intent != null) {
					// The filter screen is expected to return its picture under "crop_image_uri",
					// the same key as CROP_IMAGE_URI.
					Uri uri = intent.getParcelableExtra("crop_image_uri");
					getUpload(uri);
				}
			}
		} else if (requestCode == REQ_CODE_PHOTO_CROP) { // 裁切照片
			if (resultCode == RESULT_OK) {
				if (intent != null) {
					// The crop result intent is reused as it is, so its extras reach
					// ActivityGallery.
					intent.setClass(this, ActivityGallery.class);
					startActivityForResult(intent, read_filter);
				}
			}
		}
	}

	// 保存处理后的图片并上传为背景
	public void getUpload(Uri uri) {
		// Re-encodes the filtered picture as JPEG at quality 100 into a file named with the
		// current time. That path is then handed to PhotoBackgroudTask, whose result comes back in
		// setPhotoBackGroundTask.
		imageFile = new File(Environment.getExternalStorageDirectory()
				+ "/jiae/photo", System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream fos = new FileOutputStream(imageFile);
			Bitmap bitmap = getBitmap(uri);
			// A picture that cannot be read is reported as a failed upload.
			if (bitmap == null) {
				fos.close();
				setPhotoBackGroundTask(false);
				return;
			}
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.close();
			PhotoBackgroudTask task = new PhotoBackgroudTask();
			task.setcallback(this);
			task.execute(imageFile.getPath());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private Bitmap getBitmap(Uri uri) {
		// Returns null when the stream cannot be opened or decoded. The stream is closed in every
		// case, and any error while closing is ignored.
		InputStream is = null;
		Bitmap bitmap = null;
		try {
			is = getInputStream(uri);
			bitmap = BitmapFactory.decodeStream(is);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
		return bitmap;
	}

	private InputStream getInputStream(Uri mUri) throws IOException {
		InputStream stream = null;
		try {
			// file: URIs are read straight from disk and other schemes go through the
			// ContentResolver. A missing file gives null instead of an exception.
			stream = mUri.getScheme().equals("file") ? new FileInputStream(
					mUri.getPath()) : getContentResolver().openInputStream(mUri);

		} catch (FileNotFoundException ex) {
		}
		return stream;
	}

	// 进入裁切界面
	private void startPhotoCrop(Uri uri, String duplicatePath, int reqCode) {
		// Passes the picture URI to CropActivity under IMAGE_URI. reqCode decides which branch of
		// onActivityResult receives the crop result.
		Intent intent = new Intent(PersonalHomepageAcitivity.this, CropActivity.class);
		intent.putExtra(IMAGE_URI, uri);
		startActivityForResult(intent, reqCode);
	}

	// 设置背景 回调
	@Override
	public void setPhotoBackGroundTask(boolean result) {
		// Only a toast reports the upload outcome. The header background is not refreshed here.
		if(result){
			Toast.makeText(this, "上传成功", Toast.LENGTH_LONG).show();
		}else{
			Toast.makeText(this, "上传失败", Toast.LENGTH_LONG).show();
		}
	}
    
	@Override
	public void call_home_edtext(String id,int position) {
		// Adapter callback that opens the comment bar and forces the soft keyboard up. It records
		// which photo the next vote targets. While the bar is already open, further calls are
		// ignored, so the first target stays.
		if (layout_relayout_command.getVisibility() == View.GONE) {
			layout_relayout_command.setVisibility(View.VISIBLE);
			editext_command.setFocusable(true);
			editext_command.setFocusableInTouchMode(true);
			editext_command.requestFocus();
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
			voteId = id;
			votePosition = position;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	public void dismissCommentLayout() {
		// toggleSoftInput(0, 0) toggles the keyboard back, pairing with the forced show in
		// call_home_edtext. The window mode is also set to hidden when it was left visible.
		if (layout_relayout_command.getVisibility() == View.VISIBLE
				) {
			layout_relayout_command.setVisibility(View.GONE);
			editext_command.setFocusable(false);
			editext_command.setFocusableInTouchMode(false);
			editext_command.requestFocus();
			InputMethodManager imm = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(0, 0);
			if (getWindow().getAttributes().softInputMode ==  WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE) {
				getWindow().setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
			}

		}
	}

	@Override
	public void call_home_menu(boolean flag,int position) {
		// The position is stored even when the menu is being closed, so later share actions use
		// the most recent row.
		sharePosition = position;
		if (flag) {
			showMenu_menu_syn();
		} else {
			dismissMenu_menu_syn();
		}
	}

	private void Vote(String comment, int type) {
		homeVoteTask = new VoteTask();
		homeVoteTask.execute(voteId, type + "", comment);
		// Sends the vote first, then estimates the new percentages locally. getLike and getDislike
		// hold percentages of getTotal. Example: with total 4 and 50/50, ceil gives 2 likes and 2
		// dislikes. A +1 vote makes total 5 and likes 3, giving 3/5 = 60 and 2/5 = 40, truncated
		// toward zero.
		WorkBean bean = data.get(votePosition);
		int total = bean.getTotal();
		int like = (int) Math.ceil((((float) bean.getLike()) / 100f) * total);
		int dislike = (int) Math
				.ceil(((float) bean.getDislike() / 100f) * total);
		total++;
		switch (type) {
		case 1:
			like++;
			break;
		case -1:
			dislike++;
			break;
		}
		like = (int) (((float) (like) / (float) total) * 100f);
		dislike = (int) (((float) (dislike) / (float) total) * 100f);
		bean.setVoteType(type);
		bean.setLike(like);
		bean.setDislike(dislike);
		bean.setTotal(total);
		// The dialog shows the vote type and the new total, and the adapter then redraws the row
		// with the updated bean.
		CustomDialog.showVoteDialog(this, type, total);
		adapter.notifyDataSetChanged();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
      // Closes the share menu if it is showing, otherwise the comment bar. It returns true so the
      // touch does not reach views underneath.
      if(menu_relayout.getVisibility() ==  View.VISIBLE){
    	    dismissMenu_menu_syn();
      }else{
        dismissCommentLayout();
      }
	  return true;
	}

	@Override
	public void imageLoaded(Bitmap data, String imageUrl) {
		// The activity-level ImageCallBack sends a loaded bitmap to WXUtils.sendImageToWX. A null
		// bitmap is ignored.
		if(data!=null){
			 WXUtils.sendImageToWX(data);
			}
		
	}

	@Override
	public void AttentionBack(boolean flag) {
		// Reads the pre-request state from the tag. On success it flips the button and the tag and
		// moves the fans count shown in personal_head_photocount by one, for example 12 becomes 13
		// on a follow.
		boolean wasFollowing = Boolean.valueOf(personal_attention.getTag().toString());
		if(flag){
			if(wasFollowing){
				int i = Integer.valueOf(personal_head_photocount.getText().toString()) -1;
				personal_head_photocount.setText(String.valueOf(i));
				personal_attention.setText("加关注");
				personal_attention.setTextColor(Color.WHITE);
				personal_head_attemtion_layout.setBackgroundResource(R.drawable.attemtion_backgroud);
				personal_head_attention_image.setBackgroundResource(R.drawable.personal_attemtion_jiahao);
				personal_attention.setTag(false);
			}else{
				int i = Integer.valueOf(personal_head_photocount.getText().toString()) +1;
				personal_head_photocount.setText(String.valueOf(i));
				personal_attention.setText("已关注");
				personal_attention.setTextColor(Color.GRAY);
				personal_head_attemtion_layout.setBackgroundResource(R.drawable.attemtion_backgroud_true);
				personal_head_attention_image.setBackgroundResource(R.drawable.personal_attemtion_duihao);
				personal_attention.setTag(true);
			} 
		}else{
			// On failure the button is restored to its earlier look and a toast appears. The tag
			// still holds the earlier state, so a retry sends the same request again.
			if(wasFollowing){
				Toast.makeText(this, "取消关注失败", Toast.LENGTH_LONG).show();
				personal_attention.setText("已关注");
				personal_attention.setTextColor(Color.GRAY);
				personal_head_attemtion_layout.setBackgroundResource(R.drawable.attemtion_backgroud_true);
				personal_head_attention_image.setBackgroundResource(R.drawable.personal_attemtion_duihao);
			}else{
				personal_attention.setText("加关注");
				personal_attention.setTextColor(Color.WHITE);
				personal_head_attemtion_layout.setBackgroundResource(R.drawable.attemtion_backgroud);
				personal_head_attention_image.setBackgroundResource(R.drawable.personal_attemtion_jiahao);
				Toast.makeText(this, "关注失败", Toast.LENGTH_LONG).show();
			}
		} 
	}
}
