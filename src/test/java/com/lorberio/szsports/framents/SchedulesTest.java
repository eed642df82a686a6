/*
 * Tests the schedule screen's two tabs, its sync button, and the reminder alarms that the settings
 * turn on, using Robolectric against the service. openSchedules logs in as the given account,
 * builds MainActivity, opens 日程管理 and waits until both tabs have loaded. tab and loaded reach each
 * page's fragment through the pager adapter's instantiateItem, and row lays a list out and finds a
 * row by its subject. alarms turns the AlarmManager's scheduled alarms into a map from each
 * intent's "id" extra to its trigger time, and at computes the expected times in the default zone.
 */
package com.lorberio.szsports.framents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.lorberio.szsports.R;
import com.lorberio.szsports.StandInTestBase;
import com.lorberio.szsports.activitys.MainActivity;
import com.lorberio.szsports.activitys.ScheduleDetailsActivity;
import com.lorberio.szsports.utils.helpers.SharedPreferenceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.HashMap;
import java.util.Map;

public class SchedulesTest extends StandInTestBase {

	/**
	 * Set by openSchedules; the reminder test later uses it to open the settings and reach system
	 * services.
	 */
	private MainActivity main;

	private static ListView tab(ViewPager pager, int position) {
		return (ListView) ((ScheduleSingleTypeFragment) pager.getAdapter().instantiateItem(pager, position)).getView().findViewById(R.id.lvList);
	}

	/** Whether the tab shows what its service call brought (it shows the stored schedules first). */
	private static boolean loaded(ViewPager pager, int position) {
		ScheduleSingleTypeFragment page = (ScheduleSingleTypeFragment) pager.getAdapter().instantiateItem(pager, position);
		// A tab counts as loaded once its adapter is set and its service task either was never
		// created or has finished. A task that is still running means only the stored schedules
		// are shown so far.
		return page.adapter != null && (page.getScheduleAsyncTask == null || page.getScheduleAsyncTask.getStatus() == AsyncTask.Status.FINISHED);
	}

	/** Lays the list out and returns the row showing that topic. */
	private static View row(ListView list, String topic) {
		// Rows exist only after populateItems, and getChildCount counts laid-out rows only, so a
		// topic is found only if its row fits in the layout.
		shadowOf(list).populateItems();
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView subject = (TextView) list.getChildAt(i).findViewById(R.id.tvSubject);
			// Header and footer rows have no tvSubject, so the null check skips them.
			if (subject != null && topic.equals(subject.getText().toString())) {
				return list.getChildAt(i);
			}
		}
		// Throwing AssertionError fails the test with the missing topic's name.
		throw new AssertionError(topic + " is not shown");
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private SchedulesFragment openSchedules(String account) throws Exception {
		logIn(account, "123456");
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		SchedulesFragment schedules = (SchedulesFragment) openFromMenu(main, "日程管理");
		final ViewPager pager = (ViewPager) schedules.getView().findViewById(R.id.pager);
		// Both tabs must finish their service load before rows are counted. Otherwise a tab could
		// still be showing only its stored schedules.
		waitFor(() -> loaded(pager, 0) && loaded(pager, 1));
		return schedules;
	}

	@Test
	public void tabsShowTheSchedulesAndARowOpensItsDetails() throws Exception {
		SchedulesFragment schedules = openSchedules("admin");
		final ViewPager pager = (ViewPager) schedules.getView().findViewById(R.id.pager);
		assertEquals("自己的日程", pager.getAdapter().getPageTitle(0));
		assertEquals("别人的日程", pager.getAdapter().getPageTitle(1));
		// XListView counts its header and footer
		assertEquals(2 + 2, tab(pager, 0).getAdapter().getCount());
		assertEquals(2 + 2, tab(pager, 1).getAdapter().getCount());
		View row = row(tab(pager, 0), "局务会议");
		assertEquals("09:00 至 11:00", text(row, R.id.tvTime));
		assertEquals("三楼会议室", text(row, R.id.tvAddress));
		row(tab(pager, 1), "青少年足球联赛开幕式");

		// the sync button reloads all schedules into the local database
		final Object before = tab(pager, 0).getAdapter();
		schedules.getView().findViewById(R.id.ivSynch).performClick();
		waitFor(() -> tab(pager, 0).getAdapter() != before);
		assertEquals(2 + 2, tab(pager, 0).getAdapter().getCount());

		ListView own = tab(pager, 0);
		row = row(own, "局务会议");
		own.performItemClick(row, own.getPositionForView(row), 0);
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(ScheduleDetailsActivity.class.getName(), started.getComponent().getClassName());
		ScheduleDetailsActivity details = Robolectric.buildActivity(ScheduleDetailsActivity.class, started).setup().get();
		assertEquals("局务会议", text(details.getWindow().getDecorView(), R.id.tvTopic));
		// Only the end of tvDate is checked, because its date part depends on the day the test
		// runs.
		assertTrue(text(details.getWindow().getDecorView(), R.id.tvDate).endsWith(" 09:00至11:00"));
		assertEquals("张丽;孙伟", text(details.getWindow().getDecorView(), R.id.tvPerson));
		assertEquals("高", text(details.getWindow().getDecorView(), R.id.tvImportance));
		assertEquals("否", text(details.getWindow().getDecorView(), R.id.tvIsPublic));
	}

	@Test
	public void aUserWithoutOwnSchedulesSeesAnEmptyTab() throws Exception {
		SchedulesFragment schedules = openSchedules("liuqiang");
		ViewPager pager = (ViewPager) schedules.getView().findViewById(R.id.pager);
		ListView own = tab(pager, 0);
		// Only the header and footer remain, so the empty view shows.
		assertEquals(0 + 2, own.getAdapter().getCount());
		// The empty view is looked up in the list's parent, not inside the list.
		TextView empty = (TextView) ((View) own.getParent()).findViewById(R.id.tvEmptyView);
		assertEquals(View.VISIBLE, empty.getVisibility());
		assertEquals("暂无日程", empty.getText().toString());
		// the public schedules of others are still shown
		row(tab(pager, 1), "全民健身日筹备会");
	}

	/** The alarms set, by the schedule id their intent carries, at their time. */
	private static Map<String, Long> alarms() {
		AlarmManager alarmManager = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
		Map<String, Long> alarms = new HashMap<>();
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
			// The map keeps one trigger time per schedule id; a second alarm with the same id
			// would replace the first.
			alarms.put(shadowOf(alarm.operation).getSavedIntent().getStringExtra("id"), alarm.getTriggerAtMs());
		}
		return alarms;
	}

	private static long at(int days, int hour, int minute) {
		// For example, at(1, 8, 30) is tomorrow at 08:30 in the default time zone, as epoch
		// milliseconds.
		return LocalDate.now().plusDays(days).atTime(LocalTime.of(hour, minute)).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
	}

	@Test
	public void remindersSetInTheSettingsFireANotificationAndComeBackAfterABoot() throws Exception {
		openSchedules("admin");
		// Reminders start switched off, so no alarm exists yet.
		assertTrue(alarms().isEmpty());

		SettingFragment setting = (SettingFragment) openFromMenu(main, "设置");
		CheckBox warning = (CheckBox) setting.getView().findViewById(R.id.cbIsOpenScheduleWarning);
		warning.performClick();
		assertEquals("已成功开启日程提醒", ShadowToast.getTextOfLatestToast());
		// The setting is stored as the string "true" under IsOpenScheduleWarning in the AppSetting
		// preferences.
		assertEquals("true", new SharedPreferenceHelper(main, "AppSetting").getValue("IsOpenScheduleWarning"));
		Map<String, Long> alarms = alarms();
		// Schedule 1 is reminded tomorrow at 08:30, and schedule 3 in two days at 14:00.
		assertEquals(at(1, 8, 30), (long) alarms.get("1"));
		assertEquals(at(2, 14, 0), (long) alarms.get("3"));

		AlarmManager alarmManager = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
			if ("1".equals(shadowOf(alarm.operation).getSavedIntent().getStringExtra("id"))) {
				// Only schedule 1's alarm is fired. Idling the main looper afterwards delivers its
				// broadcast, which posts notification id 1.
				shadowOf(alarmManager).fireAlarm(alarm);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(notifications).getNotification(1);
		assertEquals("有新的日程安排提醒，请查看", notification.tickerText.toString());
		assertEquals("日程安排:局务会议", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

		// a reboot drops the alarms; BootCompletedReceiver sets them again from the preferences
		alarmManager.cancelAll();
		assertTrue(alarms().isEmpty());
		// Idling the looper delivers the boot broadcast, which sets the alarms again.
		main.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		// Map equality requires every schedule id to come back at the same trigger time as before
		// the alarms were cancelled.
		assertEquals(alarms, alarms());

		// unticking cancels them all
		warning.performClick();
		assertEquals("已成功关闭日程提醒", ShadowToast.getTextOfLatestToast());
		assertTrue(alarms().isEmpty());
	}

	@Test
	public void aScheduleRenamedOnTheServiceIsRemindedUnderItsNewTopicAfterASync() throws Exception {
		// The reminder setting is turned on before the screen opens, so reminders are set as the
		// schedules load.
		new SharedPreferenceHelper(RuntimeEnvironment.getApplication(), "AppSetting").putValue("IsOpenScheduleWarning", "true");
		SchedulesFragment schedules = openSchedules("admin");
		// Renames the first row of the service's Schedules table. The sync must carry the new
		// topic into the "subject" extra of schedule 1's alarm.
		server.table("Schedules").get(0).getAsJsonObject().addProperty("Topic", "局务会议（改期）");
		final ViewPager pager = (ViewPager) schedules.getView().findViewById(R.id.pager);
		final Object before = tab(pager, 0).getAdapter();
		schedules.getView().findViewById(R.id.ivSynch).performClick();
		waitFor(() -> tab(pager, 0).getAdapter() != before);
		AlarmManager alarmManager = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
			if ("1".equals(shadowOf(alarm.operation).getSavedIntent().getStringExtra("id"))) {
				assertEquals("局务会议（改期）", shadowOf(alarm.operation).getSavedIntent().getStringExtra("subject"));
				// Returns on the first alarm for schedule 1; falling out of the loop means there
				// was none.
				return;
			}
		}
		throw new AssertionError("no reminder for schedule 1");
	}

	@Test
	public void thePastScheduleGetsNoReminder() throws Exception {
		new SharedPreferenceHelper(RuntimeEnvironment.getApplication(), "AppSetting").putValue("IsOpenScheduleWarning", "true");
		openSchedules("zhangli");
		Map<String, Long> alarms = alarms();
		// For this account, schedule 3 is reminded in two days at 14:00, while schedule 6 gets no
		// alarm at all.
		assertEquals(at(2, 14, 0), (long) alarms.get("3"));
		assertTrue(!alarms.containsKey("6"));
	}

	@Test
	public void aSyncWhileTheServiceIsDownKeepsTheSchedulesAndTheirReminders() throws Exception {
		new SharedPreferenceHelper(RuntimeEnvironment.getApplication(), "AppSetting").putValue("IsOpenScheduleWarning", "true");
		SchedulesFragment schedules = openSchedules("admin");
		Map<String, Long> alarms = alarms();
		assertTrue(alarms.containsKey("1"));
		server.stop();
		schedules.getView().findViewById(R.id.ivSynch).performClick();
		// With the service down the sync cannot produce a new adapter, so the test waits on the
		// sync task's status instead.
		waitFor(() -> schedules.synchScheduleAsyncTask.getStatus() == AsyncTask.Status.FINISHED);
		ViewPager pager = (ViewPager) schedules.getView().findViewById(R.id.pager);
		row(tab(pager, 0), "局务会议");
		// The failed sync leaves the stored schedules on screen and every alarm at its earlier
		// time.
		assertEquals(alarms, alarms());
	}
}
