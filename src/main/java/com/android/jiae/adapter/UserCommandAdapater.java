/*
 * Lays out a flat list of UserCommandBean items as a grid with three items per list row, loads
 * each item's image asynchronously, and opens a detail screen when an image is tapped. getCount
 * groups the items into rows, and getView maps row p to items 3p, 3p+1 and 3p+2. When the list
 * runs out, getView hides the second and third image slots together with their parent containers.
 * Each ImageView is tagged with its image URL so the loader callback can find it again through the
 * parent list view. Each image's parent view is tagged with the item id, which onClick reads back.
 * The adapter itself is the click listener for every image.
 */
package com.android.jiae.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.jiae.R;
import com.android.jiae.entity.UserCommandBean;
import com.android.jiae.ui.DetailsPicturesAcivity;
import com.android.jiae.util.AsyncImageLoader;

import java.util.ArrayList;

public class UserCommandAdapater extends BaseAdapter implements
		View.OnClickListener {
	public Context context;

	public ArrayList<UserCommandBean> data;

	private AsyncImageLoader imageLoader;

	public UserCommandAdapater(Context context, ArrayList<UserCommandBean> data) {
		this.context = context;
		this.data = data;
		imageLoader = new AsyncImageLoader();
	}

	// Each row shows up to three images.
	@Override
	public int getCount() {
		// Rounds the division up: 7 items give 7/3+1 = 3 rows, 6 items give 2 rows and 0 items
		// give 0 rows.
		return data.size() % 3 != 0 ? data.size() / 3 + 1 : data.size() / 3;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A row view is inflated only when there is none to recycle. Its three ImageViews and
		// their click listeners are set up once and cached in a ViewHolder kept as the row's tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.usercommandadapter, null);
			viewHolder = new ViewHolder();
			viewHolder.image_icon_1 = (ImageView) convertView
					.findViewById(R.id.user_command_adapter_icon1);
			viewHolder.image_icon_2 = (ImageView) convertView
					.findViewById(R.id.user_command_adapter_icon2);
			viewHolder.image_icon_3 = (ImageView) convertView
					.findViewById(R.id.user_command_adapter_icon3);
			viewHolder.image_icon_1.setOnClickListener(this);
			viewHolder.image_icon_2.setOnClickListener(this);
			viewHolder.image_icon_3.setOnClickListener(this);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The first slot is always filled, because getCount only counts row p when item 3p exists.
		String imageUrl_location_1 = data.get(position * 3).getSrc();

		// The URL tag is set before loading starts so the callback can find, through
		// parent.findViewWithTag, whichever view is showing this URL when the result arrives. If a
		// recycled row now carries another URL, no view matches and the result is not applied.
		viewHolder.image_icon_1.setTag(imageUrl_location_1);
		// A non-null return is shown at once. On null the default image is shown, and the callback
		// replaces it if it is later called for this URL.
		Bitmap bmp_icon_1 = imageLoader.loadBitMap(context,
				imageUrl_location_1, new AsyncImageLoader.ImageCallBack() {

					@Override
					public void imageLoaded(Bitmap data, String imageUrl) {
						ImageView imageViewByTag = (ImageView) parent
								.findViewWithTag(imageUrl);

						// A load that delivers a null bitmap falls back to the default image
						// instead of leaving a stale picture.
						if (imageViewByTag != null && data != null) {
							imageViewByTag
									.setBackgroundDrawable(convertBitmap2Drawable(data));
						} else if (imageViewByTag != null) {
							imageViewByTag
									.setBackgroundResource(R.drawable.home_default_img);
						}
					}
				});
		if (bmp_icon_1 != null) {
			viewHolder.image_icon_1.setBackgroundDrawable(convertBitmap2Drawable(bmp_icon_1));
		} else {
			viewHolder.image_icon_1.setBackgroundResource(R.drawable.home_default_img);
		}
		// The item id goes on the image's parent, not on the image, because the image's own tag
		// already holds the URL.
		View v_1 = (View) viewHolder.image_icon_1.getParent();
		v_1.setTag(data.get(position * 3).getId());
		// With 7 items, row 2 holds item 6 only: 7 > 7 is false, so slots two and three are
		// hidden.
		if (data.size() > position * 3 + 1) {

			String imageUrl_location_2 = data.get(position * 3 + 1).getSrc();

			viewHolder.image_icon_2.setTag(imageUrl_location_2);
			Bitmap bmp_icon_2 = imageLoader.loadBitMap(context,
					imageUrl_location_2, new AsyncImageLoader.ImageCallBack() {

						@Override
						public void imageLoaded(Bitmap data, String imageUrl) {
							ImageView imageViewByTag = (ImageView) parent
									.findViewWithTag(imageUrl);

							if (imageViewByTag != null && data != null) {
								imageViewByTag
										.setBackgroundDrawable(convertBitmap2Drawable(data));
							} else if (imageViewByTag != null) {
								imageViewByTag
										.setBackgroundResource(R.drawable.home_default_img);
							}
						}
					});
			if (bmp_icon_2 != null) {
				viewHolder.image_icon_2.setBackgroundDrawable(convertBitmap2Drawable(bmp_icon_2));
			} else {
				viewHolder.image_icon_2.setBackgroundResource(R.drawable.home_default_img);
			}
			// Visibility is set again because a recycled row may have had this slot hidden for a
			// shorter last row.
			viewHolder.image_icon_2.setVisibility(View.VISIBLE);
			View v_2 = (View) viewHolder.image_icon_2.getParent();
			v_2.setTag(data.get(position * 3 + 1).getId());
			((View) viewHolder.image_icon_2.getParent())
					.setVisibility(View.VISIBLE);
		} else {
			// The parent container is hidden as well, so the empty cell takes up no space.
			viewHolder.image_icon_2.setVisibility(View.GONE);
			((View) viewHolder.image_icon_2.getParent())
					.setVisibility(View.GONE);
		}
		if (data.size() > position * 3 + 2) {
			String imageUrl_location_3 = data.get(position * 3 + 2).getSrc();

			viewHolder.image_icon_3.setTag(imageUrl_location_3);
			Bitmap bmp_icon_3 = imageLoader.loadBitMap(context,
					imageUrl_location_3, new AsyncImageLoader.ImageCallBack() {

						@Override
						public void imageLoaded(Bitmap data, String imageUrl) {
							ImageView imageViewByTag = (ImageView) parent
									.findViewWithTag(imageUrl);
							if (imageViewByTag != null && data != null) {
								imageViewByTag
										.setBackgroundDrawable(convertBitmap2Drawable(data));
							} else if (imageViewByTag != null) {
								imageViewByTag
										.setBackgroundResource(R.drawable.home_default_img);
							}
						}
					});
			if (bmp_icon_3 != null) {
				viewHolder.image_icon_3.setBackgroundDrawable(convertBitmap2Drawable(bmp_icon_3));
			} else {
				viewHolder.image_icon_3.setBackgroundResource(R.drawable.home_default_img);
			}
			View v_3 = (View) viewHolder.image_icon_3.getParent();
			v_3.setTag(data.get(position * 3 + 2).getId());
			viewHolder.image_icon_3.setVisibility(View.VISIBLE);
			((View) viewHolder.image_icon_3.getParent())
					.setVisibility(View.VISIBLE);
		} else {
			viewHolder.image_icon_3.setVisibility(View.GONE);
			((View) viewHolder.image_icon_3.getParent())
					.setVisibility(View.GONE);
		}
		return convertView;
	}

	public Drawable convertBitmap2Drawable(Bitmap bitmap) {
		return new BitmapDrawable(bitmap);
	}

	private class ViewHolder {

		private ImageView image_icon_1, image_icon_2, image_icon_3;
	}

	@Override
	public void onClick(View v) {
		// The tapped ImageView's parent carries the item id set in getView. That id is read back
		// as a String and passed as the "id" extra.
		View tempView = (View) v.getParent();
		Intent intent = new Intent(context, DetailsPicturesAcivity.class);
		intent.putExtra("id", (String) tempView.getTag());
		((Activity) context).startActivity(intent);

	}

}
