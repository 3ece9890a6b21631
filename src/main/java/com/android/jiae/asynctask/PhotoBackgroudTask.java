/*
 * Uploads a new background image for the current user as a multipart POST and reports success as a
 * boolean through onPhotoBackGroundTask. The task counts as a success only when the server answers
 * HTTP 200 and the JSON body has a true "status". Any failure along the way ends in false.
 */
package com.android.jiae.asynctask;

import android.os.AsyncTask;

import com.android.jiae.MainApplication;

import java.io.File;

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

//修改背景图片的异步任务类
public class PhotoBackgroudTask extends AsyncTask<String, Integer, Boolean> {

    private final String IMAGE_CONTENT = "background";
    private final String ACCESS_TOKEN = "access_token";

    private final String url = "/api/v2/setting/modify";

    private onPhotoBackGroundTask callBack;

    /**
     * 上传服务器内容
     */

    @Override
    protected Boolean doInBackground(String... params) {

        String result = null;
        // params[0] is the local path of the image file to upload.
        String filePath = params[0];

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
            // The access token is sent as a form part, not in the query string as the GET tasks
            // do.
            mpEntity.addPart(ACCESS_TOKEN, new StringBody(MainApplication.AccessToken));

            post.setEntity(mpEntity);
            HttpResponse response = client.execute(post);
            // 得到响应的状态码
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                result = EntityUtils.toString(response.getEntity(), "utf-8");
            }
            JSONObject jo = new JSONObject(result);
            // getBoolean throws JSONException if "status" is missing or is not a boolean; the
            // catch below turns that into false.
            if (jo.getBoolean("status")) {
                return true;

            }
        } catch (Exception e) {
            e.printStackTrace(System.err);
        } finally {
            // Runs on every path, including the early return true, so the client's connections are
            // always released.
            client.getConnectionManager().shutdown();
        }

        return false;
    }

    //封装Callback
    public void setcallback(onPhotoBackGroundTask call) {
        callBack = call;
    }

    //封装Callback
    @Override
    protected void onPostExecute(Boolean result) {

        if (callBack != null) {
            // result is the value returned by doInBackground: true only for a 200 response whose
            // status is true.
            callBack.setPhotoBackGroundTask(result);
        }


    }

    //回调接口
    public interface onPhotoBackGroundTask {
        void setPhotoBackGroundTask(boolean result);
    }

}
