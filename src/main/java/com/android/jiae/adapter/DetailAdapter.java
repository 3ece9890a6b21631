/*
 * ListView adapter for reply rows, one per DetailBean, showing a nickname, optional comment text,
 * a vote icon, an unread badge and an avatar loaded through the adapter's own AsyncImageLoader.
 * Comment text is shown only to the owner, or to a viewer whose domain matches the commenter's
 * domain in MainApplication.userinfo. When isVote is true, the text is hidden entirely. Rows are
 * recycled through ViewHolder, so getView resets every view on each call.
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

import com.android.jiae.MainApplication;
import com.android.jiae.R;
import com.android.jiae.entity.DetailBean;
import com.android.jiae.util.AsyncImageLoader;

import java.util.ArrayList;

/**
 * 详细回复
 * <p>
 */
public class DetailAdapter extends BaseAdapter {
	private Context context;

	private ArrayList<DetailBean> data;

	/**
	 * Starts true, which hides comment text until isVote(false) is called.
	 */
	private boolean isVote = true;

	private boolean isOwner = false;

	private AsyncImageLoader imageloader;

	public DetailAdapter(Context context, ArrayList<DetailBean> arrayList,
			boolean isOwner) {
		this.context = context;
		// The list is kept by reference, so the caller's changes appear on the next refresh.
		this.data = arrayList;
		this.isOwner = isOwner;
		imageloader = new AsyncImageLoader();
	}

	public void isVote(boolean b) {
		isVote = b;
	}

	public boolean getIsVote() {
		return isVote;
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
	public long getItemId(int id) {

		// The position itself serves as the id.
		return id;
	}

	@Override
	public View getView(int position, View currentView, ViewGroup parent) {
		DetailBean detailBean = data.get(position);
		ViewHolder holder = null;
		if (null == currentView) {
			LayoutInflater mInflater = LayoutInflater.from(context);
			// Inflated without a parent.
			currentView = mInflater.inflate(R.layout.detail_item, null);
			holder = new ViewHolder();
			holder.type = (ImageView) currentView
					.findViewById(R.id.detail_item_type);
			holder.img = (ImageView) currentView
					.findViewById(R.id.detail_item_img);
			holder.nickname = (TextView) currentView
					.findViewById(R.id.detail_item_nickname);
			holder.comment = (ImageView) currentView
					.findViewById(R.id.detail_item_comment);
			holder.news1 = (ImageView) currentView
					.findViewById(R.id.detail_item_news);
			holder.news2 = (ImageView) currentView
					.findViewById(R.id.detail_item_news2);
			holder.text = (TextView) currentView
					.findViewById(R.id.detail_item_text);
			currentView.setTag(holder);

		} else {

			holder = (ViewHolder) currentView.getTag();

		}
		// 昵称
		holder.nickname.setText(detailBean.getNickname());
		// 文本内容
		if (detailBean.getComment() != null
				&& !detailBean.getComment().equals("null")
				&& detailBean.getComment().length() > 0) {
			if (isOwner) {
				holder.text.setText(detailBean.getComment());
				holder.comment.setVisibility(View.VISIBLE);
			} else {
				// With isOwner false, every item's getDomain must be non-null.
				if (detailBean.getDomain().equals(
						MainApplication.userinfo.getDomain())) {
					holder.text.setText(detailBean.getComment());
					holder.comment.setVisibility(View.VISIBLE);
				} else {
					holder.text.setText("");
					holder.comment.setVisibility(View.GONE);
				}
			}

		} else {
			holder.text.setText("");
			holder.comment.setVisibility(View.GONE);

		}

		// Applied after the text is set, so vote mode hides even permitted comments.
		if (isVote) {
			holder.text.setVisibility(View.GONE);
		} else {
			holder.text.setVisibility(View.VISIBLE);
		}
		// 设置顶踩
		switch (detailBean.getVoteType()) {
		// Vote type 1 shows the praise icon and -1 the tread icon.
		case 1:
			holder.type
					.setBackgroundResource(R.drawable.detail_praise);
			break;
		case -1:
			holder.type
					.setBackgroundResource(R.drawable.detail_tread);
			break;
		// Any other vote type clears the type icon a recycled row may still show.
		default:
			holder.type.setBackgroundResource(0);
			break;
		}

		// Both badges are reset first because a recycled row may still show one. Unread items show
		// news2 when there are no more replies and news1 when there are more; read items show
		// neither.
		holder.news2.setVisibility(View.GONE);
		holder.news1.setVisibility(View.GONE);
		if (!detailBean.isMoreReply() && detailBean.isNotViewed()) {
			holder.news2.setVisibility(View.VISIBLE);
		} else if (detailBean.isMoreReply() && detailBean.isNotViewed()) {
			holder.news1.setVisibility(View.VISIBLE);
		}
		// 头像
		final ImageView img1 = holder.img;
		String headpicUrl = detailBean.getAvatar();
		// The tag lets the callback check that this row still shows the same item before it sets
		// the avatar.
		img1.setTag(headpicUrl);
		Bitmap bmp = imageloader.loadBitMap(context, headpicUrl,
				new AsyncImageLoader.ImageCallBack() {

					public void imageLoaded(Bitmap bitmap, String imgurl) {

						// Since the ImageView is captured directly, the check against its current
						// tag makes a recycled row ignore a late image meant for another item.
						ImageView img = imgurl.equals(img1.getTag()) ? img1 : null;
						if (img != null && bitmap != null) {
							img.setImageBitmap(bitmap);
						} else if (img != null) {
							img.setImageResource(R.drawable.header_default_img);

						}

					}
				});
		if (bmp != null) {
			img1.setImageBitmap(bmp);
		} else {
			// Placeholder shown until the callback delivers the avatar.
			img1.setImageResource(R.drawable.header_default_img);
		}
		return currentView;

	}

	/**
	 * Holds the child views looked up once per inflated row, so that recycled rows skip
	 * findViewById.
	 */
	private class ViewHolder {
		private ImageView img;

		private ImageView type;

		private ImageView news1;

		private ImageView news2;

		private ImageView comment;

		private TextView nickname;

		private TextView text;
	}
}
