/*
 * Shows the user's comments as list rows, one MyCommentBean per position, reusing each inflated
 * row through a ViewHolder kept as its tag. getView sets a vote background, an unviewed badge and
 * three text fields. It then loads the bean's image through one shared AsyncImageLoader. The URL
 * tag on the ImageView lets late results for a rebound row be ignored. getItem returns the bean
 * itself and getItemId returns the position.
 */
package com.android.jiae.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.jiae.R;
import com.android.jiae.entity.MyCommentBean;
import com.android.jiae.util.AsyncImageLoader;

import java.util.ArrayList;

public class MyCommentAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Read directly on every call, so edits to this list show up once the adapter is told its data
	 * changed.
	 */
	private ArrayList<MyCommentBean> data;
	private AsyncImageLoader imageloader;

	public MyCommentAdapter(Context context, ArrayList<MyCommentBean> data) {
		super();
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
		final ViewHolder holder;
		MyCommentBean bean = data.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.mycomment_item, null);
			holder = new ViewHolder();
			holder.desc = (TextView) convertView
					.findViewById(R.id.mycomment_desc);
			holder.img = (ImageView) convertView
					.findViewById(R.id.mycomment_img);
			holder.nickname = (TextView) convertView
					.findViewById(R.id.mycomment_nickname);
			holder.news = (TextView) convertView
					.findViewById(R.id.mycomment_new);
			holder.comment = (TextView) convertView
					.findViewById(R.id.mycomment_comment);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Only -1 and 1 set a background; other values clear what a recycled row last had.
		switch (bean.getVoteType()) {
		case -1:
			holder.comment.setBackgroundResource(R.drawable.mypic_tread);
			break;

		case 1:
			holder.comment.setBackgroundResource(R.drawable.mypic_praise);
			break;

		default:
			holder.comment.setBackgroundResource(0);
			break;
		}
		// An unviewed comment shows the badge with the fixed text "1"; otherwise the badge is GONE
		// and takes no space.
		if (bean.isNotViewed()) {
			holder.news.setText("1");
			holder.news.setVisibility(View.VISIBLE);
		} else {
			holder.news.setVisibility(View.GONE);
		}
		holder.comment.setText(bean.getContent());
		holder.desc.setText(bean.getDesc());
		holder.nickname.setText(bean.getNickname());

		String imageUrl = bean.getSrc();
		// Tagging with the URL lets the async callback check this ImageView; once the row is
		// rebound to another URL the stale result is dropped.
		holder.img.setTag(imageUrl);
		Bitmap bmp = imageloader.loadBitMap(context, imageUrl,
				new AsyncImageLoader.ImageCallBack() {

					@Override
					public void imageLoaded(Bitmap data, String imageUrl) {
						// Compares against holder.img's current tag; a mismatch means the row now
						// shows another comment and the result is dropped. A null bitmap for a
						// matching URL shows the default comment image.
						ImageView imageByTag = imageUrl.equals(holder.img.getTag()) ? holder.img : null;
						if (imageByTag != null && data != null) {
							imageByTag.setImageBitmap(data);
						} else if (imageByTag != null) {
							imageByTag
									.setImageResource(R.drawable.detail_comment_default_img);
						}
					}
				});
		// A bitmap returned at once is drawn now; otherwise the default image stays until the
		// callback replaces it.
		if (bmp != null) {
			holder.img.setImageBitmap(bmp);
		} else {
			holder.img.setImageResource(R.drawable.detail_comment_default_img);
		}
		return convertView;
	}

	private class ViewHolder {
		private TextView comment;
		private TextView nickname;
		private TextView desc;
		private ImageView img;
		private TextView news;
	}

	/**
	 * Passes only non-null observers to the superclass, whose observable throws
	 * IllegalArgumentException on null, so unregistering null becomes a no-op.
	 */
	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		if (observer != null) {
			super.unregisterDataSetObserver(observer);
		}
	}
}
