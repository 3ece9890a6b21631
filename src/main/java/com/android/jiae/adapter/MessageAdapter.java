/*
 * Binds a list of MessageBean notification rows into a list view, reusing each inflated row's
 * child views through a HoldView kept as the row's tag. For each position, getView reads the
 * bean's action string to decide which optional views to show. It picks the row background from
 * the bean's new flag and fills three text fields. It then asks one shared AsyncImageLoader for
 * the content image and the sender's avatar. Each ImageView is tagged with its URL before loading,
 * so a late callback only draws into a view that still shows that URL. A null list counts as
 * empty.
 */
package com.android.jiae.adapter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.jiae.R;
import com.android.jiae.entity.MessageBean;
import com.android.jiae.util.AsyncImageLoader;

import java.util.List;

public class MessageAdapter extends BaseAdapter {
	private List<MessageBean> list;
	/**
	 * One loader serves every row and both image slots of each row for as long as the adapter
	 * lives.
	 */
	private AsyncImageLoader imageloader;

	public MessageAdapter(List<MessageBean> list) {
		this.list = list;
		imageloader = new AsyncImageLoader();
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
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
	public View getView(int position, View convertView, final ViewGroup parent) {
		final HoldView holdview;
		// A new row is inflated and its children looked up once; storing the HoldView as the row's
		// tag lets recycled rows skip every findViewById call.
		if (convertView == null) {
			holdview = new HoldView();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.message_item_main, null);
			holdview.image_head = (ImageView) convertView
					.findViewById(R.id.message_item_image_head);
			holdview.image_content = (ImageView) convertView
					.findViewById(R.id.message_item_image_content);
			holdview.text_content = (TextView) convertView
					.findViewById(R.id.message_item_text_content);
			holdview.text_head = (TextView) convertView
					.findViewById(R.id.message_item_text_head);
			holdview.text_time = (TextView) convertView
					.findViewById(R.id.message_item_text_time);
			holdview.image_left = (ImageView) convertView
					.findViewById(R.id.message_item_letf_image);
			holdview.layout = (LinearLayout) convertView
					.findViewById(R.id.message_item_main_layout);
			holdview.text_attemtion = (TextView) convertView
					.findViewById(R.id.message_item_text_attemtion);
			convertView.setTag(holdview);
		} else {
			holdview = (HoldView) convertView.getTag();
		}
		// Each branch sets all of the optional views, because a recycled row keeps whatever
		// visibility its previous message left. like_comment shows the like/tread icon,
		// comment_reply hides it, and follow_user shows only the follow text.
		if (list.get(position).getAction().equals("like_comment")) {
			holdview.image_content.setVisibility(View.VISIBLE);
			holdview.image_left.setVisibility(View.VISIBLE);
			holdview.text_content.setVisibility(View.VISIBLE);
			holdview.text_attemtion.setVisibility(View.GONE);
			// Only type 1 gets the praise icon; any other value, such as 0 or -1, gets the tread
			// icon.
			if (list.get(position).getLike_Type() == 1) {
				holdview.image_left
						.setBackgroundResource(R.drawable.detail_praise);
			} else {
				holdview.image_left
						.setBackgroundResource(R.drawable.detail_tread);
			}
		} else if (list.get(position).getAction().equals("comment_reply")) {
			holdview.image_content.setVisibility(View.VISIBLE);
			holdview.image_left.setVisibility(View.GONE);
			holdview.text_content.setVisibility(View.VISIBLE);
			holdview.text_attemtion.setVisibility(View.GONE);
		} else if (list.get(position).getAction().equals("follow_user")) {
			holdview.text_attemtion.setVisibility(View.VISIBLE);
			holdview.image_content.setVisibility(View.GONE);
			holdview.image_left.setVisibility(View.GONE);
			holdview.text_content.setVisibility(View.GONE);
		}
		// Unread rows get the drawable background and read rows a flat light grey; both are set on
		// every bind, so a recycled unread row is reset.
		if (list.get(position).isNewFlag()) {
			holdview.layout.setBackgroundResource(R.drawable.mesage_unkown);
		} else {
			holdview.layout.setBackgroundColor(Color.rgb(245, 245, 245));
		}
		holdview.text_content.setText(list.get(position).getContent());
		holdview.text_head.setText(list.get(position).getUserName());
		holdview.text_time.setText(list.get(position).getCreateTime());
		String imageUrl = list.get(position).getSrc();
		// The tag is set before loading so the callback can check this ImageView still shows the
		// URL; a recycled row overwritten with a new URL no longer matches, so a late result for
		// the old URL is dropped.
		holdview.image_content.setTag(imageUrl);
		// If the loader returns a bitmap it is drawn at once below; on null the placeholder is
		// drawn, and the callback may replace it when loading ends.
		Bitmap bmp = imageloader.loadBitMap(parent.getContext(), imageUrl,
				new AsyncImageLoader.ImageCallBack() {

					@Override
					public void imageLoaded(Bitmap data, String imageUrl) {
						// The check goes through the holder, so it compares this exact view's
						// current tag. A mismatch drops the result, while a null bitmap for a
						// still-matching URL falls back to the placeholder.
						ImageView imageByTag = imageUrl.equals(holdview.image_content.getTag()) ? holdview.image_content : null;
						if (imageByTag != null && data != null) {
							imageByTag.setImageBitmap(data);
						} else if (imageByTag != null) {
							imageByTag
									.setImageResource(R.drawable.home_default_img);
						}
					}
				});
		if (bmp != null) {
			holdview.image_content.setImageBitmap(bmp);
		} else {
			holdview.image_content.setImageResource(R.drawable.home_default_img);
		}
		// The avatar follows the same tag-then-load order on image_head, and its callback checks
		// image_head's own tag.
		imageUrl = list.get(position).getUserAvatar();
		holdview.image_head.setTag(imageUrl);
		bmp = imageloader.loadBitMap(parent.getContext(), imageUrl,
				new AsyncImageLoader.ImageCallBack() {

					@Override
					public void imageLoaded(Bitmap data, String imageUrl) {
						ImageView imageByTag = imageUrl.equals(holdview.image_head.getTag()) ? holdview.image_head : null;
						if (imageByTag != null && data != null) {
							imageByTag.setImageBitmap(data);
						} else if (imageByTag != null) {
							imageByTag
									.setImageResource(R.drawable.home_default_img);
						}
					}
				});
		if (bmp != null) {
			holdview.image_head.setImageBitmap(bmp);
		} else {
			holdview.image_head.setImageResource(R.drawable.home_default_img);
		}
		return convertView;
	}

	/**
	 * Caches one inflated row's child views; exactly one instance is attached to each row as its
	 * tag.
	 */
	class HoldView {
		public ImageView image_head;// head
		public TextView text_head;
		public ImageView image_content;// content
		public TextView text_content;
		public TextView text_time;
		public ImageView image_left;
		public LinearLayout layout;
		public TextView text_attemtion;
	}
}
