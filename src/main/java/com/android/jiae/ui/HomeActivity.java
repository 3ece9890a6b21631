/*
 * Shows a pull-to-refresh, paged list of works and a rotating banner in the list header, loading
 * works with HomeTask when logged in (public or followed feed) or HomeUnlogTask when logged out,
 * and banners with HomeBannerTask. Task results come back through getPublicData or getFriendsData
 * into initAdapter, which appends to the one `data` list that every HomeAdapter here is built on;
 * refresh and feed switching clear it and restart at page 0, while stopping at the bottom of the
 * list requests the next page. One Handler carries the post-vote redraw and the banner rotation
 * loop. The adapter calls back to open the share/report menu or the comment box, whose like and
 * dislike buttons update the chosen work on screen and send a VoteTask. A small floating refresh
 * button in its own window is shown and hidden through the list's TitleChageMain callbacks.
 */
package com.android.jiae.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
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
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.jiae.MainApplication;
import com.android.jiae.R;
import com.android.jiae.adapter.HomeAdapter;
import com.android.jiae.adapter.ScreenSlidePageFragment;
import com.android.jiae.asynctask.AntispamTask;
import com.android.jiae.asynctask.HomeBannerTask;
import com.android.jiae.asynctask.HomeTask;
import com.android.jiae.asynctask.HomeUnlogTask;
import com.android.jiae.asynctask.VoteTask;
import com.android.jiae.callback.HomeCallBack;
import com.android.jiae.callback.HomeChangeCallBack;
import com.android.jiae.callback.VoteCallBack;
import com.android.jiae.component.PullListview;
import com.android.jiae.entity.HomeBannerBean;
import com.android.jiae.entity.WorkBean;
import com.android.jiae.util.AsyncImageLoader;
import com.android.jiae.util.CustomDialog;
import com.android.jiae.util.ToastUtile;
import com.android.jiae.util.WXUtils;
import com.dafruits.android.library.widgets.ExtendedListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @ClassName: HomeActivity
 * @Function: 首页
 * @UI Listview页面,显示所有的作品
 */
@SuppressLint("InlinedApi")
public class HomeActivity extends FragmentActivity implements HomeCallBack,
		HomeChangeCallBack,View.OnClickListener,AbsListView.OnScrollListener,PullListview.OnRefreshListener,VoteCallBack,AsyncImageLoader.ImageCallBack,
		PullListview.TitleChageMain,ExtendedListView.OnPositionChangedListener,HomeBannerTask.HomeBannerTaskCallBack{
	private LinearLayout home_menu_layout;//子菜单父控件
	private RelativeLayout re_home;//主体进行布局变化的控件
	private RelativeLayout footerview;//底部加载更多空间。
	private ViewPager mPager;
	private PagerAdapter mPagerAdapter;
	private LinearLayout pagerDots; //滑动切换控件 的 进度条控件
	private View cover;
	private Button menu_cancel,menu_qq,menu_qq_pengyou,menu_report,menu_weibo;
	private Animation menu_up,menu_down;
	private RelativeLayout commentlayout;
	private EditText commentEdit;
	private ImageButton mainPraise,mainTread;
	private PullListview homeListView;//显示所有作品的listview
	private HomeAdapter adapter;
	private Handler mHandler;
	private HomeTask mHomeTask;
	private HomeUnlogTask mHomeUnLogTask;
	private VoteTask homeVoteTask;
	private HomeBannerTask bannerTask;
	private boolean isPublic = true;//登录且选择了关注的人的页面还是公用页面
	private AsyncImageLoader imageloader;
	private  int sharePosition;//进行分享是当前分享的项目
	private String voteId;//专门用于保存投票的对象的id
	private int votePosition;//保存当前投票对象的位置
	/**
	 * Stays null until BannerTaskCallBack, and is read both by the rotation message and by
	 * ScreenSlidePagerAdapter.
	 */
	private ArrayList<HomeBannerBean> listbean;//轮播广告的对象
	/**
	 * The logged-out and public feeds request by page number; the followed feed instead pages by
	 * the id of the last loaded work.
	 */
	private  int page=0;//分页加载的当前页数
	/**
	 * Created once in initData and only cleared or appended afterwards, so every adapter built
	 * later in setPublicOrFriends still shows this same list.
	 */
	private ArrayList<WorkBean> data;//作为adapter的数据源
	private ProgressBar progress;//加载中的进度条，作为列表的空视图
	private LinearLayout emptyView;
	private TextView emptyText;
	ImageView fresh;
	/**
	 * initAdapter sets this back to true when a load returns null, so the next onResume skips its
	 * reload once before clearing the flag.
	 */
	private boolean isFirst=true;//处理点击Home和Items标题栏之后重复加载
	
	/**
	 * True from the moment a load-more request is sent until initAdapter handles its result, which
	 * blocks a second request for the same page.
	 */
	private boolean isGetMore;//当前是否在进行 再加载
	/**
	 * Set by onScroll only while the last item, footer included, is on screen.
	 */
	private boolean loadingMore;//在滑动过程当中再加载是需要再次获取数据
	//刷新浮窗，点击后刷新列表
	private WindowManager vm;
	private WindowManager.LayoutParams vmParams;
	
	private int state_run;//刷新浮窗的状态
	//隐藏刷新浮窗
	Runnable hideRefreshWindow=new Runnable(){
		@Override
		public void run() {
			state_run=1;
			fresh.startAnimation(AnimationUtils.loadAnimation(HomeActivity.this, R.anim.listview_image_person_out));
			fresh.setVisibility(View.GONE);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		re_home = (RelativeLayout)findViewById(R.id.home_id);
		//"公共"or"关注"选择 控件显示的逻辑
		if(MainApplication.isLogin){
			mHomeTask = new HomeTask();
			mHomeTask.setIsPublic(isPublic);//不可注释
			mHomeTask.setHomeCallBack(this);
		}else{
			mHomeUnLogTask = new HomeUnlogTask();
			mHomeUnLogTask.setHomeCallBack(this);
		}
		imageloader = new AsyncImageLoader();
		// Registers this page so the main activity can switch feeds through setPublicOrFriends and
		// reach it through MainApplication.homeActivity.
		MainApplication.mainActivity.setHomeChangeListener(this);
		MainApplication.homeActivity=this;
		//实例化动画效果
		menu_up=AnimationUtils.loadAnimation(HomeActivity.this, R.anim.menu_up);
		menu_down=AnimationUtils.loadAnimation(HomeActivity.this, R.anim.menu_down);
		// initHandler must run before initData, which passes mHandler into HomeAdapter, and initUI
		// before initData, which sets the adapter on homeListView.
		initHandler();
		initUI();
		initData();
	}
	//数据为空时重新加载
	@Override
	protected void onResume() {
		// isFirst is checked before being cleared, so the first resume, right after initData has
		// started loading, never reloads. New task objects are built because each one is executed
		// only once; the logged-out reload sends the current page value, which need not be 0.
		if (!isFirst && data.size() == 0) {
			if(MainApplication.isLogin){
				bannerTask = new HomeBannerTask();
				bannerTask.setCallBack(this);
				bannerTask.execute();
				mHomeTask = new HomeTask();
				mHomeTask.setIsPublic(isPublic);//不可注释
				mHomeTask.setHomeCallBack(this);
			}else{
				mHomeUnLogTask = new HomeUnlogTask();
				mHomeUnLogTask.setHomeCallBack(this);
			}
			if(MainApplication.isLogin){
				mHomeTask.execute();
			}else{
				mHomeUnLogTask.execute(page+"");
				}
		}
		isFirst = false;
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	// The banner rotation reposts itself, so it is removed with the page.
	@Override
	protected void onDestroy() {
		mHandler.removeMessages(2);
		super.onDestroy();
	}
	//初始化Home的UI
	private void initUI(){
		home_menu_layout = (LinearLayout) findViewById(R.id.home_menu_layout);
		footerview=(RelativeLayout) LayoutInflater.from(HomeActivity.this).inflate(R.layout.footerview, null);
		menu_cancel = (Button)home_menu_layout.findViewById(R.id.menu_share_cancel);//取消
		menu_qq = (Button)home_menu_layout.findViewById(R.id.menu_share_qq);//朋友
		menu_qq_pengyou = (Button)home_menu_layout.findViewById(R.id.menu_share_qq_pengyou);//朋友圈
		menu_report = (Button)home_menu_layout.findViewById(R.id.menu_share_report);//举报
		menu_weibo = (Button)home_menu_layout.findViewById(R.id.menu_share_weibo);//微博
		commentlayout = (RelativeLayout)findViewById(R.id.home_commentlayout);//评论
		commentEdit = (EditText)findViewById(R.id.home_commentedit);//评论编辑框
		mainPraise = (ImageButton)findViewById(R.id.home_praise);//评论赞
		mainTread = (ImageButton)findViewById(R.id.home_tread);//踩
		homeListView = (PullListview)findViewById(R.id.home_contentList);//显示所有作品的listview
		//大的loading，效果：菊花转
		progress = (ProgressBar)findViewById(R.id.home_loading_spinner);
		// Full display width, and display height less MainApplication.statiheight; layout_chage
		// later resizes the outer layout, not this list.
		homeListView.setLayoutParams(new FrameLayout.LayoutParams(getWindowManager().getDefaultDisplay().getWidth(), getWindowManager().getDefaultDisplay().getHeight() - MainApplication.statiheight));
		// The spinner is shown whenever the adapter has no rows, including while the first page is
		// loading.
		homeListView.setEmptyView(progress);
		cover = findViewById(R.id.home_cover);
		emptyView=(LinearLayout) findViewById(R.id.home_empty);
		emptyText = (TextView)findViewById(R.id.home_empty_text);
		menu_cancel.setOnClickListener(this);
		menu_qq.setOnClickListener(this);
		menu_report.setOnClickListener(this);
		menu_qq_pengyou.setOnClickListener(this);
		menu_weibo.setOnClickListener(this);
		mainPraise.setOnClickListener(this);
		mainTread.setOnClickListener(this);
		cover.setOnClickListener(this);
		//点击条目时的事件处理--无
		homeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
		//下拉刷新上拉加载的监听器
		homeListView.setonRefreshListener(this);
		// Added before initData sets the adapter, which list views before API 19 require for
		// footers.
		homeListView.addFooterView(footerview);
		//滑动时的事件处理
		homeListView.setOnScrollListener(this);
		homeListView.setCacheColorHint(Color.TRANSPARENT);
		//滚动时显示当前条目的时间
		homeListView.setOnPositionChangedListener(this);
		homeListView.settitleChageMianListener(this);
	}

	//初始化Home页的数据:作品的集合
	private void initData(){
		data = new ArrayList<WorkBean>();
		adapter = new HomeAdapter(HomeActivity.this,mHandler,data);
		adapter.setHomeChangeCallBack(HomeActivity.this);
		homeListView.setAdapter(adapter);
		if(MainApplication.isLogin){
			// Logged in, the first page is requested with no argument and the banner is fetched
			// too; logged out, page 0 is requested and no banner is loaded.
			mHomeTask.execute();
			bannerTask = new HomeBannerTask();
			bannerTask.setCallBack(this);
			bannerTask.execute();
		}else{
			mHomeUnLogTask.execute(page+"");
		}
	}
	//处理主线程所发送的消息
	@SuppressLint("HandlerLeak")
	private void initHandler(){
		mHandler = new Handler(){
			@SuppressLint("NewApi") @Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0://投票后刷新列表
					// Posted by Vote 1500 ms after a vote so the chosen row redraws with its new
					// percentages; the same position is forwarded as arg1 in a what=1 message.
					adapter.notifyDataSetChanged();
					Message m = mHandler.obtainMessage();
					m.what = 1;
					m.arg1 = msg.arg1;
					mHandler.sendMessageDelayed(m, 1500);
					break;
				// Case 2 advances the banner once and reposts itself every 4000 ms, so the
				// rotation runs until onDestroy removes it; each BannerTaskCallBack with data
				// replaces a pending 2 rather than adding a further loop.
				case 2:
					//切换控件Pager
				try {
					
					// With three banners the pager goes 0, 1, 2 and then back to 0; each step
					// resets every dot to huidian and marks the current one landian. If anything
					// here throws, the catch also skips the repost, and the rotation stops.
					if(mPager.getCurrentItem()<listbean.size()-1){
						mPager.setCurrentItem(mPager.getCurrentItem()+1);
						for (int i = 0; i < pagerDots.getChildCount(); i++) {
							 pagerDots.getChildAt(i).setBackgroundResource(R.drawable.huidian);
							 }
						pagerDots.getChildAt(mPager.getCurrentItem()).setBackgroundResource(R.drawable.landian);
						
					}else{
						mPager.setCurrentItem(0); 
						for (int i = 0; i < pagerDots.getChildCount(); i++) {
							pagerDots.getChildAt(i).setBackgroundResource(R.drawable.huidian);
					     } 
						pagerDots.getChildAt(0).setBackgroundResource(R.drawable.landian);
					}
					mHandler.sendEmptyMessageDelayed(2, 4000);
			         }catch(Exception e){
						
					}
			         break;
				}
			}	
		};
	}
	//调用adapter,data
	private void initAdapter(ArrayList<WorkBean> data){
		// Clearing isGetMore lets the next stop at the bottom request another page, and the
		// pull-refresh header is closed once any result arrives.
		isGetMore = false;
		if(homeListView.isOnRefresh()){
			homeListView.onRefreshComplete();
		}
		if(data != null){//这里的if{} else{}主要是处理下拉刷新时的提示，提示信息——没网或者是没数据
			if(data.size() == 0){
				// An empty page only shows the no-data text when nothing is loaded yet; an empty
				// later page leaves the list as it is.
				if(this.data.size() <= 0){
					emptyText.setText("亲~没有相应的数据哦！");
				}
			}else{
				emptyText.setText("");
			}
			// Pages accumulate here; onRefresh and setPublicOrFriends clear the list before their
			// first request.
			this.data.addAll(data);
			adapter.notifyDataSetChanged();
			homeListView.invalidate();
		}else{
			// A null list stands for a failed load, so the network message is shown instead.
			isFirst =true;
			emptyText.setText("亲~网络暂时不好哦！");
		}
		
	}
	//显示菜单项--分享、举报
	private void showMenu(){
		// The cover is shown with the menu so that a tap outside it reaches onClick and closes the
		// menu.
		home_menu_layout.startAnimation(menu_up);
		cover.setVisibility(View.VISIBLE);
		home_menu_layout.setVisibility(View.VISIBLE);
	}
	//取消菜单项
	private void dismissMenu(){
		home_menu_layout.setVisibility(View.GONE);
		cover.setVisibility(View.GONE);
		home_menu_layout.startAnimation(menu_down);
	}
	//投票
	private void Vote(String comment,int type){
		// The VoteTask receives the target id, the type as a string and the comment; the row is
		// updated locally at once without waiting for voteResult, which does nothing.
		homeVoteTask = new VoteTask();
		homeVoteTask.setVoteCallBack(HomeActivity.this);
		homeVoteTask.execute(voteId,type+"",comment);
		WorkBean bean = data.get(votePosition);
		int total = bean.getTotal();
		// The bean stores like and dislike as whole percentages of total, so they are turned back
		// into counts first, rounded to the nearest; e.g. like=67, total=3 gives round(2.01)=2 votes.
		int like = Math.round(bean.getLike()*1.0f/100*total);
		int dislike = Math.round(bean.getDislike()*1.0f/100*total);
		// The new total counts this vote; type 1 adds a like, -1 a dislike, and any other type
		// only raises the total.
		total++;
		switch (type) {
		case 1:
			like++;
			break;
		case -1:
			dislike++;
			break;
		}
		// Percentages are truncated; continuing the example with dislike=33, a like gives like 3
		// of 4 = 75 and dislike round(0.99)=1 of 4 = 25.
		like = (int)((like*1.0f/total)*100);
		dislike = (int)((dislike*1.0f/total)*100);
		bean.setVoteType(type);
		bean.setLike(like);
		bean.setDislike(dislike);
		bean.setTotal(total);
		CustomDialog.showVoteDialog(HomeActivity.this, type,total);
		// Delays the redraw by 1500 ms, with the row position in arg1 for message 0.
		Message msg = mHandler.obtainMessage();
		msg.what = 0;
		msg.arg1=votePosition;
		mHandler.sendMessageDelayed(msg, 1500);
		commentEdit.setText("");
	}
	//返回键：依次关闭菜单、评论框，否则退出页面
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			//处理mainActivity的点击事件
			if(MainApplication.isPopList){
				MainApplication.mainActivity.onKeyDown(
						keyCode, event);
			}else{
			// While MainApplication.isPopList is set, every key goes to the main activity instead.
			// Back closes the menu first, then the comment box, and only then finishes the page.
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
			if(home_menu_layout.getVisibility()==View.VISIBLE){
				dismissMenu();
			}else{
				if(commentlayout.getVisibility() == View.VISIBLE){
					dismissCommentLayout();
				}else{
					finish();
				}
			}
				break;
			default:
				// Volume and the other keys this page doesn't handle go to the system.
				return super.onKeyDown(keyCode, event);
		}
		}
			// Back and keys forwarded to the main activity are reported as handled.
			return true;
	}
	
	/**
     * @function 以下实现HomeCallBack
	 *  @abstruct:以下是实现HomeCallBack接口的方法
     */
	@Override
	public void getPublicData(HashMap<String, Object> data) {
		// Both feed callbacks read the map the same way: the "data" list goes to initAdapter,
		// where null marks a failed load, and a non-empty "message" is shown as a toast. A null
		// map skips both.
		if(data!=null){
			adapter.showHeadView(false);
			initAdapter((ArrayList<WorkBean>)data.get("data"));
			String message = (String)data.get("message");
			 if(message!=null&& message.length()>0){
				ToastUtile.showCustomToast(HomeActivity.this, message, Toast.LENGTH_SHORT);
			 }
		}
	}

	@Override
	public void getFriendsData(HashMap<String, Object> data) {
		if(data!=null){
			adapter.showHeadView(false);
			initAdapter((ArrayList<WorkBean>)data.get("data"));
			String message = (String)data.get("message");
			if(message!=null && message.length()>0){
				ToastUtile.showCustomToast(HomeActivity.this, message, Toast.LENGTH_SHORT);
			}
		}
	}
/**
* @名称: setPublicOrFriends
* @实现：进行关注还是公共页面进行切换
* @param:flag 为true时显示公共页面，否则显示关注页面
*/
	@Override
	public void setPublicOrFriends(Boolean flag) {	
		// Resets paging and clears the shared list before building a new adapter over it; both
		// branches below send the same request, and HomeTask is used whatever the login state.
		page=0;
		isPublic = flag;
		mHomeTask = new HomeTask();
		mHomeTask.setHomeCallBack(HomeActivity.this);
		data.clear();
		adapter = new HomeAdapter(HomeActivity.this,mHandler,data);
		adapter.setHomeChangeCallBack(HomeActivity.this);
		homeListView.setAdapter(adapter);
		if(flag){
			mHomeTask.setIsPublic(isPublic);
			mHomeTask.execute();
		}else{
			mHomeTask.setIsPublic(isPublic);
			mHomeTask.execute();
		}
	}
	/**
	 * @function ：显示或隐藏菜单项（分享、举报）
	 */
	@Override
	public void showMenu(boolean flag,int position) {
		// Kept for the share, report and weibo buttons, which all act on data.get(sharePosition).
		sharePosition = position;
		if(flag){
			showMenu();
		}else{
			dismissMenu();
		}
	}
	
/**
 * @function 
 * 1.处理share里的朋友、朋友圈、转发至微博
 * 2.处理投票
 */
	@Override
	public void onClick(View v) {
		final String comment = commentEdit.getText().toString() == null ? "":commentEdit.getText().toString();
		if(v == menu_cancel){
			dismissMenu();
		}else if(v == menu_qq){
			//朋友
			if(MainApplication.api != null){
				//已缓存的图片直接返回，否则在加载完成后发送
				Bitmap bmp = imageloader.loadBitMap(HomeActivity.this, data.get(sharePosition).getSrc(), new AsyncImageLoader.ImageCallBack() {
					@Override
					public void imageLoaded(Bitmap data, String imageUrl) {
						if(data != null){
							WXUtils.sendImageToWX(data);
						}
					}
				});
				if(bmp !=null){
					WXUtils.sendImageToWX(bmp);
				}
			}
			dismissMenu();
		}else if(v == menu_qq_pengyou){
			//朋友圈分享
			if(MainApplication.api != null){
				Bitmap bmp = imageloader.loadBitMap(HomeActivity.this, data.get(sharePosition).getSrc(), new AsyncImageLoader.ImageCallBack() {
					@Override
					public void imageLoaded(Bitmap data, String imageUrl) {
						if(data != null){
							new WXUtils().sendImageToWXpy(data);
						}
					}
				});
				if(bmp !=null){
					new WXUtils().sendImageToWXpy(bmp);
				}
			}
			dismissMenu();
		}else if(v == menu_report){
			//举报
			AntispamTask antispam = new AntispamTask(HomeActivity.this);
			antispam.execute(data.get(sharePosition).getId());
			dismissMenu();
		}else if(v == menu_weibo){
			//转载至微博 ==shareativity
			if(MainApplication.isSync){
				Intent intent = new Intent(HomeActivity.this,ShareActivity.class);
				intent.putExtra("type", "weibo");
				intent.putExtra("data", data.get(sharePosition));
				startActivity(intent);
			}else{
				ToastUtile.showToast(HomeActivity.this, "亲~您还没有同步微博哦",Toast.LENGTH_SHORT);
			}
			dismissMenu();
		}else if(v == mainPraise){
			//评论：赞
			Vote(comment, 1);
			dismissCommentLayout();
			
		}else if(v == mainTread){//评论：踩
			Vote(comment, -1);
			dismissCommentLayout();
		}else if(v == cover){
			//判断当前界面是否显示功能菜单项
			if(home_menu_layout.getVisibility() == View.VISIBLE){
				dismissMenu();
			}else{
				//判断当前是否处于添加评价的过程，是，进行评价框消失，否则什么也没做
				if(commentlayout.getVisibility() == View.VISIBLE){
					dismissCommentLayout();
				}
			}
		}	
	}
	/**
	 * @name： 屏幕旋转时的处理，需要在 AndroidManifest.xml中 设置活动属性
	 * 		<activity android:configChanges="orientation"></activity>
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
//滑动时的处理
/**
 * @param:scrollState
 * SCROLL_STATE_FLING -- 用户以一定的速度进行滑动抬起手指之后，手指所处的状态.
 *SCROLL_STATE_IDLE --	视图中没有正在滚动
 *SCROLL_STATE_TOUCH_SCROLL --	视图中用户手指正在滑动	
 * */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		/*当“屏幕停滞”时判断是否需要加载数据*/
		if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE&&loadingMore&&!isGetMore&&data!=null){
					if(MainApplication.isLogin){
						// The public feed asks for page+1, while the followed feed asks for works
						// "older" than the id of the last loaded one; when the followed list is
						// empty nothing is requested.
						if(isPublic){
							mHomeTask = new HomeTask();
							mHomeTask.setHomeCallBack(HomeActivity.this);
							mHomeTask.setIsPublic(isPublic);
							page=page+1;
							mHomeTask.execute(String.valueOf(page));//获得数据
						}else{
							mHomeTask = new HomeTask();
							mHomeTask.setHomeCallBack(HomeActivity.this);
							mHomeTask.setIsPublic(isPublic);
							if(data.size() != 0){
								mHomeTask.execute("older",data.get(data.size()-1).getId());//获得数据
							}
						}
					}else{
						mHomeUnLogTask = new HomeUnlogTask();
						mHomeUnLogTask.setHomeCallBack(HomeActivity.this);//实例化回调类，将this实例
						// Pre-increment, so a logged-out list on page 0 asks for "1".
						mHomeUnLogTask.execute(""+(++page));//获得数据
						}
					// Cleared and set here so that further idle events are ignored until
					// initAdapter clears isGetMore.
					loadingMore=false;
					isGetMore =true;
			}
	}

/**
 * @param:屏幕滑动时的处理
 * 当firstVisibleItem + visibleItemCount等于totalItemCount时，则表明当前屏幕内容已经滑动到底部
*/
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		//当前屏幕已经滑动到底部
		if(firstVisibleItem+visibleItemCount == totalItemCount){
			//当前显示页面需要在屏幕滑动到底部时才进行再加载的执行
			//注：该boolean变量：loadingMore在进行初始化时是被赋值为false的
			loadingMore = true;
		}else{
			loadingMore = false;
		}
	}
	/**
	 * 下拉刷新重新进行加载
	 * */
	@Override
	public void onRefresh() {
		//清空数据源adapter--所有的作品
		data.clear();
		adapter.notifyDataSetChanged();//显示条目
		page=0;//进行分页页数的设置，初始化为0
		if(MainApplication.isLogin){//判断当前是否是非“未登录”状态，公共or关注状态
			mHomeTask = new HomeTask();
			mHomeTask.setHomeCallBack(HomeActivity.this);
			mHomeTask.setIsPublic(isPublic);//连接网络，获得数据
			mHomeTask.execute();
		}else{//在”未登录“状态下进行的处理
			mHomeUnLogTask = new HomeUnlogTask();
			mHomeUnLogTask.setHomeCallBack(HomeActivity.this);
			mHomeUnLogTask.execute(page+"");
		}
	}
//投票结果的回调，未做处理
	@Override
	public void voteResult(HashMap<String, Integer> map,String id ,int voteType) {
	}
	/**
	 * @function 显示评论框
	 * @param 
	 * 1.id：投票对象的id
	 * 2.Position：投票对象在data中的位置
	 */
	@Override
	public void showCommentLayout(String id, int position) {
		//判断当前评论框是否隐藏
		if(commentlayout.getVisibility() == View.GONE){
			//评论框显示时，背景view（cover）需要显示为可见
			cover.setVisibility(View.VISIBLE);
			commentlayout.setVisibility(View.VISIBLE);
			//View：setFocuable 获得焦点
			//View：setFocusableInTouchMode 触摸模式下可获得焦点
			commentEdit.setFocusable(true);
			commentEdit.setFocusableInTouchMode(true);
			commentEdit.requestFocus();
			//显示键盘
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);     
	        imm.toggleSoftInput(3, 0); //强制显示键盘  
			voteId = id;
			votePosition = position;
		}
	}
	//消失评价框
	@Override
	public void dismissCommentLayout() {
		//判断当前评论框的状态是否为可见，并在进行消失键盘时，将评论框设为不可点击
		if(commentlayout.getVisibility() == View.VISIBLE){
			commentlayout.setVisibility(View.GONE);
			cover.setVisibility(View.GONE);
			//在隐藏评论框时，先设置不可点击，隐藏键盘
			commentEdit.setFocusable(false);
			commentEdit.setFocusableInTouchMode(false);
			commentEdit.requestFocus();
			//切换键盘，并将窗口的键盘状态设为隐藏
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			// The keyboard is toggled off, and a window still set to show it is switched to the
			// hidden state.
			imm.toggleSoftInput(0, 0);
			if (getWindow().getAttributes().softInputMode == 
					WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE) {
				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
				}
		}
	}
	
	//加载图片完成
	@Override
	public void imageLoaded(Bitmap data, String imageUrl) {
		// Sends the bitmap the same way as the friend share button does.
		if(data != null){
			//调用WXUtil的实例，进行图片信息的封装
			WXUtils.sendImageToWX(data);
		}
	}
	//切换标题栏的显示状态
	@Override
	public void Titlechage() {//传给mian.java
		MainApplication.mainActivity.toggleTitleBar();
	}
	//标题栏是否显示
	@Override
	public boolean visiletitle() {
		return MainApplication.mainActivity.isTitleShown();
	}
	//标题栏显示时调整布局高度
	@Override
	public void layout_chage(int lh) {
		// Shrinks the outer layout by the title bar height lh below the display height less
		// statiheight; layout_chage_2 restores it.
		re_home.setLayoutParams(new FrameLayout.LayoutParams(getWindowManager().getDefaultDisplay().getWidth(), getWindowManager().getDefaultDisplay().getHeight() - MainApplication.statiheight-lh));
	}
	//标题栏隐藏时恢复布局高度
	@Override
	public void layout_chage_2() {
		re_home.setLayoutParams(new FrameLayout.LayoutParams(getWindowManager().getDefaultDisplay().getWidth(), getWindowManager().getDefaultDisplay().getHeight() - MainApplication.statiheight));
	}
	//显示或隐藏刷新浮窗，首次调用时创建浮窗
	private void showOrHideRefreshWindow(boolean flag){
		// A square button one tenth of the screen width, placed 20 px in from the right and bottom
		// edges, since gravity is RIGHT|BOTTOM.
		int size=MainApplication.SCREEN_WIDTH/10;
		int margin=20;
		if(fresh!=null){
			if(!flag){
				// state_run 1 means hidden or no hide pending; 0 means a hide is scheduled 2000 ms
				// later by hideRefreshWindow.
				if(state_run==1){
					fresh.setVisibility(View.VISIBLE);
				}else{
					state_run=1;
					mHandler.removeCallbacks(hideRefreshWindow);
				}
			}else{
				if(state_run==1){
					state_run=0;
					mHandler.postDelayed(hideRefreshWindow, 2000);	
				}
			}
		}else{
			// Created on the first call whatever the flag, then hidden 2000 ms later; the
			// not-focusable and not-touch-modal flags let keys and touches outside the button
			// reach the activity.
			vm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
			vmParams = new WindowManager.LayoutParams();
			fresh=new ImageView(this);
			fresh.setBackgroundResource(R.drawable.frush_home_draw);
	   		   
			fresh.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					onRefresh();
				}
			});
			fresh.setAnimation(AnimationUtils.loadAnimation(this, R.anim.listview_image_person_out));
			vmParams.format = PixelFormat.RGBA_8888;  
            vmParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;  
            vmParams.flags=WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
					| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            vmParams.width=size;
            vmParams.height=size;
            vmParams.x=margin;
            vmParams.y=margin;
            vm.addView(fresh, vmParams);
            mHandler.postDelayed(hideRefreshWindow, 2000);
			state_run=0;
		}
	}
	@Override
	public boolean isFinsh(boolean flag) {
		// Forwards the list's flag to the refresh button and always answers false.
		showOrHideRefreshWindow(flag);
		return false;
	}
	//滚动条旁显示当前条目的创建时间
	@Override
	public void onPositionChanged(ExtendedListView listView, int position, View scrollBarPanel) {
		// Position 0 is the header row, so rows are offset by one: position 3 shows data.get(2).
		// Positions past data.size(), such as the footer, are skipped.
		if(position == 0||data==null||position>data.size())
            return;
        TextView tv = (TextView) scrollBarPanel;
        tv.setText(data.get(position-1).getCreateTime().toString());
	}
	//广告轮播数据获取完成后显示轮播
	@Override
	public void BannerTaskCallBack(ArrayList<HomeBannerBean> beans) {
		listbean=beans;
	   // A null or empty list leaves the banner area unchanged.
	   if(listbean!=null&&listbean.size()>=1){
		  mPager =(ViewPager) homeListView.headview().findViewById(R.id.pager_head);
			mPager.setVisibility(View.VISIBLE);
			mPagerAdapter = new ScreenSlidePagerAdapter(
					getSupportFragmentManager());
			mPager.setAdapter(mPagerAdapter);
		   if(listbean!=null&&listbean.size()>0){
				pagerDots=(LinearLayout) homeListView.headview().findViewById(R.id.head_qiehuan);
			    // The old dots are removed before one dot per banner is added, so repeated
			    // callbacks don't pile up dots.
			    pagerDots.removeAllViews();
	        for (int i = 0; i < listbean.size(); i++) {
			 addheadviewimage(i);
			}
	        pagerDots.setVisibility(View.VISIBLE);
	        //手动滑动pager时，列表不获得焦点
	        mPager.setFocusable(true);//设置pager得到焦点
				// Returning false leaves the swipe to the pager while list focus is turned off for
				// the drag.
				mPager.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_MOVE) {
							homeListView.setFocusable(false);
						} else if (event.getAction() == MotionEvent.ACTION_UP) {
							homeListView.setFocusable(true);
						}
						return false;
					}
				});
				mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
		    	 //页面滑动时 下面切换小控件按钮 根据position 的位置 进行轮更改
					@Override
					public void onPageSelected(int position) {
							// Marks the dot at the selected position, whether the page changed by
							// swipe or by the rotation message.
							if(mPager.getCurrentItem()<=listbean.size()-1){
								for (int i = 0; i < pagerDots.getChildCount(); i++) {
									 pagerDots.getChildAt(i).setBackgroundResource(R.drawable.huidian);
									 }
								pagerDots.getChildAt(position).setBackgroundResource(R.drawable.landian);
							}
					}
					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
					}
					@Override
					public void onPageScrollStateChanged(int arg0) {
					}
				});
				// Removing any pending message first keeps a single rotation loop, which advances
				// the first time 4000 ms from now.
				mHandler.removeMessages(2);
				mHandler.sendEmptyMessageDelayed(2, 4000);
		   }
			 }
	}
	//添加广告轮播的位置指示点
   public void addheadviewimage(int i){
		// One dot with a 10 px left margin; dot 0 starts as landian and the others as huidian,
		// matching the pager's first page.
		ImageView im =new ImageView(this);
		LinearLayout.LayoutParams li=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		li.leftMargin=10;
		im.setLayoutParams(li);
		if (i != 0) {
			im.setBackgroundResource(R.drawable.huidian);
		} else {
			im.setBackgroundResource(R.drawable.landian);
		}
	      im.requestLayout();	 
	      im.invalidate();
	      pagerDots.addView(im);
	      pagerDots.invalidate();   
	}
	//开启硬件加速
	@Override
	public void onAttachedToWindow() {
		// The flag is added before super.onAttachedToWindow and only on API 14 and up.
		if (Build.VERSION.SDK_INT >= 14) {// 4.0版本以上开启硬件加速
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		}
		super.onAttachedToWindow();
	}
	/* 广告的滑动控件 自定义适配器实现数据的填充*/
	private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
		public ScreenSlidePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return ScreenSlidePageFragment.create(listbean.get(position));
		}

		@Override
		public int getCount() {
			return listbean.size();
		}
	}
	
}
