/*
 * Publishes a photo with its settings as one multipart POST and reports a boolean through
 * SharePhotoCallBack. doInBackground reads seven positional arguments, builds the parts, and adds
 * location and category alias only when they are non-null. It counts a share as successful only
 * for an HTTP 200 reply whose JSON "status" is true. The HTTP client is shut down on every path.
 */
package com.android.jiae.asynctask;

import android.os.AsyncTask;

import com.android.jiae.MainApplication;
import com.android.jiae.callback.SharePhotoCallBack;

import java.io.File;
import java.nio.charset.Charset;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

//分享照片

/**
 * 上传的参数：
 * access_token 登录凭据
 * imageContent 拍到的照片文件
 * privateFlag 是否仅自己可见
 * syncWeibo 是否同步到微博
 * syncPengyouquan 是否同步到朋友圈
 * desc 作品描述，为空时发送空字符串
 * location 地理位置，可不设置
 **/
public class SharePhotoTask extends AsyncTask<String, Integer, Boolean> {

    private final String ACCESS_TOKEN = "access_token";
    private final String IMAGE_CONTENT = "imageContent";
    private final String CATEGORYALIAS = "categoryAlias";
    private final String DESC = "desc";
    private final String PRIVATEFLAG = "privateFlag";
    private final String SYNCWEIBO = "syncWeibo";
    private final String SYNCPENGYOUQUAN = "syncPengyouquan";
    private final String LOCATION = "location";

    private final String url = "/api/v2/idea/publish";

    private SharePhotoCallBack mSharePhotoCallback;


    /**
     * 上传服务器内容
     */

    @Override
    protected Boolean doInBackground(String... params) {

        String result = null;
        // Argument order: file path, private flag, Weibo sync, Pengyouquan sync, description,
        // location, category alias. Values 1 to 5 are read outside the try, so fewer than six
        // arguments throw here.
        String filePath = params[0];

        String privateflag = params[1];
        String syncweibo = params[2];
        String syncpengyouquan = params[3];
        String desc = params[4];
        String location = params[5];
        // A null description is sent as an empty part instead of failing in StringBody.
        if (desc == null) {
            desc = "";
        }
        HttpClient client = new DefaultHttpClient();
        HttpPost post = new HttpPost("http://mobile.server.example" + url);
        // 由于要上传文件，所以要用分段上传的形式
        MultipartEntity mpEntity = new MultipartEntity();
        try {
            // 解析上传的文件
            File file = new File(filePath);
            FileBody fileBody = new FileBody(file);
            // 解析上传的数据
            mpEntity.addPart(IMAGE_CONTENT, fileBody);
            mpEntity.addPart(ACCESS_TOKEN, new StringBody(MainApplication.AccessToken));
            mpEntity.addPart(PRIVATEFLAG, new StringBody(privateflag));
            mpEntity.addPart(SYNCWEIBO, new StringBody(syncweibo));
            mpEntity.addPart(SYNCPENGYOUQUAN, new StringBody(syncpengyouquan));
            // Only the description part is given an explicit UTF-8 charset; the other text parts
            // use StringBody's default.
            mpEntity.addPart(DESC, new StringBody(desc, Charset.forName("UTF-8")));
            if (location != null) {// 上传地理位置
                mpEntity.addPart(LOCATION, new StringBody(location));
            }
            // params[6] is read inside the try, so with exactly six arguments the resulting
            // exception is caught and the share reports false.
            if (params[6] != null) {
                mpEntity.addPart(CATEGORYALIAS, new StringBody(params[6]));
            }

            post.setEntity(mpEntity);
            HttpResponse response = client.execute(post);
            // 得到响应的状态码
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                result = EntityUtils.toString(response.getEntity(), "utf-8");
            }

            JSONObject jo = new JSONObject(result);
            if (jo.getBoolean("status")) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace(System.err);
        } finally {
            // Releases the client's connections after a success, a failure or an exception alike.
            client.getConnectionManager().shutdown();
        }

        return false;
    }

    public void setSharePhotoCallBack(SharePhotoCallBack callback) {
        mSharePhotoCallback = callback;
    }

    @Override
    protected void onPostExecute(Boolean result) {

        if (mSharePhotoCallback != null) {
            // shareSuccess receives false for every failure, whether from the network, the HTTP
            // status or the JSON.
            mSharePhotoCallback.shareSuccess(result);
        }

    }

}
