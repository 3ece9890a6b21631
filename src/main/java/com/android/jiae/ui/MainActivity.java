/*
 * Runs the app's main screen as an ActivityGroup. At start it checks whether a user is already in
 * memory, restores a saved Weibo or QQ session, or sends the user to StartActivity. Once initcreat
 * has run, child activities (home, discovery, settings) are embedded in a container through the
 * LocalActivityManager and switched from a pop-up list built on popData maps, whose "news" flags
 * also set the menu icon. A Handler re-runs the news task a minute after each result and resizes
 * the layout when the title bar scrolls away or back. A photo from the camera or album goes on to
 * crop, then the gallery filter, then share, through chained request codes in onActivityResult,
 * and much of the state sits in static MainApplication fields.
 */
package com.android.jiae.ui;

import android.app.ActivityGroup;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.jiae.GloConstants;
import com.android.jiae.MainApplication;
import com.android.jiae.R;
import com.android.jiae.adapter.PopWindowAdapter;
import com.android.jiae.asynctask.CheckWeiboStateTask;
import com.android.jiae.asynctask.PopNewsTask;
import com.android.jiae.asynctask.QQbindedeOrloginTask;
import com.android.jiae.asynctask.UpdateManager;
import com.android.jiae.asynctask.UpdateTask;
import com.android.jiae.asynctask.WeibobindedOrloginTask;
import com.android.jiae.callback.AuthDialogListener;
import com.android.jiae.callback.HomeChangeCallBack;
import com.android.jiae.callback.MainTabChangeCallBack;
import com.android.jiae.callback.PopCallBack;
import com.android.jiae.callback.QQBindedOrloginCallBack;
import com.android.jiae.callback.WeiboBindedOrLoginCallBack;
import com.android.jiae.entity.UpdateBean;
import com.android.jiae.entity.WeiboBean;
import com.android.jiae.util.AccessTokenKeeper;
import com.android.jiae.util.BeanUserDate;
import com.android.jiae.util.CustomDialog;
import com.android.jiae.util.ToastUtile;
import com.android.jiae.util.FileUtil;
import com.igexin.slavesdk.MessageManager;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.youku.cropdemo.CropActivity;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.co.cyberagent.android.gpuimage.sample.activity.ActivityGallery;

/**
 * One instance is the listener for its own clicks, pop-up item taps, animation events and tab
 * changes, and the callback for the news task, both login tasks and the update check, so each of
 * those interfaces ends up in a method of this class.
 */
public class MainActivity extends ActivityGroup implements View.OnClickListener,
        AdapterView.OnItemClickListener, Animation.AnimationListener ,MainTabChangeCallBack,
        PopCallBack,WeiboBindedOrLoginCallBack ,UpdateTask.UpdateInterface,QQBindedOrloginCallBack {

    /** 首页 */
    private static final int HOME_POSITION = 0;

    /** 发现 */
    private static final int CATEGORY_POSITION = 1;

    /** 我的作品 */
    private static final int MYPIC_POSITION = 2;

    /** 我的评论 */
    private static final int MYCOMMENT_POSITION = 3;

    /** popup图标 */
    private ImageButton titlebar_left;
    /**
     * The public/friends switch (titlebar_btn with btn1 and btn2) shows only on the home tab; the
     * two text views take the place of the image buttons for a guest, as set in initData.
     */
    private LinearLayout titlebar_btn;
    private ImageButton titlebar_btn1;
    private ImageButton titlebar_btn2;
    private ImageButton titlebar_right;
    private TextView titlebar_left_text,titlebar_right_text;

    /** 内容栏 */
    private RelativeLayout container;

    /** 标题栏 */
    private RelativeLayout title_bar_relativelayout;

    /** 标题 */
    private TextView titlebar_text;

    /** popupwindow列表 */
    private ListView popListView;

    /** popup弹出动画 */
    private Animation popDown;

    /** poup收回动画 */
    private Animation popUp;

    /** popup数据 */
    private ArrayList<HashMap<String, Object>> popData;

    /** popup适配器 */
    private PopWindowAdapter popAdapter;

    /** 首页 */
    private Intent home_intent;

    /** 发现 */
    private Intent category_intent;

    /** 设置 */
    private Intent setting_intent;

    /**
     * Slide animations for the photo-source menu, started by showMenu and dismissMenu.
     */
    private Animation menu_up;
    private Animation menu_down;

    private LinearLayout chooes_menu_layout;
    private Button menu_take_photo;
    private Button menu_from_albums;

    /** 镂空 */
    private View cover;

    /** 内容 */
    private View curView;
    private Button menu_cancel;

    /**
     * Full-size layout params reused each time a child window's view is added to container.
     */
    private RelativeLayout.LayoutParams container_params;
    /** 判断当前位置 */
    private int curPosition;
    /**
     * Created in initHandler. Message 0 starts a new news poll; messages 1 and 2 resize
     * main_layout after the title bar is hidden or shown.
     */
    private Handler mHandler;

    /**
     * Null until the embedded home page registers itself through setHomeChangeListener.
     */
    private HomeChangeCallBack mHomeChangeCallBack;
    /**
     * A new task object is made for every poll, since an AsyncTask instance can only be executed
     * once.
     */
    private PopNewsTask mPopNewtask;
    private CheckWeiboStateTask mCheckWeiboStateTask;
     private ImageView titlebar_search;
    /**相册照相*/
    private File picFile;
    /**
     * Set when the camera is launched. onActivityResult reads it back, because for a capture the
     * result intent is not read for the image location.
     */
    private Uri picUri;
    /**
     * Request codes that route onActivityResult: camera, album and login here; read_filter is the
     * gallery filter's result and REQ_CODE_PHOTO_CROP the crop screen's.
     */
    private final int TAKE_PHOTO_REQUEST_CODE=0;
    private final int SELECT_PHOTO_REQUEST_CODE=1;
    private final int LOGIN_REQUEST_CODE=3;
    private final int read_filter=521;
    /**相册裁剪*/
    public static final String ACTION_CROP_IMAGE = "android.intent.action.CROP";
    /**
     * Extra key under which startPhotoCrop hands the image Uri to CropActivity; the crop screen
     * has to read the same key.
     */
    public static final String IMAGE_URI = "iamge_uri";
    public static final int REQ_CODE_PHOTO_CROP = 102;

    /**
     * Besides the system call, onCreate is called directly with null after a successful login,
     * which inflates the layout again and reruns the login decision in init_LOGIN.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置Content
        setContentView(R.layout.main);
        System.out.println("login_oncre");
        init_LOGIN();

    }

    /**登陆页面*/
    void init_LOGIN()
    {
        // 初始化
        if (MainApplication.userinfo != null&&getIntent().getStringExtra("true_yes")==null&&MainApplication.AccessToken != null
                ) {
            // This branch runs when a user and a global token are already in memory and the intent
            // has no true_yes extra. The first-run intro opens only once, guarded by a flag that
            // BeanUserDate reads and then sets.
            if(MainApplication.isLogin) {
                if (!BeanUserDate.Frist_Top_Pai(MainActivity.this)) {
                    BeanUserDate.Frist_Top_Pai_put(MainActivity.this);
                    startActivity(new Intent(MainActivity.this, FirstTopPaiAcitvity.class));
                }
            }

            // The screen is built before any deep link is opened, so the linked screen starts on
            // top of it.
            initcreat();
            // Each of profile/, topic/ and idea/ is searched independently, so a URI that contains
            // more than one of them starts more than one screen.
            if(getIntent().getData()!=null&&!getIntent().getData().toString().equals("")){
                Pattern p = Pattern.compile( "profile/" );
                Matcher m = p.matcher( getIntent().getData().toString() );

                if ( m.find() ) {
                    // Takes everything from the end of the first match to the end of the URI,
                    // query string included; a URI ending in profile/abc gives the domain abc.
                    String s =getIntent().getData().toString().substring(m.end(),getIntent().getData().toString().length());
                    startActivity(new Intent(MainActivity.this, PersonalHomepageAcitivity.class)
                            .putExtra("domain",
                                    s));

                }
                p = Pattern.compile( "topic/" );
                m = p.matcher( getIntent().getData().toString() );

                if ( m.find() ) {
                    String s =getIntent().getData().toString().substring(m.end(),getIntent().getData().toString().length());
                    try {
                        // Only topic names are URL-decoded, so a%20b becomes a b; if decoding
                        // throws, s keeps the raw text.
                        s=URLDecoder.decode(s, "utf-8");

                    } catch (UnsupportedEncodingException e1) {
                        e1.printStackTrace();
                    }
                    Intent  intent=new Intent(MainActivity.this, TopicAcitivity.class);
                    intent.putExtra("URL_TOPIC",  s);
                    intent.putExtra("title",s);
                    startActivity(intent);

                }
                p = Pattern.compile( "idea/" );
                m = p.matcher( getIntent().getData().toString() );

                if ( m.find() ) {
                    String s =getIntent().getData().toString().substring(m.end(),getIntent().getData().toString().length());
                    Intent intent=new Intent(MainActivity.this, DetailsPicturesAcivity.class);
                    intent.putExtra("id",  s);
                    startActivity(intent);

                }
            }
        } else {
            // Restore path: the Weibo token is rebuilt from saved user info, then saved QQ data,
            // if any, is merged into that user object or becomes the user when none was saved.
            MainApplication.userinfo = AccessTokenKeeper.readAccessToken(this);
            MainApplication.Weibo_AccessToken=new Oauth2AccessToken();
            MainApplication.Weibo_AccessToken.setToken(MainApplication.userinfo.getAccess_token());
            MainApplication.Weibo_AccessToken.setExpiresTime(MainApplication.userinfo.getExpiresTime());

            WeiboBean bean= AccessTokenKeeper.readQQAccessToken(this);
            if(bean!=null){
                // A Tencent instance is made whenever QQ data was saved, but it gets a token and
                // openid only when both the token and the expiry are present.
                MainApplication.Tencent_AccessToken= Tencent.createInstance("YOUR_TENCENT_APP_ID",
                        this.getApplicationContext());
                if(MainApplication.userinfo!=null) {
                    MainApplication.userinfo.setTencent_token(bean.getTencent_token());
                    MainApplication.userinfo.setTencent_id(bean.getTencent_id());
                    MainApplication.userinfo.setTencent_ExpiresTime(bean.getTencent_ExpiresTime());
                }else{
                    MainApplication.userinfo=bean;
                }
                if(bean.getTencent_token()!=null&&MainApplication.userinfo.getTencent_ExpiresTime()!=null){
                    // The expiry is turned into a string by concatenating it with an empty string.
                    MainApplication.Tencent_AccessToken.setAccessToken(MainApplication.userinfo.getTencent_token(), MainApplication.userinfo.getTencent_ExpiresTime() + "");
                    MainApplication.Tencent_AccessToken.setOpenId(MainApplication.userinfo.getTencent_id());

                }

            }


            // A valid session of either kind counts as logged in; the saved login-state string
            // then picks which login flow runs.
            if ((MainApplication.Weibo_AccessToken != null&&MainApplication.Weibo_AccessToken.isSessionValid())
                    ||(!(MainApplication.Tencent_AccessToken==null)&&MainApplication.Tencent_AccessToken.isSessionValid()) ) {

                // Each of these branches returns, so at most one login task starts from here.
                if(AccessTokenKeeper.readLoginState(this)!=null&&AccessTokenKeeper.readLoginState(this).equals("qq")){
                    if (!BeanUserDate.Frist_Top_Pai(MainActivity.this)) {
                        BeanUserDate.Frist_Top_Pai_put(MainActivity.this);
                        startActivity(new Intent(MainActivity.this, FirstTopPaiAcitvity.class));
                    }
                    loginQQinit();
                    return;
                }
                if(AccessTokenKeeper.readLoginState(this)!=null&&AccessTokenKeeper.readLoginState(this).equals("weibo")){
                    if (!BeanUserDate.Frist_Top_Pai(MainActivity.this)) {
                        BeanUserDate.Frist_Top_Pai_put(MainActivity.this);
                        startActivity(new Intent(MainActivity.this, FirstTopPaiAcitvity.class));
                    }
                    loginweiboinit();
                    return;
                }
                // Valid session but no recorded login state: StartActivity opens while this screen
                // stays alive, whereas the else branch also finishes it.
                startActivity(new Intent(MainActivity.this, StartActivity.class));
            } else {
                startActivity(new Intent(MainActivity.this, StartActivity.class));
                this.finish();
            }

        }
    }
    /**qq登陆*/
    private Weibo mWeibo;
    private QQbindedeOrloginTask mqqBindedOrLoginTask;
    /**
     * Runs the QQ login task only when the launch carried true_yes and a global AccessToken
     * exists. Otherwise StartActivity opens with the deep-link data attached, and this screen
     * finishes.
     */
    void loginQQinit(){
        if (getIntent().getStringExtra("true_yes") != null&&MainApplication.AccessToken != null) {

            mqqBindedOrLoginTask = new QQbindedeOrloginTask();
            mqqBindedOrLoginTask.setQQBindedOrLoginCallBack(this);
            // Task parameters are token, openid, expiry and the mode "login"; the result arrives
            // in QQResult.
            mqqBindedOrLoginTask.execute(new String[] {
                    MainApplication.userinfo.getTencent_token(),MainApplication.userinfo.getTencent_id(),MainApplication.userinfo.getTencent_ExpiresTime()+"",
                    "login" });

            // The profile cached on disk replaces userinfo at once, while the task is still
            // running. initcreat runs now only if that profile has a domain; otherwise QQResult
            // builds the screen, since popListView is still null then.
            MainApplication.userinfo=BeanUserDate.beanUserDate_GET(this);

            MainApplication.isTencentWeibo=true;
            MainApplication.isLogin=true;
            if(MainApplication.userinfo!=null&&MainApplication.userinfo.getDomain()!=null){
                initcreat();
            }


        } else {
            startActivity(new Intent(MainActivity.this, StartActivity.class).putExtra("acitvity", "main").setData(getIntent().getData()));
            this.finish();
        }

    }
    /**微博登陆*/
    private WeibobindedOrloginTask mWeiboBindedOrLoginTask;
    /**
     * Weibo counterpart of loginQQinit with the same guard and fallback; it also sets the Weibo,
     * login and Tencent flags before starting the task.
     */
    void loginweiboinit(){
        if (getIntent().getStringExtra("true_yes") != null&&MainApplication.AccessToken != null) {

            // The listener is made for its constructor's work only; no reference to it is kept.
            new  AuthDialogListener(this,"login");
            mWeibo = Weibo.getInstance("YOUR_WEIBO_APP_KEY", GloConstants.REDIRECT_URL);
            MainApplication.isWeibo=true;
            MainApplication.isLogin=true;
            MainApplication.isTencentWeibo= BeanUserDate.isTencentWeibo(MainActivity.this);

            mWeiboBindedOrLoginTask = new WeibobindedOrloginTask();
            mWeiboBindedOrLoginTask.setWeiboBindedOrLoginCallBack(this);
            // Parameters are access token, user id, expiry and "login"; the result comes back
            // through Result.
            mWeiboBindedOrLoginTask.execute(new String[] {
                    MainApplication.userinfo.getAccess_token(),MainApplication.userinfo.getId(),MainApplication.userinfo.getExpiresTime()+"",
                    "login" });

            MainApplication.userinfo=BeanUserDate.beanUserDate_GET(this);
            if(MainApplication.userinfo!=null&&MainApplication.userinfo.getDomain()!=null){
                initcreat();
            }


        } else {
            startActivity(new Intent(MainActivity.this, StartActivity.class).putExtra("acitvity", "main").setData(getIntent().getData()));
            this.finish();
        }
    }

/**
 * Builds the screen once the user is known. It sets up push messaging, publishes this instance in
 * MainApplication, starts the Weibo-state and news tasks, then runs initUI, initData and
 * initHandler in that order (initData needs the views), and last starts the update check. All of
 * this runs in one main-thread pass, so mHandler exists before any task result is posted back.
 */
void initcreat(){
    MessageManager.getInstance().initialize(this.getApplicationContext());

    // Other screens reach this activity through this static reference.
    MainApplication.mainActivity = this;
    // 弹出通讯
    mCheckWeiboStateTask= new CheckWeiboStateTask();
    mCheckWeiboStateTask.execute(new String[]{});

    mPopNewtask = new PopNewsTask();
    mPopNewtask.setPopNewsCallBack(this);
    mPopNewtask.execute(new String[]{});

    container_params = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);

    menu_up = AnimationUtils.loadAnimation(this, R.anim.menu_up);
    menu_down = AnimationUtils.loadAnimation(this, R.anim.menu_down);

    initUI();
    initData();
    initHandler();

    // Its result is delivered to oncallbackUpdate.
    UpdateTask updatetask = new UpdateTask();
    updatetask.setCall(this);
    updatetask.execute();
}

    /**
     * Reruns the login logic if the global user or token was cleared. A page extra in the launch
     * intent switches the tab on every resume, since the same intent is read each time.
     */
    @Override
    protected void onResume() {
        if(MainApplication.userinfo == null || MainApplication.AccessToken == null){
            System.out.println("login");
            init_LOGIN();

        }
        // -1 means no page was asked for.
        int page=this.getIntent().getIntExtra("page", -1);
        if(page!=-1){
            ChangeContent(page);
        }
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // The news polling ends with the screen: no pending check, and no answer to schedule one.
        if (mHandler != null) {
            mHandler.removeMessages(0);
            mPopNewtask.setPopNewsCallBack(null);
        }
        super.onDestroy();
    }

    /**
     * The Handler is created on the main thread and bound to its looper, so the layout changes in
     * messages 1 and 2 run on the UI thread.
     */
    private void initHandler() {
        mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        // Its result comes back to MainPopResult, which posts the next message 0 a
                        // minute later. Polling goes on only while results keep coming back
                        // non-null.
                        mPopNewtask = new PopNewsTask();
                        mPopNewtask.setPopNewsCallBack(MainActivity.this);
                        mPopNewtask.execute(new String[]{});
                        break;
                    case 1:
                        // Title bar hidden: main_layout is made taller by the bar's bottom so
                        // content fills the uncovered space. With a display height of 1280, a bar
                        // bottom of 96 and statiheight 50, the height is 1280 + 96 - 50 = 1326 px.
                        main_layout.setLayoutParams(new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT, getWindowManager().getDefaultDisplay().getHeight()+title_bar_relativelayout.getBottom()-MainApplication.statiheight));
                        // Needs a registered home page, since mHomeChangeCallBack is called
                        // without a null check here.
                        mHomeChangeCallBack.layout_chage_2();
                        break;
                    case 2:
                        // Title bar shown: the height is display minus statiheight, for example
                        // 1280 - 50 = 1230 px, and the home page gets the bar's bottom as its
                        // offset.
                        main_layout.setLayoutParams(new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT, getWindowManager().getDefaultDisplay().getHeight()-MainApplication.statiheight));
                        mHomeChangeCallBack.layout_chage(title_bar_relativelayout.getBottom());
                        break;
                    default:

                        break;

                }
                super.handleMessage(msg);
            }

        };
    }

    /**
     * 初始化UI组件以及相应的Intent
     */
    private void initUI() {

        // 初始化
        home_intent = new Intent(this, HomeActivity.class);
        // Intents built without an assignment are not kept; getContentView uses only home,
        // category and setting.
        category_intent = new Intent(this, CategoryActivity.class);
        new Intent(this, MyPicActivity.class);
        new Intent(this, MyCommentActivity.class);
        setting_intent = new Intent(this, SettingActivity.class);
        new Intent(this, MyFavoriteActivity.class);

        popDown = AnimationUtils.loadAnimation(this, R.anim.popwindow_down);
        popUp = AnimationUtils.loadAnimation(this, R.anim.popwindow_up);

        // Scrollable root that toggleTitleBar moves and the handler resizes.
        main_layout= (ScrollerViewGroup) this.findViewById(R.id.main_id_reativelayout_main);
        titlebar_left = (ImageButton) findViewById(R.id.titlebar_left);
        titlebar_right = (ImageButton) findViewById(R.id.titlebar_right);
        titlebar_search= (ImageView) findViewById(R.id.title_bar_search);
        titlebar_left_text= (TextView) findViewById(R.id.titlebar_left_text);
        titlebar_right_text= (TextView) findViewById(R.id.titlebar_right_text);
        title_bar_relativelayout= (RelativeLayout) findViewById(R.id.main_titlebar);
        titlebar_text = (TextView) findViewById(R.id.titlebar_text);
        popListView = (ListView) findViewById(R.id.main_poplistview);
        cover = findViewById(R.id.main_cover);

        chooes_menu_layout = (LinearLayout) findViewById(R.id.chooes_menu_layout);
        menu_take_photo = (Button) chooes_menu_layout.findViewById(R.id.menu_take_photo);
        menu_from_albums = (Button) chooes_menu_layout.findViewById(R.id.menu_from_albums);
        menu_cancel=(Button) chooes_menu_layout.findViewById(R.id.menu_share_cancel);

        // When initUI runs again, as after onCreate(null), the old container is emptied before the
        // field points to the newly inflated one.
        if (container != null) {
            container.removeAllViews();
        }

        container = (RelativeLayout) findViewById(R.id.main_content);


        titlebar_btn= (LinearLayout) findViewById(R.id.titlebar_btn);
        titlebar_btn1= (ImageButton) findViewById(R.id.titlebar_btn1);
        titlebar_btn2= (ImageButton) findViewById(R.id.titlebar_btn2);
        // The first child window is the tab in curPosition, which is home on a new instance.
        container.addView(getContentView(curPosition), container_params);


        // Slides the title bar up by its own height over one second, and onAnimationEnd then sets
        // the bar GONE; showMenuAnimation does the reverse and sets it VISIBLE.
        hideMenuAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, -1.0f);
        hideMenuAnimation.setDuration(1000);

        showMenuAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        showMenuAnimation.setDuration(1000);
        // 绑定事件
        titlebar_search.setOnClickListener(this);

        hideMenuAnimation.setAnimationListener(this);
        showMenuAnimation.setAnimationListener(this);

        menu_take_photo.setOnClickListener(this);
        menu_from_albums.setOnClickListener(this);
        menu_cancel.setOnClickListener(this);
        titlebar_left.setOnClickListener(this);
        titlebar_right.setOnClickListener(this);
        popListView.setOnItemClickListener(this);
        cover.setOnClickListener(this);
        popDown.setAnimationListener(this);
        popUp.setAnimationListener(this);
        titlebar_btn1.setOnClickListener(this);
        titlebar_btn2.setOnClickListener(this);
        titlebar_left_text.setOnClickListener(this);
        titlebar_right_text.setOnClickListener(this);
    }



    /**
     * Tracks whether the title bar is currently shown. It is toggled by toggleTitleBar.
     */
    private boolean show_main=true;
    /**
     * 初始化数据
     */
    private void initData() {
        // The home title shows a logo background in place of text.
        titlebar_text.setText("");
        titlebar_text.setBackgroundResource(R.drawable.home_logo);

        // One map per pop-up entry in GloConstants order. The list index is the tab position that
        // ChangeContent uses, and ARRAY must be at least as long as ICON_ARRAY.
        popData = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < GloConstants.ICON_ARRAY.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("img", GloConstants.ICON_ARRAY[i]);
            map.put("text", GloConstants.ARRAY[i]);
            // Every entry starts without news; MainPopResult later sets entry 2.
            map.put("news", false);
            popData.add(map);
        }

        ArrayList<HashMap<String, String>> main_data = new ArrayList<HashMap<String, String>>();
        for (int i = 0; i < 10; i++) {
            HashMap<String, String> map = new HashMap<String, String>();
            main_data.add(map);
        }
        popAdapter = new PopWindowAdapter(MainActivity.this, popData, 0, null,
                null);

        popListView.setAdapter(popAdapter);
        // Guest mode: the text buttons for going back and logging in take the place of the image
        // buttons, and onClick handles both.
        if(!MainApplication.isLogin){
            titlebar_left.setVisibility(View.GONE);
            titlebar_right.setVisibility(View.GONE);
            titlebar_left_text.setText("返回");
            titlebar_right_text.setText("登录");
            titlebar_left_text.setVisibility(View.VISIBLE);
            titlebar_right_text.setVisibility(View.VISIBLE);
            titlebar_right_text.setBackgroundResource(R.drawable.titlebar_right_bg);
        }else{
            titlebar_left.setVisibility(View.VISIBLE);
            titlebar_right.setVisibility(View.VISIBLE);
            titlebar_left_text.setVisibility(View.GONE);
            titlebar_right_text.setVisibility(View.GONE);
        }
    }

    /**
     * 显示popup
     */
    private void showPopWindow() {
        // Global flag set while the pop-up is open and cleared in dismissPopWindow.
        MainApplication.isPopList=true;
        if(mHomeChangeCallBack!=null){
            mHomeChangeCallBack.dismissCommentLayout();
        }
        popListView.setVisibility(View.VISIBLE);
        // Starting popDown makes the cover visible through onAnimationStart.
        popListView.startAnimation(popDown);
    }

    /**
     * 关闭popup
     */
    private void dismissPopWindow() {
        MainApplication.isPopList=false;
        // The list stays visible while popUp plays; onAnimationEnd then hides it and the cover.
        popListView.startAnimation(popUp);
    }

    /**显示标题栏按钮*/
    private void showTitlebarBtn(){
        // Home tab layout: the public/friends switch and the right menu button show, and search is
        // hidden.
        titlebar_text.setVisibility(View.VISIBLE);
        titlebar_right.setVisibility(View.VISIBLE);
        titlebar_btn.setVisibility(View.VISIBLE);
        titlebar_search.setVisibility(View.GONE);
    }
    /**隐藏标题栏按钮*/
    private void dismissTitlebarBtn(){
        titlebar_btn.setVisibility(View.GONE);//标题栏按钮隐藏
        // INVISIBLE, unlike GONE, keeps the right button's space in the layout.
        titlebar_right.setVisibility(View.INVISIBLE);//标题栏右侧按钮
        titlebar_text.setVisibility(View.VISIBLE);
        titlebar_search.setVisibility(View.GONE);
    }
    /**显示标题栏查找*/
    private void showSearch(){
        titlebar_search.setVisibility(View.VISIBLE);
    }

    /**
     * Called by the embedded home page; the reference is held until it is replaced.
     */
    public void setHomeChangeListener(HomeChangeCallBack callback){
        mHomeChangeCallBack=callback;
    }
    /**
     * 改变内容
     *
     * @param position
     */
    private void ChangeContent(int position) {


        // Recorded before the switch, so the MYPIC case updates curPosition too, even though it
        // swaps no content.
        curPosition = position;// 记录position位置
        switch (position) {
            case HOME_POSITION:// 首页
                titlebar_left.setImageResource(R.drawable.home_icon_checked);
                showTitlebarBtn();
                titlebar_text.setText("");
                titlebar_text.setBackgroundResource(R.drawable.home_logo);
                break;
            case CATEGORY_POSITION:// 发现
                titlebar_left.setImageResource(R.drawable.category_icon_checked);
                dismissTitlebarBtn();
                showSearch();
                titlebar_text.setText("发现");
                titlebar_text.setBackgroundResource(R.color.transparent);
                break;
            // My works opens a separate screen instead of swapping content. Its news flag is
            // passed along and then cleared, and the early return skips the container update.
            case MYPIC_POSITION:// 我的作品


                /** 我的作品 */
                Intent mypic_intent = new Intent(this, PersonalHomepageAcitivity.class);
                // Needs userinfo to be non-null here.
                mypic_intent.putExtra("domain",MainApplication.userinfo.getDomain());
                mypic_intent.putExtra("news",(Boolean) popData.get(position).get("news"));
                startActivity(mypic_intent);

                HashMap<String, Object> map = popData.get(position);
                map.put("news", false);

                checkPopNewsStatus();
                popAdapter.notifyDataSetChanged();

                return;
            case MYCOMMENT_POSITION:// 设置
                dismissTitlebarBtn();
                titlebar_left.setImageResource(R.drawable.setting_icon_checked);
                titlebar_text.setText("设置");
                titlebar_text.setBackgroundResource(R.color.transparent);
                break;
        }
        checkPopNewsStatus();
        // getContentView first removes the previous child view if it is attached, so this add
        // leaves one page in the container.
        container.addView(getContentView(curPosition), container_params);// 改变内容
        popAdapter.notifyDataSetChanged();
    }

    /**
     * Scans every entry. If none has news, the menu icon goes back to the plain arrow; this method
     * never sets the news icon, which only MainPopResult does.
     */
    private void checkPopNewsStatus() {
        boolean hasNews=false;
        for (int i = 0; i < popData.size(); i++) {

            HashMap<String, Object> map = popData.get(i);
            if((Boolean) map.get("news")){
                hasNews=(Boolean) map.get("news");
            }
        }
        if(!hasNews){
            titlebar_left.setBackgroundResource(R.drawable.titlebar_arrow);
            // 10 dp converted to pixels, e.g. 20 px at density 2.0. The padding is set after the
            // background because a new background drawable can reset a view's padding.
            titlebar_left.setPadding(
                    (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()),
                    (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()),
                    (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()),
                    (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()));
        }
    }

    /**
     * 得到本窗体
     *
     * @param position
     * @return
     */
    private View getContentView(int position) {

        // The previous page is hidden first, in case the new view turns out to be the same window.
        if (curView != null) {
            curView.setVisibility(View.GONE);
        }

        Window w = null;
        // A position with no case here leaves w null, and the method then returns null.
        switch (position) {
            case HOME_POSITION:

                titlebar_btn1.setBackgroundResource(R.drawable.main_public_checked);
                titlebar_btn2.setBackgroundResource(R.drawable.main_friends);
                // The string is the child's id in the local activity manager; with CLEAR_TOP the
                // existing child under that id is kept rather than recreated, so its decor view
                // can be the same object as before.
                w = getLocalActivityManager().startActivity("home",
                        home_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

                break;
            case CATEGORY_POSITION:
                w = getLocalActivityManager().startActivity("category",
                        category_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

                break;


            case MYCOMMENT_POSITION:
                w = getLocalActivityManager().startActivity("setting",
                        setting_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                break;
        }
        View wd;
        if (w != null) {
            wd = w.getDecorView();
        } else {
            wd = null;
        }

        // Whichever branch applies, a previous view that is still attached gets removed, so the
        // caller's addView never adds a view that already has a parent.
        if (curView != wd && curView != null) {
            if (curView.getParent() != null)
                container.removeView(curView);
        } else if (curView == null || curView.getParent() == null) {

        } else {
            container.removeView(curView);
        }

        curView = wd;


        if (curView != null) {
            curView.setVisibility(View.VISIBLE);
            curView.setFocusableInTouchMode(true);
            ((ViewGroup) curView)
                    .setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        }

        return curView;
    }
    /**相册剪切图片*/
    private void startPhotoCrop(Uri uri,String duplicatePath, int reqCode) {
        Intent intent = new Intent(this, CropActivity.class);
        intent.putExtra(IMAGE_URI, uri);
        startActivityForResult(intent, reqCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Chain: camera or album, then crop (102), then gallery filter (read_filter), then share.
        // The last two steps reuse the incoming result intent and only change its target class.
        if(requestCode==TAKE_PHOTO_REQUEST_CODE|| requestCode==SELECT_PHOTO_REQUEST_CODE){
            if(resultCode== RESULT_OK){
                Uri uri = null;
                if (requestCode == SELECT_PHOTO_REQUEST_CODE) {
                    // An album pick returns the chosen image's Uri in the result intent.
                    uri = data.getData();
                } else if (requestCode == TAKE_PHOTO_REQUEST_CODE) {
                    // Camera result: the Uri prepared in onClick is used, falling back to the
                    // File.
                    if (picUri != null) {
                        uri = picUri;
                    } else if (picFile != null) {
                        uri = Uri.fromFile(picFile);
                    }
                }
                if (uri != null) {
                    startPhotoCrop(uri, null,
                            REQ_CODE_PHOTO_CROP);
                }
            }
        }else if(requestCode==read_filter){
            // The filter result goes to ShareActivity with its extras unchanged.
            if(resultCode== RESULT_OK&&data!=null){
                data.setClass(this,ShareActivity.class);
                startActivity(data);
        }

        }else if(requestCode==LOGIN_REQUEST_CODE){
            // After a successful login from guest mode, the welcome activity is closed if one is
            // behind this screen (none is after a logout from a restored session), and this screen
            // runs its setup again for the user now in memory, not the restored "true_yes" session.
            if(resultCode==RESULT_OK){
                if(MainApplication.welcomeActivity!=null)MainApplication.welcomeActivity.finish();
                MainApplication.welcomeActivity=null;
                getIntent().removeExtra("true_yes");
                onCreate(null);
            }

        }else if (requestCode == REQ_CODE_PHOTO_CROP) {
            // The crop result's extras go straight to the gallery filter, whose result comes back
            // as read_filter.
            if (resultCode == RESULT_OK && data != null) {
                data.setClass(this, ActivityGallery.class);
                startActivityForResult(data, read_filter);
            }


        }

    }

    @Override
    public void onClick(View v) {
        // The menu button toggles the pop-up by the list's visibility; the adapter is refreshed
        // first so current news flags show.
        if (v == titlebar_left) {// 显示popupwindow
            if (popListView.getVisibility() == View.GONE) {
                popAdapter.notifyDataSetChanged();
                showPopWindow();
            } else {
                dismissPopWindow();
            }
        } else if (v == titlebar_right) {// 显示菜单
            showMenu();
        } else if (v == titlebar_btn1) {// 切换到公共
            // The public/friends highlight changes even if no home page has registered.
            titlebar_btn1.setBackgroundResource(R.drawable.main_public_checked);
            titlebar_btn2.setBackgroundResource(R.drawable.main_friends);
            if(mHomeChangeCallBack!=null){
                mHomeChangeCallBack.setPublicOrFriends(true);
            }
        } else if (v == titlebar_btn2) {// 切换到好友
            titlebar_btn1.setBackgroundResource(R.drawable.main_public);
            titlebar_btn2.setBackgroundResource(R.drawable.main_friends_checked);
            if(mHomeChangeCallBack!=null){
                mHomeChangeCallBack.setPublicOrFriends(false);

            }

        }else if (v == titlebar_left_text) {//返回
            // With the global user cleared, init_LOGIN on the next launch takes the restore path.
            MainApplication.userinfo=null;
            this.finish();

        }else if (v == titlebar_right_text) {//登录
            startActivityForResult(new Intent(this,LoginActivity.class),LOGIN_REQUEST_CODE);
            return;
        }
        else if (v == cover) {// 镂空
            // With only the photo menu open, a tap on the cover does nothing; that menu closes
            // through its own buttons.
            if (popListView.getVisibility() == View.VISIBLE) {
                dismissPopWindow();
            }
        } else if (v == menu_from_albums) {// 从相册选取
            Intent intent = new Intent();
            /* 开启Pictures画面Type设定为image */
            intent.setType("image/*");
            /* 使用Intent.ACTION_GET_CONTENT这个Action */
            intent.setAction(Intent.ACTION_GET_CONTENT);
            /* 取得相片后返回本画面 */
            startActivityForResult(intent, SELECT_PHOTO_REQUEST_CODE);
            dismissMenu();
        } else if (v == menu_take_photo) {// 拍照
            File imagFile = null;
            try {
                // The photo is given a timestamp name in the app folder on external storage, made
                // first if missing. If creating it fails, imagFile stays null and Uri.fromFile
                // receives null.
                FileUtil.makeDir(Environment.getExternalStorageDirectory() + "/jiae/photo");
                // createTempFile adds random characters after the prefix, so names stay unique
                // even within the same millisecond.
                imagFile = File.createTempFile(System.currentTimeMillis() + "",
                        ".jpg", new File(Environment
                                .getExternalStorageDirectory()
                                + "/jiae/photo"));
            } catch (IOException e) {
                e.printStackTrace();
            }
            picUri = Uri.fromFile(imagFile);
            picFile = imagFile;
            // EXTRA_OUTPUT makes the camera write the image to picUri, which onActivityResult
            // reads back.
            Intent i = new Intent("android.media.action.IMAGE_CAPTURE");
            i.putExtra(MediaStore.EXTRA_OUTPUT, picUri);
            startActivityForResult(i, TAKE_PHOTO_REQUEST_CODE);
            dismissMenu();
        } else if (v == menu_cancel) {// 取消
            dismissMenu();
        }else if (v == titlebar_search) {//显示发现界面
           startActivity(new Intent(this,FindActivity.class));
       }
    }



    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 显示菜单
     */
    private void showMenu() {
        // The cover is shown with the menu so taps outside it land on the cover.
        chooes_menu_layout.setVisibility(View.VISIBLE);
        chooes_menu_layout.startAnimation(menu_up);
        cover.setVisibility(View.VISIBLE);
    }

    /**
     * 关闭菜单
     */
    private void dismissMenu() {
        chooes_menu_layout.startAnimation(menu_down);
        chooes_menu_layout.setVisibility(View.GONE);
        cover.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The list position is passed straight to ChangeContent as one of the four position
        // constants, which match popData order.
        if (parent == popListView) {

            ChangeContent(position);
            dismissPopWindow();
        }
        HashMap<String, Object> map = popData.get(position);
        map.put("news", false);

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With the pop-up open, any key closes it and is consumed. Otherwise the key goes to the
        // static home activity, which must be set, and is consumed only if that page handles it.
        if (popListView != null) {
            if (popListView.getVisibility() == View.VISIBLE) {
                dismissPopWindow();
            } else {

             return MainApplication.homeActivity.onKeyDown(keyCode, event);
            }
        }
        return true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (animation == popUp) {
            cover.setVisibility(View.GONE);
            popListView.setVisibility(View.GONE);
        }
        if (animation == showMenuAnimation) {
            title_bar_relativelayout.setVisibility(View.VISIBLE);

        }else if (animation == hideMenuAnimation) {
            title_bar_relativelayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {

        if (animation == popDown) {
            cover.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public void onPositionChangeListener(int position, Object object) {
        // Only position 0 is handled. It returns to the home tab with public content chosen, and
        // the title bar of whoever is signed in now (a guest's after a logout).
        if(position==0){
        ChangeContent(position);
        // initData builds a new popData and a new adapter, so every news flag is reset to false.
        initData();
        if(mHomeChangeCallBack!=null){
            mHomeChangeCallBack.setPublicOrFriends(true);
        }
        }
    }


    /**
     * Only index 2 of the result is read, the MYPIC_POSITION entry, so the list must hold at least
     * three values. A null result ends polling, because only the non-null path posts the next
     * message 0.
     */
    @Override
    public void MainPopResult(ArrayList<Boolean> result) {
        if (result!=null) {
            boolean  hasNews=result.get(2);
            HashMap<String, Object> map = popData.get(2);
            map.put("news", hasNews);
            if (hasNews){
                // Only sets the news icon; checkPopNewsStatus is what puts the plain arrow back.
                titlebar_left.setBackgroundResource(R.drawable.main_news);
                titlebar_left.setPadding(
                        (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()),
                        (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()),
                        (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()),
                        (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()));

            }
            // 60 * 1000 ms is one minute until handler message 0 starts the next task.
            mHandler.sendEmptyMessageDelayed(0, 60 * 1000);
        }
    }


    TranslateAnimation hideMenuAnimation;
    TranslateAnimation showMenuAnimation;
    /**
     * Root view assigned in initUI, scrolled by toggleTitleBar and resized by handler messages 1
     * and 2.
     */
    ScrollerViewGroup main_layout;
    public boolean isTitleShown(){
        return show_main;
    }
    int statusBarHeight;

    /**
     * Flips show_main and asks main_layout to scroll by amounts taken from the title bar's top and
     * bottom. It then posts message 1 when hiding or 2 when showing; the resize runs on the next
     * loop pass, not when the scroll ends.
     */
    public void toggleTitleBar(){
      if(show_main) {

          show_main = false;
          title_bar_relativelayout.getTop();
          main_layout.smoothScrollBy(0, title_bar_relativelayout.getTop(), 0, title_bar_relativelayout.getBottom());
          mHandler.sendEmptyMessage(1);
      }else{
          show_main=true;
          main_layout.smoothScrollBy(0, title_bar_relativelayout.getBottom(), 0, -title_bar_relativelayout.getBottom());
          mHandler.sendEmptyMessage(2);
      }
    }
    /**
     * Delegates to main_layout.isFinsh.
     */
    public boolean isScrollFinished(){
        return main_layout.isFinsh();
    }
    /*微博登陆*/
    @Override
    public void Result(boolean success, WeiboBean bean) {
        // Weibo login result. On success the session is marked logged in and saved, the screen is
        // built if the stored profile had no domain, then any deep link in the launch intent is opened.
        CustomDialog.DismissDialog();
        if (success) {
            MainApplication.isWeibo=true;
            MainApplication.isLogin=true;
            MainApplication.userinfo=bean;
            BeanUserDate.beanUserDate_information(this, bean);
            if(popListView==null) initcreat();
            intent_scheme();
        } else {
            ToastUtile.showToast(this, "登录失败！",Toast.LENGTH_SHORT);
        }


    }


    @Override
    public void oncallbackUpdate(UpdateBean bean) {
        String currentVersion="1.23";
        if(bean!=null) {
            // Versions are compared as plain strings, character by character. "1.23" against "1.3"
            // is negative at the third character ('2' < '3'), so an update is offered; against
            // "1.100" it is positive, so none is.
            if (currentVersion.compareTo(bean.getVersion())< 0) {

                UpdateManager manager;
                // 启动软件更新程序
                manager = new UpdateManager(this);
                manager.checkUpdate(bean.getVersionUrl());

            }
        }
    }

    /**
     * Same as Result for QQ, except that isWeibo keeps its value.
     */
    @Override
    public void QQResult(boolean success, WeiboBean bean) {
        CustomDialog.DismissDialog();
        if (success) {
            MainApplication.isLogin=true;
            MainApplication.userinfo=bean;
            BeanUserDate.beanUserDate_information(this, bean);
            if(popListView==null) initcreat();
            intent_scheme();

        } else {
            ToastUtile.showToast(this, "登录失败！",Toast.LENGTH_SHORT);
        }
    }
    /**
     * Same deep-link matching as the block in init_LOGIN, run after a login result so the linked
     * screen opens over the main screen that was just built.
     */
    void  intent_scheme(){
        if(getIntent().getData()!=null&&!getIntent().getData().toString().equals("")){
            Pattern p = Pattern.compile( "profile/" );
            Matcher m = p.matcher( getIntent().getData().toString() );

            if ( m.find() ) {
                String s =getIntent().getData().toString().substring(m.end(),getIntent().getData().toString().length());
                startActivity(new Intent(MainActivity.this, PersonalHomepageAcitivity.class)
                        .putExtra("domain",
                                s));

            }
            p = Pattern.compile( "topic/" );
            m = p.matcher( getIntent().getData().toString() );

            if ( m.find() ) {
                String s =getIntent().getData().toString().substring(m.end(),getIntent().getData().toString().length());
                try {
                    s=URLDecoder.decode(s, "utf-8");

                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }
                Intent  intent=new Intent(MainActivity.this, TopicAcitivity.class);
                intent.putExtra("URL_TOPIC",  s);
                intent.putExtra("title",s);
                startActivity(intent);
            }
            p = Pattern.compile( "idea/" );
            m = p.matcher( getIntent().getData().toString() );

            if ( m.find() ) {
                // A URI ending in idea/42 gives the id 42.
                String s =getIntent().getData().toString().substring(m.end(),getIntent().getData().toString().length());
                Intent intent=new Intent(MainActivity.this, DetailsPicturesAcivity.class);
                intent.putExtra("id",  s);
                startActivity(intent);

            }
        }
    }
}
