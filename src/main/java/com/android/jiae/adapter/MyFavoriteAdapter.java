/*
 * Lists the user's favorite pictures, one MyFavoriteBean per row, using the same row layout as the
 * user's own pictures. getView reuses rows through a ViewHolder tag. It writes the description,
 * the like and dislike percentages and a total count, then loads the picture through one shared
 * AsyncImageLoader. A late image result is matched back to its row by searching the parent list
 * for a view tagged with the URL.
 */
package com.android.jiae.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.jiae.R;
import com.android.jiae.entity.MyFavoriteBean;
import com.android.jiae.util.AsyncImageLoader;

import java.util.ArrayList;

public class MyFavoriteAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<MyFavoriteBean> data;
	private AsyncImageLoader imageloader;

	public MyFavoriteAdapter(Context context, ArrayList<MyFavoriteBean> data) {
		this.context = context;
		this.data = data;
		imageloader = new AsyncImageLoader();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		MyFavoriteBean bean = data.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.mypic_item, null);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.mypic_img);
			holder.news = (TextView) convertView.findViewById(R.id.mypic_new);
			holder.describe = (TextView) convertView
					.findViewById(R.id.mypic_text);
			holder.praise = (TextView) convertView
					.findViewById(R.id.mypic_praise);
			holder.total = (TextView) convertView.findViewById(R.id.mypic_total);
			holder.tread = (TextView) convertView.findViewById(R.id.mypic_tread);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.describe.setText(bean.getDesc());
		// Values are shown as given with a percent sign appended: a like of 62 shows "62%", and a
		// total of 25 shows "共25人".
		holder.praise.setText(bean.getLike() + "%");
		holder.tread.setText(bean.getDislike()+ "%");
		holder.total.setText("共"+bean.getTotal()+"人");
		
		String imageUrl = bean.getSrc();
		// The callback searches for this tag, so it must be set before loading; a row rebound
		// later then carries the new URL instead of this one.
		holder.img.setTag(imageUrl);
		Bitmap bmp = imageloader.loadBitMap(context, imageUrl,
				new AsyncImageLoader.ImageCallBack() {
					@Override
					public void imageLoaded(Bitmap data, String imageUrl) {
						// findViewWithTag walks the parent's current children and matches the tag
						// with equals. The first row still showing this URL receives the image; if
						// no row does, the result is dropped.
						ImageView imageByTag = (ImageView) parent
								.findViewWithTag(imageUrl);
						if (imageByTag != null && data != null) {
							imageByTag.setImageBitmap(data);
						} else if (imageByTag != null) {
							imageByTag.setImageResource(R.drawable.ic_launcher);
						}
					}
				});
		// A bitmap available at once is drawn now; otherwise the launcher icon stands in until the
		// callback runs.
		if (bmp != null) {
			holder.img.setImageBitmap(bmp);
		} else {
			holder.img.setImageResource(R.drawable.ic_launcher);
		}
		return convertView;
	}

	private class ViewHolder {
		private TextView describe;
		private TextView news;
		private ImageView img;
		private TextView praise;
		private TextView total;
		private TextView tread;
	}

}
