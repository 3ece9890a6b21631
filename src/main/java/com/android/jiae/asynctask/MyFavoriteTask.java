/*
 * Loads one page of the user's favorites on a background thread and hands the parsed
 * MyFavoriteBean list to a MyFavoriteCallBack on the UI thread. The request URL joins the list
 * path, the global access token and the page number. The parsed list is kept in data between
 * doInBackground and onPostExecute.
 */
package com.android.jiae.asynctask;

import android.os.AsyncTask;

import com.android.jiae.MainApplication;
import com.android.jiae.callback.MyFavoriteCallBack;
import com.android.jiae.entity.MyFavoriteBean;
import com.android.jiae.jsonparse.MyFavoriteJson;
import com.android.jiae.util.HttpRequest;

import java.io.IOException;
import java.util.ArrayList;

// 我的收藏列表的异步任务类
public class MyFavoriteTask extends AsyncTask<String, Integer, Boolean> {

    private final String ACCESS_TOKEN = "?access_token=";
    private final String PAGE = "&page=";
    private final String url = "/api/v2/my_fav/list";

    private ArrayList<MyFavoriteBean> data;
    private MyFavoriteCallBack mFavoriteCallBack;

    @Override
    protected Boolean doInBackground(String... params) {

        // The only argument read is params[0], the page number, which is appended as given after
        // "&page=".
        String page = params[0];
        String result;
        Boolean flag = false;
        try {
            result = HttpRequest.Get("http://mobile.server.example" + url
                    + ACCESS_TOKEN + MainApplication.AccessToken + PAGE + page);
            data = MyFavoriteJson.getFavoriteList(result);
            if (data != null) {
                flag = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return flag;
    }

    public void setMyFavoriteCallBack(MyFavoriteCallBack callback) {

        mFavoriteCallBack = callback;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (mFavoriteCallBack != null) {
            // The list goes to the callback even after an IOException, when data is still null, so
            // the receiver must handle null.
            mFavoriteCallBack.getFavoriteList(data);

        }

    }

}
