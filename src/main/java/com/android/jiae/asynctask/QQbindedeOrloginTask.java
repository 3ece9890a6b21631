/*
 * Binds a QQ account, or logs in with one, on a background thread. It posts the QQ credentials,
 * encoded, together with the app's access token and a state value. For the state "login" it then
 * fetches the user's profile into a WeiboBean. The boolean outcome and the bean go to a
 * QQBindedOrloginCallBack on the UI thread.
 */
package com.android.jiae.asynctask;

import android.os.AsyncTask;
import android.util.Base64;

import com.android.jiae.MainApplication;
import com.android.jiae.callback.QQBindedOrloginCallBack;
import com.android.jiae.entity.WeiboBean;
import com.android.jiae.jsonparse.WeiboJson;
import com.android.jiae.util.CHexConver;
import com.android.jiae.util.HttpRequest;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class QQbindedeOrloginTask extends AsyncTask<String, Integer, Boolean> {
    private final String ACCESS_TOKEN = "access_token";
    private final String DATA = "data";
    private final String STATE = "state";


    private final String url = "/api/v2/auth/connect/qq/upload";
    private final String userinfo_url = "/api/v2/my/profile";

    private QQBindedOrloginCallBack mQQCallBack;
    private WeiboBean bean;

    // 参数依次为：QQ授权的 access_token、openID、过期时间、state（login 时再获取用户信息）
    @Override
    protected Boolean doInBackground(String... params) {

        // Callers must pass four values in this order: the QQ access token, the open id, the
        // expiry time and the state; fewer values throw here.
        String access_token = params[0];
        String open_id = params[1];
        String expired_time = params[2];
        String state = params[3];
        String result;
        // 对要发送的内容进行拼接

        String tempData = access_token + "," + open_id + ","
                + expired_time;
        // 先转换为base64格式的Str
        tempData = Base64.encodeToString(tempData.getBytes(), Base64.DEFAULT);
        // The Base64 text is passed through CHexConver.str2HexStr, and that result is what goes
        // out as the data parameter.
        String data = CHexConver.str2HexStr(tempData);

        ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();

        param.add(new BasicNameValuePair(ACCESS_TOKEN, MainApplication.AccessToken));
        param.add(new BasicNameValuePair(DATA, data));
        param.add(new BasicNameValuePair(STATE, state));

        try {
            result = HttpRequest.Post(
                    "http://mobile.server.example" + url, param);

            JSONObject jo = new JSONObject(result);
            if (jo.getBoolean("status")) {
                // Only the "login" state fetches the profile. Any other state returns true as soon
                // as the POST reports success, and bean stays null.
                if ("login".equals(state)) {
                    result = HttpRequest.Get("http://mobile.server.example" + userinfo_url
                            + "?" + ACCESS_TOKEN + "=" + MainApplication.AccessToken);

                    bean = WeiboJson.getWeibo(result);
                    if (bean != null) {
                        return true;
                    }
                } else {
                    return true;
                }

            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached when the status is false, when the login profile fails to parse, or when an
        // IOException or JSONException occurs.
        return false;
    }

    public void setQQBindedOrLoginCallBack(QQBindedOrloginCallBack callback) {

        mQQCallBack = callback;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (mQQCallBack != null) {
            System.out.println("iiiiiiiiiiiiiiiiiiiiiiiiiiiiii");
            // bean is non-null only after a successful login; for a bind it is null even when
            // result is true.
            mQQCallBack.QQResult(result, bean);
        }
    }
}
