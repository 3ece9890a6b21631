/*
 * Lists share categories, each as its name on a button. Every bind applies the same unchecked
 * look, with gray text and the check logo hidden, so no row drawn here appears selected. The
 * constructor requires an ArrayList of beans. Inflated rows keep their views in a ViewHolder
 * stored as the tag, so recycled rows skip the lookups.
 */
package com.android.jiae.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.jiae.R;
import com.android.jiae.entity.GategoryBean;

import java.util.ArrayList;
import java.util.List;

public class ShareCategoryAdapter extends ArrayAdapter<GategoryBean>{
	private Context context;
	private ArrayList<GategoryBean> data;
	public ShareCategoryAdapter(Context context, int resource,
			int textViewResourceId, List<GategoryBean> objects) {
		super(context, resource, textViewResourceId, objects);
		this.context=context;
		// The cast throws if the caller passes a List that is not an ArrayList.
		this.data=(ArrayList<GategoryBean>) objects;
		
	}

	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final GategoryBean bean = data.get(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.sharecategory_item, null);
			holder = new ViewHolder();
			holder.text = (TextView) convertView
					.findViewById(R.id.sharecategory_itembtn);
			holder.check_logo = (ImageView) convertView
					.findViewById(R.id.sharecategory_itemlogo);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.text.setText(bean.getName());
		// The background, color and logo are set on every bind, so a recycled row never keeps an
		// earlier state.
		holder.text.setBackgroundResource(R.drawable.category_btn_uncheck);
		holder.text.setTextColor(Color.parseColor("#9A9A9A"));
		holder.check_logo.setVisibility(View.INVISIBLE);
		return convertView;
	}
	private class ViewHolder {
		private TextView text;
		private ImageView check_logo;
	}
}
