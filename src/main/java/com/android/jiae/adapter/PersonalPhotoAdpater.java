/*
 * Binds a list of WorkBean posts to feed rows: a square picture, a two-state description, praise
 * and tread vote buttons, and comment and "more" buttons. getView fills a recycled row and stores
 * on each clickable view a HashMap tag holding a "type" and the row "position". The adapter itself
 * is the click listener for every row, so onClick reads those tags to toggle the text, open the
 * details screen, cast a vote, or pass "more" and comment taps to the listener given to setCall.
 * When isOwner is set, voting is replaced by a neutral display and taps open the details screen.
 * windowview adds a separate full-screen image window through WindowManager.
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
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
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
import com.android.jiae.util.CustomDialog;
import com.android.jiae.util.TextUtils;
import com.android.jiae.util.ToastUtile;
import com.android.jiae.view.DragImageView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One adapter instance handles clicks for all rows, so every click must find its row from the
 * clicked view's tag rather than from listener state.
 */
public class PersonalPhotoAdpater extends BaseAdapter implements
		View.OnClickListener, VoteCallBack {

	/**
	 * The caller's list itself is kept, not copied; position indexes into it in getView and
	 * onClick, and vote taps update its beans in place.
	 */
	private ArrayList<WorkBean> data;
	private Context context;
	private HomeChangeCallBack mHomeChangeCallBack;

	/**
	 * Read on each bind; callers must call notifyDataSetChanged for a change to reach rows already
	 * shown.
	 */
	private boolean isShowHeadview;
	/**
	 * Loads row pictures and avatars, while imageLoader2 serves only the overlay shown by
	 * windowview.
	 */
	private AsyncImageLoader imageloader;
	private Handler mHandler;
	private ViewTreeObserver viewTreeObserver;
	private int state_height;
	/**
	 * A new VoteTask is created for every vote tap and replaces the previous one here.
	 */
	private VoteTask mVoteTask;
	/**
	 * True when viewing one's own posts: vote buttons show plain percentages and taps on them open
	 * the details screen instead of voting.
	 */
	boolean isOwner;

	private AsyncImageLoader imageLoader2;

	public PersonalPhotoAdpater(Context context,Handler mHandler, ArrayList<WorkBean> data,boolean isOwner) {
		this.context = context;
		this.data = data;
		this.mHandler=mHandler;
		this.isOwner=isOwner;

		imageloader = new AsyncImageLoader();
		imageLoader2 = new AsyncImageLoader();

	}

	public void setHomeChangeCallBack(HomeChangeCallBack callBack) {
		mHomeChangeCallBack = callBack;
	}

	@Override
	public int getCount() {
		// The row count follows the list size directly, so adding or removing beans needs
		// notifyDataSetChanged.
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids are not stable across list changes.
		return position;
	}

	/**
	 * 设置是否显示标题
	 */
	public void showHeadView(boolean isShow) {
		isShowHeadview = isShow;
	}

	/**
	 * 是否显示标题
	 */
	public boolean getHeadView() {
		return isShowHeadview;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder; 
		final WorkBean bean = data.get(position);
		// Views are looked up and listeners attached only on first inflation; recycled rows reuse
		// the holder stored in the view tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.home_item, null);
			holder = new ViewHolder();
			holder.headLayout = (RelativeLayout) convertView
					.findViewById(R.id.home_item_headlayout);
			holder.headpic = (ImageView) convertView
					.findViewById(R.id.home_item_headpic);
			holder.nickname = (TextView) convertView
					.findViewById(R.id.home_item_nickname);
			holder.time = (TextView) convertView.findViewById(R.id.home_item_time);
			holder.image = (ImageView) convertView.findViewById(R.id.home_item_img);
			holder.text = (TextView) convertView.findViewById(R.id.home_item_text);
			holder.praise = (TextView) convertView
					.findViewById(R.id.home_item_praise);
			holder.tread = (TextView) convertView.findViewById(R.id.home_item_tread);
			holder.comment = (ImageButton) convertView
					.findViewById(R.id.home_item_comment);
			holder.more = (ImageButton) convertView.findViewById(R.id.home_item_more);
            
            holder.person_image=(ImageView) convertView.findViewById(R.id.home_item_person_image);
			
			convertView.setTag(holder);

			// Listeners are set once because they are the adapter itself; the per-row data they
			// need comes from tags refreshed on every bind.
			holder.praise.setOnClickListener(this);
			holder.tread.setOnClickListener(this);
			holder.comment.setOnClickListener(this);
			holder.more.setOnClickListener(this);
			holder.image.setOnClickListener(this);
			holder.person_image.setOnClickListener(this);

			
			// LinkMovementMethod makes links in the description tappable; the later
			// setOnClickListener makes the view clickable again, so plain taps still reach
			// onClick.
			holder.text.setMovementMethod(LinkMovementMethod.getInstance());
			holder.text.setFocusable(false);
			holder.text.setClickable(false);
			holder.text.setLongClickable(false);
			holder.text.setOnClickListener(this);
			
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// 0 means not yet voted, 1 praised and -1 trod; after a vote the comment button is hidden
		// and both buttons show the bean's like and dislike percentages with the chosen one
		// highlighted. Any other value leaves the recycled view's previous state.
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
				holder.praise.setText(bean.getLike()+"%");
				holder.tread.setText(bean.getDislike()+"%");
				break;
			case -1:
				holder.comment.setVisibility(View.GONE);
				holder.praise.setBackgroundResource(R.drawable.home_praise_unchecked);
				holder.tread.setBackgroundResource(R.drawable.home_tread_checked);
				holder.praise.setTextColor(Color.parseColor("#999999"));

				holder.tread.setTextColor(Color.parseColor("#06B6DE"));
				holder.praise.setText(bean.getLike()+"%");
				holder.tread.setText(bean.getDislike()+"%");
				break;
			default:
				break;
		}

		// Applied after the switch so it overrides any vote styling: owners always see both
		// percentages in grey.
		if(isOwner){
			holder.comment.setVisibility(View.GONE);
			holder.praise.setBackgroundResource(R.drawable.home_praise_unchecked);
			holder.tread.setBackgroundResource(R.drawable.home_tread_unchecked);
			holder.praise.setTextColor(Color.parseColor("#999999"));
			holder.tread.setTextColor(Color.parseColor("#999999"));
			holder.praise.setText(bean.getLike()+"%");
			holder.tread.setText(bean.getDislike()+"%");
		}
		
		// Tags are rebuilt on every bind because a recycled view may now stand for a different
		// position.
		HashMap<String, Object> btn_more_map = new HashMap<String, Object>();
		btn_more_map.put("type", "more");
		btn_more_map.put("position", position);
		holder.more.setTag(btn_more_map);
		HashMap<String, Object> btn_comment_map = new HashMap<String, Object>();
		btn_comment_map.put("type", "comment");
		btn_comment_map.put("position", position);
		holder.comment.setTag(btn_comment_map);
		HashMap<String, Object> btn_praise_map = new HashMap<String, Object>();
		btn_praise_map.put("type", "praise");
		btn_praise_map.put("position", position);
		btn_praise_map.put("id", bean.getId());
		holder.praise.setTag(btn_praise_map);
		HashMap<String, Object> btn_tread_map = new HashMap<String, Object>();
		btn_tread_map.put("type", "tread");
		btn_tread_map.put("position", position);
		btn_tread_map.put("id", bean.getId());
		holder.tread.setTag(btn_tread_map);
		
		if (isShowHeadview) {
			holder.headLayout.setVisibility(View.VISIBLE);
		} else {
			holder.headLayout.setVisibility(View.GONE);
		}
		
		holder.time.setText(bean.getCreateTime());

		holder.nickname.setText(bean.getNickname());

		if (bean.isDescExpand()) {
			holder.text.setText(bean.getDesc());
			// An expanded text's tag carries this row's position too; a tap collapses it.
			HashMap<String, Object> descMap = new HashMap<String, Object>();
			descMap.put("type", TextUtils.EXPAND);
			descMap.put("position", position);
			holder.text.setTag(descMap);
		} else {
			// Before the first layout pass getWidth returns 0, so the width is estimated from the
			// screen width minus the list, row and text paddings.
			int width = holder.text.getWidth();
			if (width == 0) {
				width = MainApplication.SCREEN_WIDTH - parent.getPaddingLeft()
						- parent.getPaddingRight() - convertView.getPaddingLeft()
						- convertView.getPaddingRight()
						- holder.text.getPaddingLeft()
						- holder.text.getPaddingRight();
			}

			HashMap<String, Object> descMap = TextUtils.getMoreEllipsize(
					bean.getDesc(), holder.text.getPaint(), width,
					holder.text.getPaddingLeft(), holder.text.getPaddingRight(),
					2);
			// getMoreEllipsize returns the text and its type; the position is added so onClick can
			// find the bean.
			descMap.put("position", position);

			holder.text.setText((CharSequence) descMap.get("string"));
			holder.text.setTag(descMap);
		}

		// The height uses the same width estimate, making the picture a square as wide as the
		// available row width.
		holder.image.getLayoutParams().height = MainApplication.SCREEN_WIDTH
				- parent.getPaddingLeft() - parent.getPaddingRight()
				- convertView.getPaddingLeft() - convertView.getPaddingRight()
				- holder.image.getPaddingLeft() - holder.image.getPaddingRight();

		String imageUrl = bean.getSrc();
		// The URL is stored as the tag so the asynchronous callback can find the view still
		// showing this URL.
		holder.image.setTag(imageUrl);
		Bitmap bmp = imageloader.loadBitMap(context, imageUrl,
				new AsyncImageLoader.ImageCallBack() {

					@Override
					public void imageLoaded(Bitmap data, String imageUrl) {
						// Searching the list by tag means a row recycled for another URL is
						// skipped, so a late download never lands in the wrong row.
						ImageView imageViewByTag = (ImageView) parent
								.findViewWithTag(imageUrl);
						if (imageViewByTag != null && data != null) {
							imageViewByTag.setImageBitmap(data);
						} else if (imageViewByTag != null) {
							imageViewByTag
									.setImageResource(R.drawable.home_default_img);
						}
					}
				});
		
		if (bmp != null) {
			holder.image.setImageBitmap(bmp);
		} else {
			holder.image.setImageResource(R.drawable.home_default_img);
		}
		String headpicUrl = bean.getAvatar();
		holder.person_image.setTag(headpicUrl);
		bmp = imageloader.loadBitMap(context, headpicUrl,
				new AsyncImageLoader.ImageCallBack() {

					@Override
					public void imageLoaded(Bitmap data, String imageUrl) {
						// The avatar callback compares against the holder's current tag instead,
						// giving the same guard against recycled rows.
						ImageView imageViewByTag = imageUrl.equals(holder.person_image.getTag()) ? holder.person_image : null;
						if (imageViewByTag != null && data != null) {
							imageViewByTag.setImageBitmap(GetRoundedCornerBitmap(data));
						} else if (imageViewByTag != null) {
							imageViewByTag
									.setImageResource(R.drawable.head_image_listview_home);
						}
						
						
					}
				});
		if (bmp != null) {
			holder.person_image.setImageBitmap(GetRoundedCornerBitmap(bmp));
		} else {
			holder.person_image.setImageResource(R.drawable.head_image_listview_home);
		}
		
		// The avatar is bound but hidden on every bind.
		holder.person_image.setVisibility(View.GONE);
		return convertView;
	}
	public static Drawable convertBitmap2Drawable(Bitmap bitmap){
		return new BitmapDrawable(bitmap);
	}
	
	/**
	 * Returns a copy of the bitmap masked with 6-pixel rounded corners, or the input bitmap itself
	 * if anything throws.
	 */
	public static Bitmap GetRoundedCornerBitmap(Bitmap bitmap) {
		Bitmap output = null;
		try {
			output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(output);

			final int color = 0xff000000;
			final Paint paint = new Paint();
			final Rect rect = new Rect(0, 0, bitmap.getWidth(),
					bitmap.getHeight());

			// 圆角区域取宽高中较大的一边组成正方形
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			if (width > height) {
				height = width;
			} else if (height > width) {
				width = height;
			}
			// For a 100x60 bitmap this gives a 100x100 rounded rectangle on a 100x60 canvas.
			final RectF rectF = new RectF(new Rect(0, 0, width, height));
			final float roundPx = 6;

			paint.setAntiAlias(true);
			canvas.drawARGB(0, 0, 0, 0);
			paint.setColor(color);
			canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

			// SRC_IN keeps bitmap pixels only where the black rounded rectangle was drawn, so the
			// outside corners stay transparent.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			final Rect src = new Rect(0, 0, bitmap.getWidth(),
					bitmap.getHeight());

			canvas.drawBitmap(bitmap, src, rect, paint);
		} catch (Exception e) {
			// On any failure, such as an out-of-memory error while creating the bitmap, the
			// original is returned, so callers always get a bitmap to show.
			output=bitmap;
		}
		return output;
	}
	@Override
	public void onClick(View view) {
		// Every tap is refused with a login prompt until MainApplication.isLogin is true.
		if (!MainApplication.isLogin) {
			ToastUtile.showToast(context, "请先去登录", Toast.LENGTH_SHORT);
		}else {
			
			// There is no return here; the avatar's tag is a URL string, so the later HashMap
			// checks ignore it.
			if (view.getId()==R.id.home_item_person_image) {
				
				((Activity)context).startActivity(new Intent(context,PersonalHomepageAcitivity.class));
				
			}
			// A picture tap opens the details screen for the row's post.
			if(view.getId()==R.id.home_item_img){
				ViewGroup viewGroup =(ViewGroup)view.getParent();
				// The picture's tag is its URL, so the position is read from the description tag
				// instead, which requires the description TextView to be child 1 of the picture's
				// parent.
				View view_textview=viewGroup.getChildAt(1);
				
				@SuppressWarnings("unchecked")
				HashMap<String, Object> descMap = (HashMap<String, Object>) view_textview.getTag();
				WorkBean workBean = data.get((Integer) descMap
						.get("position"));
				Intent intent = new Intent(context,
						DetailsPicturesAcivity.class);
				intent.putExtra("id", workBean.getId());
				intent.putExtra("domian",isOwner);
				intent.putExtra("true_person", true);
				
				
				((Activity)context).startActivity(intent);
				return;
			}
			// The description, praise and tread are all TextViews with HashMap tags, so all three
			// come here.
			if (view.getTag() instanceof HashMap && view instanceof TextView) {
				@SuppressWarnings("unchecked")
				HashMap<String, Object> textType = (HashMap<String, Object>) view
						.getTag();
				WorkBean bean_item = data.get((Integer) textType
						.get("position"));
				TextView tvDesc = (TextView) view;
				try {
					// Description tags carry an Integer type: 1 means collapsed and expands, 0
					// means expanded and collapses. The praise and tread tags hold a String type,
					// so this cast throws and their taps are handled in the catch block.
					switch ((Integer) textType.get("type")) {
					case 0:
						// 点击了"收起"
						HashMap<String, Object> descMap = TextUtils.getMoreEllipsize(
								bean_item.getDesc(), tvDesc.getPaint(),
								tvDesc.getWidth(), tvDesc.getPaddingLeft(),
								tvDesc.getPaddingRight(), 5);
						
						// The fresh map from getMoreEllipsize has no position, so it is copied
						// over, and type is forced to 1 so the next tap expands again.
						descMap.put("position", textType.get("position"));
						descMap.put("type", 1);
						
						bean_item.setDescExpand(false);
						tvDesc.setText((CharSequence) descMap.get("string"));
						tvDesc.setTag(descMap);

						break;
					case 1:
						// 点击了"全文"
						textType.put("type", 0);
						
						// The expanded flag on the bean lets getView redraw the same state when
						// the row is recycled.
						bean_item.setDescExpand(true);
						tvDesc.setText(bean_item.getDesc());
						tvDesc.setTag(textType);

						break;
					default:
						break;
					}
				} catch (Exception e) {
					// Reached for vote taps: if the post was already voted on, a second tap opens
					// the details screen instead of voting again.
					if ((bean_item.getVoteType() ==-1) || (bean_item.getVoteType() ==1)) {
						WorkBean workBean = data.get((Integer) textType
								.get("position"));
						Intent intent = new Intent(context,
								DetailsPicturesAcivity.class);
						intent.putExtra("id", workBean.getId());
						intent.putExtra("domian",isOwner);
						intent.putExtra("true_person", true);
						((Activity)context).startActivity(intent);
						
					}else{
						// Owners never vote; their taps also go to the details screen.
						if(isOwner){
							WorkBean workBean = data.get((Integer) textType
									.get("position"));
							Intent intent = new Intent(context,
									DetailsPicturesAcivity.class);
							intent.putExtra("id", workBean.getId());
							intent.putExtra("domian",isOwner);
							intent.putExtra("true_person", true);
							((Activity)context).startActivity(intent);
							
						}else{
							
							// The vote is sent in the background and the row is updated at once
							// from a local estimate.
							mVoteTask = new VoteTask();
							mVoteTask.setVoteCallBack(this);
							if (textType.get("type").equals("praise")) {
								mVoteTask.execute(new String[] { bean_item.getId(),"1",""});
								// Percentages are turned back into counts, the new vote is added
								// and the percentages recomputed with truncation. Example: total
								// 4, like 50, dislike 50 gives counts 2 and 2, then temp 5, like
								// 3/5 = 60 and dislike 2/5 = 40.
								int total = bean_item.getTotal();
								int like = (int) Math.ceil(bean_item.getLike() / 100.0f * total);
								
								int dislike = (int) Math.ceil(bean_item.getDislike() / 100.0f * total);
								

								int temp = total+1; 
								like = (int) (((float)(like + 1) / temp) * 100f);
								dislike = (int) ((float)dislike / temp * 100f);
								bean_item.setVoteType(1);
								bean_item.setLike(like);
								bean_item.setDislike(dislike);
								bean_item.setTotal(temp);
								CustomDialog.showVoteDialog(context, 1, temp);
								// The buttons are found through the tapped view's parent, so this
								// requires praise, tread and comment to share that parent.
								View parent=(View) view.getParent();
								TextView praise=(TextView) parent.findViewById(R.id.home_item_praise);
								TextView tread=(TextView) parent.findViewById(R.id.home_item_tread);
								ImageButton comment=(ImageButton) parent.findViewById(R.id.home_item_comment);
								comment.setVisibility(View.GONE);
								praise.setBackgroundResource(R.drawable.home_praise_checked);
								tread.setBackgroundResource(R.drawable.home_tread_unchecked);
								tread.setTextColor(Color.parseColor("#999999"));
								praise.setTextColor(Color.parseColor("#06B6DE"));
								praise.setText(bean_item.getLike()+"%");
								tread.setText(bean_item.getDislike()+"%");
								
							}else if(textType.get("type").equals("tread")){
								// The same estimate with the new vote added to dislike: total 4 at
								// 50/50 becomes 5, like 2/5 = 40, dislike 3/5 = 60.
								mVoteTask.execute(new String[] { bean_item.getId(),"-1",""});
								int total = bean_item.getTotal();
								int like = (int) Math.ceil(bean_item.getLike() / 100.0f * total);
								int dislike = (int) Math.ceil(bean_item.getDislike() / 100.0f * total);

								total += 1;
								like = (int) ((float)(like) / total * 100f);
								dislike = (int) (((float)dislike + 1) / total * 100f);
								bean_item.setVoteType(-1);
								bean_item.setLike(like);
								bean_item.setDislike(dislike);
								bean_item.setTotal(total);
								CustomDialog.showVoteDialog(context, -1, total);

								View parent=(View) view.getParent();
								TextView praise=(TextView) parent.findViewById(R.id.home_item_praise);
								TextView tread=(TextView) parent.findViewById(R.id.home_item_tread);
								ImageButton comment=(ImageButton) parent.findViewById(R.id.home_item_comment);
								comment.setVisibility(View.GONE);
								praise.setBackgroundResource(R.drawable.home_praise_unchecked);
								tread.setBackgroundResource(R.drawable.home_tread_checked);
								praise.setTextColor(Color.parseColor("#999999"));
								tread.setTextColor(Color.parseColor("#06B6DE"));
								praise.setText(bean_item.getLike()+"%");
								tread.setText(bean_item.getDislike()+"%");

							}
						}
						
					}
					
				}
			} else {
				// Handles the comment and "more" ImageButtons, whose tags carry a String type and
				// the position.
				if (view.getTag() instanceof HashMap) {
					@SuppressWarnings("unchecked")
					HashMap<String, Object> tag = (HashMap<String, Object>) view
							.getTag();
					int position = (Integer) tag.get("position");
					if (tag.get("type").equals("more")) {
						// Without a listener set by setCall, these taps do nothing.
						if (call != null) {
							call.call_home_menu(true, position);
						}
					} else if (tag.get("type").equals("comment")) {
						if (call != null) {
							WorkBean bean = data.get(position);
							call.call_home_edtext(bean.getId(), position);
						}
					}
				}
			}
		}
	}
	
	 /**
	  * Caches a row's child views so recycled rows skip findViewById.
	  */
	 private class ViewHolder {
			private RelativeLayout headLayout;
			private ImageView headpic;
			private TextView nickname;
			private TextView time;
			private ImageView image;
			private TextView text;
			private TextView praise;
			private TextView tread;
			private ImageButton comment;
			private ImageButton more;
			private ImageView person_image;
			

		}
	 /**
	  * Implemented by the hosting screen: call_home_menu gets the row position for "more", and
	  * call_home_edtext gets the post id and position for a comment.
	  */
	 public interface personal_home_page_apaptercall{
			void call_home_menu(boolean isremove,int position);
			
			void call_home_edtext(String id,int position);
			
		}
	 private personal_home_page_apaptercall call;
	  public void setCall(personal_home_page_apaptercall call){
		  this.call=call;
	  }
	
		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			// BaseAdapter's observable throws on a null observer, so a null is ignored here.
			if (observer != null) {
				super.unregisterDataSetObserver(observer);
			}
		}
		
		/**
		 * Votes are already applied locally in onClick; the result passed here leaves the list
		 * unchanged.
		 */
		@Override
		public void voteResult(HashMap<String, Integer> result, String id,
				int voteType) {
			
		}
		/**
		 * Overlay state is held in fields shared by all windowview calls, so each call replaces
		 * the previous references and the removal listeners act on the latest overlay.
		 */
		LinearLayout convertView;
		DragImageView windowImage;
		Button windowButton;
		WindowManager windowManager;
		WindowManager.LayoutParams vmParams;
		/**
		 * Shows imageUrl in a window the size of the screen minus MainApplication.statiheight,
		 * removed by a tap on it.
		 */
		public void windowview(String imageUrl ){
			//大图显示
			convertView = (LinearLayout) LayoutInflater.from(context).inflate(
					R.layout.windowviewlayout, null);
							
			// Returning false lets the touch carry on to child views after the overlay is removed.
			convertView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {

					windowManager.removeView(convertView);

					return false;
				}
			});
			
			windowImage=(DragImageView) convertView
					.findViewById(R.id.window_im_id);
			windowButton = new Button(context);
			windowManager = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			vmParams = new WindowManager.LayoutParams();
			
			// Display size in pixels; the image view and window both use this width and this
			// height minus statiheight.
			int height=((Activity)context).getWindowManager().getDefaultDisplay().getHeight();
			int width=((Activity)context).getWindowManager().getDefaultDisplay().getWidth();
			
			windowImage.setLayoutParams(new LinearLayout.LayoutParams(
					width, height-MainApplication.statiheight));
			
			// An application window over the screen, which needs no overlay permission.
			// FLAG_NOT_FOCUSABLE and FLAG_NOT_TOUCH_MODAL let touches outside it reach the windows
			// behind.
			vmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
			vmParams.format = PixelFormat.RGBA_8888;
			vmParams.gravity = Gravity.CENTER;
			vmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
					| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
			vmParams.width = width;
			vmParams.height =height-MainApplication.statiheight;
			
			
			windowImage.setmActivity((Activity) context);
			windowImage.setScreen_H(height-MainApplication.statiheight);
			windowImage.setScreen_W(width);
			windowImage.setTag(imageUrl);
			windowImage.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					windowManager.removeView(convertView);
				}
			});
			// The window is added before the image loads, showing whatever the view holds until
			// the bitmap is set below.
			windowManager.addView(convertView, vmParams);
			
			// The callback writes into whatever windowImage holds when it runs, falling back to
			// the default header image when no bitmap arrives.
			Bitmap bmp=imageLoader2.loadBitMap(context, imageUrl, new AsyncImageLoader.ImageCallBack() {
				
				@Override
				public void imageLoaded(Bitmap data, String imageUrl) {
					ImageView imageViewByTag = windowImage;
					if (imageViewByTag != null && data != null) {
						imageViewByTag.setImageBitmap(data);
					} else if (imageViewByTag != null) {
						imageViewByTag
								.setImageResource(R.drawable.header_default_img);
					}
				}
			});
			if (bmp != null) {
				windowImage.setImageBitmap(bmp);
			} else {
				windowImage.setImageResource(R.drawable.header_default_img);
			}
			
		}
	
	
	
}
