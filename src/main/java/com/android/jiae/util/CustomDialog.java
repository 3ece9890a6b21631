/*
 * Shows a single app-wide dialog, either a loading dialog with an optional message or a
 * vote-result dialog, kept in a static field so DismissDialog can close it from anywhere. Each
 * show method replaces the field without dismissing the dialog already held. Only the most recent
 * dialog can be closed through this class.
 */
package com.android.jiae.util;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.jiae.R;

public class  CustomDialog {
	private static Dialog mDialog;
	
	public static void showLoadingDialog(Context context,boolean cancelable){
		mDialog = new Dialog(context, R.style.MyLoadingDialog);
		mDialog.setCancelable(cancelable);
		mDialog.setContentView(R.layout.custom_dialog);
		mDialog.show();
	}
	
	public static void showLoadingDialog(Context context,boolean cancelable,String msg){
		mDialog = new Dialog(context, R.style.MyLoadingDialog);
		mDialog.setCancelable(cancelable);
		mDialog.setContentView(R.layout.custom_dialog);
		TextView mText = (TextView) mDialog.findViewById(R.id.dialog_text);
		mText.setText(msg);
		mDialog.show();
	}
	
	public static void showVoteDialog(Context context,int which,int counts){
		mDialog = new Dialog(context, R.style.MyVoteDialog);
		mDialog.setContentView(R.layout.vote_dialog);
		ImageView mImg = (ImageView) mDialog.findViewById(R.id.vote_dialog_img);
		TextView mText = (TextView) mDialog.findViewById(R.id.vote_dialog_text);
		// 1 shows the praise image and -1 the tread image; any other value leaves the layout's own
		// image.
		switch (which) {
		case 1:
			mImg.setBackgroundResource(R.drawable.vote_praise);
			break;
		case -1:
			mImg.setBackgroundResource(R.drawable.vote_tread);
			break;
		}
		// For example, counts 12 displays "12人投票".
		mText.setText(counts+"人投票");
		mDialog.show();
	}
	
	public static void DismissDialog(){
		if(mDialog != null){
			mDialog.dismiss();
			// Clearing the field makes a second DismissDialog call do nothing.
			mDialog = null;
		}
	}
}
