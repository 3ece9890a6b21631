package com.android.jiae.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * MainActivity's content frame. Each child is laid out at the frame's full size; the frame
 * scrolls its content smoothly (Scroller), which is how the title bar at its top is pushed out of
 * view and brought back.
 */
public class ScrollerViewGroup extends ViewGroup {

	private Scroller mScroller;

	public ScrollerViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
	}

	/**
	 * 从(startX, startY)开始滚动(dx, dy)
	 */
	public void smoothScrollBy(int startX, int startY, int dx, int dy) {
		// Uses the Scroller's default duration. invalidate causes computeScroll to run on the next
		// draw, and that starts the movement.
		mScroller.startScroll(startX, startY, dx, dy);
		invalidate();
	}

	/**
	 * 滚动动画是否已结束
	 */
	public boolean isFinsh() {
		// isFinished stays false until computeScrollOffset passes the end. The time check also
		// counts as done a scroll whose duration has elapsed but whose last frame has not been
		// drawn yet.
		return mScroller.isFinished() || mScroller.timePassed() >= mScroller.getDuration();
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			// Asks for another frame, so computeScroll runs again until the Scroller reports no
			// more offset.
			postInvalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		for (int i = 0; i < getChildCount(); i++) {
			// Every child is measured exactly to the frame's size, whatever its layout params ask
			// for.
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				// Children fill the frame from its own origin. GONE children are still measured
				// but not laid out.
				child.layout(0, 0, r - l, b - t);
			}
		}
	}
}
