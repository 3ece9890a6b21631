/*
 * Runs a four-page swipeable guide, each page a fragment from
 * GuideSlidepageFragment.create(position). The skip image is hidden on the last page. Tapping it
 * calls BeanUserDate.Frist_Main_put, opens MainActivity and finishes the guide.
 */
package com.android.jiae.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.android.jiae.R;
import com.android.jiae.adapter.GuideSlidepageFragment;
import com.android.jiae.util.BeanUserDate;

public class FristGuideActivity extends FragmentActivity implements View.OnClickListener {

	private ImageView skipButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide);
		ViewPager pager = (ViewPager) findViewById(R.id.pager_guide);
		skipButton = (ImageView) findViewById(R.id.guide_tiaoguo);
		skipButton.setOnClickListener(this);
		pager.setAdapter(new GuidePagerAdapter(getSupportFragmentManager()));
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// the skip button is hidden on the last page
				if (position == 3)
					skipButton.setVisibility(View.GONE);
				else
					skipButton.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// finish removes the guide, so pressing back in MainActivity does not return here.
		case R.id.guide_tiaoguo:
			BeanUserDate.Frist_Main_put(this);
			startActivity(new Intent(this, MainActivity.class));
			finish();

			break;

		default:
			break;
		}

	}

	private class GuidePagerAdapter extends FragmentStatePagerAdapter {

		public GuidePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return GuideSlidepageFragment.create(position);
		}

		@Override
		public int getCount() {
			// Pages run from 0 to 3, which matches the position == 3 check that hides the skip
			// button.
			return 4;
		}
	}

}
