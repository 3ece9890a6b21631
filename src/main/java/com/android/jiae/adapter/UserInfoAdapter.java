package com.android.jiae.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.jiae.R;

import java.util.List;
import java.util.Map;

/**
 * One level of the location picker (city.json). Each map has "t", the region name, and "s", its
 * sub-regions (a list of the same maps) or null at the last level.
 */
public class UserInfoAdapter extends BaseAdapter {

	public List<Map<String, Object>> list;

	/**
	 * The caller passes either the top list or a map's "s" value, which is typed Object there.
	 */
	@SuppressWarnings("unchecked")
	public UserInfoAdapter(Object list) {
		// The cast is unchecked, so a wrong element type only shows up as a ClassCastException
		// when getView reads the list.
		this.list = (List<Map<String, Object>>) list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.userinfo_item, null);
			holder = new ViewHolder();
			holder.text = (TextView) convertView.findViewById(R.id.userinfo_item_text);
			holder.arrow = (ImageView) convertView.findViewById(R.id.userinfo_item_arrow);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Map<String, Object> map = list.get(position);
		// String.valueOf shows the text "null" rather than throwing when "t" is missing.
		holder.text.setText(String.valueOf(map.get("t")));
		// INVISIBLE keeps the arrow's space, so rows with and without sub-regions lay out alike.
		holder.arrow.setVisibility(map.get("s") != null ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}

	private class ViewHolder {
		private TextView text;
		private ImageView arrow;
	}
}
