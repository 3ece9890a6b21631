/*
 * Pull-to-refresh list whose header shows only a text tip. onTouchEvent records where a pull
 * starts while the first row is visible, maps the downward distance to PULL_To_REFRESH or
 * RELEASE_To_REFRESH, and moves the header with its top padding. changeHeaderViewByState sets the
 * tip text and, for DONE, hides the header again. It has no refreshing state, so a new pull can
 * begin right after the listener returns.
 */
package com.android.jiae.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.jiae.R;

/**
 * 个人主页的下拉刷新listview. Its header (personal_head) holds the refresh tip, hidden above the
 * top until the list is pulled, and the profile header returned by HeadView(). Nothing tells this
 * list when a refresh has finished, so the tip goes back as soon as the listener has been called.
 */
public class PullListviewPersonol extends ListView {

	private final static int RELEASE_To_REFRESH = 0;// 松开刷新
	private final static int PULL_To_REFRESH = 1;// 下拉刷新
	private final static int DONE = 3;// 完成
	private final static int RATIO = 3;

	private View headView;
	private TextView tipsText;
	private int headContentHeight;
	private int state = DONE;
	private boolean isRecored;
	private int startY;
	private OnRefreshListener refreshListener;

	public PullListviewPersonol(Context context, AttributeSet attrs) {
		super(context, attrs);
		headView = LayoutInflater.from(context).inflate(R.layout.personal_head, null);
		LinearLayout refreshView = (LinearLayout) headView.findViewById(R.id.personal_pull_refresh);
		tipsText = (TextView) headView.findViewById(R.id.personal_pull_text);
		refreshView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headContentHeight = refreshView.getMeasuredHeight();
		headView.setPadding(0, -headContentHeight, 0, 0);
		addHeaderView(headView, null, false);
	}

	public void setonRefreshListener(OnRefreshListener l) {
		refreshListener = l;
	}

	public View HeadView() {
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
			break;
		case MotionEvent.ACTION_MOVE:
			if (!isRecored && getFirstVisiblePosition() == 0) {
				isRecored = true;
				startY = y;
			}
			if (isRecored) {
				// Example with a 50 px tip: a 90 px drag gives pull 30, PULL_To_REFRESH and
				// padding -20; 150 px gives 50 and RELEASE_To_REFRESH. The state is recomputed
				// from the distance on each move, so it can jump straight from DONE to
				// RELEASE_To_REFRESH.
				int pull = (y - startY) / RATIO;
				// Dragging back to or above the start point hides the header again; the text is
				// redrawn only when the state changes.
				if (pull <= 0) {
					if (state != DONE) {
						state = DONE;
						changeHeaderViewByState();
					}
				} else {
					setSelection(0);
					int newState = pull >= headContentHeight ? RELEASE_To_REFRESH : PULL_To_REFRESH;
					if (newState != state) {
						state = newState;
						changeHeaderViewByState();
					}
					headView.setPadding(0, pull - headContentHeight, 0, 0);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Only a release past the threshold refreshes; every up or cancel returns to DONE and
			// clears the start point.
			if (state == RELEASE_To_REFRESH && refreshListener != null) {
				refreshListener.onRefresh();
			}
			state = DONE;
			changeHeaderViewByState();
			isRecored = false;
			break;
		}
		return super.onTouchEvent(event);
	}

	private void changeHeaderViewByState() {
		switch (state) {
		case RELEASE_To_REFRESH:
			tipsText.setText("松开刷新");
			break;
		case PULL_To_REFRESH:
			tipsText.setText("下拉刷新");
			break;
		case DONE:
			headView.setPadding(0, -headContentHeight, 0, 0);
			tipsText.setText("下拉刷新");
			break;
		}
	}

	public interface OnRefreshListener {
		public void onRefresh();
	}
}
