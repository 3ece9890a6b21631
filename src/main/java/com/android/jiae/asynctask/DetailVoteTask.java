/*
 * Fetches the vote list for one idea on a background thread and hands the parsed list to a
 * DetailCallBack on the UI thread. doInBackground builds a GET URL from the idea id and
 * MainApplication.AccessToken, parses the response with DetailJson and keeps its "data" entry in a
 * field that onPostExecute reads later. setDetailCallBack has to be called before the task
 * finishes for the list to be delivered.
 */
package com.android.jiae.asynctask;

import android.os.AsyncTask;

import com.android.jiae.MainApplication;
import com.android.jiae.callback.DetailCallBack;
import com.android.jiae.entity.DetailBean;
import com.android.jiae.jsonparse.DetailJson;
import com.android.jiae.util.HttpRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

public class DetailVoteTask extends AsyncTask<String, Integer, Boolean> {

    private final String ACCESS_TOKEN = "?access_token=";
    private final String url_part1 = "/api/v2/idea/";
    private final String url_part2 = "/vote/list";
    private DetailCallBack mDetailVoteCallBack;
    private ArrayList<DetailBean> data;

    @Override
    protected Boolean doInBackground(String... params) {
        String id = params[0];
        try {
            // The idea id sits between the two path parts, e.g. id "42" gives
            // /api/v2/idea/42/vote/list?access_token=<token>.
            String result = HttpRequest.Get("http://server.example" + url_part1 + id + url_part2 + ACCESS_TOKEN + MainApplication.AccessToken);
            Map<String, Object> map = DetailJson.getDetailVoteList(result);
            // A null map from the parser leaves data null, which makes the task report false.
            data = map == null ? null : (ArrayList<DetailBean>) map.get("data");
            if (data != null) {
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    public void setDetailCallBack(DetailCallBack callback) {
        mDetailVoteCallBack = callback;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (mDetailVoteCallBack != null) {
            // Called whether or not the task succeeded, so the callback may receive null.
            mDetailVoteCallBack.getDetailVoteList(data);
        }
    }

}
