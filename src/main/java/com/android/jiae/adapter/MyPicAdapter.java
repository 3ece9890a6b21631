/*
 * Lists the user's own works, one WorkBean per row, reusing each row's views through a ViewHolder
 * kept as its tag. Besides the description, percentages and total shared with the favorites list,
 * a row shows a new-comment count badge sized to the number's width and a new-reply marker. The
 * picture loads through one shared AsyncImageLoader. When loading finishes, the result is matched
 * back to its row by URL tag through the parent's view tree.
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
import com.android.jiae.entity.WorkBean;
import com.android.jiae.util.AsyncImageLoader;

import java.util.ArrayList;

public class MyPicAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<WorkBean> data;
	private AsyncImageLoader imageloader;

	public MyPicAdapter(Context context, ArrayList<WorkBean> data) {
		this.context = context;
		this.data = data;
		imageloader = new AsyncImageLoader();
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		ViewHolder holder = null;
		WorkBean bean = data.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.mypic_item, null);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.mypic_img);
			holder.news = (TextView) convertView.findViewById(R.id.mypic_new);
			holder.describe = (TextView) convertView.findViewById(R.id.mypic_text);
			holder.praise = (TextView) convertView.findViewById(R.id.mypic_praise);
			holder.total = (TextView) convertView.findViewById(R.id.mypic_total);
			holder.tread = (TextView) convertView.findViewById(R.id.mypic_tread);
			holder.comment_img=(ImageView)convertView.findViewById(R.id.mypic_comment_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Made visible first because a recycled row may have been left INVISIBLE by an earlier
		// zero count.
		holder.news.setVisibility(View.VISIBLE);
		// The badge background follows the digit count. 150 shows "99+" on the wide background, 42
		// shows "42" on the double-digit one and 7 shows "7" on the single one. 0 or less hides
		// the badge but keeps its space.
		if(bean.getNewCommentCount()>=100){
			holder.news.setBackgroundResource(R.drawable.news_bg_more);
			holder.news.setText("99+");
		}else if(bean.getNewCommentCount()>=10){
			holder.news.setBackgroundResource(R.drawable.news_bg_double);
			holder.news.setText(bean.getNewCommentCount()+"");
		}	else if(bean.getNewCommentCount()>0){
			holder.news.setBackgroundResource(R.drawable.news_bg_single);
			holder.news.setText(bean.getNewCommentCount()+"");
		}else{
			holder.news.setVisibility(View.INVISIBLE);
		}
		// Both cases set visibility explicitly so a recycled row never keeps the previous work's
		// marker; INVISIBLE keeps the icon's space either way.
		if(bean.isNewReplyFlag()){
			holder.comment_img.setVisibility(View.VISIBLE);
		}else{
			holder.comment_img.setVisibility(View.INVISIBLE);
		}
		holder.describe.setText(bean.getDesc());
		holder.praise.setText(bean.getLike() + "%");
		holder.tread.setText(bean.getDislike()+ "%");
		// For example, a total of 25 renders as "共25人".
		holder.total.setText("共"+bean.getTotal()+"人");
		
		String imageUrl = bean.getSrc();
		holder.img.setTag(imageUrl);
		Bitmap bmp = imageloader.loadBitMap(context, imageUrl,
				new AsyncImageLoader.ImageCallBack() {
					@Override
					public void imageLoaded(Bitmap data, String imageUrl) {
						// Finds whichever child of the list currently carries this URL as its tag.
						// A row rebound to another picture no longer matches, and a null bitmap
						// for a match shows the default image.
						ImageView imageByTag = (ImageView) parent
								.findViewWithTag(imageUrl);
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

	private class ViewHolder {
		private TextView describe;
		private TextView news;
		private ImageView img;
		private TextView praise;
		private TextView total;
		private TextView tread;
		private ImageView comment_img;
	}

	/**
	 * Forwards only non-null observers, since the superclass observable throws
	 * IllegalArgumentException on null; a null argument is simply ignored.
	 */
	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		if (observer != null) {
			super.unregisterDataSetObserver(observer);
		}
	}
}
