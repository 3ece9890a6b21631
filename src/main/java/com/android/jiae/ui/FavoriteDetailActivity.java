/*
 * Shows one favorite's detail. onCreate reads the "id" extra, sets FavoreteDetailTask to report
 * back to this activity, then initUI binds the views and listeners and initData shows a loading
 * dialog and starts the task. When getFavoreteDetail receives a bean, it closes the dialog and
 * setContent fills in the image, description, favorite count and avatar grid. The grid adapter is
 * built once over the data list, and setContent refills that same list in place, so the adapter
 * must keep that list reference. onResume and onPause report to MobclickAgent.
 */
package com.android.jiae.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.jiae.R;
import com.android.jiae.adapter.FavoreteGridAdapter;
import com.android.jiae.asynctask.FavoreteDetailTask;
import com.android.jiae.callback.FavoreteDetailCallBack;
import com.android.jiae.entity.FavoreteDetailBean;
import com.android.jiae.util.AsyncImageLoader;
import com.android.jiae.util.CustomDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class FavoriteDetailActivity extends Activity implements View.OnClickListener,FavoreteDetailCallBack{

	private ImageButton titlebar_left,titlebar_right;
	private LinearLayout titlebar_btn;
	private TextView titlebar_text;
	
	private ImageView img;
	private ImageButton favorete;
	private TextView desc,praise,tread;
	private ImageButton comment,more;
	private TextView totalcount;
	private GridView favGridview;
	private LinearLayout favOtherLayout;
	/**
	 * Avatar URLs behind the grid. The list is created empty in initData and then only cleared and
	 * refilled in setContent, never replaced, because the adapter holds this exact list.
	 */
	private ArrayList<String> data;
	
	private FavoreteGridAdapter adapter;
	private FavoreteDetailTask favoreteDetailtask;
	private String id;
	private FavoreteDetailBean bean;
	private AsyncImageLoader imageloader;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.favoritedetail);
		
		// This is null if the launching intent has no "id" extra, and it goes to the task
		// unchanged.
		id = getIntent().getStringExtra("id");
		imageloader = new AsyncImageLoader();
		favoreteDetailtask = new FavoreteDetailTask();
		favoreteDetailtask.setFavoreteDetailCallBack(this);
		initUI();
		initData();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}



	private void initUI(){
		titlebar_left = (ImageButton)findViewById(R.id.titlebar_left);
		titlebar_right = (ImageButton)findViewById(R.id.titlebar_right);
		titlebar_btn = (LinearLayout)findViewById(R.id.titlebar_btn);
		titlebar_text = (TextView)findViewById(R.id.titlebar_text);
		
		img = (ImageView)findViewById(R.id.favoretedetail_img);
		favorete = (ImageButton)findViewById(R.id.favoretedetail_favorete);
		desc = (TextView)findViewById(R.id.favoretedetail_desc);
		praise = (TextView)findViewById(R.id.favoretedetail_praise);
		tread = (TextView)findViewById(R.id.favoretedetail_tread);
		comment = (ImageButton)findViewById(R.id.favoretedetail_comment);
		more = (ImageButton)findViewById(R.id.favoretedetail_more);
		totalcount = (TextView)findViewById(R.id.favoretedetail_totalcount);
		favGridview = (GridView)findViewById(R.id.favoretedetail_gridview);
		favOtherLayout = (LinearLayout)findViewById(R.id.favoretedetail_favother);
		
		// The title bar keeps the left back button and the centered title. The button group is
		// removed from layout, and the right button keeps its space but is invisible.
		titlebar_btn.setVisibility(View.GONE);
		titlebar_text.setText("收藏详情");
		titlebar_text.setVisibility(View.VISIBLE);
		titlebar_right.setVisibility(View.INVISIBLE);
		
		titlebar_left.setOnClickListener(this);
		favorete.setOnClickListener(this);
		favOtherLayout.setOnClickListener(this);
		praise.setOnClickListener(this);
		tread.setOnClickListener(this);
		comment.setOnClickListener(this);
		more.setOnClickListener(this);
		
	}
	private void initData(){
		CustomDialog.showLoadingDialog(this, true);
		favoreteDetailtask.execute(id);
		// The grid starts empty, and avatars appear only after the task returns a non-null bean.
		data = new ArrayList<String>();
		adapter = new FavoreteGridAdapter(this, 0, 0, data);
		favGridview.setAdapter(adapter);
	}

	private void setContent(){
		data.clear();
		data.addAll(bean.getFavUserAvatars());
		adapter.notifyDataSetChanged();
		String imageurl = bean.getSrc();
		// The tag records which URL this view is meant to show.
		img.setTag(imageurl);
		// loadBitMap may return a bitmap at once. Otherwise this callback sets the image later,
		// and uses the launcher icon when loading yields null.
		Bitmap bmp = imageloader.loadBitMap(this, imageurl,new AsyncImageLoader.ImageCallBack() {
			
			@Override
			public void imageLoaded(Bitmap data, String imageUrl) {
				if(data!=null){
					img.setImageBitmap(data);
				}else{
					img.setImageResource(R.drawable.ic_launcher);
				}
			}
		});
		
		// This handles the immediate case: a returned bitmap is shown now, and null shows the
		// launcher icon as a placeholder until the callback fires.
		if(bmp!=null)img.setImageBitmap(bmp);
		else img.setImageResource(R.drawable.ic_launcher);
		desc.setText(bean.getDesc());
		
		// For a favorite count of 12, the line reads "共有12人收藏".
		totalcount.setText("共有"+bean.getFavCount()+"人收藏");
		
	}
	
	@Override
	public void onClick(View v) {
		if(v==titlebar_left){
			onBackPressed();
		}
		
	}

	@Override
	public void getFavoreteDetail(FavoreteDetailBean bean) {
		// The dialog is closed even when bean is null, and then the screen keeps its empty views.
		CustomDialog.DismissDialog();
		if(bean!=null){
			this.bean = bean;
			setContent();
		}
	}


}
