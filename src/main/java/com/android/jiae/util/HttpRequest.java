/*
 * Sends one GET or form-encoded POST through a new Apache DefaultHttpClient and returns the body
 * as UTF-8 text when the status is 200, or null for any other status. Network and I/O failures are
 * thrown to the caller as IOException, so callers must handle both null and the exception.
 */
package com.android.jiae.util;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HttpRequest {

	/*
	 * GET 请求完整的url，返回响应内容，状态码不是200时返回null
	 */
	public static String Get(String url) throws IOException {
		return execute(new HttpGet(url));
	}

	/*
	 * POST 表单（UTF-8），同名参数保留
	 */
	public static String Post(String url, List<NameValuePair> params) throws IOException {
		HttpPost post = new HttpPost(url);
		// The form is encoded as UTF-8; parameters with the same name each go into the body.
		post.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
		return execute(post);
	}

	private static String execute(HttpUriRequest request) throws IOException {
		// Each call uses a fresh client, shut down in the finally block so its connections are
		// released whether the call returns a body, returns null or throws.
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			HttpResponse response = client.execute(request);
			// Only exactly 200 counts as success, so 201, 204 or 304 also give null.
			if (response.getStatusLine().getStatusCode() == 200) {
				return EntityUtils.toString(response.getEntity(), "utf-8");
			}
			return null;
		} finally {
			client.getConnectionManager().shutdown();
		}
	}
}
