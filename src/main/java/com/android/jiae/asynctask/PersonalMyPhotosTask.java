/*
 * Fetches the image list for a user's personal page, identified by a domain string, on a
 * background thread. It parses the response into a map and reports it through one of two
 * PersonPhotopost methods. The firstPage flag records which form of call was used, so that
 * onPostExecute can route the result to the first-page method or the further-page method.
 */
package com.android.jiae.asynctask;

import android.os.AsyncTask;

import com.android.jiae.MainApplication;
import com.android.jiae.jsonparse.PersonalPhotosJson;
import com.android.jiae.util.HttpRequest;

import java.io.IOException;
import java.util.HashMap;

//加载更多时获取个人主页图片列表信息的异步任务类
public class PersonalMyPhotosTask extends AsyncTask<String, Integer, Boolean> {

    private final String ACCESS_TOKEN = "?access_token=";
    private final String PAGE = "&page=";
    private final String url = "/api/v2/u/";
    private final String url2 = "/ideas/list";
    private PersonPhotopost post;
    private HashMap<String, Object> data;
    private String domain;

    private int page;
    private boolean firstPage = false;

    @Override
    protected Boolean doInBackground(String... params) {

        domain = params[0];

        // One argument means the first page: page 0 is requested, and firstPage sends the result
        // to personPhotopostCall.
        if (params.length == 1) {
            firstPage = true;

            String result;
            try {
                result = HttpRequest.Get("http://mobile.server.example" + url + domain
                        + url2 + ACCESS_TOKEN + MainApplication.AccessToken
                        + PAGE + 0);
                data = PersonalPhotosJson.getPhotoList(result);
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else if (params.length == 2) {
            firstPage = false;
            // params[1] must be a decimal integer. Integer.valueOf runs outside the try, so a
            // non-numeric value throws NumberFormatException instead of being caught.
            page = Integer.valueOf(params[1]);
            String result;
            try {
                result = HttpRequest.Get("http://mobile.server.example" + url + domain
                        + url2 + ACCESS_TOKEN + MainApplication.AccessToken
                        + PAGE + page);
                data = PersonalPhotosJson.getPhotoList(result);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * Two entry points, one for the first load and one for loading further pages.
     */
    public interface PersonPhotopost {
        void personPhotopostCall(HashMap<String, Object> data);

        void personPhotopostCallDataPage(HashMap<String, Object> dataPage);
    }

    public void Callback(PersonPhotopost post) {
        this.post = post;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (post != null) {
            // If the argument count is neither one nor two, no branch runs: firstPage stays false
            // and data stays null, so personPhotopostCallDataPage receives null.
            if (firstPage) {
                post.personPhotopostCall(data);
            } else {
                post.personPhotopostCallDataPage(data);
            }
        }
    }
}
