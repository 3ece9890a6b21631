/*
 * Sends a logout request with the current access token and reports to a LogoutCallBack whether the
 * server's JSON answered status true. It does not touch MainApplication's login fields, so the
 * callback is the only outlet.
 */
package com.android.jiae.asynctask;

import android.os.AsyncTask;

import com.android.jiae.MainApplication;
import com.android.jiae.callback.LogoutCallBack;
import com.android.jiae.util.HttpRequest;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class LogoutTask extends AsyncTask<String, Integer, Boolean> {

    private final String ACCESS_TOKEN = "?access_token=";
    private final String url = "/api/auth/logout";
    private LogoutCallBack mLogoutCallback;

    @Override
    protected Boolean doInBackground(String... params) {
        try {
            String result = HttpRequest.Get("http://server.example" + url + ACCESS_TOKEN + MainApplication.AccessToken);
            // A non-JSON body or a missing status key raises JSONException, which is caught and
            // turns into false.
            JSONObject js = new JSONObject(result);
            boolean status = js.getBoolean("status");
            if (status) {
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    public void setLogoutCallBack(LogoutCallBack callback) {
        mLogoutCallback = callback;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (mLogoutCallback != null) {
            // Receives false for I/O errors, parse errors and a status of false alike.
            mLogoutCallback.LogoutResult(result);
        }
    }
}
