/*
 * Walks the venue booking flow with Robolectric: the venue list, a venue's details and pictures,
 * the booking grid of sites by hours, the submit screen, my orders and personal info.
 * openVenueBooking builds MainActivity, opens 场馆预订 and waits for the venues. layOut gives a view a
 * fixed 1080 by 1920 size so that getChildAt finds rows. next, openBooking and submitScreen pass
 * the intent each screen starts on to the next activity, while cell addresses the grid as one
 * column per site and one child per hour. These lists count a header and a footer row, which adds
 * 2 to counts and shifts each data position up by one.
 */
package com.lorberio.szsports.framents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorberio.szsports.MyApplication;
import com.lorberio.szsports.R;
import com.lorberio.szsports.StandInTestBase;
import com.lorberio.szsports.activitys.ImagesViewer2Activity;
import com.lorberio.szsports.activitys.LoginActivity;
import com.lorberio.szsports.activitys.MainActivity;
import com.lorberio.szsports.activitys.SinglePersonEditActivity;
import com.lorberio.szsports.activitys.VenueInfoDetailsActivity;
import com.lorberio.szsports.activitys.VenueMyOrder;
import com.lorberio.szsports.activitys.VenueSiteBookingActivity;
import com.lorberio.szsports.activitys.VenueSiteBookingSubmitActivity;
import com.lorberio.szsports.datas.VenueInfoBundle;
import com.lorberio.szsports.model.daoFromService.ServiceDAOFactory;
import com.lorberio.szsports.model.jsonEntitys.ScheduledRecord;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

public class VenueBookingTest extends StandInTestBase {

	static void layOut(View view) {
		// A list creates its row children only when laid out, so measuring with EXACTLY specs and
		// calling layout is what lets getChildAt reach rows.
		view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 1080, 1920);
	}

	MainActivity main;
	/**
	 * Set by openVenueBooking and read by venueRow, which lays it out again before each read.
	 */
	ListView venues;

	/** Opens 场馆预订 from the menu with a touch on its icon and waits for the venues. */
	VenueBookingFragment openVenueBooking() throws Exception {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		VenueBookingFragment fragment = (VenueBookingFragment) openFromMenu(main, "场馆预订");
		venues = (ListView) fragment.getView().findViewById(R.id.lvList);
		// More than 2 means at least one venue beyond the header and footer.
		waitFor(() -> venues.getAdapter() != null && venues.getAdapter().getCount() > 2);
		layOut(venues);
		return fragment;
	}

	/** The row of the n-th venue (the XListView header is child 0). */
	View venueRow(int n) {
		layOut(venues);
		// The header is child 0, so venue 0 is child 1.
		return venues.getChildAt(n + 1);
	}

	Intent next(Class<?> expected) {
		Intent intent = shadowOf(main).getNextStartedActivity();
		// Fails at once if some other activity was started.
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void listsTheVenuesWithTheirSitesAndHours() throws Exception {
		openVenueBooking();
		// Three venues, plus the header and footer.
		assertEquals(3 + 2, venues.getAdapter().getCount());
		VenueInfoBundle first = (VenueInfoBundle) venues.getItemAtPosition(1);
		assertEquals(3, first.getVenueSiteInfoList().size());
		assertEquals(4, first.getVenueTimeConfigList().size());
		assertEquals("场馆名称：市体育中心羽毛球馆", ((TextView) venueRow(0).findViewById(R.id.tvVenueName)).getText().toString());
		assertEquals("预售天数：7", ((TextView) venueRow(0).findViewById(R.id.tvScheduleDays)).getText().toString());
		assertEquals("场馆名称：滨海网球中心", ((TextView) venueRow(2).findViewById(R.id.tvVenueName)).getText().toString());
	}

	@Test
	public void detailsShowTheVenueAndItsPictures() throws Exception {
		openVenueBooking();
		venueRow(0).findViewById(R.id.tvDetails).performClick();
		VenueInfoDetailsActivity details = Robolectric.buildActivity(VenueInfoDetailsActivity.class, next(VenueInfoDetailsActivity.class)).setup().get();
		assertEquals("市体育中心羽毛球馆", ((TextView) details.findViewById(R.id.tvTitle)).getText().toString());
		assertEquals("0755-26001001", ((TextView) details.findViewById(R.id.tvVenuePhone)).getText().toString());
		Gallery pictures = (Gallery) details.findViewById(R.id.glVenuePictures);
		assertEquals(2, pictures.getAdapter().getCount());
		layOut(pictures);
		// Tapping the last laid-out picture opens the viewer, whose pager starts on the index
		// given in the CurrentPhoto extra.
		pictures.getChildAt(pictures.getChildCount() - 1).findViewById(R.id.ivVenuePicture).performClick();
		Intent started = shadowOf(details).getNextStartedActivity();
		ImagesViewer2Activity viewer = Robolectric.buildActivity(ImagesViewer2Activity.class, started).setup().get();
		ViewPager pager = (ViewPager) viewer.findViewById(R.id.pager);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(started.getIntExtra("CurrentPhoto", -1), pager.getCurrentItem());
		assertTrue(pager.getChildCount() > 0);

		// 滨海网球中心 has no pictures: the gallery stays empty.
		venueRow(2).findViewById(R.id.tvDetails).performClick();
		details = Robolectric.buildActivity(VenueInfoDetailsActivity.class, next(VenueInfoDetailsActivity.class)).setup().get();
		assertEquals("滨海网球中心", ((TextView) details.findViewById(R.id.tvTitle)).getText().toString());
		assertEquals(0, ((Gallery) details.findViewById(R.id.glVenuePictures)).getAdapter().getCount());
	}

	/** The price cell of the n-th site column and the m-th hour of the grid. */
	static TextView cell(VenueSiteBookingActivity booking, int site, int hour) {
		// llVenueSiteCost holds one LinearLayout per site, and each of those holds one TextView
		// per hour. For example, cell(booking, 1, 3) is the fourth hour of the second site.
		LinearLayout column = (LinearLayout) ((LinearLayout) booking.findViewById(R.id.llVenueSiteCost)).getChildAt(site);
		return (TextView) column.getChildAt(hour);
	}

	/** Opens the booking grid of the n-th venue from its row and waits for the booked cells. */
	VenueSiteBookingActivity openBooking(int n) throws Exception {
		venueRow(n).findViewById(R.id.tvBooking).performClick();
		final VenueSiteBookingActivity booking = Robolectric.buildActivity(VenueSiteBookingActivity.class, next(VenueSiteBookingActivity.class)).setup().get();
		// The grid's columns appear only once the booked cells have arrived.
		waitFor(() -> ((LinearLayout) booking.findViewById(R.id.llVenueSiteCost)).getChildCount() > 0);
		return booking;
	}

	/** Confirms the submit screen's dialog and waits for the answer. */
	static void submit(VenueSiteBookingSubmitActivity submit) throws Exception {
		submit.findViewById(R.id.ivSubmit).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("确定要提交吗？", ((TextView) dialog.findViewById(R.id.tvDialogMsg)).getText().toString());
		dialog.findViewById(R.id.tvSure).performClick();
		// The wait ends on any toast, success or failure, so it relies on no toast having been
		// shown earlier in the test; the caller checks the text.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
	}

	@Test
	public void bookingPicksFreeCellsTotalsAndSubmits() throws Exception {
		logIn("admin", "123456");
		openVenueBooking();
		VenueSiteBookingActivity booking = openBooking(0);
		TextView date = (TextView) booking.findViewById(R.id.tvVenueSiteDate);
		// The grid opens on tomorrow's date.
		assertEquals(LocalDate.now().plusDays(1).toString(), date.getText().toString());
		assertEquals("羽毛球", ((TextView) booking.findViewById(R.id.tvVenueSiteType)).getText().toString());
		assertEquals(2, ((LinearLayout) booking.findViewById(R.id.llVenueSite)).getChildCount());
		// Tomorrow 1号场 08:00 and 19:00 are booked; 2号场 14:00 is not for booking.
		assertFalse(cell(booking, 0, 0).isEnabled());
		assertFalse(cell(booking, 0, 3).isEnabled());
		assertFalse(cell(booking, 1, 2).isEnabled());
		assertEquals("¥30", cell(booking, 0, 1).getText().toString());

		cell(booking, 0, 1).performClick();
		cell(booking, 1, 3).performClick();
		booking.findViewById(R.id.ivsure).performClick();
		Intent started = shadowOf(booking).getNextStartedActivityForResult().intent;
		VenueSiteBookingSubmitActivity submit = Robolectric.buildActivity(VenueSiteBookingSubmitActivity.class, started).setup().get();
		View picks = submit.findViewById(R.id.lvList);
		layOut(picks);
		// The first pick is 1号场 10:00-12:00 at ¥30. The total of ¥90 means the 2号场 19:00 pick
		// costs ¥60.
		assertEquals(date.getText() + " 10:00-12:00 1号场 ¥30", ((TextView) picks.findViewById(R.id.tvBookingInfo)).getText().toString());
		assertEquals("羽毛球", ((TextView) picks.findViewById(R.id.tvListViewHeaderText)).getText().toString());
		assertEquals("总计消费： ¥90", ((TextView) submit.findViewById(R.id.tvSumCost)).getText().toString());
		submit(submit);
		assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(submit.isFinishing());

		// Handing the submit's result back makes the grid reload. Both picked cells become
		// disabled, while 1号场 14:00 stays free.
		shadowOf(booking).receiveResult(started, Activity.RESULT_OK, shadowOf(submit).getResultIntent());
		waitFor(() -> !cell(booking, 0, 1).isEnabled());
		assertFalse(cell(booking, 1, 3).isEnabled());
		assertTrue(cell(booking, 0, 2).isEnabled());

		// The day after, 乒乓球: its 10:00 is booked, its free 08:00 costs nothing.
		date.performClick();
		((LinearLayout) booking.findViewById(R.id.llLeftMenu)).getChildAt(0).performClick();
		// The date menu's first entry moves the grid to the day after, two days from today.
		assertEquals(LocalDate.now().plusDays(2).toString(), date.getText().toString());
		booking.findViewById(R.id.tvVenueSiteType).performClick();
		((LinearLayout) booking.findViewById(R.id.llRightMenu)).getChildAt(0).performClick();
		assertEquals("乒乓球1号台", ((TextView) ((LinearLayout) booking.findViewById(R.id.llVenueSite)).getChildAt(0)).getText().toString());
		assertFalse(cell(booking, 0, 1).isEnabled());
		assertTrue(cell(booking, 0, 0).isEnabled());
		assertEquals("¥0", cell(booking, 0, 0).getText().toString());

		// chosen with two paid ones, the free slot keeps its ¥0 on the submit screen
		cell(booking, 0, 0).performClick();
		cell(booking, 0, 2).performClick();
		cell(booking, 0, 3).performClick();
		booking.findViewById(R.id.ivsure).performClick();
		started = shadowOf(booking).getNextStartedActivityForResult().intent;
		submit = Robolectric.buildActivity(VenueSiteBookingSubmitActivity.class, started).setup().get();
		picks = submit.findViewById(R.id.lvList);
		layOut(picks);
		assertEquals(date.getText() + " 08:00-10:00 乒乓球1号台 ¥0", ((TextView) picks.findViewById(R.id.tvBookingInfo)).getText().toString());
		// The ¥0 slot adds nothing, so the two paid slots account for the whole ¥35.
		assertEquals("总计消费： ¥35", ((TextView) submit.findViewById(R.id.tvSumCost)).getText().toString());
	}

	@Test
	public void aClosedSiteOffersTheVenueDetailsAndKeepsTheLogin() throws Exception {
		logIn("admin", "123456");
		openVenueBooking();
		VenueSiteBookingActivity booking = openBooking(2);
		// Venue 2's first cell belongs to a site that is not yet open. Tapping it offers the
		// venue's details instead of a booking.
		cell(booking, 0, 0).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("该场地尚未开放，是否需要查看场馆联系方式？", ((TextView) dialog.findViewById(R.id.tvDialogMsg)).getText().toString());
		dialog.findViewById(R.id.tvSure).performClick();
		assertEquals(VenueInfoDetailsActivity.class.getName(), shadowOf(booking).getNextStartedActivity().getComponent().getClassName());
		// Opening the details this way keeps the logged-in user.
		assertNotNull(MyApplication.getInstance().getLoginUser());
	}

	@Test
	public void aCellTakenMeanwhileIsRefused() throws Exception {
		logIn("admin", "123456");
		openVenueBooking();
		VenueSiteBookingActivity booking = openBooking(0);
		cell(booking, 0, 1).performClick();
		booking.findViewById(R.id.ivsure).performClick();
		VenueSiteBookingSubmitActivity submit = Robolectric.buildActivity(VenueSiteBookingSubmitActivity.class,
				shadowOf(booking).getNextStartedActivityForResult().intent).setup().get();
		// zhangli books the same cell first.
		long tomorrow = LocalDate.now().plusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
		logIn("zhangli", "123456");
		// Another account books the slot the admin picked, and the service answers "1".
		assertEquals("1", ServiceDAOFactory.getServiceDAO().PostScheduledRecords(
				"[{\"SiteTimeConfigID\":1102,\"ScheduledDate\":\"/Date(" + tomorrow + "+0800)/\"}]"));
		// The test switches back so that the pending submit is sent as the admin.
		logIn("admin", "123456");

		submit(submit);
		assertEquals("提交失败！", ShadowToast.getTextOfLatestToast());
		// A refused booking leaves the submit screen open.
		assertFalse(submit.isFinishing());
	}

	@Test
	public void bookingWithoutLoginOpensTheLogin() throws Exception {
		openVenueBooking();
		venueRow(0).findViewById(R.id.tvBooking).performClick();
		// Without a login, the booking tap starts LoginActivity for a result instead of opening
		// the grid.
		Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, started).setup().get();
		((EditText) login.findViewById(R.id.etAccount)).setText("admin");
		((EditText) login.findViewById(R.id.etPassword)).setText("123456");
		login.findViewById(R.id.btnLogin).performClick();
		waitFor(login::isFinishing);

		// Back from the login, the chosen venue's booking grid opens.
		shadowOf(main).receiveResult(started, Activity.RESULT_OK, shadowOf(login).getResultIntent());
		// The grid starts with the remembered venue, carried as the "data" extra.
		Intent booking = next(VenueSiteBookingActivity.class);
		assertEquals("市体育中心羽毛球馆", ((VenueInfoBundle) booking.getSerializableExtra("data")).getVenueInfo().getVenueName());
	}

	/** My orders from the venue screen, logged in as admin, with its first page loaded. */
	VenueMyOrder openMyOrders() throws Exception {
		logIn("admin", "123456");
		openVenueBooking();
		main.findViewById(R.id.tvMyOrder).performClick();
		VenueMyOrder orders = Robolectric.buildActivity(VenueMyOrder.class, next(VenueMyOrder.class)).setup().get();
		final ListView list = (ListView) orders.findViewById(R.id.lvList);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
		layOut(list);
		return orders;
	}

	/** The order at data position n (the XListView header is position 0). */
	static ScheduledRecord order(ListView list, int n) {
		// n + 1 skips the header row.
		return (ScheduledRecord) list.getItemAtPosition(n + 1);
	}

	static void unbook(ListView list, int n) throws Exception {
		layOut(list);
		// The header is child 0, so order n's row is child n + 1.
		list.getChildAt(n + 1).findViewById(R.id.tvUnBooking).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("确定要退订吗？", ((TextView) dialog.findViewById(R.id.tvDialogMsg)).getText().toString());
		dialog.findViewById(R.id.tvSure).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
	}

	@Test
	public void myOrdersPageAndACancelFreesTheCell() throws Exception {
		VenueMyOrder orders = openMyOrders();
		final ListView list = (ListView) orders.findViewById(R.id.lvList);
		// The first page holds ten orders, and the newest is record 2.
		assertEquals(10, list.getAdapter().getCount() - 2);
		assertEquals(2, order(list, 0).getScheduledRecordID());
		assertEquals("市体育中心羽毛球馆，1号场", ((TextView) list.getChildAt(2).findViewById(R.id.tvTitle)).getText().toString());
		// Only the first of these two orders offers a cancel.
		assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.tvUnBooking).getVisibility());
		assertEquals(View.GONE, list.getChildAt(3).findViewById(R.id.tvUnBooking).getVisibility());

		// The footer loads the second page.
		list.getChildAt(list.getChildCount() - 1).performClick();
		waitFor(() -> list.getAdapter().getCount() - 2 == 12);

		// Tomorrow's 1号场 19:00 is cancelled: it leaves the list and is free in the grid.
		assertEquals(1, order(list, 1).getScheduledRecordID());
		// Cancelling record 1 leaves 11 orders, moves record 6 up to data position 1, and frees
		// 1号场 19:00 in the grid.
		unbook(list, 1);
		assertEquals("退订成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(11, list.getAdapter().getCount() - 2);
		assertEquals(6, order(list, 1).getScheduledRecordID());
		VenueSiteBookingActivity booking = openBooking(0);
		assertTrue(cell(booking, 0, 3).isEnabled());
	}

	@Test
	public void aCancelThatTheServiceRefusesKeepsTheOrder() throws Exception {
		VenueMyOrder orders = openMyOrders();
		ListView list = (ListView) orders.findViewById(R.id.lvList);
		// Cancelled meanwhile from another device.
		assertEquals("1", ServiceDAOFactory.getServiceDAO().PostCancelScheduledRecord("2"));
		unbook(list, 0);
		assertEquals("退订失败，请稍后再试！", ShadowToast.getTextOfLatestToast());
		assertEquals(2, order(list, 0).getScheduledRecordID());
	}

	@Test
	public void personalInfoIsShownCheckedAndSaved() throws Exception {
		logIn("admin", "123456");
		openVenueBooking();
		main.findViewById(R.id.ivEdit).performClick();
		Intent started = next(SinglePersonEditActivity.class);
		SinglePersonEditActivity edit = Robolectric.buildActivity(SinglePersonEditActivity.class, started).setup().get();
		EditText email = (EditText) edit.findViewById(R.id.etEmail);
		assertEquals("王建国", ((EditText) edit.findViewById(R.id.etPersonName)).getText().toString());
		assertEquals("120", ((EditText) edit.findViewById(R.id.etCredits)).getText().toString());
		assertEquals("wangjianguo@sports-bureau.example", email.getText().toString());

		// An empty e-mail is marked and nothing is asked or sent.
		Dialog before = ShadowDialog.getLatestDialog();
		email.setText("");
		edit.findViewById(R.id.ivSubmit).performClick();
		assertEquals("电子邮件不能为空", email.getError().toString());
		assertEquals(before, ShadowDialog.getLatestDialog());

		email.setText("wjg@sports-bureau.example");
		((EditText) edit.findViewById(R.id.etMobilePhone)).setText("13911112222");
		edit.findViewById(R.id.ivSubmit).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tvSure).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(edit.isFinishing());
		// Both the service's stored person and the app's cached person carry the new values.
		assertEquals("wjg@sports-bureau.example", ServiceDAOFactory.getServiceDAO().GetSinglePerson("1").getEmail());
		assertEquals("13911112222", ServiceDAOFactory.getServiceDAO().GetSinglePerson("1").getMobilePhone());
		assertEquals("13911112222", MyApplication.getInstance().getSinglePerson().getMobilePhone());
	}

	/** As admin, picks the cells (site, hour, site, hour ...) of the first venue's grid and opens the submit screen. */
	VenueSiteBookingSubmitActivity submitScreen(int... siteHours) throws Exception {
		logIn("admin", "123456");
		openVenueBooking();
		VenueSiteBookingActivity booking = openBooking(0);
		// The varargs come in pairs of site and hour. For example, (0, 1, 1, 3) taps cell(0,1) and
		// then cell(1,3); an odd count would fail at siteHours[i + 1].
		for (int i = 0; i < siteHours.length; i += 2) {
			cell(booking, siteHours[i], siteHours[i + 1]).performClick();
		}
		booking.findViewById(R.id.ivsure).performClick();
		return Robolectric.buildActivity(VenueSiteBookingSubmitActivity.class, shadowOf(booking).getNextStartedActivityForResult().intent).setup().get();
	}

	@Test
	public void aDoubleTapOnRemoveTakesOutOnlyThatSlot() throws Exception {
		VenueSiteBookingSubmitActivity submit = submitScreen(0, 1, 1, 3);
		View picks = submit.findViewById(R.id.lvList);
		layOut(picks);
		View remove = picks.findViewById(R.id.ivRemove);
		remove.performClick();
		remove.performClick();
		// Both taps land before the main looper runs. Idling for 400 ms then lets the delayed
		// removal run, and only one slot goes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		layOut(picks);
		// The remaining slot is 2号场 19:00 at ¥60, which is also the new total.
		assertEquals(LocalDate.now().plusDays(1) + " 19:00-21:00 2号场 ¥60", ((TextView) picks.findViewById(R.id.tvBookingInfo)).getText().toString());
		assertEquals("总计消费： ¥60", ((TextView) submit.findViewById(R.id.tvSumCost)).getText().toString());
	}

	@Test
	public void aLoadedPageReachesTheListOnlyOnTheUiThread() throws Exception {
		VenueMyOrder orders = openMyOrders();
		final ListView list = (ListView) orders.findViewById(R.id.lvList);
		List<Runnable> loads = new ArrayList<>();
		// AsyncTask work is collected into loads instead of running, so the test decides when the
		// page fetch runs.
		ShadowPausedAsyncTask.overrideExecutor(loads::add);
		list.getChildAt(list.getChildCount() - 1).performClick();
		// The page's fetch runs; the rows the list shows stay as they are until the UI thread
		// takes the page and tells the list.
		loads.forEach(Runnable::run);
		// The fetch has run on the test thread, but the list still holds ten orders. The count
		// reaches 12 only during the wait that follows.
		assertEquals(10, list.getAdapter().getCount() - 2);
		waitFor(() -> list.getAdapter().getCount() - 2 == 12);
	}
}
