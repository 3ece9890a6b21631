// Stand-in for Android-PullToRefresh's PullToRefreshListView: a pull view around a ListView whose pull-down
// header is the list's one header view, so item positions start at 1.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		return new ListView(context, attrs);
	}

	@Override
	protected void addHeader(View header) {
		// Wrapped, because a list ignores GONE on its own header views; the empty wrapper takes no height.
		FrameLayout frame = new FrameLayout(getContext());
		frame.addView(header, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
		getRefreshableView().addHeaderView(frame, null, false);
	}

	/** The hidden header takes no height, so once scrolled the list lays out from its first item: that is the top too. */
	@Override
	protected boolean isReadyForPullStart() {
		ListView list = getRefreshableView();
		if (list.getFirstVisiblePosition() <= list.getHeaderViewsCount() && list.getChildCount() > 0) {
			return list.getChildAt(0).getTop() >= list.getPaddingTop();
		}
		return super.isReadyForPullStart();
	}
}
