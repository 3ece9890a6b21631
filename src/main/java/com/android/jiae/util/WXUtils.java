package com.android.jiae.util;

import android.graphics.Bitmap;

import com.android.jiae.GloConstants;
import com.android.jiae.MainApplication;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;

/**
 * Shares a picture through WeChat (MainApplication.api): sendImageToWX to a chat (朋友),
 * sendImageToWXpy to the moments (朋友圈).
 */
public class WXUtils {

	public static void sendImageToWX(Bitmap bmp) {
		send(bmp, SendMessageToWX.Req.WXSceneSession);
	}

	/**
	 * An instance method, unlike sendImageToWX, so callers need a WXUtils object.
	 */
	public void sendImageToWXpy(Bitmap bmp) {
		send(bmp, SendMessageToWX.Req.WXSceneTimeline);
	}

	private static void send(Bitmap bmp, int scene) {
		// HomeActivity.imageLoaded calls in without checking that WeChat was set up.
		if (MainApplication.api == null || bmp == null) {
			return;
		}
		// The full bitmap goes into the message as it is. Only the thumbnail is scaled.
		WXImageObject imgObj = new WXImageObject(bmp);
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imgObj;
		// Scaled to a THUMB_SIZE square, so the thumbnail does not keep the picture's aspect
		// ratio.
		Bitmap thumb = Bitmap.createScaledBitmap(bmp, GloConstants.THUMB_SIZE,
				GloConstants.THUMB_SIZE, true);
		msg.setThumbImage(thumb);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The timestamp makes each transaction string different for every send.
		req.transaction = "img" + System.currentTimeMillis(); // transaction字段用于唯一标识一个请求
		req.message = msg;
		req.scene = scene;
		MainApplication.api.sendReq(req);
	}
}
