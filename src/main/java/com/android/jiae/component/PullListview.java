/*
 * Drives a pull-to-refresh header and the app's title bar from the same touch events. onTouchEvent
 * records a start point only while the first row is visible, turns the downward distance into a
 * state and moves the header by its top padding; changeHeaderViewByState redraws the tip for each
 * state. Lifting the finger past the header's height enters REFRESHING and calls the refresh
 * listener, and the list stays there until onRefreshComplete. Move events also feed changeTitle,
 * and a scroll listener set in the constructor reports leaving and returning to idle, passing
 * every event on to the caller's own listener.
 */
package com.android.jiae.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.jiae.MainApplication;
import com.android.jiae.R;
import com.dafruits.android.library.widgets.ExtendedListView;

/**
 * 下拉刷新的listview. Position 0 is the header (pull_listview_head): the refresh tip, hidden above
 * the top by a negative padding until the list is pulled down, and the home banner below it.
 * While the user drags the list it also hides or shows the app's title bar (TitleChageMain).
 */
public class PullListview extends ExtendedListView {

	private final static int RELEASE_To_REFRESH = 0;// 松开刷新
	private final static int PULL_To_REFRESH = 1;// 下拉刷新
	private final static int REFRESHING = 2;// 正在刷新
	private final static int DONE = 3;// 完成
	// the header follows the finger at a third of its distance
	private final static int RATIO = 3;

	private View headView;
	private LinearLayout refreshView;
	private TextView tipsText;
	private ProgressBar progressBar;
	/**
	 * Natural height of the refresh tip in pixels: both the pull needed for RELEASE_To_REFRESH and
	 * the negative padding that hides the tip.
	 */
	private int headContentHeight;
	private int state = DONE;
	private boolean isRecored;// 是否记录了下拉的起点
	private int startY;
	/**
	 * Reset on each down and on each title toggle, so another toggle needs a fresh titleDistance
	 * of travel.
	 */
	private int titleY;// 标题栏切换的起点
	private int titleDistance;
	private boolean frushShown;
	private OnRefreshListener refreshListener;
	private TitleChageMain titleListener;
	private AbsListView.OnScrollListener mScrollListener;

	public PullListview(Context context, AttributeSet attrs) {
		super(context, attrs);
		headView = LayoutInflater.from(context).inflate(R.layout.pull_listview_head, null);
		refreshView = (LinearLayout) headView.findViewById(R.id.pull_head_refresh);
		tipsText = (TextView) headView.findViewById(R.id.pull_head_text);
		progressBar = (ProgressBar) headView.findViewById(R.id.pull_head_progress);
		// Measured with UNSPECIFIED because the view is not attached yet; its natural height is
		// what the hiding padding needs.
		refreshView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headContentHeight = refreshView.getMeasuredHeight();
		headView.setPadding(0, -headContentHeight, 0, 0);
		addHeaderView(headView, null, false);
		// Three touch slops of finger travel toggle the title bar, e.g. a slop of 8 px gives 24
		// px.
		titleDistance = ViewConfiguration.get(context).getScaledTouchSlop() * 3;
		// the caller's scroll listener is chained behind this one (see setOnScrollListener)
		super.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (titleListener != null) {
					// Only a scroll that starts away from the top row reports false; the matching
					// true comes at the next idle, and frushShown pairs the two so an idle without
					// an earlier false reports nothing.
					if (scrollState != SCROLL_STATE_IDLE && getFirstVisiblePosition() > 0) {
						// 离开顶部滚动时显示刷新浮窗
						frushShown = true;
						titleListener.isFinsh(false);
					} else if (scrollState == SCROLL_STATE_IDLE && frushShown) {
						frushShown = false;
						titleListener.isFinsh(true);
					}
				}
				if (mScrollListener != null) {
					mScrollListener.onScrollStateChanged(view, scrollState);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (mScrollListener != null) {
					mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
				}
			}
		});
	}

	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener l) {
		mScrollListener = l;
	}

	public void setonRefreshListener(OnRefreshListener l) {
		refreshListener = l;
	}

	public void settitleChageMianListener(TitleChageMain l) {
		titleListener = l;
	}

	public boolean isOnRefresh() {
		return state == REFRESHING;
	}

	/**
	 * 数据加载完成后，头部恢复原状
	 */
	public void onRefreshComplete() {
		state = DONE;
		changeHeaderViewByState();
	}

	public View headview() {
		return headView;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int y = (int) event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (getFirstVisiblePosition() == 0 && !isRecored) {
				isRecored = true;
				startY = y;
			}
			titleY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			// If the list was scrolled at touch down, the start is taken on the first move that
			// finds row 0 visible, so scrolling back to the top in the same drag can begin a pull
			// there.
			if (!isRecored && getFirstVisiblePosition() == 0) {
				isRecored = true;
				startY = y;
			}
			if (state != REFRESHING && isRecored) {
				// Example with a 60 px tip: a 120 px drag gives pull 40, PULL_To_REFRESH and
				// padding -20; 180 px gives pull 60, RELEASE_To_REFRESH and padding 0; further
				// dragging makes the padding positive.
				int pull = (y - startY) / RATIO;
				if (state == RELEASE_To_REFRESH) {
					// Keeps row 0 at the top so the list itself does not scroll while the header
					// grows.
					setSelection(0);
					if (pull < headContentHeight && pull > 0) {
						state = PULL_To_REFRESH;
						changeHeaderViewByState();
					} else if (pull <= 0) {
						state = DONE;
						changeHeaderViewByState();
					}
				} else if (state == PULL_To_REFRESH) {
					setSelection(0);
					if (pull >= headContentHeight) {
						state = RELEASE_To_REFRESH;
						changeHeaderViewByState();
					} else if (pull <= 0) {
						state = DONE;
						changeHeaderViewByState();
					}
				} else if (state == DONE && pull > 0) {
					state = PULL_To_REFRESH;
					changeHeaderViewByState();
				}
				// Only these two states move the header with the finger; DONE keeps the hiding
				// padding set by changeHeaderViewByState.
				if (state == PULL_To_REFRESH || state == RELEASE_To_REFRESH) {
					headView.setPadding(0, pull - headContentHeight, 0, 0);
				}
			}
			// Runs on every move, even while refreshing or away from the top.
			changeTitle(y);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Letting go short of the threshold drops back to DONE without refreshing.
			if (state == PULL_To_REFRESH) {
				state = DONE;
				changeHeaderViewByState();
			} else if (state == RELEASE_To_REFRESH) {
				state = REFRESHING;
				changeHeaderViewByState();
				// Called after the header shows the spinner; the state stays REFRESHING, which
				// blocks new pulls, until onRefreshComplete.
				if (refreshListener != null) {
					refreshListener.onRefresh();
				}
			}
			// Cleared so the next gesture records a fresh start point.
			isRecored = false;
			break;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 手指上移一段距离隐藏标题栏，下移一段距离显示标题栏; nothing is toggled while the title bar is
	 * still moving.
	 */
	private void changeTitle(int y) {
		if (titleListener == null) {
			return;
		}
		if (MainApplication.mainActivity != null && !MainApplication.mainActivity.isScrollFinished()) {
			return;
		}
		// Finger moving up hides the bar, but only once the list has left its top row; moving down
		// shows it at any position. Example: with a distance of 24 and titleY 400, y 370 gives 30
		// > 24, and titleY becomes 370.
		if (titleY - y > titleDistance) {
			titleY = y;
			if (titleListener.visiletitle() && getFirstVisiblePosition() > 0) {
				titleListener.Titlechage();
			}
		} else if (y - titleY > titleDistance) {
			titleY = y;
			if (!titleListener.visiletitle()) {
				titleListener.Titlechage();
			}
		}
	}

	private void changeHeaderViewByState() {
		switch (state) {
		case RELEASE_To_REFRESH:
			progressBar.setVisibility(View.GONE);
			tipsText.setText("松开刷新");
			break;
		case PULL_To_REFRESH:
			progressBar.setVisibility(View.GONE);
			tipsText.setText("下拉刷新");
			break;
		case REFRESHING:
			// Padding 0 shows the whole tip while the spinner runs.
			headView.setPadding(0, 0, 0, 0);
			progressBar.setVisibility(View.VISIBLE);
			tipsText.setText("正在刷新...");
			break;
		case DONE:
			headView.setPadding(0, -headContentHeight, 0, 0);
			progressBar.setVisibility(View.GONE);
			tipsText.setText("下拉刷新");
			break;
		}
	}

	public interface OnRefreshListener {
		public void onRefresh();
	}

	/**
	 * 标题栏的显示与隐藏，以及刷新浮窗的显示(isFinsh(false))与延时隐藏(isFinsh(true))
	 */
	public interface TitleChageMain {
		public void Titlechage();

		public boolean visiletitle();

		public boolean isFinsh(boolean flag);
	}
}
