/*
 * Builds a category screen of three swipeable tabbed pages, each a TestFragment made from one
 * title in CONTENT, with a TabPageIndicator bound to the pager. The search bar works only as a
 * button that opens FindActivity. Every key press that reaches onKeyDown is passed to
 * MainApplication.homeActivity. The category-data and item-click callbacks have empty bodies.
 */
package com.android.jiae.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.android.jiae.MainApplication;
import com.android.jiae.R;
import com.android.jiae.adapter.TestFragment;
import com.android.jiae.callback.GategoryCallBack;
import com.android.jiae.entity.GategoryBean;
import com.android.jiae.view.EditCancel;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.IconPagerAdapter;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;

public class CategoryActivity extends FragmentActivity implements View.OnClickListener,GategoryCallBack,AdapterView.OnItemClickListener{
	/**
	 * These are the page titles in tab order, and their count sets the page count. ICONS needs at
	 * least as many entries, because getIconResId indexes it with no modulo.
	 */
	public static final String[] CONTENT = new String[]{"热门话题","最新话题","推荐话题",};
	private static final int[] ICONS = new int[] {R.drawable.perm_group_calendar,R.drawable.perm_group_camera,R.drawable.perm_group_device_alarms};
	private boolean isFirst = true;
	private EditCancel searchEdit;
	private LinearLayout searchLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.category);
		
		initUI();
		initData();
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	/**
	 * Supplies the pager and the indicator. Positions map into CONTENT by modulo, so with three
	 * titles position 4 would map to index 1, but getCount keeps positions within 0 to 2.
	 */
	class GoogleMusicAdapter extends FragmentPagerAdapter implements IconPagerAdapter {
		
		public GoogleMusicAdapter(FragmentManager fm) {
			super(fm);
		}
		
		@Override
		public Fragment getItem(int position) {
			return TestFragment.newInstance(CONTENT[position % CONTENT.length]);
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			return CONTENT[position % CONTENT.length].toUpperCase();
		}
		
		@Override public int getIconResId(int index) {
			return ICONS[index];
		}
		
		@Override
		public int getCount() {
			return CONTENT.length;
		}
	}
	
	
	private void initUI() {
		FragmentPagerAdapter adapter = new GoogleMusicAdapter(getSupportFragmentManager());
		
        ViewPager pager = (ViewPager)findViewById(R.id.pager);
        pager.setAdapter(adapter);
        
        TabPageIndicator indicator = (TabPageIndicator)findViewById(R.id.indicator);
        indicator.setViewPager(pager);
        searchLayout = (LinearLayout) findViewById(R.id.category_edit_id_layout);
        searchEdit = (EditCancel) findViewById(R.id.category_edit_id);
        searchLayout.setOnClickListener(this);
        // The field is focused and then made non-focusable, so it takes no input on this screen.
        // Search starts only from the click on searchLayout.
        searchEdit.foucs();
        searchEdit.setFocusable(false);
       
	}
	

	private void initData() {
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true marks every key as consumed here, so the activity's own default handling,
		// such as Back finishing it, does not run. The outcome is left to the home activity.
		MainApplication.homeActivity.onKeyDown(keyCode, event);
		return true;
	}

	@Override
	public void onClick(View v) {
		if (v==searchLayout) {
			startActivity(new Intent(this,FindActivity.class));
		}
	}

	@Override
	public void getGategoryData(ArrayList<GategoryBean> data) {
		
	}

	@Override
	public void setGategoryResult(boolean isSuccess) {
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}
}
