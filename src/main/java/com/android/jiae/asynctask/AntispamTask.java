/*
 * Reports an idea, whose id is the first execute parameter, by POSTing the app-wide access token
 * to that idea's antispam endpoint. The task then shows a toast on the UI thread. The success
 * toast appears only when the JSON reply has a true "status". A false status, an IOException or a
 * JSONException all lead to the failure toast. The constructor's context is used only for the
 * toast.
 */
package com.android.jiae.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.android.jiae.MainApplication;
import com.android.jiae.util.HttpRequest;
import com.android.jiae.util.ToastUtile;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class AntispamTask extends AsyncTask<String, Integer, Boolean> {

	private Context context;
	
	public AntispamTask(Context context){
		this.context = context;
	}
	
	private final String ACCESS_TOKEN = "access_token";
	private final String url_part1 = "/api/v2/idea/";
	private final String url_part2 = "/antispam";

	@Override
	protected Boolean doInBackground(String... params) {
		String id = params[0];
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair(ACCESS_TOKEN,
				MainApplication.AccessToken));

		String result;
		try {
			// For id 42 the URL is the host plus "/api/v2/idea/42/antispam".
			result = HttpRequest.Post("http://mobile.photoapp.example" + url_part1 + id
					+ url_part2, nameValuePairs);

			JSONObject json = new JSONObject(result);
			// getBoolean throws JSONException when "status" is missing or not a boolean. The catch
			// below then turns that into false.
			if (json.getBoolean("status")) {
				return true;
			}

		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		if(result){
			ToastUtile.showToast(context, "举报成功", Toast.LENGTH_SHORT);
		}else{
			ToastUtile.showToast(context, "举报失败!", Toast.LENGTH_SHORT);
		}
	}

}
