package com.lorberio.szsports.framents;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.lorberio.szsports.R;
import com.lorberio.szsports.activitys.MainActivity;

import java.time.Duration;

/**
 * Opens a screen of MainActivity's menu as a person does: a touch on the entry's icon in the
 * grid (SlidingMenuAdapter swaps the content fragment 500 ms after the touch ends).
 */
final class MenuScreens {

	private MenuScreens() {
	}

	static Fragment open(MainActivity main, String menuName) {
		GridView menu = (GridView) main.findViewById(R.id.gvMain);
		int position = -1;
		for (int i = 0; i < menu.getAdapter().getCount(); i++) {
			if (menuName.equals(menu.getAdapter().getItem(i))) {
				position = i;
			}
		}
		assertTrue(menuName + " is in the menu", position >= 0);
		menu.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
		menu.layout(0, 0, 480, 2400);
		View icon = menu.getChildAt(position - menu.getFirstVisiblePosition());
		long now = SystemClock.uptimeMillis();
		icon.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 20, 0));
		icon.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 20, 20, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}
}
