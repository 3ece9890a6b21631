/*
 * Loads the profile of the user named by the domain in params[0] on a background thread. It parses
 * the response into a PesonalBean and hands it to a Personpost callback on the UI thread. The bean
 * is kept in a field between the two steps, and no callback is made unless CallBackPersonalTask
 * was called first.
 */
package com.android.jiae.asynctask;

import android.os.AsyncTask;

import com.android.jiae.MainApplication;
import com.android.jiae.entity.PesonalBean;
import com.android.jiae.jsonparse.PersonJson;
import com.android.jiae.util.HttpRequest;

import java.io.IOException;

//个人主页 异步任务
public class PersonalTask extends AsyncTask<String, Integer, Boolean> {
    private String UrlDomain = "/api/v2/u/";
    private String UrlProfile = "/profile";
    private final String ACCESS_TOKEN = "?access_token=";
    private String domain;
    Personpost post;
    PesonalBean bean;

    @Override
    protected Boolean doInBackground(String... params) {
        // The domain sits between "/api/v2/u/" and "/profile", for example
        // "/api/v2/u/abc/profile".
        domain = params[0];
        try {
            String result = HttpRequest.Get("http://mobile.server.example" + UrlDomain+ domain + UrlProfile
                    + ACCESS_TOKEN + MainApplication.AccessToken);
            bean = PersonJson.PersonJsonGet(result);// 调用解析方法
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    // 封装回调接口
    public interface Personpost {
        void personpostCall(PesonalBean bean);

    }

    public void CallBackPersonalTask(Personpost post) {
        this.post = post;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (post != null) {
            // bean is still null if the request threw, so personpostCall must accept null.
            post.personpostCall(bean);
        }
    }
}
