/*
 * Fetches one page of the current user's comment list on a background thread and delivers the
 * parsed list to a MyCommentCallBack on the UI thread. doInBackground builds the URL from the
 * stored access token and the page argument, then stores the parsed list in data, which
 * onPostExecute reads afterwards. The callback has to be set before execute for anything to be
 * delivered.
 */
package com.android.jiae.asynctask;

import android.os.AsyncTask;

import com.android.jiae.MainApplication;
import com.android.jiae.callback.MyCommentCallBack;
import com.android.jiae.entity.MyCommentBean;
import com.android.jiae.jsonparse.MyCommentJson;
import com.android.jiae.util.HttpRequest;

import java.io.IOException;
import java.util.ArrayList;

public class MyCommentTask extends AsyncTask<String, Integer, Boolean> {

    private final String ACCESS_TOKEN = "?access_token=";
    private final String PAGE = "&page=";
    private final String url = "/api/v2/my_comments/list";

    private MyCommentCallBack mCallBack;

    private ArrayList<MyCommentBean> data;

    @Override
    protected Boolean doInBackground(String... params) {

        // params[0] is the page number, appended as given after "&page=", so callers must pass at
        // least one value.
        String page = params[0];
        String result;
        Boolean flag = false;
        try {
            result = HttpRequest.Get("http://mobile.server.example" + url
                    + ACCESS_TOKEN + MainApplication.AccessToken + PAGE + page);
            data = MyCommentJson.getCommentList(result);
            if (data != null) {
                flag = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return flag;
    }

    public void setCommentCallBack(MyCommentCallBack callback) {

        mCallBack = callback;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (mCallBack != null) {
            // data is passed whether or not the fetch succeeded; if the request threw, it is still
            // null, so the callback has to accept null.
            mCallBack.getCommentList(data);

        }

    }

}
