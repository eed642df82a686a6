/*
 * Checks the office paper reminder screen opened from the main menu: its pager has a sent tab and
 * a received tab, each listing paper titles with their numbers. tab reaches each tab's list
 * through the fragment the pager adapter holds, and rows lays that list out and reads the title
 * and number of each row. The refresh button is shown to reload the current tab by waiting for its
 * list adapter to be replaced.
 */
package com.lorberio.szsports.framents;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.lorberio.szsports.R;
import com.lorberio.szsports.StandInTestBase;
import com.lorberio.szsports.activitys.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OfficeNoticesTest extends StandInTestBase {

	private static ListView tab(ViewPager pager, int position) {
		// instantiateItem hands back the fragment for that position, so its view and list can be
		// read.
		return (ListView) ((OfficeNoticeSingleTypeFragment) pager.getAdapter().instantiateItem(pager, position)).getView().findViewById(R.id.lvList);
	}

	/** The title and number of each row the list shows. */
	private static List<String> rows(ListView list) {
		shadowOf(list).populateItems();
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView title = (TextView) list.getChildAt(i).findViewById(R.id.tvPaperTitle);
			// Rows without a title view are skipped, so only paper rows are reported.
			if (title != null) {
				rows.add(title.getText() + " " + ((TextView) list.getChildAt(i).findViewById(R.id.tvPaperNumber)).getText());
			}
		}
		return rows;
	}

	@Test
	public void sentAndReceivedPapersShowInTheirTabs() throws Exception {
		logIn("admin", "123456");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		OfficeNoticesFragment notices = (OfficeNoticesFragment) openFromMenu(main, "公文提醒");
		final ViewPager pager = (ViewPager) notices.getView().findViewById(R.id.pager);
		assertEquals("发文", pager.getAdapter().getPageTitle(0));
		assertEquals("收文", pager.getAdapter().getPageTitle(1));
		// Both tabs load on their own; the check waits until each list has an adapter.
		waitFor(() -> tab(pager, 0).getAdapter() != null && tab(pager, 1).getAdapter() != null);
		assertEquals(Arrays.asList("关于开展全民健身日活动的通知 市体办〔2025〕12号", "关于做好汛期场馆安全工作的通知 市体办〔2025〕15号"),
				rows(tab(pager, 0)));
		assertEquals(Arrays.asList("关于召开青少年足球联赛筹备会的通知 市体竞〔2025〕7号", "端午节假期值班安排 市体办〔2025〕18号",
				"关于报送社会体育指导员名单的通知 市体群〔2025〕4号"), rows(tab(pager, 1)));

		// the refresh button reloads the page shown
		final Object before = tab(pager, 0).getAdapter();
		notices.getView().findViewById(R.id.ivRefresh).performClick();
		// Refresh sets a new adapter instance, so the wait compares identity with the one saved
		// before.
		waitFor(() -> tab(pager, 0).getAdapter() != before);
		assertEquals(2, rows(tab(pager, 0)).size());
	}
}
