package com.android.jiae.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.android.jiae.R;
import com.android.jiae.util.AsyncImageLoader;

import java.util.List;

/**
 * Grid of the avatars (urls) of the users who favourited a picture. ArrayAdapter keeps the list it
 * is given, so the activity's in-place updates show after notifyDataSetChanged; the resource ids
 * are not used: each cell is the avatar cell LikeAdapter's grid shows (topic_adpater).
 */
public class FavoreteGridAdapter extends ArrayAdapter<String> {

	private AsyncImageLoader imageloader;

	public FavoreteGridAdapter(Context context, int resource,
			int textViewResourceId, List<String> data) {
		super(context, resource, textViewResourceId, data);
		imageloader = new AsyncImageLoader();
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.topic_adpater, null);
			holder = new ViewHolder();
			holder.view = (ImageView) convertView.findViewById(R.id.topic_adapter_imageview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String imageUrl = getItem(position);
		// the url tag lets the callback check that the cell still shows this avatar
		holder.view.setTag(imageUrl);
		// A bitmap returned here is shown at once below; if it is null the placeholder stays until
		// the callback runs.
		Bitmap bitmap = imageloader.loadBitMap(getContext(), imageUrl, new AsyncImageLoader.ImageCallBack() {

			@Override
			public void imageLoaded(Bitmap bitmap, String imageUrl) {
				// By the time the callback runs, the recycled cell may show another url; the tag
				// check then leaves that cell alone.
				ImageView imageView = imageUrl.equals(holder.view.getTag()) ? holder.view : null;
				if (imageView != null && bitmap != null) {
					imageView.setBackgroundDrawable(LikeAdapter.convertBitmap2Drawable(bitmap));
				} else if (imageView != null) {
					imageView.setBackgroundResource(R.drawable.head_image_listview_home);
				}
			}
		});
		if (bitmap != null) {
			holder.view.setBackgroundDrawable(LikeAdapter.convertBitmap2Drawable(bitmap));
		} else {
			// The placeholder is reset on every bind, so a recycled cell never keeps the previous
			// user's avatar.
			holder.view.setBackgroundResource(R.drawable.head_image_listview_home);
		}
		return convertView;
	}

	class ViewHolder {
		public ImageView view;
	}
}
