/*
 * Fetches the favorite detail for one idea id in the background, parses it into a
 * FavoreteDetailBean through FavoreteDetailJson, and passes that bean to a registered
 * FavoreteDetailCallBack on the UI thread. The bean field carries the result from the worker
 * thread to onPostExecute.
 */
package com.android.jiae.asynctask;

import android.os.AsyncTask;

import com.android.jiae.MainApplication;
import com.android.jiae.callback.FavoreteDetailCallBack;
import com.android.jiae.entity.FavoreteDetailBean;
import com.android.jiae.jsonparse.FavoreteDetailJson;
import com.android.jiae.util.HttpRequest;

import java.io.IOException;

public class FavoreteDetailTask extends AsyncTask<String, Integer, Boolean> {

    private final String ACCESS_TOKEN = "?access_token=";
    private final String url_part1 = "/api/v2/idea/";
    private final String url_part2 = "/fav/detail";
    private FavoreteDetailBean bean;
    private FavoreteDetailCallBack mFavoreteDetailCallBack;

    @Override
    protected Boolean doInBackground(String... params) {
        String id = params[0];
        try {
            // For id "7" the request path is /api/v2/idea/7/fav/detail, followed by the
            // access_token query.
            String result = HttpRequest.Get("http://server.example" + url_part1 + id
                    + url_part2 + ACCESS_TOKEN + MainApplication.AccessToken);
            bean = FavoreteDetailJson.getFavoreteDetail(result);
            if (bean != null) {
                return true;
            }
        } catch (IOException e) {
            // An I/O failure leaves bean unset and the task returns false.
            e.printStackTrace();
        }
        return false;
    }

    public void setFavoreteDetailCallBack(FavoreteDetailCallBack callback) {
        mFavoreteDetailCallBack = callback;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (mFavoreteDetailCallBack != null) {
            // Called regardless of success, so the callback gets null when the request failed or
            // the parser returned nothing.
            mFavoreteDetailCallBack.getFavoreteDetail(bean);
        }
    }
}
