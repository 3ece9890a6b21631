// Stand-in for Android-PullToRefresh's PullToRefreshAdapterViewBase: the pull checks for a list or grid and the
// adapter-view calls that the app makes on the pull view, passed on to the inner view.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;

public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T> {

	public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	/**
	 * The library moves the empty view into the pull view; here it stays where it is, and the list
	 * only shows or hides it.
	 */
	public final void setEmptyView(View emptyView) {
		getRefreshableView().setEmptyView(emptyView);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}

	public final void setOnScrollListener(AbsListView.OnScrollListener listener) {
		getRefreshableView().setOnScrollListener(listener);
	}

	/** True when the first item is shown in full at the top, or there is nothing to show. */
	@Override
	protected boolean isReadyForPullStart() {
		T view = getRefreshableView();
		if (view.getAdapter() == null || view.getAdapter().isEmpty()) {
			return true;
		}
		if (view.getFirstVisiblePosition() > 0) {
			return false;
		}
		View first = view.getChildAt(0);
		return first == null || first.getTop() >= view.getPaddingTop();
	}

	/** True when the last item is shown in full at the bottom, or there is nothing to show. */
	@Override
	protected boolean isReadyForPullEnd() {
		T view = getRefreshableView();
		if (view.getAdapter() == null || view.getAdapter().isEmpty()) {
			return true;
		}
		if (view.getLastVisiblePosition() < view.getCount() - 1) {
			return false;
		}
		View last = view.getChildAt(view.getChildCount() - 1);
		return last == null || last.getBottom() <= view.getHeight() - view.getPaddingBottom();
	}
}
