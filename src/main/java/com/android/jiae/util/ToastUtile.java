/*
 * Shows toasts: a plain text toast, or one inflated from the custom_toast layout with its text set
 * and placed at the bottom left. showTime goes straight to Toast as the duration, so it should be
 * Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
 */
package com.android.jiae.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.jiae.R;

public class ToastUtile {
	private static Toast mToast;

	public static void showToast(Context context, String msg, int showTime) {
		Toast.makeText(context, msg, showTime).show();
	}
	
	public static void showCustomToast(Context context, String msg, int showTime){
		mToast = new Toast(context);
	    View view = LayoutInflater.from(context).inflate(R.layout.custom_toast, null);
	    mToast.setView(view);
	    TextView mText = (TextView) mToast.getView().findViewById(R.id.toast_text);
	    mText.setText(msg);
	    mToast.setDuration(showTime);
	    
	    // Zero offsets pin the toast to the bottom-left corner.
	    mToast.setGravity(Gravity.LEFT | Gravity.BOTTOM, 0, 0);
	    mToast.show();
	}
}
