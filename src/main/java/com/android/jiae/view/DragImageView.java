package com.android.jiae.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.android.jiae.component.TouchImageView;

/**
 * 可拖动、缩放的图片: the image is fitted into the visible screen area (screen_W x screen_H, set by
 * the caller), then zoomed and dragged as a TouchImageView is, kept against the edges of that area.
 * A tap that neither moved nor zoomed is a click.
 */
public class DragImageView extends TouchImageView {

	/**
	 * Optional. It is used only to read the display size while the view has none.
	 */
	private Activity mActivity;
	private int screen_W, screen_H;

	public DragImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setmActivity(Activity activity) {
		mActivity = activity;
	}

	public void setScreen_W(int w) {
		screen_W = w;
		// Each setter refits at once. Setting the width and then the height fits twice, and only
		// the second fit uses both values.
		fitImage();
	}

	public void setScreen_H(int h) {
		screen_H = h;
		fitImage();
	}

	// the visible area: the size the caller gave, else the view's own size, else the activity's display
	@Override
	protected int areaWidth() {
		if (screen_W > 0) {
			return screen_W;
		}
		// The display size is used only before the view has been laid out and has a size.
		if (getWidth() <= 0 && mActivity != null) {
			return mActivity.getWindowManager().getDefaultDisplay().getWidth();
		}
		return getWidth();
	}

	@Override
	protected int areaHeight() {
		if (screen_H > 0) {
			return screen_H;
		}
		if (getHeight() <= 0 && mActivity != null) {
			return mActivity.getWindowManager().getDefaultDisplay().getHeight();
		}
		return getHeight();
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		// Refits so that a newly set image starts fitted to the area rather than at the old zoom.
		fitImage();
	}
}
