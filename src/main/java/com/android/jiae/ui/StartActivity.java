/*
 * Splash screen that prepares shared application state, then forwards to the welcome screen or the
 * main screen after a 1.5 second delay. onCreate starts a login-URL task, registers the API
 * created by WXAPIFactory, creates the external image cache and photo directories, and stores
 * screen size and density in MainApplication statics. If the "config" preferences already hold an
 * access token, it is copied into MainApplication and the delayed message is posted at once.
 * Otherwise an AccessTokenTask runs and getAccessToken posts the same message once a token
 * arrives.
 */
package com.android.jiae.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.android.jiae.MainApplication;
import com.android.jiae.R;
import com.android.jiae.asynctask.AccessTokenTask;
import com.android.jiae.asynctask.LoginUrlCallTask;
import com.android.jiae.callback.AccessTokenCallBack;
import com.android.jiae.util.FileUtil;
import com.android.jiae.util.ToastUtile;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

public class StartActivity extends Activity implements AccessTokenCallBack {

    private AccessTokenTask accessTokenTask;
    private SharedPreferences config;

    /**
     * Runs on the main thread when the delayed message fires, after the window is laid out, so the
     * visible frame's top gives the status bar height. Code 0 opens WelcomeActivity and code 1
     * opens MainActivity with this activity's intent data. Either way this screen finishes, so
     * Back does not return to it.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // 获取状态栏高度
            Rect frame = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            MainApplication.statiheight = frame.top;
            if (msg.what == 0) {
                startActivity(new Intent(StartActivity.this, WelcomeActivity.class));
                StartActivity.this.finish();
            } else if (msg.what == 1) {
                startActivity(new Intent(StartActivity.this, MainActivity.class).putExtra("true_yes", "true_yes")
                        .setData(StartActivity.this.getIntent().getData()));
                StartActivity.this.finish();
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.start);

        new LoginUrlCallTask().execute();
        // *********************微信*********************//
        MainApplication.api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        MainApplication.api.registerApp("YOUR_WX_APP_ID");

        // ********************文件操作*******************//
        FileUtil.makeDir(Environment.getExternalStorageDirectory() + "/jiae/cache/image");
        FileUtil.makeDir(Environment.getExternalStorageDirectory() + "/jiae/photo");

        // *********************获取屏幕尺寸*********************//
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        MainApplication.SCREEN_HEIGHT = metric.heightPixels; // 屏幕高度（像素）
        MainApplication.SCREEN_WIDTH = metric.widthPixels; // 屏幕宽度（像素）
        MainApplication.SCREEN_DENSITY = metric.density; // 屏幕密度
        // ********************获取AccToken已经存储*********************//
        config = getSharedPreferences("config", 0);
        // A null token means none has been saved yet; the task reports back through getAccessToken
        // because this activity is registered as its listener.
        if (config.getString("accessToken", null) == null) {
            accessTokenTask = new AccessTokenTask();
            accessTokenTask.setAccessTokenListener(this);
            accessTokenTask.execute("");
        } else {
            MainApplication.AccessToken = config.getString("accessToken", null);
            // The "acitvity" extra equal to "main" selects message 1 (MainActivity); any other
            // value, or no extra, selects message 0 (WelcomeActivity).
            if (getIntent().getStringExtra("acitvity") != null && getIntent().getStringExtra("acitvity").equals("main")) {
                mHandler.sendEmptyMessageDelayed(1, 1500);
            } else{
                mHandler.sendEmptyMessageDelayed(0, 1500);
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause below so the analytics session covers exactly the time
        // this screen is in the foreground.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    // 获取到AccessToken
    @Override
    public void getAccessToken(String accessToken) {
        // A non-null token is saved with commit, so the next launch takes the stored-token branch
        // in onCreate; routing then follows the same extra check as onCreate.
        if (accessToken != null) {
            config.edit().putString("accessToken", accessToken).commit();
            MainApplication.AccessToken = accessToken;
            if (getIntent().getStringExtra("acitvity") != null && getIntent().getStringExtra("acitvity").equals("main")) {
                mHandler.sendEmptyMessageDelayed(1, 1500);
            } else{
                mHandler.sendEmptyMessageDelayed(0, 1500);
            }
        } else {
            // On a null token no message is posted, so the app stays on the splash screen and
            // shows only the toast.
            ToastUtile.showToast(StartActivity.this, "获取AccessToken失败", Toast.LENGTH_SHORT);
        }
    }

}
