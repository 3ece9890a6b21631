/*
 * Parses a location list out of the string given as params[0] on a background thread, with no
 * request made in this class. The result reaches the UI thread through NotifyOnCallBack, and
 * doInBackground returns true in every case.
 */
package com.android.jiae.asynctask;

import android.os.AsyncTask;

import com.android.jiae.jsonparse.UserInforCityJson;

import java.util.ArrayList;
import java.util.Map;

// 我的消息列表 地理位置请求的异步任务
public class MynotifyListLocationTask extends AsyncTask<String, Integer, Boolean> {


    private ArrayList<Map<String, Object>> listdata;
    private NotifyOnCallBack thisCallBack;


    @Override
    protected Boolean doInBackground(String... params) {
        listdata = UserInforCityJson.getLocationList(params[0]);

        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);

        //回调
        thisCallBack.setonNotifyBack(listdata);
    }

    //回调封装
    public void setonCallback(NotifyOnCallBack icallback) {

        thisCallBack = icallback;

    }


    //回调封装
    public interface NotifyOnCallBack {
        void setonNotifyBack(ArrayList<Map<String, Object>> listdata);
    }
}
