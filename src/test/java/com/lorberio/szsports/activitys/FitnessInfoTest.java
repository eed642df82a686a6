/*
 * Drives the fitness guide screens end to end under Robolectric against the test server from the
 * base class. Tests open the guide from MainActivity's menu or by adding FitnessInfoFragment
 * directly. They read each tab's intent, start it as an activity, and lay its lists out at 480x800
 * so rows exist. Some tests change the server's data first: they reverse tables, empty lists
 * through a rewritten seed, stop the server, or add a video URL. They then check lists, details,
 * the animation download and refresh behaviour.
 */
package com.lorberio.szsports.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorberio.szsports.R;
import com.lorberio.szsports.StandInTestBase;
import com.lorberio.szsports.adapters.MyViewPagerAdapter;
import com.lorberio.szsports.datas.FlexibilityBundle;
import com.lorberio.szsports.datas.PowerBundle;
import com.lorberio.szsports.dialogs.DownloadLoadingDialog;
import com.lorberio.szsports.framents.FitnessInfoFragment;
import com.lorberio.szsports.model.daoFromService.ServiceDAOFactory;
import com.lorberio.szsports.model.jsonEntitys.Flexibility;
import com.lorberio.szsports.model.jsonEntitys.Power;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

/**
 * 健身指导: the menu entry, its five categories, their lists and details, against the stand-in.
 * The TabHost runs under Robolectric's shadow, which keeps each tab's intent but starts no
 * activity: the tests start each tab's activity with the intent the tab holds.
 */
public class FitnessInfoTest extends StandInTestBase {

	/**
	 * These tags follow the order of the tab labels checked in the first test; other tests index
	 * their expected data by this order.
	 */
	private static final String[] TAGS = { "Power", "Agile", "Endurance", "Flexibility", "Speed" };

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** Taps 健身指导 in the sliding menu and waits for the five tabs. */
	private TabHost openFitnessGuide() throws Exception {
		// setup() creates, starts and resumes MainActivity so its menu grid exists before the tap.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		return tabsOf(openFromMenu(main, "健身指导"));
	}

	private static TabHost tabsOf(Fragment fragment) throws Exception {
		final TabHost tabHost = (TabHost) fragment.getView().findViewById(R.id.tabhost);
		// The wait uses the "Speed" tab as the sign that all tabs are added, since the tests treat
		// it as the last one.
		waitFor(() -> shadowOf(tabHost).getSpecByTag("Speed") != null);
		return tabHost;
	}

	private static Intent tab(TabHost tabHost, String tag) {
		// The shadow returns the intent the tab was given, because the shadow TabHost never starts
		// it.
		return shadowOf(shadowOf(tabHost).getSpecByTag(tag)).getContentAsIntent();
	}

	@SuppressWarnings("unchecked")
	private static <T extends Activity> T start(Intent intent) throws Exception {
		// The activity class is loaded from the intent's component name, and the intent is passed
		// on so its extras reach onCreate.
		return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
	}

	private static void layout(View view) {
		// An exact 480x800 measure and layout make the view create its child rows. Idling the main
		// looper then runs whatever the layout posted.
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 800);
		ShadowLooper.idleMainLooper();
	}

	private static String[] pageTitles(Activity activity) {
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		String[] titles = new String[pager.getAdapter().getCount()];
		for (int i = 0; i < titles.length; i++) {
			titles[i] = pager.getAdapter().getPageTitle(i).toString();
		}
		return titles;
	}

	/** Swipes to the page and returns its laid-out list. */
	private static ListView pageList(Activity activity, int page) {
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		// The pager creates the page's fragment only after the current item changes and the window
		// is laid out again.
		pager.setCurrentItem(page);
		layout(activity.getWindow().getDecorView());
		ListView list = (ListView) ((MyViewPagerAdapter) pager.getAdapter()).getItem(page).getView().findViewById(R.id.lvList);
		layout(list);
		return list;
	}

	private static ListView singleTypeList(Activity activity) {
		ListView list = (ListView) activity.findViewById(R.id.lvList);
		layout(list);
		return list;
	}

	/** Row titles of an XListView; its pull header is row 0. */
	private static String rows(ListView list) {
		StringBuilder titles = new StringBuilder();
		// Row 0 is the header, and the last child is skipped as the footer, so every row must fit
		// on screen for all titles to appear.
		for (int i = 1; i < list.getChildCount() - 1; i++) {
			titles.append(i > 1 ? "," : "").append(((TextView) list.getChildAt(i).findViewById(R.id.tvTitle)).getText());
		}
		return titles.toString();
	}

	/** Taps the row and starts the details screen it asks for. */
	private static Activity openRow(Activity host, ListView list, int row) throws Exception {
		// The position passed equals the child index, so row 1 is the first item because the
		// header takes position 0.
		list.performItemClick(list.getChildAt(row), row, list.getItemIdAtPosition(row));
		// The tap only records an intent under Robolectric, so the details screen has to be
		// started from it.
		return start(shadowOf(host).getNextStartedActivity());
	}

	/** The details of an Agile, Endurance, Speed, Flexibility (legs) and Power (hips) item. */
	private static Activity[] openAnItemOfEachCategory(TabHost tabHost) throws Exception {
		// Each details screen is later matched by index to the expected texts and files in the
		// download test. The chosen page and row fix which item that is.
		FragmentActivity agile = start(tab(tabHost, "Agile"));
		FragmentActivity endurance = start(tab(tabHost, "Endurance"));
		FragmentActivity speed = start(tab(tabHost, "Speed"));
		// Flexibility and Power reach a list only through a body-part button. tvLeg opens that
		// part's single-type list.
		Activity legs = start(next(start(tab(tabHost, "Flexibility")), R.id.tvLeg));
		Activity hips = start(next(start(tab(tabHost, "Power")), R.id.tvLeg));
		return new Activity[] {
				openRow(agile, pageList(agile, 1), 1),
				openRow(endurance, pageList(endurance, 0), 2),
				openRow(speed, pageList(speed, 2), 1),
				openRow(legs, singleTypeList(legs), 2),
				openRow(hips, singleTypeList(hips), 1) };
	}

	/** Taps the button and returns the screen it asks for, or null. */
	private static Intent next(Activity activity, int button) {
		activity.findViewById(button).performClick();
		// Returns null when the tap started nothing, which the empty-category test relies on.
		return shadowOf(activity).getNextStartedActivity();
	}

	private static void pullToRefresh(ListView list) {
		long now = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
		// The move from y 10 to 400 is 390 px, which XListView damps to about 216 px of header.
		// The refresh test expects that to pass the header's full height, so the release starts a
		// refresh.
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 400, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, 400, 0));
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Waits for an ImageViewNext to show the stand-in's picture (320 pixels wide). */
	private static void waitForPicture(final ImageView image) throws Exception {
		// Checking the width tells the loaded picture apart from any placeholder drawable.
		waitFor(() -> image.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 320);
	}

	/** Connects Wi-Fi; the host starts on mobile data with Wi-Fi switched on but not connected. */
	private static void connectWifi() {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Marks Wi-Fi as connected and available, and also makes it the active network, so checks
		// of the active network see Wi-Fi.
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		shadowOf(manager).setActiveNetworkInfo(wifi);
	}

	/** Starts the stand-in again on a copy of the seed whose given lists are empty. */
	private void restartStandInWithEmpty(String... lists) throws Exception {
		JsonObject seed;
		// The seed path is relative to the working directory, so tests must run from the project
		// root.
		try (FileReader reader = new FileReader("stubs/standin/seed.json", StandardCharsets.UTF_8)) {
			seed = JsonParser.parseReader(reader).getAsJsonObject();
		}
		for (String list : lists) {
			// Each named list is replaced by an empty array; all other lists keep their seeded
			// values.
			seed.add(list, new JsonArray());
		}
		// TemporaryFolder.newFile fails on an existing name, so this helper can run only once per
		// test.
		File file = folder.newFile("seed.json");
		Files.write(file.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
		stopStandIn();
		// The property is cleared in finally, so only this restart uses the copied seed and later
		// tests get the default.
		System.setProperty("standin.seed", file.getPath());
		try {
			startStandIn();
		} finally {
			System.clearProperty("standin.seed");
		}
	}

	/**
	 * For every category, checks the tab label, the target class FitnessInfo<Tag>NewActivity, and
	 * the presence of the "Data" extra. It also checks that starting the tab's activity does not
	 * finish it at once.
	 */
	@Test
	public void menuShowsFiveCategoriesEachOpeningItsScreen() throws Exception {
		TabHost tabHost = openFitnessGuide();
		String[] labels = { "力量", "灵敏", "耐力", "柔韧", "速度" };
		for (int i = 0; i < TAGS.length; i++) {
			TextView label = (TextView) shadowOf(shadowOf(tabHost).getSpecByTag(TAGS[i])).getIndicatorAsView().findViewById(R.id.tvTab);
			assertEquals(labels[i], label.getText().toString());
			Intent intent = tab(tabHost, TAGS[i]);
			assertEquals("com.lorberio.szsports.activitys.FitnessInfo" + TAGS[i] + "NewActivity", intent.getComponent().getClassName());
			assertTrue(intent.hasExtra("Data"));
			assertFalse(start(intent).isFinishing());
		}
	}

	/**
	 * Covers the page titles of the tabbed categories and the first Agile page's rows and picture.
	 * It checks that each body-part button passes a list whose first item belongs to that part,
	 * and the single-type lists for two parts. Last, it checks that a pull-to-refresh replaces the
	 * pager's adapter while keeping the same pages and rows.
	 */
	@Test
	public void categoriesListTheirItemsSplitByCategoryWithPicturesAndRefresh() throws Exception {
		TabHost tabHost = openFitnessGuide();
		assertEquals("[有氧耐力, 肌肉耐力]", Arrays.toString(pageTitles(start(tab(tabHost, "Endurance")))));
		assertEquals("[位移速度, 动作速度, 速度相关]", Arrays.toString(pageTitles(start(tab(tabHost, "Speed")))));
		FragmentActivity agile = start(tab(tabHost, "Agile"));
		assertEquals("[反应训练, 移动训练, 敏捷相关]", Arrays.toString(pageTitles(agile)));
		assertEquals(View.VISIBLE, agile.findViewById(R.id.pagerTab).getVisibility());
		ListView list = pageList(agile, 0);
		assertEquals("听信号起跑,抛接球反应", rows(list));
		waitForPicture((ImageView) list.getChildAt(1).findViewById(R.id.exivHeader));

		// Power and Flexibility: each body-part button opens the category at its place.
		Activity power = start(tab(tabHost, "Power"));
		for (int id : new int[] { R.id.tvHaunch, R.id.tvShoulders, R.id.tvThorax, R.id.tvBack, R.id.tvAbdomen, R.id.tvLeg }) {
			PowerBundle opened = (PowerBundle) next(power, id).getSerializableExtra("PowerBundle");
			assertEquals(text(power, id), opened.getPowerList().get(0).getCategory());
		}
		Activity flexibility = start(tab(tabHost, "Flexibility"));
		for (int id : new int[] { R.id.tvNeck, R.id.tvShoulders, R.id.tvUpperLimb, R.id.tvThorax, R.id.tvBack, R.id.tvAbdomen, R.id.tvHaunch, R.id.tvLeg }) {
			FlexibilityBundle opened = (FlexibilityBundle) next(flexibility, id).getSerializableExtra("FlexibilityBundle");
			assertEquals(text(flexibility, id), opened.getFlexibilityList().get(0).getCategory());
		}
		Activity legs = start(next(flexibility, R.id.tvLeg));
		assertEquals("下肢", text(legs, R.id.tvTitle));
		assertEquals("坐位体前屈,弓步压腿", rows(singleTypeList(legs)));
		Activity hips = start(next(power, R.id.tvLeg));
		assertEquals("下肢(臀部)", text(hips, R.id.tvTitle));
		list = singleTypeList(hips);
		assertEquals("徒手深蹲,靠墙静蹲", rows(list));
		waitForPicture((ImageView) list.getChildAt(2).findViewById(R.id.exivHeader));

		// Pulling a list down reloads the category from the service and rebuilds its pages.
		ListView agileList = pageList(agile, 0);
		final ViewPager pager = (ViewPager) agile.findViewById(R.id.pager);
		// The adapter object is compared by identity: a new adapter shows the pages were rebuilt
		// after the reload.
		final Object before = pager.getAdapter();
		pullToRefresh(agileList);
		assertEquals("正在刷新...", ((TextView) agileList.findViewById(R.id.xlistview_header_hint_textview)).getText().toString());
		waitFor(() -> pager.getAdapter() != before);
		assertEquals("[反应训练, 移动训练, 敏捷相关]", Arrays.toString(pageTitles(agile)));
		assertEquals("听信号起跑,抛接球反应", rows(pageList(agile, 0)));
	}

	/**
	 * With Wi-Fi connected, tapping play downloads at once. For each of the five details screens,
	 * the test expects a DownloadLoadingDialog, then a toast naming the saved file. After that the
	 * play button hides and the GIF view shows the picture.
	 */
	@Test
	public void tappingAnItemShowsItsDetailsAndDownloadsItsAnimation() throws Exception {
		connectWifi();
		Activity[] details = openAnItemOfEachCategory(openFitnessGuide());
		String[][] shown = {
				{ "十字象限跳", "提高变向能力", "灵敏_十字象限跳.gif" },
				{ "间歇跳绳", "跳绳1分钟休息30秒，重复10组。", "耐力_间歇跳绳.gif" },
				{ "折返跑", "提高加速和制动能力", "速度_折返跑.gif" },
				{ "弓步压腿", "改善髋部柔韧", "柔韧_弓步压腿.gif" },
				{ "徒手深蹲", "屈髋屈膝下蹲至大腿与地面平行后站起。", "力量_徒手深蹲.gif" } };
		// The second field checked differs by category, so each entry pairs with the text in
		// shown[i][1].
		int[] second = { R.id.tvGoal, R.id.tvMethods, R.id.tvGoal, R.id.tvGoal, R.id.tvAction };
		for (int i = 0; i < details.length; i++) {
			Activity screen = details[i];
			assertEquals(shown[i][0], text(screen, R.id.tvFitnessInfoTitle));
			assertEquals(shown[i][1], text(screen, second[i]));
			assertEquals(View.VISIBLE, screen.findViewById(R.id.ivPlayVedio).getVisibility());

			screen.findViewById(R.id.ivPlayVedio).performClick();
			final Dialog dialog = ShadowDialog.getLatestDialog();
			assertTrue(dialog instanceof DownloadLoadingDialog && dialog.isShowing());
			waitFor(() -> !dialog.isShowing());
			assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("图片已保存在")
					&& ShadowToast.getTextOfLatestToast().endsWith("/SzSports/Files/FitnessInfo/" + shown[i][2]));
			assertEquals(View.GONE, screen.findViewById(R.id.ivPlayVedio).getVisibility());
			assertEquals(View.VISIBLE, screen.findViewById(R.id.exivGif).getVisibility());
			waitForPicture((ImageView) screen.findViewById(R.id.exivGif));
		}
	}

	/**
	 * Adding FitnessInfoFragment directly, without the menu, gives tabs that target
	 * FitnessInfo<Tag>Activity. This checks those screens' page titles. It also checks that
	 * Power's sixth page and Flexibility's eighth page list their items and open the tapped one.
	 */
	@Test
	public void firstFitnessScreensOpenWithTheirDataWhenStartedAsTheirCodeExpects() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new FitnessInfoFragment()).commit();
		ShadowLooper.idleMainLooper();
		TabHost tabHost = tabsOf(main.getSupportFragmentManager().findFragmentById(R.id.content_frame));
		String[] pages = { "[臂部, 肩部, 胸部, 背部, 腹部, 下肢(臀部)]", "[反应训练, 移动训练, 敏捷相关]", "[有氧耐力, 肌肉耐力]",
				"[颈部, 肩部, 上肢, 胸部, 背部, 腹部, 腰部, 下肢]", "[位移速度, 动作速度, 速度相关]" };
		FragmentActivity[] screens = new FragmentActivity[TAGS.length];
		for (int i = 0; i < TAGS.length; i++) {
			Intent intent = tab(tabHost, TAGS[i]);
			assertEquals("com.lorberio.szsports.activitys.FitnessInfo" + TAGS[i] + "Activity", intent.getComponent().getClassName());
			screens[i] = start(intent);
			assertEquals(pages[i], Arrays.toString(pageTitles(screens[i])));
		}
		// Power and Flexibility list their categories here through their single-type fragments.
		ListView list = pageList(screens[0], 5);
		assertEquals("徒手深蹲,靠墙静蹲", rows(list));
		// Row 2 is the second item, since row 0 is the list header.
		assertEquals("靠墙静蹲", text(openRow(screens[0], list, 2), R.id.tvFitnessInfoTitle));
		list = pageList(screens[3], 7);
		assertEquals("坐位体前屈,弓步压腿", rows(list));
		assertEquals("坐位体前屈", text(openRow(screens[3], list, 1), R.id.tvFitnessInfoTitle));
	}

	/**
	 * With Speed and Power emptied on the server, the Speed tab's intent carries no "Data". Its
	 * screen has no pages, hides the tab strip and shows the empty view. A Power body-part button
	 * starts nothing.
	 */
	@Test
	public void anEmptyCategoryShowsItsEmptyView() throws Exception {
		restartStandInWithEmpty("Speed", "Power");
		TabHost tabHost = openFitnessGuide();
		assertFalse(tab(tabHost, "Speed").hasExtra("Data"));
		Activity speed = start(tab(tabHost, "Speed"));
		assertEquals(0, ((ViewPager) speed.findViewById(R.id.pager)).getAdapter().getCount());
		assertEquals(View.GONE, speed.findViewById(R.id.pagerTab).getVisibility());
		assertEquals(View.VISIBLE, speed.findViewById(R.id.tvEmptyView).getVisibility());
		assertEquals("暂无数据", text(speed, R.id.tvEmptyView));
		Activity power = start(tab(tabHost, "Power"));
		assertNull(next(power, R.id.tvHaunch));
	}

	/**
	 * Stops the server after a details screen is open. A refresh on either Agile screen must then
	 * empty its pager and show the empty view. A later download must fail with a toast and leave
	 * the play button and message visible.
	 */
	@Test
	public void aStoppedServiceEmptiesTheRefreshedListAndFailsTheDownload() throws Exception {
		connectWifi();
		TabHost tabHost = openFitnessGuide();
		// The Agile list on the menu's screen and on the first one, which reads the same extra.
		FragmentActivity[] screens = { start(tab(tabHost, "Agile")),
				Robolectric.buildActivity(FitnessInfoAgileActivity.class, tab(tabHost, "Agile")).setup().get() };
		Activity details = openRow(screens[0], pageList(screens[0], 0), 1);
		stopStandIn();

		for (FragmentActivity screen : screens) {
			pullToRefresh(pageList(screen, 0));
			final ViewPager pager = (ViewPager) screen.findViewById(R.id.pager);
			waitFor(() -> pager.getAdapter().getCount() == 0);
			assertEquals(View.GONE, screen.findViewById(R.id.pagerTab).getVisibility());
			assertEquals(View.VISIBLE, screen.findViewById(R.id.tvEmptyView).getVisibility());
		}

		details.findViewById(R.id.ivPlayVedio).performClick();
		final Dialog dialog = ShadowDialog.getLatestDialog();
		waitFor(() -> !dialog.isShowing());
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("下载失败："));
		assertEquals(View.VISIBLE, details.findViewById(R.id.ivPlayVedio).getVisibility());
		assertEquals(View.VISIBLE, details.findViewById(R.id.tvMessage).getVisibility());
		assertEquals(View.GONE, details.findViewById(R.id.exivGif).getVisibility());
	}

	/**
	 * Without connectWifi the host is on mobile data. Each play tap, including one on an equipment
	 * screen, must show a confirmation dialog instead of starting a download, and the play button
	 * stays visible.
	 */
	@Test
	public void onMobileDataWithWifiOnButNotConnectedPlayAsksBeforeDownloading() throws Exception {
		Activity[] guide = openAnItemOfEachCategory(openFitnessGuide());
		// No equipment in the seed has a video: the first one is given one.
		server.table("Equipment").get(0).getAsJsonObject().addProperty("VideoURL", server.getBaseAddress() + "/files/equipment-1.mp4");
		Intent equipment = new Intent(RuntimeEnvironment.getApplication(), FitnessInfoEquipmentDetailsActivity.class)
				.putExtra("Data", ServiceDAOFactory.getServiceDAO().ListEquipment().get(0));
		for (Activity screen : new Activity[] { guide[0], guide[1], guide[2], guide[3], guide[4], start(equipment) }) {
			screen.findViewById(R.id.ivPlayVedio).performClick();
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertFalse(dialog instanceof DownloadLoadingDialog);
			assertEquals("无线网(WIFI)不可用，可能造成流量浪费，是否继续？", ((TextView) dialog.findViewById(R.id.tvDialogMsg)).getText().toString());
			assertEquals(View.VISIBLE, screen.findViewById(R.id.ivPlayVedio).getVisibility());
		}
	}

	/**
	 * Reverses the Power and Flexibility tables on the server. Each body-part button must still
	 * pass its own name as "Type", with every listed item in that category, so the screens cannot
	 * rely on the service's order.
	 */
	@Test
	public void bodyPartButtonsOpenTheirOwnCategoryWhateverOrderTheServiceGives() throws Exception {
		// The service lists the body parts in reverse, 下肢(臀部) and 下肢 first.
		Collections.reverse(server.table("Power").asList());
		Collections.reverse(server.table("Flexibility").asList());
		TabHost tabHost = openFitnessGuide();
		Activity power = start(tab(tabHost, "Power"));
		for (int id : new int[] { R.id.tvHaunch, R.id.tvShoulders, R.id.tvThorax, R.id.tvBack, R.id.tvAbdomen, R.id.tvLeg }) {
			Intent opened = next(power, id);
			assertEquals(text(power, id), opened.getStringExtra("Type"));
			for (Power item : ((PowerBundle) opened.getSerializableExtra("PowerBundle")).getPowerList()) {
				assertEquals(text(power, id), item.getCategory());
			}
		}
		Activity flexibility = start(tab(tabHost, "Flexibility"));
		for (int id : new int[] { R.id.tvNeck, R.id.tvShoulders, R.id.tvUpperLimb, R.id.tvThorax, R.id.tvBack, R.id.tvAbdomen, R.id.tvHaunch, R.id.tvLeg }) {
			Intent opened = next(flexibility, id);
			assertEquals(text(flexibility, id), opened.getStringExtra("Type"));
			for (Flexibility item : ((FlexibilityBundle) opened.getSerializableExtra("FlexibilityBundle")).getFlexibilityList()) {
				assertEquals(text(flexibility, id), item.getCategory());
			}
		}
	}

	/**
	 * Runs three screens in turn: the guide from the menu, FitnessInfoFragment added directly, and
	 * the equipment screen from the menu. Each gets two refresh taps and is then removed. The test
	 * has no assertion; it passes if the results posting after removal throw nothing.
	 */
	@Test
	public void leavingAScreenWhileRefreshesRunLetsNoneFinishOnIt() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The menu's guide, the first guide screen (opened as the test above does) and the menu's equipment.
		for (String entry : new String[] { "健身指导", null, "健身器材" }) {
			Fragment screen = entry != null ? openFromMenu(main, entry) : new FitnessInfoFragment();
			if (entry == null) {
				main.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, screen).commit();
			}
			// Lets the loads started when the screen opened finish first, so only the refresh
			// loads are still running at removal.
			waitForQueuedTasks();
			// Two taps on refresh, then the screen is left before either load finishes.
			screen.getView().findViewById(R.id.ivRefresh).performClick();
			screen.getView().findViewById(R.id.ivRefresh).performClick();
			main.getSupportFragmentManager().beginTransaction().remove(screen).commit();
			// Runs the removal now, so the screen is gone before the queued loads post their
			// results.
			main.getSupportFragmentManager().executePendingTransactions();
			waitForQueuedTasks();
		}
	}

	/** Waits for an empty task queued behind the ones started so far: what they posted has run by then. */
	private static void waitForQueuedTasks() throws Exception {
		// The task does nothing; its status reaching FINISHED is the only signal used.
		final AsyncTask<Void, Void, Void> last = new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				return null;
			}
		}.execute();
		waitFor(() -> last.getStatus() == AsyncTask.Status.FINISHED);
	}
}
