/*
 * Tests logging in and out from the menu's login icon with the `server` provided by the base
 * class. `logInFromMenu` starts the login, logs in through the base class and hands `main` the
 * result `LoginActivity` would return, while `logOutFromMenu` confirms the logout dialog. One test
 * repeats login, opening a screen and logout on two tabbed screens for two accounts. The other
 * test checks that after a logout the next user sees only their own schedules, that reminder
 * alarms are cancelled, and that the last user's personal contacts are gone. `main` is shared by
 * the helpers and set at the start of each test.
 */
package com.lorberio.szsports.framents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.lorberio.szsports.R;
import com.lorberio.szsports.StandInTestBase;
import com.lorberio.szsports.activitys.MainActivity;
import com.lorberio.szsports.adapters.MyViewPagerAdapter;
import com.lorberio.szsports.model.entitys.ScheduleEntity;
import com.lorberio.szsports.utils.helpers.MyAppHelper;
import com.lorberio.szsports.utils.helpers.SharedPreferenceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

public class LogoutTest extends StandInTestBase {

	private MainActivity main;

	/** The menu's login icon, then a login accepted as LoginActivity reports it. */
	private void logInFromMenu(String account) {
		// The started intent is only used to answer the request; the login itself goes through the
		// base class's `logIn`, not the login screen.
		main.findViewById(R.id.ivLogin).performClick();
		Intent login = shadowOf(main).getNextStartedActivityForResult().intent;
		logIn(account, "123456");
		// Carries the same "Result" extra that a successful `LoginActivity` returns, then runs the
		// main looper so what `main` posts in response is done.
		shadowOf(main).receiveResult(login, Activity.RESULT_OK, new Intent().putExtra("Result", true));
		ShadowLooper.idleMainLooper();
	}

	/** The menu's login icon offers the logout dialog; its 确定 logs out. */
	private void logOutFromMenu() {
		main.findViewById(R.id.ivLogin).performClick();
		// The latest dialog is the logout confirmation opened by the icon while a user is logged
		// in.
		ShadowDialog.getLatestDialog().findViewById(R.id.tvSure).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void loggingOutAndInOnTabbedScreensEndsOnTheNews() throws Exception {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Two screens times two accounts gives four rounds, each ending back on
		// `WebInfosNoCategoryFragment` after logout.
		for (String screen : new String[] { "便笺管理", "公文提醒" }) {
			for (String account : new String[] { "admin", "zhangli" }) {
				logInFromMenu(account);
				openFromMenu(main, screen);
				logOutFromMenu();
				assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof WebInfosNoCategoryFragment);
			}
		}
	}

	private ScheduleSingleTypeFragment ownSchedules() throws Exception {
		// `openFromMenu` returns the fragment it showed, which here is the schedules screen.
		SchedulesFragment schedules = (SchedulesFragment) openFromMenu(main, "日程管理");
		ViewPager pager = (ViewPager) schedules.getView().findViewById(R.id.pager);
		final ScheduleSingleTypeFragment own = (ScheduleSingleTypeFragment) ((MyViewPagerAdapter) pager.getAdapter()).getItem(0);
		final ScheduleSingleTypeFragment others = (ScheduleSingleTypeFragment) ((MyViewPagerAdapter) pager.getAdapter()).getItem(1);
		// Both pages' loads cancel and set the reminders again, so both are waited for.
		for (ScheduleSingleTypeFragment page : new ScheduleSingleTypeFragment[] { own, others }) {
			// A page counts as loaded once its adapter exists and its task is either absent or
			// finished.
			waitFor(() -> page.adapter != null && (page.getScheduleAsyncTask == null || page.getScheduleAsyncTask.getStatus() == AsyncTask.Status.FINISHED));
		}
		return own;
	}

	private static String topics(ScheduleSingleTypeFragment page) {
		String topics = "";
		for (int i = 0; i < page.adapter.getCount(); i++) {
			// Each topic is followed by ";", so two topics read "a;b;" including the trailing
			// separator.
			topics += ((ScheduleEntity) page.adapter.getItem(i)).getTopic() + ";";
		}
		return topics;
	}

	@Test
	public void theNextUserSeesNoneOfTheLastOnesSchedulesRemindersOrContacts() throws Exception {
		// Building the pinyin transliterator the address book's sync uses takes long the first time.
		MyAppHelper.ConvertHYToPY("通讯录");
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Turns on schedule reminders before logging in, so loading schedules sets alarms that the
		// logout can then be seen to clear.
		new SharedPreferenceHelper(main, "AppSetting").putValue("IsOpenScheduleWarning", "true");
		logInFromMenu("admin");
		assertEquals("局务会议;体育中心场馆安全检查;", topics(ownSchedules()));
		AlarmManager alarms = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
		assertTrue(!shadowOf(alarms).getScheduledAlarms().isEmpty());
		AddressBooksFragment addressBook = (AddressBooksFragment) openFromMenu(main, "通讯录");
		addressBook.getView().findViewById(R.id.ivRefresh).performClick();
		ViewPager pager = (ViewPager) addressBook.getView().findViewById(R.id.pager);
		final ListView personal = (ListView) ((MyViewPagerAdapter) pager.getAdapter()).getItem(1).getView().findViewById(R.id.lvList);
		// The personal tab fills only after the sync, so the test waits for its 3 contacts.
		waitFor(() -> personal.getAdapter() != null && personal.getAdapter().getCount() == 3);

		logOutFromMenu();
		// Logging out cancels every reminder alarm the first user's schedules set.
		assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());

		logInFromMenu("zhangli");
		// No refresh is pressed this time, so an empty personal tab shows that the first user's
		// stored contacts are not shown to the second.
		addressBook = (AddressBooksFragment) openFromMenu(main, "通讯录");
		pager = (ViewPager) addressBook.getView().findViewById(R.id.pager);
		ListView personalNow = (ListView) ((MyViewPagerAdapter) pager.getAdapter()).getItem(1).getView().findViewById(R.id.lvList);
		assertEquals(0, personalNow.getAdapter().getCount());
		// The second user's own schedules replace the first user's two topics.
		assertEquals("青少年足球联赛开幕式;游泳锦标赛总结会;", topics(ownSchedules()));
	}
}
