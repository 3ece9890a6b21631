// Stand-in for Android-PullToRefresh's PullToRefreshBase: a vertical LinearLayout holding a header text, the
// refreshable view and a footer text. Dragging down at the top (or up at the bottom, when the mode allows it)
// past a threshold and letting go starts a refresh and calls the listener; onRefreshComplete resets it.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

		boolean permitsPullFromStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean permitsPullFromEnd() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	public enum State {
		RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnPullEventListener<V extends View> {
		void onPullEvent(PullToRefreshBase<V> refreshView, State state, Mode direction);
	}

	private T mRefreshableView;
	private TextView mHeader, mFooter;
	private Mode mMode;
	private Mode mCurrentMode = Mode.PULL_FROM_START;
	private State mState = State.RESET;
	private OnRefreshListener<T> mOnRefreshListener;
	private OnRefreshListener2<T> mOnRefreshListener2;
	private OnPullEventListener<T> mOnPullEventListener;
	private boolean mIsBeingDragged;
	private float mInitialY;
	private int mTouchSlop, mThreshold, mPadding;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mMode = readMode(attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		float density = getResources().getDisplayMetrics().density;
		// The release threshold is a fixed 60 dp in this stub, while the library measures it from
		// the size of its header or footer loading layout.
		mThreshold = (int) (60 * density);
		mPadding = (int) (12 * density);
		mHeader = createLoadingText(context);
		mFooter = createLoadingText(context);
		mRefreshableView = createRefreshableView(context, attrs);
		mRefreshableView.setId(android.R.id.list);
		addHeader(mHeader);
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/** The refreshable view, built with the layout's attributes. */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	protected abstract boolean isReadyForPullStart();

	protected abstract boolean isReadyForPullEnd();

	/** Puts the pull-down header in place; by default above the refreshable view. */
	protected void addHeader(View header) {
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/** Reads ptrMode (an enum attribute: disabled 0, pullFromStart 1, pullFromEnd 2, both 3) from the layout. */
	private static Mode readMode(AttributeSet attrs) {
		if (attrs != null) {
			for (int i = 0; i < attrs.getAttributeCount(); i++) {
				if ("ptrMode".equals(attrs.getAttributeName(i))) {
					int value = attrs.getAttributeIntValue(i, Mode.PULL_FROM_START.ordinal());
					// Out-of-range values fall back to PULL_FROM_START, so the library's extra
					// manualOnly mode, which this stub's Mode does not have, is read here as a
					// pull from the start.
					if (value >= 0 && value < Mode.values().length) {
						return Mode.values()[value];
					}
				}
			}
		}
		return Mode.PULL_FROM_START;
	}

	private TextView createLoadingText(Context context) {
		TextView text = new TextView(context);
		text.setGravity(Gravity.CENTER);
		text.setTextColor(0xff666666);
		text.setPadding(0, mPadding, 0, mPadding);
		text.setVisibility(View.GONE);
		return text;
	}

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public void setMode(Mode mode) {
		mMode = mode;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
		mOnRefreshListener2 = null;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener2 = listener;
		mOnRefreshListener = null;
	}

	public void setOnPullEventListener(OnPullEventListener<T> listener) {
		mOnPullEventListener = listener;
	}

	public final boolean isRefreshing() {
		return mState == State.REFRESHING;
	}

	/** Starts a refresh from the start (or from the end when only that is allowed) and calls the listener. */
	public final void setRefreshing() {
		if (isRefreshing()) {
			return;
		}
		mCurrentMode = mMode == Mode.PULL_FROM_END ? Mode.PULL_FROM_END : Mode.PULL_FROM_START;
		setState(State.REFRESHING, 0);
		callRefreshListener();
	}

	public final void onRefreshComplete() {
		if (isRefreshing()) {
			setState(State.RESET, 0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (mMode == Mode.DISABLED || isRefreshing()) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mInitialY = event.getY();
			mIsBeingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			checkStartOfDrag(event.getY() - mInitialY);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mIsBeingDragged = false;
			break;
		}
		return mIsBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mMode == Mode.DISABLED || isRefreshing()) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Reached when no child takes the touch (e.g. an empty list): follow the gesture here.
			mInitialY = event.getY();
			mIsBeingDragged = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			float dy = event.getY() - mInitialY;
			if (!mIsBeingDragged) {
				checkStartOfDrag(dy);
			}
			if (mIsBeingDragged) {
				// Half the finger's travel, so the pull feels heavy.
				int distance = (int) Math.max(0, (mCurrentMode == Mode.PULL_FROM_START ? dy : -dy) / 2);
				setState(distance >= mThreshold ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH, distance);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mIsBeingDragged) {
				mIsBeingDragged = false;
				if (mState == State.RELEASE_TO_REFRESH) {
					setState(State.REFRESHING, 0);
					callRefreshListener();
				} else {
					setState(State.RESET, 0);
				}
			}
			return true;
		}
		return false;
	}

	private void checkStartOfDrag(float dy) {
		if (dy > mTouchSlop && mMode.permitsPullFromStart() && isReadyForPullStart()) {
			mIsBeingDragged = true;
			mCurrentMode = Mode.PULL_FROM_START;
		} else if (dy < -mTouchSlop && mMode.permitsPullFromEnd() && isReadyForPullEnd()) {
			mIsBeingDragged = true;
			mCurrentMode = Mode.PULL_FROM_END;
		}
	}

	/** Shows the state in the header (pull from start) or footer (pull from end); distance is the pull so far. */
	private void setState(State state, int distance) {
		boolean changed = state != mState;
		mState = state;
		boolean fromStart = mCurrentMode == Mode.PULL_FROM_START;
		TextView text = fromStart ? mHeader : mFooter;
		switch (state) {
		case RESET:
			mHeader.setVisibility(View.GONE);
			mFooter.setVisibility(View.GONE);
			mHeader.setPadding(0, mPadding, 0, mPadding);
			mFooter.setPadding(0, mPadding, 0, mPadding);
			break;
		case PULL_TO_REFRESH:
		case RELEASE_TO_REFRESH:
			text.setVisibility(View.VISIBLE);
			if (state == State.PULL_TO_REFRESH) {
				// These labels are fixed strings in this stub, while the library's loading layouts
				// take theirs from string resources or from the label setters.
				text.setText(fromStart ? "下拉刷新" : "上拉加载更多");
			} else {
				text.setText(fromStart ? "松开刷新" : "松开加载");
			}
			if (fromStart) {
				// This stub shows the pull by growing the text's padding, while the library
				// scrolls the whole layout to reveal its loading layout.
				text.setPadding(0, mPadding + distance, 0, mPadding);
			} else {
				text.setPadding(0, mPadding, 0, mPadding + distance);
			}
			break;
		case REFRESHING:
			text.setVisibility(View.VISIBLE);
			text.setText(fromStart ? "正在刷新..." : "正在加载...");
			text.setPadding(0, mPadding, 0, mPadding);
			break;
		}
		if (changed && mOnPullEventListener != null) {
			mOnPullEventListener.onPullEvent(this, state, mCurrentMode);
		}
	}

	private void callRefreshListener() {
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh(this);
		} else if (mOnRefreshListener2 != null) {
			if (mCurrentMode == Mode.PULL_FROM_START) {
				mOnRefreshListener2.onPullDownToRefresh(this);
			} else {
				mOnRefreshListener2.onPullUpToRefresh(this);
			}
		}
	}
}
