/*
 * Starts MainActivity against the test server set up by the base class. It waits for the home news
 * list to load, prints the menu entries and news titles, and fails if no title was printed.
 */
package com.lorberio.szsports;

import static org.junit.Assert.assertTrue;

import android.widget.GridView;
import android.widget.ListView;

import com.lorberio.szsports.activitys.MainActivity;
import com.lorberio.szsports.model.jsonEntitys.WebInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The app's start under its host: the stand-in service and MainActivity, printing what the
 * first screen shows (README: mvn -B -q test -Dtest=StartApp).
 */
public class StartApp extends StandInTestBase {

	@Test
	public void start() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		final ListView news = (ListView) main.findViewById(R.id.content_frame).findViewById(R.id.lvList);
		// The wait checks for more than two rows because the adapter count may include rows that
		// are not news.
		waitFor(() -> news.getAdapter() != null && news.getAdapter().getCount() > 2);
		System.out.println("Stand-in service: " + server.getBaseAddress());
		GridView menu = (GridView) main.findViewById(R.id.gvMain);
		StringBuilder shown = new StringBuilder("Menu:");
		for (int i = 0; i < menu.getAdapter().getCount(); i++) {
			shown.append(' ').append(menu.getAdapter().getItem(i));
		}
		shown.append("\nNews:");
		for (int i = 0; i < news.getAdapter().getCount(); i++) {
			// Only WebInfo rows are titled. Other rows in the adapter are skipped.
			if (news.getAdapter().getItem(i) instanceof WebInfo) {
				shown.append("\n  ").append(((WebInfo) news.getAdapter().getItem(i)).getTitle());
			}
		}
		System.out.println(shown);
		// A title line begins with a newline and two spaces, so the assertion finds one only if
		// some WebInfo was appended.
		assertTrue(shown.indexOf("\n  ") > 0);
	}
}
