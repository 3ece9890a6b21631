/*
 * Backs a post-detail list. Row 0 is a header with the post text, author and time, row 1 shows a
 * vote count and up to five liker avatars, and each row from 2 on shows one comment. The header
 * and liker rows are inflated once and kept in fields, so the same two View objects are returned
 * on every call. Comment rows reuse the recycled view when they can. Callers supply data through
 * setContentBean, setLikeList and setCommandList. The adapter is the click listener for every row,
 * and onClick routes each tap by view id to a profile, comment or like screen.
 */
package com.android.jiae.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.jiae.CallResult.DrawableCreate;
import com.android.jiae.MainApplication;
import com.android.jiae.R;
import com.android.jiae.entity.DetailBean;
import com.android.jiae.entity.DetailContentBean;
import com.android.jiae.entity.DetailLikeBean;
import com.android.jiae.ui.DetailCommentActivity;
import com.android.jiae.ui.LikeActivity;
import com.android.jiae.ui.PersonalHomepageAcitivity;
import com.android.jiae.util.AsyncImageLoader;
import com.android.jiae.util.TextUtils;

import java.util.ArrayList;

public class DetailsPicAdapter extends BaseAdapter implements View.OnClickListener{
    private AsyncImageLoader imageloader;
    /**
     * Cached header row; its tag is a viewholdFirst.
     */
    private View viewFirst;
    /**
     * Cached liker row; its tag is a viewholdSecond.
     */
    private View viewSecond;
    public ArrayList<DetailLikeBean> getLikeList() {
        return likeList;
    }
    public void setLikeList(ArrayList<DetailLikeBean> likeList) {
        this.likeList = likeList;
    }
    public ArrayList<DetailBean> getCommandList() {
        return commandList;
    }
    public void setCommandList(ArrayList<DetailBean> commandList) {
        this.commandList = commandList;
    }

    private DetailContentBean contentbean;
    private ArrayList<DetailLikeBean> likeList;
    private ArrayList<DetailBean> commandList;
    public DetailsPicAdapter() {
        imageloader = new AsyncImageLoader();
    }

    @Override
    public int getCount() {
        // header row, likes row, then one row per comment
        if (commandList != null) {
            // For example, 3 comments give 5 rows. An empty but non-null comment list still gives
            // 2, so the liker row shows once comments are set, whatever the like list holds.
            return commandList.size() +2;
        }
        // With no comment list, the liker row appears only if there is at least one like. A null
        // like list leaves just the header.
        if (likeList!= null) {
            return likeList.size()>=1?2:1;
        }
        return 1;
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
        // Positions 0 and 1 ignore convertView and get the cached views. Every other position
        // passes convertView to createThird, which checks whether the view can be reused.
        convertView = position == 0? createFirst(parent.getContext())
                     :position == 1? createSecond(parent.getContext(),parent):createThird(parent.getContext(), position, convertView, parent);
        return convertView;
    }
 
    /**
     * Holds the header's three text views and is stored as the header view's tag.
     */
    class viewholdFirst{
        public TextView textname;
        public TextView texttime;
        public TextView textcontent;
    }
    public View createFirst(Context context) {
        viewholdFirst firstview;
        // The header is inflated once per adapter and kept in viewFirst; later calls only refresh
        // its text.
        if (viewFirst ==null) {
            firstview = new viewholdFirst();
            viewFirst = LayoutInflater.from(context).inflate(R.layout.detail_head_linear_01, null);
            firstview.textcontent = (TextView) viewFirst.findViewById(R.id.detail_head_linear_text_contet);
            firstview.textname = (TextView) viewFirst.findViewById(R.id.detail_head_linear_text_form);
            firstview.textname.setOnClickListener(this);
            firstview.texttime = (TextView) viewFirst.findViewById(R.id.detail_head_linear_text_time);
            // setMovementMethod makes a TextView focusable and clickable, so the three calls that
            // switch those off must come after it or they would be overridden.
            firstview.textcontent.setMovementMethod(LinkMovementMethod.getInstance());
            firstview.textcontent.setFocusable(false);
            firstview.textcontent.setClickable(false);
            firstview.textcontent.setLongClickable(false);
            viewFirst.setTag(firstview);
        }else {
            firstview = (viewholdFirst)viewFirst.getTag();
        }
        // Each field is written only when it is non-null, so a null field leaves the text from the
        // previous bind on the cached header.
        if (contentbean != null) {
            if (contentbean.getDesc()!=null) {
                firstview.textcontent.setText(TextUtils.sp(contentbean.getDesc()));
            }
            if (contentbean.getCreateTime() != null) {
                firstview.texttime.setText(contentbean.getCreateTime());
            }
            if (contentbean.getNickname() != null) {
                firstview.textname.setText(contentbean.getNickname());
            }
        }
        return viewFirst;
    }
    public void setContentBean(DetailContentBean bean) {
        this.contentbean =bean;
    }
    /**
     * Slots 1 to 5 show liker avatars. Slot 6 is only wired to a click that opens the full like
     * list.
     */
    class viewholdSecond{
        public ImageView image_1;
        public ImageView image_2;
        public ImageView image_3;
        public ImageView image_4;
        public ImageView image_5;
        public ImageView image_6;
        public ImageView image_good;
        public TextView text_good;
    }
    public View createSecond(Context context, ViewGroup parent) {
        viewholdSecond holdSecond;
        if (viewSecond == null) {
            holdSecond =new viewholdSecond();
            viewSecond = LayoutInflater.from(context).inflate(R.layout.detail_head_linear_1, null);
            holdSecond.image_1 = (ImageView) viewSecond.findViewById(R.id.detail_02_image_01);
            holdSecond.image_2 = (ImageView) viewSecond.findViewById(R.id.detail_02_image_02);
            holdSecond.image_3 = (ImageView) viewSecond.findViewById(R.id.detail_02_image_03);
            holdSecond.image_4 = (ImageView) viewSecond.findViewById(R.id.detail_02_image_04);
            holdSecond.image_5 = (ImageView) viewSecond.findViewById(R.id.detail_02_image_05);
            holdSecond.image_6 = (ImageView) viewSecond.findViewById(R.id.detail_02_image_06);
            holdSecond.image_good = (ImageView) viewSecond.findViewById(R.id.detail_02_image_good);
            holdSecond.text_good = (TextView) viewSecond.findViewById(R.id.detail_02_text_good);
            holdSecond.image_1.setOnClickListener(this);
            holdSecond.image_2.setOnClickListener(this);
            holdSecond.image_3.setOnClickListener(this);
            holdSecond.image_4.setOnClickListener(this);
            holdSecond.image_5.setOnClickListener(this);
            holdSecond.image_6.setOnClickListener(this);
            viewSecond.setTag(holdSecond);
        }else {
            holdSecond = (viewholdSecond) viewSecond.getTag();
        }
        if (contentbean != null) {
            int total,count;
            total = contentbean.getTotal();
            // like is a percentage of the total votes
            float likePercent =  contentbean.getLike();
            // The float division keeps the fraction before rounding up. For example, like 40 and
            // total 7 give 0.4 × 7 = 2.8, and the ceiling gives 3.
            count = (int) Math.ceil(likePercent/100*total);
            holdSecond.text_good.setText(String.valueOf(count));
            // The highlighted background shows only for a vote of 1; any other vote restores the
            // plain icon on the cached view.
            if (contentbean.getMyVote() == 1) {
                holdSecond.image_good.setBackgroundResource(R.drawable.detail_prise_true);
            } else {
                holdSecond.image_good.setBackgroundResource(R.drawable.detail_praise);
            }
        }
        // Avatars are refreshed only when a like list is set. Slot 6 is never touched here.
        if (likeList != null) {
            forview(1, context, parent, holdSecond.image_1);
            forview(2, context, parent, holdSecond.image_2);
            forview(3, context, parent, holdSecond.image_3);
            forview(4, context, parent, holdSecond.image_4);
            forview(5, context, parent, holdSecond.image_5);
        }
        return viewSecond;
    }
    /**
     * i is 1-based: slot i shows like i-1 when it exists and is hidden otherwise. With 3 likes,
     * slots 1 to 3 show and slots 4 and 5 are hidden. likeList must be non-null.
     */
    public void forview(final int i,  Context context,final ViewGroup parent,View view) {
        if (likeList.size() >= i) {
            view.setVisibility(View.VISIBLE);
            String image_url = likeList.get(i-1).getUserAvatar();
            loadAvatar(context, image_url,parent, view);
        }else {
            view.setVisibility(View.GONE);
        }
    }
    public void loadAvatar(Context context, String image_url, final ViewGroup parent,final View view) {
        // The URL is stored as the view's tag so the async callback can check that the view still
        // shows it; if the view was rebound to another URL in the meantime, the late bitmap is
        // dropped.
        view.setTag(image_url);
        Bitmap bitmap = imageloader.loadBitMap(context, image_url, new AsyncImageLoader.ImageCallBack() {
            
            @Override
            public void imageLoaded(Bitmap bitmapF, String imageUrl) {
                // A null bitmap in the callback still replaces the view's background with the
                // default head image, as long as the view still holds this URL.
                ImageView imageView = imageUrl.equals(view.getTag()) ? (ImageView) view : null;
                if (imageView != null&&bitmapF!= null) {
                    imageView.setBackgroundDrawable(DrawableCreate.convertBitmap2Drawable(bitmapF));
                }else if (imageView != null) {
                    imageView.setBackgroundResource(R.drawable.head_image_listview_home);
                }
            }
        });
        // A non-null return is shown straight away. A null return shows the default head image,
        // which the callback may later replace.
        if (bitmap != null) {
            view.setBackgroundDrawable(DrawableCreate.convertBitmap2Drawable(bitmap));
        }else {
            view.setBackgroundResource(R.drawable.head_image_listview_home);
        }
    }
    /**
     * Holds the views of one comment row and is stored as that row's tag.
     */
    class viewholdThree{
        public ImageView image_head;
        public TextView text_name;
        public TextView text_desc;
        public TextView text_time;
        public RelativeLayout layout;
        public ImageView image_message;
    }
    /**
     * Position 2 always inflates a new row. Because the adapter has one view type, the recycled
     * view for other positions may be the cached header or liker view, whose tag is a different
     * holder. For that reason only a view tagged with a viewholdThree is reused.
     */
    public View createThird(Context context, int po, View viewThree,ViewGroup viewgroup) {
        viewholdThree holdview;
        if (po == 2 ) {
            holdview = new viewholdThree();
            viewThree = LayoutInflater.from(context).inflate(R.layout.detail_head_list_item, null);
            holdview.image_head = (ImageView) viewThree.findViewById(R.id.detail_head_03_image_head);
            holdview.text_desc = (TextView) viewThree.findViewById(R.id.detail_head_03_text_desc);
            holdview.text_name = (TextView) viewThree.findViewById(R.id.detail_head_03_text_name);
            holdview.text_time = (TextView) viewThree.findViewById(R.id.detail_head_03_text_time);
            holdview.layout = (RelativeLayout) viewThree.findViewById(R.id.detail_head_03_layout);
            holdview.image_message = (ImageView) viewThree.findViewById(R.id.detail_head_p3_xiaoxi);
            viewThree.setTag(holdview);
            holdview.image_head.setOnClickListener(this);
            holdview.layout.setOnClickListener(this);
        }else if (viewThree == null || viewThree.getTag()== null||!(viewThree.getTag() instanceof viewholdThree)) {
            holdview = new viewholdThree();
            viewThree = LayoutInflater.from(context).inflate(R.layout.detail_head_list_item, null);
            holdview.image_head = (ImageView) viewThree.findViewById(R.id.detail_head_03_image_head);
            holdview.text_desc = (TextView) viewThree.findViewById(R.id.detail_head_03_text_desc);
            holdview.text_name = (TextView) viewThree.findViewById(R.id.detail_head_03_text_name);
            holdview.text_time = (TextView) viewThree.findViewById(R.id.detail_head_03_text_time);
            holdview.layout = (RelativeLayout) viewThree.findViewById(R.id.detail_head_03_layout);
            holdview.image_message = (ImageView) viewThree.findViewById(R.id.detail_head_p3_xiaoxi);
            holdview.image_head.setOnClickListener(this);
            holdview.layout.setOnClickListener(this);
            viewThree.setTag(holdview);
        }
        else {
            holdview = (viewholdThree)viewThree.getTag();
        }
        // Position 2 maps to comment 0. Positions from 2 on exist only when commandList is
        // non-null (see getCount), so the list is set here.
        holdview.text_desc.setText(commandList.get(po-2).getComment());
        holdview.text_name.setText(commandList.get(po-2).getNickname());
        holdview.text_time.setText(commandList.get(po-2).getCreateTime());
        // The bean on the layout's tag is what onClick reads when the comment area is tapped.
        holdview.layout.setTag(commandList.get(po-2));
        loadAvatar(context, commandList.get(po-2).getAvatar(),  viewgroup, holdview.image_head);
        // The message icon shows when the current user owns the post or wrote this comment.
        // Otherwise it is hidden, which also clears state left on a reused row.
        if (contentbean != null &&contentbean.getOwnerDomain()!= null && contentbean.getOwnerDomain().equals(MainApplication.userinfo.getDomain())) {
            holdview.image_message.setVisibility(View.VISIBLE);
        }else if (commandList.get(po-2).getDomain().equals(MainApplication.userinfo.getDomain())) {
            holdview.image_message.setVisibility(View.VISIBLE);
        }else {
            holdview.image_message.setVisibility(View.GONE);
        }
        return viewThree;
    }

    @Override
    public void onClick(View v) {
        // One listener serves all rows, so the view id decides which row part was tapped.
        switch (v.getId()) {
            case R.id.detail_head_03_image_head:
                // The avatar's own tag holds its URL (set in loadAvatar), so the bean is read from
                // the parent view's tag instead.
                DetailBean bean1 = (DetailBean) ((View)v.getParent()).getTag();
                Intent intent = new Intent(v.getContext(), PersonalHomepageAcitivity.class);
                intent.putExtra("domain", bean1.getDomain());
                ((Activity) v.getContext()).startActivity(intent);
                break;

            case R.id.detail_head_03_layout:
                DetailBean bean = (DetailBean) v.getTag();
                // && binds tighter than ||, so the comment screen opens when either the owner
                // check or the comment-author check passes. These are the same conditions that
                // show the message icon. The post id comes from the hosting activity's own intent.
                if (contentbean != null &&contentbean.getOwnerDomain()!= null && contentbean.getOwnerDomain().equals(MainApplication.userinfo.getDomain())||bean.getDomain().equals(MainApplication.userinfo.getDomain())) {
                    ((Activity) v.getContext()).startActivity(new Intent(v.getContext(), DetailCommentActivity.class).putExtra("id", ((Activity)v.getContext()).getIntent().getStringExtra("id")).putExtra("voteid", bean.getVoteId()).putExtra("titlebar_text", "评论").putExtra("titlebar_type", 0));
                }
                break;
                
            // Liker slots 1 to 5 map to like-list indices 0 to 4.
            case R.id.detail_02_image_01:
                openLikerProfile(v,0);
                break;

            case R.id.detail_02_image_02:
                openLikerProfile(v,1);
                break;
                
            case R.id.detail_02_image_03:
                openLikerProfile(v,2);
                break;
                
            case R.id.detail_02_image_04:
                openLikerProfile(v,3);
                break;

            case R.id.detail_02_image_05:
                openLikerProfile(v,4);
                break;
                
            case R.id.detail_02_image_06:
                DetailBean bean6 = (DetailBean) ((View)v.getParent()).getTag();
                Intent intent55 = new Intent(v.getContext(), LikeActivity.class);
                // The like list screen gets the post id copied from the hosting activity's intent.
                intent55.putExtra("id", ((Activity)v.getContext()).getIntent().getStringExtra("id"));
                ((Activity) v.getContext()).startActivity(intent55);
                break;
                
            case R.id.detail_head_linear_text_form:
              // When the hosting activity was started with true_person set, tapping the author
              // name finishes it instead of opening another profile.
              boolean openedFromProfile = ((Activity) v.getContext()).getIntent().getBooleanExtra("true_person", false);
              if (!openedFromProfile) {
                  DetailBean bean11 = (DetailBean) ((View)v.getParent()).getTag();
                  Intent intent11 = new Intent(v.getContext(), PersonalHomepageAcitivity.class);
                  intent11.putExtra("id", contentbean.getId());
                  intent11.putExtra("domain",contentbean.getOwnerDomain());
                  ((Activity) v.getContext()).startActivity(intent11);
              }else {
                ((Activity) v.getContext()).finish();
            }
                break;
                
            default:
                break;
        }
    }
    /**
     * index is 0-based and must be within likeList.
     */
    public void openLikerProfile(View v, int index) {
        Intent intent = new Intent(v.getContext(), PersonalHomepageAcitivity.class);
        intent.putExtra("domain", likeList.get(index).getUserDomain());
        ((Activity) v.getContext()).startActivity(intent);
    }
}
