/*
 * Handles push broadcasts by switching on the integer "action" extra. For the payload action the
 * bytes become text, are parsed into a PushBean, and are shown as a custom-layout notification
 * whose tap opens a screen chosen by the bean's two-letter page code. For the client-id action the
 * id is handed to UploadTask, and the cell action is only logged. Nothing is kept between
 * broadcasts.
 */
package com.android.jiae.broadcase;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.RemoteViews;

import com.android.jiae.R;
import com.android.jiae.asynctask.UploadTask;
import com.android.jiae.entity.PushBean;
import com.android.jiae.jsonparse.PushJson;
import com.android.jiae.ui.DetailCommentActivity;
import com.android.jiae.ui.DetailsPicturesAcivity;
import com.android.jiae.ui.PersonalHomepageAcitivity;
import com.android.jiae.ui.TopicAcitivity;

/**
 * 
 * 
 * 个推广播接受者
 */

public class PushBroadCase extends BroadcastReceiver {
	public void onReceive(Context context, Intent intent) {

		Bundle bundle = intent.getExtras();

		Log.d("GexinSdkDemo", "onReceive() action=" + bundle.getInt("action"));

		// getInt returns 0 when "action" is absent, which falls to the default branch and does
		// nothing.
		switch (bundle.getInt("action")) {

		case 10001:
			// 获取透传数据
			byte[] payload = bundle.getByteArray("payload");

			if (payload != null) {
				// Decodes the bytes with the platform default charset before PushJson parses them.
				String data = new String(payload);
				PushBean mPushBean = PushJson.getPush(data);

				NotificationManager notificationManager = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);
				// create the notification
				Notification notification = new Notification(
						R.drawable.ic_launcher, "通知",
						System.currentTimeMillis());
				// The custom layout shows the launcher icon, a fixed caption, and the pushed title
				// in the notification_name view.
				RemoteViews contentView = new RemoteViews(
						context.getPackageName(), R.layout.notification);
				contentView.setImageViewResource(R.id.notification_icon,
						R.drawable.ic_launcher);
				contentView.setTextViewText(R.id.notification_title, "一起拍");
				contentView.setTextViewText(R.id.notification_name,
						mPushBean.getTitle());
				notification.contentView = contentView;
				// 声音、闪灯和振动方式：使用默认
				notification.defaults = Notification.DEFAULT_ALL;
				// Auto-cancel removes the notification once the user taps it.
				notification.flags = Notification.FLAG_AUTO_CANCEL;

				// Stays null for an unknown page code, and in that case no notification is posted
				// at all.
				Intent mIntent = null;
				if (mPushBean.getPage().equals("cm")) {
					mIntent = new Intent(context,
							DetailsPicturesAcivity.class);
					mIntent.putExtra("id", mPushBean.getId());
					mIntent.putExtra("push_android", "push");
				} else if (mPushBean.getPage().equals("pr")) {
					// The "pr" and "cr" codes open the same comment screen and differ only in the
					// title-bar text and in titlebar_type, which is 0 here and 1 for "cr".
					mIntent = new Intent(context, DetailCommentActivity.class);
					mIntent.putExtra("push_android", "push");
					mIntent.putExtra("id", mPushBean.getId());
					mIntent.putExtra("voteid", mPushBean.getVoteid());
					mIntent.putExtra("titlebar_text", "评论");
					mIntent.putExtra("titlebar_type", 0);

				} else if (mPushBean.getPage().equals("cr")) {
					mIntent = new Intent(context, DetailCommentActivity.class);
					mIntent.putExtra("push_android", "push");
					mIntent.putExtra("id", mPushBean.getId());
					mIntent.putExtra("voteid", mPushBean.getVoteid());
					mIntent.putExtra("titlebar_text", "回复");
					mIntent.putExtra("titlebar_type", 1);
				} else if (mPushBean.getPage().equals("ot")) {
					// The topic screen gets the pushed id as both its title and its URL_TOPIC
					// extra.
					mIntent = new Intent(context, TopicAcitivity.class);
					mIntent.putExtra("title", mPushBean.getId());
					mIntent.putExtra("URL_TOPIC", mPushBean.getId());
				} else if (mPushBean.getPage().equals("fu")) {
					mIntent = new Intent(context,
							PersonalHomepageAcitivity.class);
					mIntent.putExtra("domain", mPushBean.getId());
				}
				if (mIntent != null) {
					// Request code 0 with FLAG_UPDATE_CURRENT means a later push for the same
					// activity reuses this pending intent and overwrites its extras with the
					// newest id.
					PendingIntent pIntent = PendingIntent.getActivity(context,
							0, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);

					notification.contentIntent = pIntent;
					// The fixed notification id 1 makes each new push replace the previous
					// notification instead of adding another.
					notificationManager.notify(1, notification);
				}

				Log.d("GexinSdkDemo", "Got Payload:" + data);
			}
			break;

		case 10002:
			// 获取ClientID(CID)
			String cid = bundle.getString("clientid");
			// The client id is sent on a background task; if the extra is missing, getString
			// yields null and that null is passed on.
			UploadTask mtask = new UploadTask();
			mtask.execute(cid);
			Log.d("GexinSdkDemo", "cliend id:" + cid);
			break;

		case 10004:
			// Only logged; the cell value is not used anywhere else.
			String cell = bundle.getString("cell");

			Log.d("GexinSdkDemo", "BIND_CELL_STATUS:" + cell);

			break;
		default:
			break;
		}
	}
}
