/*
 * Updates the user's profile with a multipart POST that carries either text fields or an avatar
 * file, depending on whether execute was given any arguments. The ModifyBean passed to setBean
 * supplies the values and must be set before execute. After a true status, any returned img_url
 * replaces the avatar in the shared user info. onPostExecute then reports the result, which mode
 * ran and any server message to the listener.
 */
package com.android.jiae.asynctask;

import android.os.AsyncTask;

import com.android.jiae.MainApplication;
import com.android.jiae.entity.ModifyBean;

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

public class UserInforPutTask extends AsyncTask<String, Integer, Boolean> {
	private final String ACCESS_TOKEN = "access_token";
	private final String AVATAR = "avatar";
	private final String NAME = "name";
	private final String DESC = "desc";
	private final String GENDER = "gender";
	private final String LOCATION = "location";
	private final String url = "/api/v2/setting/modify";

	/**
	 * True when the text fields were sent and false for an avatar upload; it reaches the listener
	 * as ismodify.
	 */
	private boolean flag = false;

	/**
	 * Set only when the server answers with a false status, taken from data.message.
	 */
	String message = null;
	private ModifyBean bean;

	public ModifyBean getBean() {
		return bean;
	}

	public void setBean(ModifyBean bean) {
		this.bean = bean;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		String result=null;
		// A null description becomes an empty string, so the UTF-8 StringBody below always gets a
		// value.
		if(bean.desc==null){
			bean.desc="";
		}
		HttpClient client = new DefaultHttpClient();
		HttpPost post = new HttpPost("http://server.example" + url);
		MultipartEntity mpEntity = new MultipartEntity();

		try {
			mpEntity.addPart(ACCESS_TOKEN, new StringBody(
					MainApplication.AccessToken));

			// No arguments means a text update; any argument, whatever its value, switches to the
			// avatar upload.
			if (params.length == 0) {
				flag = true;
				mpEntity.addPart(NAME, new StringBody(bean.username, Charset.forName("UTF-8")));
				mpEntity.addPart(DESC, new StringBody(bean.desc, Charset.forName("UTF-8")));
				String gender;
				// gendenr 0, 1 and any other value map to the three gender strings that are sent;
				// for example, 2 sends female.
				if (bean.gendenr==0) {
					gender = "anknown";
				}else if(bean.gendenr==1){
					gender="male";
				}else{
					gender="female";
				}
				mpEntity.addPart(GENDER, new StringBody(gender));
				mpEntity.addPart(LOCATION, new StringBody(bean.Location, Charset.forName("UTF-8")));
			} else {
				flag = false;
				// With no image path, the avatar request carries only the access token.
				if (bean.imageURL != null&&!bean.imageURL.equals("")) {
					File file = new File(bean.imageURL);
					FileBody fileBody = new FileBody(file);
					mpEntity.addPart(AVATAR, fileBody);
				}
			}
			post.setEntity(mpEntity);
			HttpResponse response = client.execute(post);
			// On any status other than 200, result stays null, so the JSON parse below throws and
			// the catch returns false.
			if(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
		    result=EntityUtils.toString(response.getEntity(), "utf-8");
	        }
			JSONObject object=new JSONObject(result);
			if(object.getBoolean("status")){
				if (object.opt("img_url")!=null) {
					MainApplication.userinfo.setAvatar(object.opt("img_url").toString());
				}
				return true;
			}else {
				// If data is absent, optJSONObject returns null and the resulting exception also
				// falls to the catch, leaving message null.
				message = new JSONObject(result).optJSONObject("data").optString("message");
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace(System.err);
			return false;
		} finally {
			// Shutting down the connection manager releases the client's connections on every
			// path, including the early returns.
			client.getConnectionManager().shutdown();
		}
	}
	@Override
	protected void onPostExecute(Boolean result) {
		// setcallback must be called before execute because back is used directly here.
		back.setInforTaskBack(result, flag,message);
	}

	public void setcallback(UserInforPutTaskCallBack callback) {
		back = callback;
	}

	private UserInforPutTaskCallBack back;

	public interface UserInforPutTaskCallBack {
		public void setInforTaskBack(boolean result, boolean ismodify,String message);
	}
}
