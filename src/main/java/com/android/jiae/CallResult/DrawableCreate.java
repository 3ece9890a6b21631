/*
 * Converts bitmaps to drawables and fills view backgrounds through AsyncImageLoader. Each view is
 * tagged with its URL so that a later callback can find it again with findViewWithTag on the
 * parent group.
 */
package com.android.jiae.CallResult;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.jiae.R;
import com.android.jiae.util.AsyncImageLoader;

/**
 * 图片转化
 * <p>
 */
public class DrawableCreate {
	// 将bitmap转换成drawable文件
	@SuppressWarnings("deprecation")
	public static Drawable convertBitmap2Drawable(Bitmap bitmap) {
		return new BitmapDrawable(bitmap);

	}

	/*** 异步加载图片 */
	public void downloadDrawable(final View v,
			final ViewGroup viewgroup, String imgurl, AsyncImageLoader imageloader) {
		// The tag is set before loading; if the view has been reused for another URL by the time
		// the callback runs, findViewWithTag returns null and the image is dropped.
		v.setTag(imgurl);
		// A non-null return is shown at once; otherwise the callback fills the view later.
		Bitmap bitmap = imageloader.loadBitMap(viewgroup.getContext(), imgurl,
				new AsyncImageLoader.ImageCallBack() {
					public void imageLoaded(Bitmap bitmap, String imgurl) {
						// Views in the group tagged with this URL must be ImageViews for this
						// cast.
						ImageView img = (ImageView) viewgroup
								.findViewWithTag(imgurl);
						if (img != null && bitmap != null) {
							img.setBackgroundDrawable(convertBitmap2Drawable(bitmap));
						} else if (img != null) {
							img.setBackgroundResource(R.drawable.home_default_img);

						}

					}
				});
		if (bitmap != null) {
			v.setBackgroundDrawable(convertBitmap2Drawable(bitmap));
		} else {
			// Placeholder shown until the callback delivers the bitmap.
			v.setBackgroundResource(R.drawable.home_default_img);
		}

	}

	/*** 异步加载图片覆盖 */
	public void downloadDrawableRCM(final View v,
			final ViewGroup viewgroup, String imgurl, AsyncImageLoader imageloader) {
		v.setTag(imgurl);
		Bitmap bitmap = imageloader.loadBitMap(viewgroup.getContext(), imgurl,
				new AsyncImageLoader.ImageCallBack() {
					public void imageLoaded(Bitmap bitmap, String imgurl) {
						ImageView img = (ImageView) viewgroup
								.findViewWithTag(imgurl);
						if (img != null && bitmap != null) {
							img.setBackgroundDrawable(convertBitmap2Drawable(bitmap));
						} else if (img != null) {
							// Unlike downloadDrawable, a failed load clears the background instead
							// of showing a placeholder.
							img.setBackgroundResource(0);

						}

					}
				});
		// When nothing is returned yet, the existing background is left in place.
		if (bitmap != null) {
			v.setBackgroundDrawable(convertBitmap2Drawable(bitmap));
		}
	}

}
