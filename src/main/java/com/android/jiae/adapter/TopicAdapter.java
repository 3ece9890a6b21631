/*
 * Adapts a list of topic images for a list view with one extra leading cell. Position 0 always
 * shows a fixed camera background. Position p shows the picture of topics[p-1], loaded through
 * AsyncImageLoader. Each image view is as wide as its parent and one third of the screen width
 * tall. Views are tagged with their url so a late download lands only on the view still showing
 * it.
 */
package com.android.jiae.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.jiae.MainApplication;
import com.android.jiae.R;
import com.android.jiae.entity.TopicBean;
import com.android.jiae.util.AsyncImageLoader;

import java.util.ArrayList;

public class TopicAdapter extends BaseAdapter{
	private ArrayList<TopicBean>  topics;

	private AsyncImageLoader imageloader;
	public TopicAdapter(ArrayList<TopicBean> topics) {
		this.topics=topics;
		imageloader=new AsyncImageLoader();
	}

	@Override
	public int getCount() {
		// Adds one for the leading camera cell, so 3 topics give 4 rows.
		return topics.size()+1;
	}

	@Override
	public Object getItem(int position) {
		// The adapter exposes no items, so callers cannot get a bean through getItem.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			holder=new ViewHolder();
			convertView=LayoutInflater.from(parent.getContext()).inflate(R.layout.topic_adpater, null);
			holder.view=(ImageView)convertView.findViewById(R.id.topic_adapter_imageview);
			// The height is set only when a row is inflated, so recycled rows keep it. A
			// 720-pixel-wide screen gives 240.
			holder.view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					MainApplication.SCREEN_WIDTH/3));
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		if(position==0){
			// The tag is cleared so a late image for a recycled view's old url finds no view.
			holder.view.setTag(null);
			holder.view.setBackgroundResource(R.drawable.topic_adapter_camara_bacgroud);
		}else{
			// Shifted by one because position 0 is the camera cell.
			String headpicUrl=topics.get(position-1).getSrc();
			holder.view.setTag(headpicUrl);
			Bitmap bmp=imageloader.loadBitMap(parent.getContext(), headpicUrl, new AsyncImageLoader.ImageCallBack() {
				
				@Override
				public void imageLoaded(Bitmap data, String imageUrl) {
					// Returns null when the view was recycled to another url, and then nothing
					// changes.
					ImageView imageByTag=(ImageView)(parent.findViewWithTag(imageUrl));
					if(imageByTag!=null&&data!=null){
						imageByTag.setBackgroundDrawable(convertBitmap2Drawable(data));
					}else if(imageByTag!=null){
						// A download that delivered no bitmap falls back to the default head
						// image.
						imageByTag.setBackgroundResource(R.drawable.head_image_listview_home);
					}
				}
			});
			if(bmp!=null){
				holder.view.setBackgroundDrawable(convertBitmap2Drawable(bmp));
			}else{
				holder.view.setBackgroundResource(R.drawable.head_image_listview_home);
			}
		}
		
		return convertView;
	}
	/**
	 * 将Bitmap对象转换成Drawable对象
	 */
	public static Drawable convertBitmap2Drawable(Bitmap bitmap) {
		// BitmapDrawable 为 Drawable的子类
		return new BitmapDrawable(bitmap);
	}
	class ViewHolder{
		public ImageView view;
	}
}
