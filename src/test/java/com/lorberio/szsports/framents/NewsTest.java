/*
 * Exercises the news screens: the list the main activity opens on with its load-more footer and
 * pull-to-refresh, the detail pager, the big-picture pager, and activities built here directly
 * from hand-made extras. Touch and Swipe send synthetic MotionEvents that share the static down
 * time, so every gesture has to begin with ACTION_DOWN. News counts the items of the adapter
 * wrapped by the list's HeaderViewListAdapter, and each load is awaited by polling that count;
 * Footer returns the list's last adapter view, the load-more footer. Detail and photo pagers are
 * checked after idling the main looper so their pages exist.
 */
package com.lorberio.szsports.framents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.webkit.WebView;

import com.lorberio.szsports.R;
import com.lorberio.szsports.StandInTestBase;
import com.lorberio.szsports.activitys.MainActivity;
import com.lorberio.szsports.activitys.WebInfoDetailsByPagerActivity;
import com.lorberio.szsports.activitys.WebInfoDetailsActivity;
import com.lorberio.szsports.activitys.WebInfosByGalleryActivity;
import com.lorberio.szsports.activitys.WebInfosByPagerActivity;
import com.lorberio.szsports.activitys.WebInfosNoCategoryByPagerActivity;
import com.lorberio.szsports.datas.WebInfoBundle;
import com.lorberio.szsports.model.daoFromService.ServiceDAOFactory;
import com.lorberio.szsports.model.jsonEntitys.WebInfo;
import com.lorberio.szsports.model.jsonEntitys.WebInfoCategory;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import uk.co.senab.photoview.PhotoView;

/**
 * The news: the list MainActivity opens on, the detail pager, the big-picture pager, and the
 * screens nothing in the app opens, each started with the extras its code reads.
 */
public class NewsTest extends StandInTestBase {

	/**
	 * Set by OpenNews or rebuilt inside a test; tests read started intents from it.
	 */
	MainActivity main;
	/**
	 * Event time of the last ACTION_DOWN; every later event is obtained with it as its downTime so
	 * the view treats them as one gesture.
	 */
	static long down;

	ListView OpenNews() throws Exception {
		// A finger on the screen, as on a phone: ListView keeps position 0 through setSelection(0).
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		// No login is done; the main activity shows the news list in content_frame on start.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		final ListView list = (ListView) main.findViewById(R.id.content_frame).findViewById(R.id.lvList);
		// The first page holds ten news items.
		waitFor(() -> News(list) == 10);
		return list;
	}

	@Test
	public void listLoadsPagesRefreshesAndEndsAtTheLastPage() throws Exception {
		final ListView list = OpenNews();
		assertEquals("市全民健身运动会开幕", ((WebInfo) list.getItemAtPosition(1)).getTitle());
		View more = Footer(list).findViewById(R.id.xlistview_footer_content);
		// The footer content is visible while more pages remain.
		assertEquals(View.VISIBLE, more.getVisibility());

		// Each footer click loads one more page: 10, then 20, then 25; the last page holds five,
		// after which the footer content is hidden.
		Footer(list).performClick();
		waitFor(() -> News(list) == 20);
		assertEquals("公共体育场馆开放名单公布", ((WebInfo) list.getItemAtPosition(11)).getTitle());
		Footer(list).performClick();
		waitFor(() -> News(list) == 25);
		assertEquals(View.GONE, more.getVisibility());

		// Pulls down from y=10 to y=250 and releases; the refresh reloads only the first page, so
		// the count returns to ten and the footer shows again.
		Touch(list, MotionEvent.ACTION_DOWN, 10);
		Touch(list, MotionEvent.ACTION_MOVE, 100);
		Touch(list, MotionEvent.ACTION_MOVE, 250);
		Touch(list, MotionEvent.ACTION_UP, 250);
		waitFor(() -> News(list) == 10);
		assertEquals(View.VISIBLE, more.getVisibility());
	}

	@Test
	public void tappedNewsOpensInTheDetailPagerAndSwipesToItsNeighbours() throws Exception {
		ListView list = OpenNews();
		shadowOf(list).populateItems();
		// List position 1 holds the first news item (asserted above), so position 2 is the second,
		// which the detail pager shows as index 1 with the first as its previous.
		shadowOf(list).performItemClick(2);
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(WebInfoDetailsByPagerActivity.class.getName(), started.getComponent().getClassName());
		WebInfoDetailsByPagerActivity details = Robolectric.buildActivity(WebInfoDetailsByPagerActivity.class, started).setup().get();
		// Idling the main looper lets the pager create its pages before they are read.
		shadowOf(Looper.getMainLooper()).idle();
		ViewPager pager = (ViewPager) details.findViewById(R.id.pager);
		assertEquals(1, pager.getCurrentItem());
		assertEquals("市游泳馆暑期开放时间调整", Text(details, R.id.tvNewsTitle));
		assertEquals("2025-06-25", Text(details, R.id.tvNewsDate));
		assertEquals("上一篇：市全民健身运动会开幕", Text(details, R.id.tvPreviousWebInfo));
		assertEquals("下一篇：市青少年足球联赛开赛", Text(details, R.id.tvNextWebInfo));
		// The page HTML must contain the image path joined to the server's base address.
		assertTrue(Pages(pager).contains("<p>暑期游泳馆每天延长开放至晚上十点。</p><p><img src=\"" + server.getBaseAddress()
				+ "/files/news-24.png\"/></p><p>详情请关注市体育局发布的后续消息。</p>"));

		// One swipe moves to index 2; the title and the previous-link text follow.
		Swipe(pager);
		assertEquals(2, pager.getCurrentItem());
		assertEquals("市青少年足球联赛开赛", Text(details, R.id.tvNewsTitle));
		assertEquals("上一篇：市游泳馆暑期开放时间调整", Text(details, R.id.tvPreviousWebInfo));
		assertTrue(Pages(pager).contains("<p>来自各区的四十八支球队参加本届联赛。</p><p>详情请关注市体育局发布的后续消息。</p>"));
	}

	@Test
	public void bigPictureButtonShowsTheNewsPhotoByPhoto() throws Exception {
		OpenNews();
		// The big-picture button opens the photo pager at the first news item.
		main.findViewById(R.id.ivShowByPager).performClick();
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(WebInfosNoCategoryByPagerActivity.class.getName(), started.getComponent().getClassName());
		WebInfosNoCategoryByPagerActivity photos = Robolectric.buildActivity(WebInfosNoCategoryByPagerActivity.class, started).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ViewPager pager = (ViewPager) photos.findViewById(R.id.pager);
		final PhotoView photo = (PhotoView) pager.getChildAt(0);
		// Waits for the picture to arrive, detected by its 320-pixel intrinsic width.
		waitFor(() -> photo.getDrawable().getIntrinsicWidth() == 320);
		assertEquals("市全民健身运动会开幕", Text(photos, R.id.tvWebInfoTitle));
		// The index is shown one-based over the ten loaded items.
		assertEquals("1/10", Text(photos, R.id.tvPageIndex));

		Swipe(pager);
		assertEquals("市游泳馆暑期开放时间调整", Text(photos, R.id.tvWebInfoTitle));
		assertEquals("2/10", Text(photos, R.id.tvPageIndex));
		photos.findViewById(R.id.llContent).performClick();
		started = shadowOf(photos).getNextStartedActivity();
		assertEquals(WebInfoDetailsByPagerActivity.class.getName(), started.getComponent().getClassName());
		// After one swipe the photo pager is at index 1, and tapping its content passes that
		// zero-based index as SelectedItem.
		assertEquals(1, started.getIntExtra("SelectedItem", -1));
	}

	@Test
	public void withNoNewsTheListSaysSoAndTheBigPictureButtonOnlyToasts() throws Exception {
		// The server is restarted with a seed whose WebInfos array is empty; the property is
		// cleared in finally so later starts fall back to the default seed.
		server.stop();
		JsonObject seed = JsonParser.parseReader(new InputStreamReader(new FileInputStream("stubs/standin/seed.json"), "UTF-8")).getAsJsonObject();
		seed.add("WebInfos", new JsonArray());
		File file = File.createTempFile("seed", ".json");
		file.deleteOnExit();
		Files.write(file.toPath(), seed.toString().getBytes("UTF-8"));
		System.setProperty("standin.seed", file.getPath());
		try {
			startStandIn();
		} finally {
			System.clearProperty("standin.seed");
		}
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		final View empty = main.findViewById(R.id.tvEmptyView);
		waitFor(() -> empty.getVisibility() == View.VISIBLE);
		ListView list = (ListView) main.findViewById(R.id.lvList);
		assertEquals(0, News(list));
		assertEquals(View.GONE, main.findViewById(R.id.xlistview_footer_content).getVisibility());

		main.findViewById(R.id.ivShowByPager).performClick();
		// With no news, the big-picture button only shows this toast and starts no activity.
		assertEquals("\u65e0\u65b0\u95fb\u4fe1\u606f\uff0c\u65e0\u6cd5\u5c55\u793a", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void screensNoMenuOpensShowWhatTheirExtrasCarry() throws Exception {
		// Loads page "1" of news from the DAO to hand to the screens directly.
		List<WebInfo> news = ServiceDAOFactory.getServiceDAO().ListWebInfo("1");
		WebInfoBundle bundle = new WebInfoBundle();
		bundle.setInfoType("新闻");
		bundle.setWebInfoList(news);
		Intent intent = new Intent().putExtra("WebInfoBundle", bundle);
		// The gallery reads its title from the bundle's info type and shows the first item with
		// its one-based index.
		WebInfosByGalleryActivity gallery = Robolectric.buildActivity(WebInfosByGalleryActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("新闻", Text(gallery, R.id.tvTitle));
		assertEquals("市全民健身运动会开幕", Text(gallery, R.id.tvWebInfoTitle));
		assertEquals("1/10", Text(gallery, R.id.tvPageIndex));
		gallery.findViewById(R.id.llContent).performClick();
		// Tapping the gallery content passes the current zero-based index, 0.
		assertEquals(0, shadowOf(gallery).getNextStartedActivity().getIntExtra("SelectedItem", -1));

		WebInfoDetailsActivity details = Robolectric.buildActivity(WebInfoDetailsActivity.class,
				new Intent().putExtra("WebInfo", news.get(1))).setup().get();
		assertEquals("通知公告", Text(details, R.id.tvTitle));
		// The details screen loads the item's content through loadDataWithBaseURL.
		assertEquals(news.get(1).getInfoContent(), shadowOf((WebView) details.findViewById(R.id.wvWebInfo)).getLastLoadDataWithBaseURL().data);

		WebInfoCategory category = new WebInfoCategory();
		category.setInfoCategoryName("体育新闻");
		WebInfosByPagerActivity byPager = Robolectric.buildActivity(WebInfosByPagerActivity.class,
				new Intent().putExtra("WebInfoCategory", category)).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// A category carrying only a name yields no pages.
		assertEquals(0, ((ViewPager) byPager.findViewById(R.id.pager)).getChildCount());

		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		WebInfosFragment tabs = new WebInfosFragment();
		main.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, tabs).commit();
		shadowOf(Looper.getMainLooper()).idle();
		// The tabs fragment hides its tab strip here.
		assertEquals(View.GONE, tabs.getView().findViewById(R.id.pagerTab).getVisibility());
		WebInfoSingleTypeFragment tab = new WebInfoSingleTypeFragment();
		Bundle arguments = new Bundle();
		arguments.putSerializable("WebInfoCategory", category);
		tab.setArguments(arguments);
		main.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, tab).commit();
		shadowOf(Looper.getMainLooper()).idle();
		// A single tab fragment given the same category shows no news.
		assertEquals(0, News((ListView) tab.getView().findViewById(R.id.lvList)));
	}

	static int News(ListView list) {
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
		// Returns 0 while no adapter is set, so waitFor can poll from before the first load.
		return adapter == null ? 0 : adapter.getWrappedAdapter().getCount();
	}

	static View Footer(ListView list) {
		// The last adapter position is the footer; HeaderViewListAdapter hands back the footer
		// view itself, so clicks on the result reach the real footer.
		return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
	}

	static void Touch(View view, int action, float y) {
		Touch(view, action, 100, y);
	}

	static void Touch(View view, int action, float x, float y) {
		// Advances the main looper clock 10 ms before each event, so event times increase and
		// queued scroll work runs.
		ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
		long now = SystemClock.uptimeMillis();
		// Keeps the down time across MOVE and UP events; only ACTION_DOWN resets it.
		down = action == MotionEvent.ACTION_DOWN ? now : down;
		MotionEvent event = MotionEvent.obtain(down, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** Drags a pager from right to left, as a finger moving to the next page. */
	static void Swipe(View pager) {
		// Moves left from x=300 in 40-pixel steps from 260 down to 20, then releases at 20: a
		// 280-pixel drag in eight moves in all.
		Touch(pager, MotionEvent.ACTION_DOWN, 300, 200);
		for (int x = 260; x >= 20; x -= 40) {
			Touch(pager, MotionEvent.ACTION_MOVE, x, 200);
		}
		Touch(pager, MotionEvent.ACTION_UP, 20, 200);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String Text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The HTML each page of the detail pager has loaded. */
	static List<String> Pages(ViewPager pager) {
		List<String> pages = new ArrayList<>();
		// Child order follows page creation rather than page index, which is why callers check
		// with contains.
		for (int i = 0; i < pager.getChildCount(); i++) {
			pages.add(shadowOf((WebView) pager.getChildAt(i)).getLastLoadDataWithBaseURL().data);
		}
		return pages;
	}
}
