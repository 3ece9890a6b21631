/*
 * Shows one banner image as a page and turns a tap on it into navigation. create() stores the
 * banner bean in the fragment arguments, and onCreate reads it back. onCreateView builds a bare
 * ImageView. It shows the cached bitmap or plain white, and the loader callback later swaps in the
 * downloaded image. onClick looks at the banner url: an http or https address opens an external
 * viewer, while a "topic/" or "idea/" url opens the matching screen with the text after the
 * marker.
 */
package com.android.jiae.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.jiae.entity.HomeBannerBean;
import com.android.jiae.ui.DetailsPicturesAcivity;
import com.android.jiae.ui.TopicAcitivity;
import com.android.jiae.util.AsyncImageLoader;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ScreenSlidePageFragment extends Fragment implements
		View.OnClickListener {

	/**
	 * Key under which create() stores the banner bean in the arguments bundle and onCreate reads
	 * it back.
	 */
	public static final String ARG_PAGE = "page";
	ImageView image;
	private AsyncImageLoader imageloader;

	/**
	 * The bean goes into the arguments rather than a field, so it is still there when the system
	 * recreates the fragment.
	 */
	public static ScreenSlidePageFragment create(HomeBannerBean bean) {
		ScreenSlidePageFragment fragment = new ScreenSlidePageFragment();

		Bundle args = new Bundle();
		args.putSerializable(ARG_PAGE, bean);
		fragment.setArguments(args);
		return fragment;
	}

	private HomeBannerBean mPageBean;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Requires the fragment to have been built by create(). Otherwise getArguments() returns
		// null and this line throws.
		mPageBean = (HomeBannerBean) getArguments().getSerializable(
				ARG_PAGE);
		imageloader = new AsyncImageLoader();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		image = new ImageView(getActivity());
		image.setOnClickListener(this);
		// A non-null return is used at once below. The callback sets the background whenever the
		// loader delivers the image.
		Bitmap bit = imageloader.loadBitMap(getActivity(),
				mPageBean.getImageUrl(), new AsyncImageLoader.ImageCallBack() {

					@Override
					public void imageLoaded(Bitmap data, String imageUrl) {
						// Writes to the field, which holds the view built by the most recent
						// onCreateView.
						ScreenSlidePageFragment.this.image
								.setBackgroundDrawable(convertBitmap2Drawable(data));

					}
				});
		if (bit != null) {
			image.setBackgroundDrawable(convertBitmap2Drawable(bit));
		} else {
			// White placeholder until the callback supplies a bitmap.
			image.setBackgroundColor(Color.WHITE);
		}

		return image;
	}

	/**
	 * 将Bitmap对象转换成Drawable对象
	 */
	public static Drawable convertBitmap2Drawable(Bitmap bitmap) {
		// BitmapDrawable 为 Drawable的子类
		return new BitmapDrawable(bitmap);
	}

	public HomeBannerBean getPageBean() {
		return mPageBean;
	}

	@Override
	public void onClick(View v) {
		// Only the banner view registers this listener.
		if (v == image) {
			Pattern p = Pattern.compile("https?://");
			Matcher m = p.matcher(mPageBean.getUrl());
			if (m.find()) {
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");

				Uri content_url = Uri.parse(mPageBean.getUrl());
				intent.setData(content_url);
				startActivity(intent);

			} else {

				// Everything after the first "topic/" is passed as both the topic key and the
				// title. For example, "topic/sofa" passes "sofa".
				Pattern p1 = Pattern.compile("topic/");
				Matcher m1 = p1.matcher(mPageBean.getUrl());
				if (m1.find()) {
					Intent intent = new Intent(this.getActivity(),
							TopicAcitivity.class);
					String s = mPageBean.getUrl().substring(m1.end(),
							mPageBean.getUrl().length());
					intent.putExtra("URL_TOPIC", s);
					intent.putExtra("title", s);
					startActivity(intent);
				}

				// Checked on its own, not as an else of the topic case. The text after "idea/"
				// becomes the "id" extra, so "idea/42" sends "42".
				p1 = Pattern.compile("idea/");
				m1 = p1.matcher(mPageBean.getUrl());
				if (m1.find()) {
					Intent intent = new Intent(this.getActivity(),
							DetailsPicturesAcivity.class);
					String s = mPageBean.getUrl().substring(m1.end(),
							mPageBean.getUrl().length());
					Toast.makeText(this.getActivity(), "idea", Toast.LENGTH_LONG).show();
					intent.putExtra("id", s);
					startActivity(intent);

				}

			}
			
		}

	}
}
