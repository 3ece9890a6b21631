/*
 * Feeds a list of WorkBean rows into a list view and turns taps on a row into navigation, menu and
 * comment callbacks, description expand and collapse, and immediate vote updates. getView binds
 * each recycled row and stores a HashMap tag in each clickable child, holding a type and the row
 * position. The adapter is the click listener for those children, and onClick reads the tags to
 * find the WorkBean in data and choose an action. A vote updates the bean in place, starts a
 * VoteTask, shows a dialog and posts a delayed message to the Handler passed in. windowview
 * separately shows one image in an overlay window whose views are kept in fields across calls.
 */
package com.android.jiae.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.jiae.MainApplication;
import com.android.jiae.R;
import com.android.jiae.asynctask.VoteTask;
import com.android.jiae.callback.HomeChangeCallBack;
import com.android.jiae.callback.VoteCallBack;
import com.android.jiae.entity.WorkBean;
import com.android.jiae.ui.DetailsPicturesAcivity;
import com.android.jiae.ui.PersonalHomepageAcitivity;
import com.android.jiae.util.AsyncImageLoader;
import com.android.jiae.util.AsyncImageLoader.ImageCallBack;
import com.android.jiae.util.CustomDialog;
import com.android.jiae.util.TextUtils;
import com.android.jiae.util.ToastUtile;
import com.android.jiae.view.DragImageView;

import java.util.ArrayList;
import java.util.HashMap;

public class HomeAdapter extends BaseAdapter implements OnClickListener, VoteCallBack {
    private Context context;
    /**
     * Backing list, held by reference as passed in; getCount, getItem and every onClick lookup
     * index it by the position stored in view tags, so it must still hold that position when a
     * bound row is tapped.
     */
    private ArrayList<WorkBean> data;
    /**
     * Receives a what=0 message carrying the voted row's position in arg1, 1.5 seconds after each
     * vote made in onClick.
     */
    private Handler mHandler;
    private boolean isShowHeadview;
    private HomeChangeCallBack mHomeChangeCallBack;
    /**
     * Loader for both the work images and the avatars in rows; the overlay in windowview uses
     * imageLoader2 instead.
     */
    private AsyncImageLoader imageloader;
    private VoteTask mVoteTask;
    private int state_height;
    /**
     * Domain of the logged-in user, read once at construction; onClick compares it with a work's
     * owner domain to treat the user's own works differently, so a change of user needs a new
     * adapter.
     */
    private String domain;
    private ViewTreeObserver viewTreeObserver;

    public HomeAdapter(Context context, Handler mHandler, ArrayList<WorkBean> data) {
        this.context = context;
        this.data = data;
        this.mHandler = mHandler;
        // Reads MainApplication.userinfo here, so userinfo must be set before the adapter is
        // created.
        domain = MainApplication.userinfo.getDomain();
        imageloader = new AsyncImageLoader();
        this.imageLoader2 = new AsyncImageLoader();
    }

    public void setHomeChangeCallBack(HomeChangeCallBack callback) {
        mHomeChangeCallBack = callback;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id, so ids are not stable across changes to data.
        return position;
    }

    /**
     * Only sets the flag; rows pick up the new value at their next getView, so a caller needs
     * notifyDataSetChanged to see it at once.
     */
    public void showHeadView(boolean flag) {
        isShowHeadview = flag;
    }

    public boolean getHeadView() {
        return isShowHeadview;
    }

    /**
     * Caches a row's child views so a recycled row skips findViewById; it is stored as the row's
     * own tag.
     */
    private class ViewHolder {
        private ImageView person_image;// 作者头像
        private RelativeLayout headLayout;// 头部布局
        private ImageView headpic;// 头部图片
        private TextView nickname, time;// 头部作者和作品时间
        private TextView text;// 作品描述
        private ImageView image;// 作品图片
        private TextView praise, tread;// 作品赞、踩

        private ImageButton comment;
        private ImageButton more;

    }

    /**
     * 返回组件显示数据
     */
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final ViewHolder holder;
        final WorkBean bean = data.get(position);// 获取item位置对应的数据
        // A new row is inflated and wired only here; listeners are set once, while the tags that
        // tell rows apart are rebound further down on every call, because a recycled row may now
        // stand for another position.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.home_item, null);
            holder = new ViewHolder();
            holder.headLayout = (RelativeLayout) convertView.findViewById(R.id.home_item_headlayout);
            holder.headpic = (ImageView) convertView.findViewById(R.id.home_item_headpic);
            holder.nickname = (TextView) convertView.findViewById(R.id.home_item_nickname);
            holder.time = (TextView) convertView.findViewById(R.id.home_item_time);
            holder.image = (ImageView) convertView.findViewById(R.id.home_item_img);
            holder.text = (TextView) convertView.findViewById(R.id.home_item_text);
            holder.praise = (TextView) convertView.findViewById(R.id.home_item_praise);
            holder.tread = (TextView) convertView.findViewById(R.id.home_item_tread);
            holder.comment = (ImageButton) convertView.findViewById(R.id.home_item_comment);
            holder.more = (ImageButton) convertView.findViewById(R.id.home_item_more);
            holder.person_image = (ImageView) convertView.findViewById(R.id.home_item_person_image);
            
            convertView.setTag(holder);

            holder.praise.setOnClickListener(this);
            holder.tread.setOnClickListener(this);
            holder.comment.setOnClickListener(this);
            holder.more.setOnClickListener(this);

            holder.text.setMovementMethod(LinkMovementMethod.getInstance());// 开启对链接的支持
            holder.text.setFocusable(false);
            holder.text.setClickable(false);
            holder.text.setLongClickable(false);
            // Taps on the description reach onClick, which expands or collapses it through the map
            // held in its tag.
            holder.text.setOnClickListener(this);
            holder.image.setOnClickListener(this);
            holder.person_image.setOnClickListener(this);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 未投票时显示评论按钮，已投票则显示赞、踩的比例
        switch (bean.getVoteType()) {
            case 0:
                holder.comment.setVisibility(View.VISIBLE);
                holder.praise.setText("");
                holder.tread.setText("");
                holder.praise.setBackgroundResource(R.drawable.main_praise_selector);
                holder.tread.setBackgroundResource(R.drawable.main_tread_selector);
                break;
            case 1:
                holder.comment.setVisibility(View.GONE);
                holder.praise.setBackgroundResource(R.drawable.home_praise_checked);
                holder.tread.setBackgroundResource(R.drawable.home_tread_unchecked);
                holder.tread.setTextColor(Color.parseColor("#999999"));
                holder.praise.setTextColor(Color.parseColor("#06B6DE"));
                
                // Like and dislike are held as whole percentages, so a like of 63 shows as 63%.
                holder.praise.setText(bean.getLike() + "%");
                holder.tread.setText(bean.getDislike() + "%");
            
                break;
            case -1:
                holder.comment.setVisibility(View.GONE);
                holder.praise.setBackgroundResource(R.drawable.home_praise_unchecked);
                holder.tread.setBackgroundResource(R.drawable.home_tread_checked);
                
                holder.tread.setTextColor(Color.parseColor("#06B6DE"));
                holder.praise.setTextColor(Color.parseColor("#999999"));
                
                holder.praise.setText(bean.getLike() + "%");
                holder.tread.setText(bean.getDislike() + "%");
                
                break;

        }

        // Each button gets a fresh map so rows never share a tag; praise and tread also carry the
        // work id and a String type, which onClick relies on to reach its vote branch.
        @SuppressWarnings("rawtypes")
        HashMap more_tag = new HashMap();
        more_tag.put("type", "more");
        more_tag.put("position", position);
        holder.more.setTag(more_tag);

        more_tag = new HashMap();
        more_tag.put("type", "comment");
        more_tag.put("position", position);
        holder.comment.setTag(more_tag);


        more_tag = new HashMap();
        more_tag.put("type", "praise");
        more_tag.put("position", position);
        more_tag.put("id", bean.getId());
        holder.praise.setTag(more_tag);

        more_tag = new HashMap();
        more_tag.put("type", "tread");
        more_tag.put("position", position);
        more_tag.put("id", bean.getId());
        holder.tread.setTag(more_tag);

        if (isShowHeadview) {
            holder.headLayout.setVisibility(View.VISIBLE);
        } else {
            holder.headLayout.setVisibility(View.GONE);
        }

        holder.time.setText(bean.getCreateTime());
        holder.nickname.setText(bean.getNickname());

        if (bean.isDescExpand()) { // 展开
            holder.text.setText(bean.getDesc());
            // An expanded text's tag carries this row's position too; a tap collapses it.
            HashMap<String, Object> r = new HashMap<String, Object>();
            r.put("type", TextUtils.EXPAND);
            r.put("position", position);
            holder.text.setTag(r);
        } else {
            // getWidth is 0 before the first layout pass; the width is then estimated from the
            // screen minus the paddings of the list, the row and the text, e.g. 720 − 10 − 10 − 0
            // − 0 − 8 − 8 = 684.
            int length = holder.text.getWidth();
            if (length == 0) {
                length = MainApplication.SCREEN_WIDTH - parent.getPaddingLeft() - parent.getPaddingRight()
                        - convertView.getPaddingLeft() - convertView.getPaddingRight() - holder.text.getPaddingLeft()
                        - holder.text.getPaddingRight();
            }
            // 取出经过处理的内容
            HashMap<String, Object> r = TextUtils.getMoreEllipsize(bean.getDesc(), holder.text.getPaint(), length,
                    holder.text.getPaddingLeft(), holder.text.getPaddingRight(), 2);
            // The map from getMoreEllipsize, asked for at most 2 lines, becomes the text's tag, so
            // onClick later reads its "type" and this added position from it.
            r.put("position", position);
            holder.text.setText((CharSequence) r.get("string"));
            holder.text.setTag(r);
        }
        // The work image is made square: its height is the same width estimate, minus the image's
        // own padding.
        holder.image.getLayoutParams().height = MainApplication.SCREEN_WIDTH - parent.getPaddingLeft()
                - parent.getPaddingRight() - convertView.getPaddingLeft() - convertView.getPaddingRight()
                - holder.image.getPaddingLeft() - holder.image.getPaddingRight();

        String imageUrl1 = bean.getSrc();
        // With the URL as the tag, the callback finds the view via parent.findViewWithTag; once
        // the row is recycled to another URL nothing matches and the late bitmap is dropped.
        holder.image.setTag(imageUrl1);
        // A bitmap returned at once is shown now; on null the placeholder is shown, so a recycled
        // row never keeps its old image while the callback is pending.
        Bitmap bitmap1 = imageloader.loadBitMap(context, imageUrl1, new ImageCallBack() {

            @Override
            public void imageLoaded(Bitmap bitmap, String imageUrl) {
                ImageView imageView = (ImageView) parent.findViewWithTag(imageUrl);
                if (imageView != null && bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                } else if (imageView != null) {
                    imageView.setImageResource(R.drawable.home_default_img);
                }
            }
        });
        if (bitmap1 != null) {
            holder.image.setImageBitmap(bitmap1);
        } else {
            holder.image.setImageResource(R.drawable.home_default_img);
        }

        String imageUrl = bean.getAvatar();
        holder.person_image.setTag(imageUrl);
        Bitmap bitmap = imageloader.loadBitMap(context, imageUrl, new ImageCallBack() {

            @Override
            public void imageLoaded(Bitmap bitmap, String imageUrl) {
                // Compares against this holder's own tag rather than searching the parent, so the
                // avatar lands only in the row that asked for it, and only if that row still shows
                // this URL.
                ImageView imageView = imageUrl.equals(holder.person_image.getTag()) ? holder.person_image : null;
                if (imageView != null && bitmap != null) {
                    bitmap = GetRoundedCornerBitmap(bitmap);
                    imageView.setImageBitmap(bitmap);
                } else if (imageView != null) {
                    imageView.setImageResource(R.drawable.head_image_listview_home);
                }
            }
        });
        if (bitmap != null) {
            bitmap = GetRoundedCornerBitmap(bitmap);
            holder.person_image.setImageBitmap(bitmap);
        } else {
            holder.person_image.setImageResource(R.drawable.head_image_listview_home);
        }

        // Whatever was loaded into it above, the avatar view ends hidden on every row.
        holder.person_image.setVisibility(View.GONE);
        return convertView;
    }
    
    public static Drawable convertBitmap2Drawable(Bitmap bitmap){
        return new BitmapDrawable(bitmap);
    }
    /**
     * Returns a same-sized copy of the bitmap with 6-pixel rounded corners: an opaque rounded mask
     * is drawn first, then the source is drawn over it with SRC_IN so only pixels inside the mask
     * remain.
     */
    public static Bitmap GetRoundedCornerBitmap(Bitmap bitmap) {
        Bitmap output = null;
        try {

            output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            final int color = 0xff000000;
            final Paint paint = new Paint();
            final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            int wihgt = bitmap.getWidth();
            int heght = bitmap.getHeight();
            // The mask is a square on the longer side, anchored at the top left, so only corners
            // it shares with the bitmap are rounded: for 100×60 the 100×100 mask rounds the top
            // corners, while its bottom edge lies past the 60-pixel output and those corners stay
            // square.
            if (wihgt > heght) {
                heght = wihgt;
            } else if (heght > wihgt) {
                wihgt = heght;
            }
            final RectF rectF = new RectF(new Rect(0, 0, wihgt, heght));

            paint.setAntiAlias(true);
            // Starts the output fully transparent, so every pixel outside the mask stays
            // transparent after SRC_IN.
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(color);
            canvas.drawRoundRect(rectF, 6, 6, paint);

            // From here on a drawn pixel survives only where the mask is opaque, and takes the
            // mask's alpha.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            // Source and destination rects are the same size, so the bitmap is drawn at 1:1 onto
            // the mask.
            canvas.drawBitmap(bitmap, src, rect, paint);
            return output;
        } catch (Exception e) {
            return bitmap;
        }
    }

    /**
     * Handles clicks on every listened child of every row, telling them apart first by view id and
     * then by the HashMap tag set in getView; while MainApplication.isLogin is false each click
     * only shows a toast.
     */
    @Override
    public void onClick(View v) {

        if (!MainApplication.isLogin) {
            ToastUtile.showToast(context, "请先去登录", Toast.LENGTH_SHORT);
        } else {
            // The avatar's tag holds only a URL, so the row's position is taken from the comment
            // button's tag in the same parent.
            if (v.getId() == R.id.home_item_person_image) {
                ViewGroup hitem = (ViewGroup)v.getParent();
                ImageView comment = (ImageView)hitem.findViewById(R.id.home_item_comment);
                HashMap<String,Object> image_h = (HashMap<String, Object>) comment.getTag();
                
                WorkBean bean = data.get((Integer) image_h.get("position"));
                Intent intent = new Intent(context, PersonalHomepageAcitivity.class);
                intent.putExtra("domain", bean.getOwnerDomain());
                ((Activity)context).startActivity(intent);
               
            } else if (v.getId() == R.id.home_item_img) {
                // Reads the position from the tag of child 1 of the image's parent, so home_item
                // must keep a view with a position map at that index.
                HashMap<String,Object> image_h = (HashMap<String, Object>) ((ViewGroup)v.getParent()).getChildAt(1).getTag();
                WorkBean bean = data.get((Integer) image_h.get("position"));
                Intent intent = new Intent(context, DetailsPicturesAcivity.class);
                intent.putExtra("id", bean.getId());
                // The "domian" extra tells the details screen whether the current user owns the
                // work.
                if (domain.equals(bean.getOwnerDomain())) {
                    intent.putExtra("domian", true);
                } else {
                    intent.putExtra("domian", false);
                }
                ((Activity)context).startActivity(intent);
            } else if (v.getTag() instanceof HashMap && v instanceof TextView) {

                @SuppressWarnings("rawtypes")
                HashMap last = (HashMap) v.getTag();
                WorkBean bean = data.get((Integer) last.get("position"));

                TextView text = (TextView) v;
                // tag获取type值是否出错
                try {
                    // The description's type is an Integer, but praise and tread store a String
                    // type, so this cast throws ClassCastException for them and control moves to
                    // the catch block, which holds the vote logic.
                    switch ((Integer) last.get("type")) {
                        // Collapse: the text is ellipsized again to 2 lines at the view's current
                        // width, the new tag gets type 1 so the next tap expands, and the bean
                        // records the state so getView draws the row the same way.
                        case 0:
                            // 收起
                            HashMap<String, Object> r = TextUtils.getMoreEllipsize(bean.getDesc(), text.getPaint(), text.getWidth(), text.getPaddingLeft(), text.getPaddingRight(), 2);
                            r.put("position", last.get("position"));
                            r.put("type", 1);
                            bean.setDescExpand(false);
                            text.setText((CharSequence) r.get("string"));
                            text.setTag(r);
                            break;
                        case 1:
                            // 展开
                            last.put("type", 0);
                            bean.setDescExpand(true);
                            text.setText(bean.getDesc());
                            text.setTag(last);
                            break;
                    }
                } catch (Exception e) {

                    // Once the work is voted on, a tap on praise or tread opens its details
                    // instead of voting again.
                    if (bean.getVoteType() == 1 || bean.getVoteType() == -1) {
                        WorkBean bean_praise = data.get((Integer) last.get("position"));
                        Intent intent = new Intent(context, DetailsPicturesAcivity.class);
                        intent.putExtra("id", bean_praise.getId());
                        if (domain.equals(bean_praise.getOwnerDomain())) {
                            intent.putExtra("domian", true);
                        } else {
                            intent.putExtra("domian", false);
                        }
                        ((Activity)context).startActivity(intent);
                    } else {
                        WorkBean bean_praise = data.get((Integer) last.get("position"));
                        // Works owned by the current user open their details and are never voted
                        // on here.
                        if (domain.equals(bean_praise.getOwnerDomain())) {
                            Intent intent = new Intent(context, DetailsPicturesAcivity.class);
                            intent.putExtra("id", bean_praise.getId());
                            if (domain.equals(bean_praise.getOwnerDomain())) {
                                intent.putExtra("domian", true);
                            } else {
                                intent.putExtra("domian", false);
                            }
                            ((Activity)context).startActivity(intent);
                        } else {
                            if (bean.getVoteType() == 1 || bean.getVoteType() == -1) {
                                ToastUtile.showToast(context, "已经投票不可以再投票", Toast.LENGTH_SHORT);
                            } else {
                                // A new VoteTask is made for each vote, and the counts below
                                // change before its result is known.
                                mVoteTask = new VoteTask();
                                mVoteTask.setVoteCallBack(this);
                                if (last.get("type").equals("praise")) {
                                    mVoteTask.execute(bean.getId(), "1", "");
                                    // Counts are rebuilt from rounded percentages: a total of 10
                                    // at 60% and 40% gives ceil(6)=6 likes and 4 dislikes; after
                                    // this vote the total is 11 with 7 likes, so like =
                                    // (int)(7/11*100) = 63 and dislike = 36, and truncation means
                                    // the two need not add up to 100.
                                    int total = bean.getTotal();
                                    int totalLike = (int) Math.ceil(((float) bean.getLike() / 100)
                                            * ((float) total));
                                    int totalDislike = (int) Math.ceil(((float) bean.getDislike() / 100)
                                            * ((float) total));
                                    total += 1;
                                    totalLike += 1;
                                    int like = (int) (((float) totalLike / (float) total) * 100);
                                    int dislike = (int) (((float) totalDislike / (float) total) * 100);
                                    
                                    bean.setVoteType(1);
                                    bean.setLike(like);
                                    bean.setDislike(dislike);
                                    bean.setTotal(total);
                                    
                                    // The dialog gets the vote direction and the new total, and
                                    // the row position goes to the handler 1.5 seconds later.
                                    CustomDialog.showVoteDialog(context, 1, total);
                                    // 提前在此处处理投票
                                    Message msg = mHandler.obtainMessage();
                                    msg.what = 0;
                                    msg.arg1 = (Integer) last.get("position");
                                    mHandler.sendMessageDelayed(msg, 1500);
                                } else if (last.get("type").equals("tread")) {
                                    // Same steps as praise, with "-1" sent and the new vote added
                                    // to dislikes.
                                    mVoteTask.execute(bean.getId(), "-1", "");
                                    int total = bean.getTotal();
                                    int totalLike = (int) Math.ceil(((float) bean.getLike() / 100)
                                            * ((float) total));
                                    int totalDislike = (int) Math.ceil(((float) bean.getDislike() / 100)
                                            * ((float) total));
                                    total += 1;
                                    totalDislike += 1;
                                    int like = (int) (((float) totalLike / (float) total) * 100);
                                    int dislike = (int) (((float) totalDislike / (float) total) * 100);
                                    
                                    bean.setVoteType(-1);
                                    bean.setLike(like);
                                    bean.setDislike(dislike);
                                    bean.setTotal(total);
                                    
                                    CustomDialog.showVoteDialog(context, -1, total);
                                    // 提前在此处处理投票
                                    Message msg = mHandler.obtainMessage();
                                    msg.what = 0;
                                    msg.arg1 = (Integer) last.get("position");
                                    mHandler.sendMessageDelayed(msg, 1500);
                                }
                            }
                        }
                    }
                }
            } else if (v.getTag() instanceof HashMap) {
                // Map tags on views that are not TextViews belong to the more and comment image
                // buttons.
                HashMap last = (HashMap) v.getTag();
                int position = (Integer) last.get("position");
                if (last.get("type").equals("more")) {

                    // Both actions need a HomeChangeCallBack; with none set, taps on more and
                    // comment do nothing.
                    if (mHomeChangeCallBack != null) {
                        mHomeChangeCallBack.showMenu(true, position);
                    }
                } else if (last.get("type").equals("comment")) {
                    if (mHomeChangeCallBack != null) {
                        WorkBean bean_praise = data.get((Integer) last.get("position"));
                            // For the user's own work, comment opens the details screen; for other
                            // works the callback shows the comment layout for that work.
                            if (domain.equals(bean_praise.getOwnerDomain())) {
                                Intent intent = new Intent(context, DetailsPicturesAcivity.class);
                                intent.putExtra("id", bean_praise.getId());
                                if (domain.equals(bean_praise.getOwnerDomain())) {
                                    intent.putExtra("domian", true);
                                } else {
                                    intent.putExtra("domian", false);
                                }
                                ((Activity)context).startActivity(intent);
                            }else{
                                mHomeChangeCallBack.showCommentLayout(data.get(position).getId(), position);
                            }
                    }

                }
            }
        }
    }

    @Override
    public void voteResult(HashMap<String, Integer> map, String id, int voteType) {
    	
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // A null observer is ignored instead of being passed to BaseAdapter.
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }

    /**
     * Overlay state kept across windowview calls; this convertView is the overlay's root, and
     * inside getView the parameter of the same name hides it.
     */
    WindowManager windowManager;
    LayoutParams vmParams;
    LinearLayout convertView;
    Button windowButton;
    DragImageView dragImage;
    /**
     * Separate loader for the overlay image, created in the constructor.
     */
    private AsyncImageLoader imageLoader2;

    /**
     * Shows image_url in a full-width overlay added to the WindowManager, sized to the screen
     * height minus MainApplication.statiheight. Later calls make it visible again, add it back if a
     * touch removed it, and swap the image.
     */
    public void windowview(String image_url) {

        // The overlay is built and added to the window only on the first call.
        if (convertView == null) {
            convertView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.windowviewlayout, null);
            convertView.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Any touch removes the overlay from the window; the next call adds it back.
                    windowManager.removeView(convertView);
                    return false;
                }
            });
            dragImage = (DragImageView) convertView.findViewById(R.id.window_im_id);
            windowButton = new Button(context);
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            vmParams = new LayoutParams();
            // Sizes come from the hosting Activity's display, so context must be an Activity;
            // statiheight is taken off the height of both the window and the DragImageView so that
            // the two match.
            int screen_H = ((Activity) context).getWindowManager().getDefaultDisplay().getHeight();
            int screen_W = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
            dragImage.setLayoutParams(new android.widget.LinearLayout.LayoutParams(screen_W, screen_H
                    - MainApplication.statiheight));
            vmParams.format = PixelFormat.RGBA_8888;
            vmParams.gravity = Gravity.CENTER;
            // The overlay never takes key focus, and touches outside its bounds go on to the
            // windows behind it.
            vmParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL;
            vmParams.width = screen_W;
            vmParams.height = screen_H - MainApplication.statiheight;

            dragImage.setmActivity((Activity) context);
            dragImage.setScreen_H(screen_H - MainApplication.statiheight);
            dragImage.setScreen_W(screen_W);
            // A click only hides the overlay; it stays attached, and the next call makes it
            // visible again.
            dragImage.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    convertView.setVisibility(View.GONE);
                }
            });

            windowManager.addView(convertView, vmParams);
        } else {
            convertView.setVisibility(View.VISIBLE);
            // A view removed by a touch has no parent, so it is added back with the saved params.
            if (convertView.getParent() == null) {
                windowManager.addView(convertView, vmParams);
            }
        }

        dragImage.setTag(image_url);
        Bitmap bitmap = imageLoader2.loadBitMap(context, image_url, new ImageCallBack() {

            @Override
            public void imageLoaded(Bitmap bitmap, String imageUrl) {
                ImageView imageView = dragImage;
                if (imageView != null && bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                } else if (imageView != null) {
                    imageView.setImageResource(R.drawable.header_default_img);
                }
            }
        });
        // A bitmap returned at once is shown now; otherwise the default header image shows until
        // the callback supplies the bitmap.
        if (bitmap != null) {
            dragImage.setImageBitmap(bitmap);
        } else {
            dragImage.setImageResource(R.drawable.header_default_img);
        }
    }
}
