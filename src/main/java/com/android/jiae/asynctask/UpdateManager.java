package com.android.jiae.asynctask;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Tells the user that a newer version exists (MainActivity starts it after UpdateTask) and offers
 * to download it: the download url is opened with ACTION_VIEW.
 */
public class UpdateManager {
	private Context mContext;

	/**
	 * Needs an Activity context: the dialog is shown with it, and the url is started from it
	 * without FLAG_ACTIVITY_NEW_TASK.
	 */
	public UpdateManager(Context context) {
		mContext = context;
	}

	public void checkUpdate(final String url) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("软件更新");
		builder.setMessage("发现新版本，是否现在下载更新？");
		builder.setPositiveButton("立即下载", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The url goes to whichever app handles ACTION_VIEW, usually a browser. Nothing is
				// downloaded inside this app.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				mContext.startActivity(intent);
			}
		});
		builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
}
