// Stand-in for the dafruits ExtendedListView widget: a ListView that shows a small panel beside the
// scroll thumb while the list scrolls and reports the position the panel points at.
package com.dafruits.android.library.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

public class ExtendedListView extends ListView {

	public interface OnPositionChangedListener {
		void onPositionChanged(ExtendedListView listView, int position, View scrollBarPanel);
	}

	// the panel stays up this long after the scrolling stops
	private static final int PANEL_HIDE_DELAY = 1000;

	private OnPositionChangedListener mPositionChangedListener;
	private AbsListView.OnScrollListener mOnScrollListener;
	private TextView mScrollBarPanel;
	private boolean mPanelShown;
	private int mLastPosition = -1;

	private final Runnable mHidePanel = new Runnable() {
		@Override
		public void run() {
			mPanelShown = false;
			mLastPosition = -1;
			invalidate();
		}
	};

	public ExtendedListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScrollBarPanel = new TextView(context);
		mScrollBarPanel.setTextColor(Color.WHITE);
		mScrollBarPanel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		mScrollBarPanel.setBackgroundColor(0xAA000000);
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
		mScrollBarPanel.setPadding(pad * 2, pad, pad * 2, pad);
		// a TextView outside any layout still needs layout params, or setText fails
		mScrollBarPanel.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		super.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE) {
					postDelayed(mHidePanel, PANEL_HIDE_DELAY);
				} else {
					removeCallbacks(mHidePanel);
					mPanelShown = true;
					notifyPosition();
				}
				if (mOnScrollListener != null) {
					mOnScrollListener.onScrollStateChanged(view, scrollState);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (mPanelShown) {
					notifyPosition();
				}
				if (mOnScrollListener != null) {
					mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
				}
			}
		});
	}

	public void setOnPositionChangedListener(OnPositionChangedListener listener) {
		mPositionChangedListener = listener;
	}

	/**
	 * The panel needs the scroll events itself, so a caller's listener is chained behind it rather
	 * than replacing it.
	 */
	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener l) {
		mOnScrollListener = l;
	}

	// thumb top and height in view pixels, from the list's own scrollbar figures
	private int thumbCenterY() {
		int range = computeVerticalScrollRange();
		int extent = computeVerticalScrollExtent();
		int offset = computeVerticalScrollOffset();
		int height = getHeight();
		if (range <= 0 || height <= 0) {
			return 0;
		}
		int thumbHeight = height * extent / range;
		int thumbTop = range - extent <= 0 ? 0 : (height - thumbHeight) * offset / (range - extent);
		return thumbTop + thumbHeight / 2;
	}

	private void notifyPosition() {
		if (getChildCount() == 0) {
			return;
		}
		int y = thumbCenterY();
		int position = pointToPosition(getWidth() / 2, y);
		if (position == INVALID_POSITION) {
			position = getFirstVisiblePosition();
		}
		if (position != mLastPosition) {
			mLastPosition = position;
			if (mPositionChangedListener != null) {
				mPositionChangedListener.onPositionChanged(this, position, mScrollBarPanel);
			}
			// the listener usually changes the panel's text, so it is measured again
			mScrollBarPanel.measure(MeasureSpec.makeMeasureSpec(getWidth() / 2, MeasureSpec.AT_MOST),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			mScrollBarPanel.layout(0, 0, mScrollBarPanel.getMeasuredWidth(), mScrollBarPanel.getMeasuredHeight());
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mPanelShown && mLastPosition != -1 && mScrollBarPanel.getMeasuredWidth() > 0) {
			int w = mScrollBarPanel.getMeasuredWidth();
			int h = mScrollBarPanel.getMeasuredHeight();
			int left = getWidth() - getVerticalScrollbarWidth() - w;
			int top = Math.max(0, Math.min(getHeight() - h, thumbCenterY() - h / 2));
			canvas.save();
			canvas.translate(left, top);
			mScrollBarPanel.draw(canvas);
			canvas.restore();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(mHidePanel);
		super.onDetachedFromWindow();
	}
}
