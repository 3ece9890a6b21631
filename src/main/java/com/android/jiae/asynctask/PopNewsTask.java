/*
 * Asks the server for the home-screen menu notice state with the current access token and parses
 * the reply into a list of Booleans. The list is passed to a PopCallBack on the UI thread.
 * popResult holds the list between the background step and onPostExecute.
 */
package com.android.jiae.asynctask;

import android.os.AsyncTask;

import com.android.jiae.MainApplication;
import com.android.jiae.callback.PopCallBack;
import com.android.jiae.jsonparse.PopNewsJson;
import com.android.jiae.util.HttpRequest;

import java.io.IOException;
import java.util.ArrayList;

//首页消息提示的异步任务类
public class PopNewsTask extends AsyncTask<String, Integer, Boolean> {

    private final String ACCESS_TOKEN = "?access_token=";
    private final String url = "/api/v2/my_menu/stat";
    private ArrayList<Boolean> popResult;
    private PopCallBack mPopCallBack;

    @Override
    protected Boolean doInBackground(String... params) {

        String result;
        Boolean flag = false;
        try {
            result = HttpRequest.Get("http://mobile.server.example" + url
                    + ACCESS_TOKEN + MainApplication.AccessToken);
            // How each Boolean maps to a menu item is decided by PopNewsJson; this class only
            // passes the list on.
            popResult = PopNewsJson.getPopResult(result);
            if (popResult != null) {
                flag = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return flag;
    }

    public void setPopNewsCallBack(PopCallBack callback) {

        mPopCallBack = callback;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (mPopCallBack != null) {
            // The list is passed even when the fetch failed, so MainPopResult can receive null.
            mPopCallBack.MainPopResult(popResult);

        }

    }
}
