/*
 * Requests one page of the user's own works on a background thread, parses it into WorkBean
 * objects and passes the list to a MyPicCallBack on the UI thread. The page number comes from
 * params[0]. The parsed list is stored in data so that onPostExecute can hand it on after the
 * background step ends.
 */
package com.android.jiae.asynctask;

import android.os.AsyncTask;

import com.android.jiae.MainApplication;
import com.android.jiae.callback.MyPicCallBack;
import com.android.jiae.entity.WorkBean;
import com.android.jiae.jsonparse.MyPicJson;
import com.android.jiae.util.HttpRequest;

import java.io.IOException;
import java.util.ArrayList;

// 我的作品列表的异步任务类
public class MyPicTask extends AsyncTask<String, Integer, Boolean> {

    private final String PAGE = "&page=";
    private final String ACCESS_TOKEN = "?access_token=";
    private final String url = "/api/v2/my_ideas/list";

    private MyPicCallBack mCallBack;

    private ArrayList<WorkBean> data;

    @Override
    protected Boolean doInBackground(String... params) {

        // Page number as text, for example "2", which gives a URL ending in "&page=2".
        String page = params[0];
        String result;
        Boolean flag = false;
        try {
            result = HttpRequest.Get("http://mobile.server.example" + url
                    + ACCESS_TOKEN + MainApplication.AccessToken + PAGE + page);
            data = MyPicJson.getMyPicList(result);
            if (data == null) {
                flag = false;
            } else {
                flag = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return flag;
    }

    public void setMyPicCallBack(MyPicCallBack callback) {

        mCallBack = callback;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (mCallBack != null) {
            // The callback receives data directly; it is null when the request threw or the parser
            // returned null.
            mCallBack.getMyPicData(data);

        }

    }

}
