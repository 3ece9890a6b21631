/*
 * Shows one banner row per topic with the topic name wrapped in #. Rows are recycled through a
 * ReHold stored as the row's tag. Each bind passes the banner URL to one DrawableCreate and one
 * AsyncImageLoader kept by the adapter and reused for every row.
 */
package com.android.jiae.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.jiae.CallResult.DrawableCreate;
import com.android.jiae.R;
import com.android.jiae.entity.FindTopicBean;
import com.android.jiae.util.AsyncImageLoader;

import java.util.ArrayList;

public class FindTopicRecommendAdapter extends BaseAdapter{
    private ArrayList<FindTopicBean> list;
    private DrawableCreate drawableCreate;
    private AsyncImageLoader imageloader;
    public FindTopicRecommendAdapter(ArrayList<FindTopicBean> list) {
        this.list = list;
        drawableCreate = new DrawableCreate();
        imageloader =  new AsyncImageLoader();
    }

    @Override
    public int getCount() {
        // The list must be non-null. It is held by reference, so the caller's later changes show
        // after the next redraw.
        return list.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ReHold hold;
        if (convertView == null) {
            hold = new ReHold();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.first_top_adapter, null);
            hold.image = (ImageView) convertView.findViewById(R.id.first_top_adapter_image_id);
            hold.text = (TextView) convertView.findViewById(R.id.first_top_adapter_text);
            hold.re = (ImageView) convertView.findViewById(R.id.first_top_adapter_re_back);
            convertView.setTag(hold);
        }else {
            hold = (ReHold)convertView.getTag();
        }
        // For example, a topic named "abc" shows as "#abc#".
        hold.text.setText("#"+list.get(position).getName()+"#");
        hold.text.setVisibility(View.VISIBLE);
        // Every bind hands the image view, the list and the banner URL to the shared
        // DrawableCreate, which loads the image through the shared loader.
        drawableCreate.downloadDrawableRCM(hold.image, parent, list.get(position).getBanner(), imageloader);
        return convertView;
    }
    private class ReHold{
        public ImageView image,re;
        public TextView text;
    }
}
