package com.android.jiae.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.jiae.R;

public class FirstTopAdapter extends BaseAdapter
{

	private int[] draw;
	private String[] names;

	public FirstTopAdapter(String[] names, int[] draw)
	{

		this.names = names;
		this.draw = draw;
	}

	@Override
	public int getCount()
	{

		// Row count follows draw, not names, so every image gets a row.
		return draw.length;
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
	public View getView(int position, View convertView, ViewGroup parent)
	{

		FristTopAdapterHold hlodAdapterHold;
		if (convertView == null)
		{
			hlodAdapterHold = new FristTopAdapterHold();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.first_top_adapter, null);
			hlodAdapterHold.image = (ImageView) convertView.findViewById(R.id.first_top_adapter_image_id);
			hlodAdapterHold.text = (TextView) convertView.findViewById(R.id.first_top_adapter_text);
			hlodAdapterHold.re = (ImageView) convertView.findViewById(R.id.first_top_adapter_re_back);
			convertView.setTag(hlodAdapterHold);
		} else
		{
			hlodAdapterHold = (FristTopAdapterHold) convertView.getTag();
		}
		hlodAdapterHold.image.setBackgroundResource(draw[position]);
		// draw sets the row count and may be longer than names; rows past the end of names show only the
		// image, with no text or overlay.
		if (position < names.length)
		{
			hlodAdapterHold.text.setText("#" + names[position] + "#");
			hlodAdapterHold.text.setVisibility(View.VISIBLE);
			hlodAdapterHold.re.setBackgroundResource(R.drawable.first_top_mengban);
		} else
		{
			hlodAdapterHold.text.setVisibility(View.GONE);
			// Resource 0 clears the overlay a recycled row may still carry from a row with text.
			hlodAdapterHold.re.setBackgroundResource(0);
		}
		return convertView;
	}

	private class FristTopAdapterHold
	{
		public ImageView image, re;
		public TextView text;
	}
}
