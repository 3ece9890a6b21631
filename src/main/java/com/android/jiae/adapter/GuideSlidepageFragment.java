/*
 * Builds one guide page in code: a centred line of text chosen by the page number and, on the last
 * page only, a button. Pages are made through create, which stores the position in the fragment's
 * arguments. onCreate reads that position back and onCreateView lays the page out from it, so the
 * page number is kept when the system recreates the fragment.
 */
package com.android.jiae.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.jiae.ui.MainActivity;
import com.android.jiae.util.BeanUserDate;

/**
 * One page of the first-run guide (FristGuideActivity). The last page has no skip button over
 * it, so it carries its own button into the app.
 */
public class GuideSlidepageFragment extends Fragment implements View.OnClickListener {

	public static final String ARG_PAGE = "page";
	private static final String[] TEXTS = { "欢迎来到一起拍", "拍下身边的精彩", "为喜欢的图片点赞、评论", "关注好友，一起分享" };
	private static final int LAST_PAGE = 3;

	private int mPageNumber;

	/**
	 * Use this instead of the constructor: arguments set here are restored with the fragment,
	 * while a field set directly would be lost on recreation.
	 */
	public static GuideSlidepageFragment create(int position) {
		GuideSlidepageFragment fragment = new GuideSlidepageFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_PAGE, position);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires the arguments set by create; without them getArguments returns null and this
		// call throws.
		mPageNumber = getArguments().getInt(ARG_PAGE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LinearLayout page = new LinearLayout(getActivity());
		page.setOrientation(LinearLayout.VERTICAL);
		page.setGravity(Gravity.CENTER);
		page.setBackgroundColor(Color.WHITE);
		TextView text = new TextView(getActivity());
		// The modulo keeps any position inside the four texts, e.g. position 5 shows TEXTS[1]; the
		// button depends only on position 3, whatever the pager's page count is.
		text.setText(TEXTS[mPageNumber % TEXTS.length]);
		text.setTextSize(22);
		text.setTextColor(Color.DKGRAY);
		text.setGravity(Gravity.CENTER);
		page.addView(text);
		if (mPageNumber == LAST_PAGE) {
			Button start = new Button(getActivity());
			start.setText("开始使用");
			start.setOnClickListener(this);
			page.addView(start);
		}
		return page;
	}

	/**
	 * 和FristGuideActivity的跳过按钮一样：记下已看过引导，进入主界面
	 */
	@Override
	public void onClick(View v) {
		BeanUserDate.Frist_Main_put(getActivity());
		startActivity(new Intent(getActivity(), MainActivity.class));
		// finish() takes the guide activity off the back stack, so Back from MainActivity does not
		// lead back to the guide.
		getActivity().finish();
	}
}
