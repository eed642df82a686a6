/*
 * Checks `MainActivity`'s first screen with no one logged in. The sliding menu is open and holds
 * `SlidingMenuContentFragment`, whose grid has six entries, and the content frame shows
 * `WebInfosNoCategoryFragment`. `Toggle` then closes the menu.
 */
package com.lorberio.szsports.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import com.lorberio.szsports.R;
import com.lorberio.szsports.framents.SlidingMenuContentFragment;
import com.lorberio.szsports.framents.WebInfosNoCategoryFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startsWithTheMenuAndTheNews() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Runs work posted to the main thread, such as fragment commits, so the fragments are
		// attached before they are looked up.
		ShadowLooper.idleMainLooper();

		assertTrue(activity.GetSlidingMenu().isMenuShowing());
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.menu_frame) instanceof SlidingMenuContentFragment);
		GridView menu = (GridView) activity.findViewById(R.id.gvMain);
		assertEquals(6, menu.getAdapter().getCount());
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof WebInfosNoCategoryFragment);

		// `Toggle` flips the menu's state; since it started open, one call leaves it closed.
		activity.Toggle();
		assertTrue(!activity.GetSlidingMenu().isMenuShowing());
	}
}
