/*
 * Fetches the category filter list in the background, parses it with GategoryJson into
 * GategoryBean items, and passes the list to a GategoryCallBack on the UI thread. No params are
 * read, so the task can run with none.
 */
package com.android.jiae.asynctask;

import android.os.AsyncTask;

import com.android.jiae.MainApplication;
import com.android.jiae.callback.GategoryCallBack;
import com.android.jiae.entity.GategoryBean;
import com.android.jiae.jsonparse.GategoryJson;
import com.android.jiae.util.HttpRequest;

import java.io.IOException;
import java.util.ArrayList;

public class GategoryTask extends AsyncTask<String, Integer, Boolean> {

    private final String ACCESS_TOKEN = "?access_token=";
    private final String url = "/api/v2/category/filter";
    private GategoryCallBack mGategoryCallback;
    private ArrayList<GategoryBean> data;

    @Override
    protected Boolean doInBackground(String... params) {
        try {
            // The only query parameter is the access token from MainApplication.
            String result = HttpRequest.Get("http://server.example" + url + ACCESS_TOKEN + MainApplication.AccessToken);
            // Success means the parser returned a non-null list, so an empty list still counts as
            // success.
            data = GategoryJson.getCategory(result);
            if (data != null) {
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    public void setGategoryCallBack(GategoryCallBack callback) {
        mGategoryCallback = callback;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (mGategoryCallback != null) {
            // Invoked even on failure, when it receives null.
            mGategoryCallback.getGategoryData(data);
        }
    }

}
