/*
 * Binds the popup menu rows by hand instead of through SimpleAdapter's from/to mapping. Each row
 * is inflated from pop_window_item once and its views are kept in a ViewHolder tag; on every call
 * the row is filled from the map at that position.
 */
package com.android.jiae.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.android.jiae.R;

import java.util.List;
import java.util.Map;

/**
 * MainActivity的弹出菜单: one row per map, with "img" (icon id), "text" (name) and "news" (true
 * shows the new-message mark). The maps are read on every bind, so changes to them show after
 * notifyDataSetChanged.
 */
public class PopWindowAdapter extends SimpleAdapter {

	private Context context;
	private List<? extends Map<String, ?>> data;

	public PopWindowAdapter(Context context,
			List<? extends Map<String, ?>> data, int resource, String[] from,
			int[] to) {
		super(context, data, resource, from, to);
		this.context = context;
		this.data = data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.pop_window_item, null);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.pop_item_icon);
			holder.text = (TextView) convertView.findViewById(R.id.pop_item_text);
			holder.news = (TextView) convertView.findViewById(R.id.pop_item_news);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Reads the list kept by the constructor directly; the from and to arrays given to the
		// superclass play no part in binding.
		Map<String, ?> map = data.get(position);
		// Each map needs an Integer under "img": a missing key gives null, and unboxing it throws.
		holder.icon.setImageResource((Integer) map.get("img"));
		holder.text.setText((String) map.get("text"));
		// Only Boolean.TRUE shows the mark; a missing key or any other value, such as the string
		// "true", hides it, and GONE also frees its space.
		if (Boolean.TRUE.equals(map.get("news"))) {
			holder.news.setVisibility(View.VISIBLE);
		} else {
			holder.news.setVisibility(View.GONE);
		}
		return convertView;
	}

	private class ViewHolder {
		private ImageView icon;
		private TextView text, news;
	}
}
