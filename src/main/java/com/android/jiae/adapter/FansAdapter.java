/*
 * Lists users, showing each user's name, description, avatar and a follow toggle. Rows are
 * recycled through a ViewHold stored as the row's tag. Tapping the toggle starts AttentionTask
 * with the user's domain and the follow flag before the flip, written as text. It then flips the
 * flag in the list and redraws. The toggle is hidden on the row for the signed-in user.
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

import com.android.jiae.CallResult.DrawableCreate;
import com.android.jiae.MainApplication;
import com.android.jiae.R;
import com.android.jiae.asynctask.AttentionTask;
import com.android.jiae.entity.FansBean;
import com.android.jiae.util.AsyncImageLoader;

import java.util.List;

public class FansAdapter extends BaseAdapter implements View.OnClickListener{
    /**
     * Holds the caller's list by reference, so changes the caller makes to it show after the next
     * redraw.
     */
    private List<FansBean> list;
    private AsyncImageLoader imageloader;
    public FansAdapter(List<FansBean> users) {
        list = users;
        imageloader = new  AsyncImageLoader();
    }

    @Override
    public int getCount() {
        // The list must be non-null.
        return  list.size();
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
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHold hold;
        if (convertView == null) {
            hold = new ViewHold();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fansadapter, null);
            hold.image_im = (ImageView) convertView.findViewById(R.id.fans_adpter_im);
            hold.textdesc = (TextView) convertView.findViewById(R.id.fans_adapter_text_desc);
            hold.textguanzhu =(TextView) convertView.findViewById(R.id.fans_adapter_guanzhu_textview);
            hold.linear_guanzhu=(LinearLayout) convertView.findViewById(R.id.fans_adapter_guanzhu_layout);
            hold.imageguanzhu =  (ImageView) convertView.findViewById(R.id.fans_adapter_guanzhu_image);
            hold.textname = (TextView) convertView.findViewById(R.id.fans_adapter_text_name);
            hold.image_im.setOnClickListener(this);
            hold.linear_guanzhu.setOnClickListener(this);
            convertView.setTag(hold);
        }else {
            hold = (ViewHold)convertView.getTag();
        }
        hold.textdesc.setText(list.get(position).getDesc());
        hold.textname.setText(list.get(position).getUserName());
        // The avatar URL is set as the image's tag so the async loader callback can check this row
        // still shows it; rows recycled to another user no longer match and are skipped.
        hold.image_im.setTag(list.get(position).getUserAvatar());
        // A non-null return is shown at once. A null return shows the default image until the
        // callback replaces it, or until the callback falls back to that same image when the
        // bitmap is null.
        Bitmap bitmap = imageloader.loadBitMap(parent.getContext(), list.get(position).getUserAvatar(), new AsyncImageLoader.ImageCallBack() {
            
            @Override
            public void imageLoaded(Bitmap bitmapF, String imageUrl) {
                ImageView imageView = imageUrl.equals(hold.image_im.getTag()) ? hold.image_im : null;
                if (imageView != null&&bitmapF!= null) {
                    imageView.setBackgroundDrawable(DrawableCreate.convertBitmap2Drawable(bitmapF));
                }else if (imageView != null) {
                    imageView.setBackgroundResource(R.drawable.home_default_img);
                }
            }
        });
        if (bitmap == null) {
            hold.image_im.setBackgroundResource(R.drawable.home_default_img);
        }else {
            hold.image_im.setBackgroundDrawable(DrawableCreate.convertBitmap2Drawable(bitmap));
        }
        // Both branches set all four properties, so a recycled row never keeps the previous user's
        // follow styling.
        if (list.get(position).getFollowed()) {
            hold.textguanzhu.setText("已关注");
            hold.textguanzhu.setTextColor(Color.GRAY);
            hold.linear_guanzhu.setBackgroundResource(R.drawable.attemtion_backgroud_true);
            hold.imageguanzhu.setBackgroundResource(R.drawable.personal_attemtion_duihao);
        }else {
            hold.textguanzhu.setText("加关注");
            hold.textguanzhu.setTextColor(Color.WHITE);
            hold.linear_guanzhu.setBackgroundResource(R.drawable.attemtion_backgroud);
            hold.imageguanzhu.setBackgroundResource(R.drawable.personal_attemtion_jiahao);
        }
        // Visibility is reset before the own-user check, so a recycled row that last showed the
        // signed-in user becomes visible again.
        hold.linear_guanzhu.setVisibility(View.VISIBLE);
        if (list.get(position).getUserDomain().equals(MainApplication.userinfo.getDomain())) {
            hold.linear_guanzhu.setVisibility(View.GONE);
        }
        // The row position on the toggle's tag tells onClick which list entry was tapped.
        hold.linear_guanzhu.setTag(Integer.valueOf(position));
        return convertView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fans_adapter_guanzhu_layout:
                int i =(Integer)v.getTag();
                AttentionTask attenTask = new AttentionTask();
                // The flag is sent before it is flipped. For example, a followed user sends
                // "true", then the flag becomes false and the row redraws as "加关注".
                attenTask.execute(list.get(i).getUserDomain(),list.get(i).getFollowed().toString());
                if (list.get(i).getFollowed()) {
                    list.get(i).setFollowed(false);
                }else {
                    list.get(i).setFollowed(true);
                }
                notifyDataSetChanged();
                break;
            default:
                break;
        }
    }
    class ViewHold{
        public TextView textname;
        public TextView textguanzhu;
        public TextView textdesc;
        public ImageView image_im;
        public LinearLayout linear_guanzhu;
        public ImageView imageguanzhu;
    }

}
