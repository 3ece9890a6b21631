/*
 * Builds the app's pull-to-refresh list and its switch without an activity, and drives them with
 * raw touch events and direct calls. The list is measured and laid out at 480 by 800, so its
 * header has a size that a drag can pass. The switch must report taps to its listener but stay
 * quiet about changes made in code.
 */
package com.android.jiae.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;

@RunWith(RobolectricTestRunner.class)
public class WidgetRulesTest {

	private int refreshes;

	@Test
	public void aPullPastTheHeaderRefreshesOnceAndAShortPullDoesNot() {
		PullListview list = new PullListview(RuntimeEnvironment.getApplication(), null);
		list.setAdapter(new ArrayAdapter<String>(RuntimeEnvironment.getApplication(), android.R.layout.simple_list_item_1,
				new String[] { "a", "b", "c" }));
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		list.setonRefreshListener(() -> refreshes++);

		// A 10-pixel pull stays short of the header, so no refresh starts.
		drag(list, 10);
		assertEquals(0, refreshes);
		assertFalse(list.isOnRefresh());

		drag(list, 600);
		assertEquals(1, refreshes);
		assertTrue(list.isOnRefresh());
		// Pulling past the header again while the first refresh still runs must not call the
		// listener a second time.
		drag(list, 600);
		assertEquals("no second refresh while one runs", 1, refreshes);

		list.onRefreshComplete();
		assertFalse(list.isOnRefresh());
	}

	@Test
	public void theSwitchTellsItsListenerOfATapOnlyNotOfSetChecked() {
		SwitchButton button = new SwitchButton(RuntimeEnvironment.getApplication(), null);
		List<Boolean> told = new ArrayList<Boolean>();
		button.setOnCheckedChangeListener(told::add);
		button.setChecked(true);
		assertTrue(told.isEmpty());
		button.performClick();
		assertEquals(1, told.size());
		// setChecked(true) made the switch checked without telling anyone, so the tap flips it
		// back and the listener hears false.
		assertFalse(told.get(0));
	}

	private static void drag(View view, int distance) {
		long t = SystemClock.uptimeMillis();
		view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
		for (int step = 1; step <= 10; step++) {
			// Ten moves of a tenth of the distance each, with integer division. For distance 600,
			// y goes 110, 170 and so on up to 650. For distance 10, each step adds 1.
			view.onTouchEvent(MotionEvent.obtain(t, t + step * 10, MotionEvent.ACTION_MOVE, 100, 50 + distance * step / 10, 0));
		}
		view.onTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, 50 + distance, 0));
	}
}
