/*
 * Posts the user's chosen category aliases together with the access token. Success is reported as
 * a boolean through GategoryCallBack on the UI thread. The outcome is true only when the server's
 * JSON reply has a true "status".
 */
package com.android.jiae.asynctask;

import android.os.AsyncTask;

import com.android.jiae.MainApplication;
import com.android.jiae.callback.GategoryCallBack;
import com.android.jiae.util.HttpRequest;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

//设置分类的异步任务类
public class SetCategoryTask extends AsyncTask<String, Integer, Boolean> {

    private final String ACCESS_TOKEN = "access_token";
    private final String ALIAS = "alias";

    private final String url = "/api/v2/category/filter";

    private GategoryCallBack mGategoryCallBack;

    @Override
    protected Boolean doInBackground(String... params) {

        // Every argument is one category alias, and the number of aliases is open-ended.
        String[] category = params;
        String result;


        ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();

        param.add(new BasicNameValuePair(ACCESS_TOKEN, MainApplication.AccessToken));

        // 每个分类别名作为一个 alias 参数发送
        for (int i = 0; i < category.length; i++) {
            // For example, ("a", "b") sends access_token, alias=a and alias=b. With no arguments,
            // only the token is sent.
            param.add(new BasicNameValuePair(ALIAS, category[i]));

        }

        try {
            result = HttpRequest.Post(
                    ("http://mobile.server.example" + url), param);
            JSONObject jo = new JSONObject(result);
            if (jo.getBoolean("status")) {
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public void setCategoryCallBack(GategoryCallBack callback) {
        mGategoryCallBack = callback;
    }

    @Override
    protected void onPostExecute(Boolean result) {

        if (mGategoryCallBack != null) {
            // result is the value returned by doInBackground, true only when the status was true.
            mGategoryCallBack.setGategoryResult(result);
        }

    }

}
