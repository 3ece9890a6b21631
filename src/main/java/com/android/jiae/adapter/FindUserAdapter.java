/*
 * Binds a list of FindUserBean entries to list rows, each showing an avatar and a name. getView
 * reuses recycled rows through a holder kept in the view's tag, then asks AsyncImageLoader for the
 * avatar. A bitmap returned directly is shown at once; otherwise the default image is shown and
 * the callback may replace it later.
 */
package com.android.jiae.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.jiae.CallResult.DrawableCreate;
import com.android.jiae.R;
import com.android.jiae.entity.FindUserBean;
import com.android.jiae.util.AsyncImageLoader;

import java.util.ArrayList;

public class FindUserAdapter extends BaseAdapter
{

	/**
	 * Held by reference, so getCount and getView read its current contents on every call.
	 */
	private ArrayList<FindUserBean> list;
	private AsyncImageLoader imageloader;

	public FindUserAdapter(ArrayList<FindUserBean> list)
	{

		this.list = list;
		// One loader serves every row of this adapter.
		imageloader = new AsyncImageLoader();

	}

	@Override
	public int getCount()
	{

		return list.size();
	}

	@Override
	public Object getItem(int position)
	{

		return null;
	}

	@Override
	public long getItemId(int position)
	{

		return 0;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent)
	{

		FindViewHold hold;
		if (convertView == null)
		{
			hold = new FindViewHold();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.finduseradapter, null);
			hold.image = (ImageView) convertView.findViewById(R.id.finduseradapter_image);
			hold.text = (TextView) convertView.findViewById(R.id.finduseradapter_name);

			convertView.setTag(hold);
		} else
		{

			hold = (FindViewHold) convertView.getTag();
		}
		// Set before the load starts so the callback can compare against this row's current URL;
		// recycling the row overwrites the tag, so an older load then finds no match.
		hold.image.setTag(list.get(position).getAvatar());
		Bitmap bitmap = imageloader.loadBitMap(parent.getContext(), list.get(position).getAvatar(), new AsyncImageLoader.ImageCallBack()
		{

			@Override
			public void imageLoaded(Bitmap data, String imageUrl)
			{

				// Checks the tag of hold.image, because by the time the load finishes this row may
				// show another user.
				ImageView imageByTag = imageUrl.equals(hold.image.getTag()) ? hold.image : null;
				if (imageByTag != null && data != null)
				{

					imageByTag.setBackgroundDrawable(DrawableCreate.convertBitmap2Drawable(data));
				} else if (imageByTag != null)
				{

					// A null bitmap for the current URL falls back to the default image.
					imageByTag.setBackgroundResource(R.drawable.home_default_img);
				}
			}
		});
		if (bitmap != null)
		{

			hold.image.setBackgroundDrawable(DrawableCreate.convertBitmap2Drawable(bitmap));
		} else
		{
			// A null return means no bitmap yet, so the default shows until the callback runs.
			hold.image.setBackgroundResource(R.drawable.home_default_img);
		}
		hold.text.setText(list.get(position).getName());
		return convertView;
	}

	/**
	 * Caches the child views so findViewById runs only when a row is first inflated.
	 */
	class FindViewHold
	{
		public ImageView image;
		public TextView text;
	}
}
