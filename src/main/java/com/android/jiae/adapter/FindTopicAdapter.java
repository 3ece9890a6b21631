/*
 * Shows one row per topic, with the name wrapped in # and up to four thumbnails. Each bind hides
 * every thumbnail slot and its parent first, then shows one slot per thumbnail. The images are
 * loaded through DrawableCreate with one AsyncImageLoader shared by all rows.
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

public class FindTopicAdapter extends BaseAdapter {
    private ArrayList<FindTopicBean> list;
    private AsyncImageLoader imageloader;
    public FindTopicAdapter(ArrayList<FindTopicBean> list) {
        this.list = list;
        imageloader =  new AsyncImageLoader();
    }

    @Override
    public int getCount() {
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
        HoldviewFindTopic hold;
        if (convertView == null) {
            hold = new HoldviewFindTopic();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.findtopicadapter, null);
            hold.name = (TextView) convertView.findViewById(R.id.find_topic_name);
            hold.image[0] = (ImageView) convertView.findViewById(R.id.find_topic_image01);
            hold.image[1] = (ImageView) convertView.findViewById(R.id.find_topic_image02);
            hold.image[2] = (ImageView) convertView.findViewById(R.id.find_topic_image03);
            hold.image[3] = (ImageView) convertView.findViewById(R.id.find_topic_image04);
            convertView.setTag(hold);
        }else {
            hold = (HoldviewFindTopic)convertView.getTag();
        }
        // Hiding all four slots and their parents and clearing their tags keeps a recycled row
        // from showing the previous topic's images.
        for (int j = 0; j < hold.image.length; j++) {
            hold.image[j].setVisibility(View.GONE);
            ((View)hold.image[j].getParent()).setVisibility(View.GONE);
            hold.image[j].setTag(null);
        }
        hold.name.setText("#"+list.get(position).getName()+"#");
        // For example, 6 thumbnails fill slots 0 to 3 and the loop stops at i == 4. With 2
        // thumbnails, slots 2 and 3 stay hidden.
        for (int i = 0; i < list.get(position).getThumbsList().size(); i++) {
            if (i == 4) {
                break;
            }
            hold.image[i].setVisibility(View.VISIBLE);
            ((View)hold.image[i].getParent()).setVisibility(View.VISIBLE);
            new DrawableCreate().downloadDrawable(hold.image[i], parent,list.get(position).getThumbsList().get(i), imageloader);
        }
        return convertView;
    }
    class HoldviewFindTopic{
        public TextView name;
        /**
         * The fixed size of 4 matches the four image ids and the loop's cap.
         */
        public ImageView[] image = new ImageView[4];
    }

}
