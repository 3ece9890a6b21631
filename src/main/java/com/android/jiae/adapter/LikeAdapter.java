/*
 * Binds each DetailLikeBean's avatar URL to a fixed-height cell of a list or grid view, loading
 * the images asynchronously through its own AsyncImageLoader and showing a placeholder until they
 * arrive; the avatar is set as the ImageView's background, not its image.
 */
package com.android.jiae.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.jiae.MainApplication;
import com.android.jiae.R;
import com.android.jiae.entity.DetailLikeBean;
import com.android.jiae.util.AsyncImageLoader;
import com.android.jiae.util.AsyncImageLoader.ImageCallBack;

import java.util.ArrayList;

public class LikeAdapter extends BaseAdapter{
	private ArrayList<DetailLikeBean> likes;
	private AsyncImageLoader imageloader;
	public LikeAdapter(ArrayList<DetailLikeBean> likes){
		this.likes = likes;
		imageloader = new AsyncImageLoader();
	}
	@Override
	public int getCount() {
		return likes.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem and getItemId give null and 0 for every position, so callers cannot look items
		// up through the adapter.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		final ViewHolder holder;
		if(null==convertView){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.topic_adpater, null);
			holder.view =  (ImageView) convertView.findViewById(R.id.topic_adapter_imageview);
			// Cells fill the width (-1 is MATCH_PARENT) and are a fifth of the screen width less
			// 10 pixels tall, e.g. 720/5 − 10 = 134.
			convertView.setLayoutParams(new AbsListView.LayoutParams(-1, MainApplication.SCREEN_WIDTH/5-10));
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		String imageUrl = likes.get(position).getUserAvatar();
		// Tagging with the URL lets the async callback check the cell still shows this avatar. A
		// recycled cell no longer matches, and the late image is dropped.
		holder.view.setTag(imageUrl);
		Bitmap bitmap = imageloader.loadBitMap(parent.getContext(), imageUrl, new ImageCallBack() {
			
			@Override
			public void imageLoaded(Bitmap bitmap, String imageUrl) {
				ImageView imageView = imageUrl.equals(holder.view.getTag()) ? holder.view : null;
				if (imageView != null && bitmap != null) {
					imageView.setBackgroundDrawable(convertBitmap2Drawable(bitmap));
				} else if (imageView != null) {
					imageView.setBackgroundResource(R.drawable.head_image_listview_home);
				}
			}
		});
		// A bitmap that is ready at once is shown now; otherwise the placeholder is set, so a
		// recycled cell drops its previous avatar.
		if(bitmap!=null){
			holder.view.setBackgroundDrawable(convertBitmap2Drawable(bitmap));
		}else{
			holder.view.setBackgroundResource(R.drawable.head_image_listview_home);
		}
		return convertView;
	}
	
	
	/**
	 * Wraps the bitmap with the BitmapDrawable constructor that takes no Resources; HomeAdapter
	 * has the same helper.
	 */
	public static Drawable convertBitmap2Drawable(Bitmap bitmap){
	    return new BitmapDrawable(bitmap);
	}
	class ViewHolder{
		public ImageView view;
	}
}
