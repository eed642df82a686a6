package com.lorberio.szsports.framents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;

import com.lorberio.szsports.R;
import com.lorberio.szsports.StandInTestBase;
import com.lorberio.szsports.activitys.MainActivity;
import com.lorberio.szsports.utils.helpers.SharedPreferenceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

public class SettingFragmentTest extends StandInTestBase {

	private MainActivity main;

	/** No menu entry names "设置", so the screen is put in place as SlidingMenuAdapter's branch does. */
	private SettingFragment openSettings() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new SettingFragment()).commit();
		ShadowLooper.idleMainLooper();
		return (SettingFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	private static void toggle(CheckBox box, final String toast) throws Exception {
		box.performClick();
		waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void savesTheAddressesThatPushAndItsUndoingThenUse() throws Exception {
		SettingFragment settings = openSettings();
		EditText service = (EditText) settings.getView().findViewById(R.id.etServiceAddress);
		EditText push = (EditText) settings.getView().findViewById(R.id.etServicePushAddress);
		assertEquals(server.getBaseAddress(), service.getText().toString());

		// move to another service and stop the first one
		StandInServer first = server;
		server = StandInServer.start(0);
		service.setText(" " + server.getBaseAddress() + " ");
		push.setText(server.getBaseAddress());
		settings.getView().findViewById(R.id.ivSave).performClick();
		assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
		first.stop();
		SharedPreferenceHelper sp = new SharedPreferenceHelper(main, "AppSetting");
		assertEquals(server.getBaseAddress(), sp.getValue("serviceAddress"));

		CheckBox pushBox = (CheckBox) settings.getView().findViewById(R.id.cbIsOpenPush);
		toggle(pushBox, "已成功开启推送服务");
		assertEquals("true", sp.getValue("IsOpenPush"));
		toggle(pushBox, "已成功关闭推送服务");
		assertEquals("false", sp.getValue("IsOpenPush"));

		CheckBox reminders = (CheckBox) settings.getView().findViewById(R.id.cbIsOpenScheduleWarning);
		toggle(reminders, "已成功开启日程提醒");
		assertEquals("true", sp.getValue("IsOpenScheduleWarning"));
		toggle(reminders, "已成功关闭日程提醒");
		assertEquals("false", sp.getValue("IsOpenScheduleWarning"));
	}

	@Test
	public void anEmptyAddressIsRefusedAndAFailedRegistrationRestoresTheBox() throws Exception {
		SettingFragment settings = openSettings();
		EditText service = (EditText) settings.getView().findViewById(R.id.etServiceAddress);
		service.setText("  ");
		settings.getView().findViewById(R.id.ivSave).performClick();
		assertEquals("不能为空", service.getError().toString());
		assertEquals(null, ShadowToast.getTextOfLatestToast());
		assertEquals(server.getBaseAddress(), new SharedPreferenceHelper(main, "AppSetting").getValue("serviceAddress"));

		server.stop();
		CheckBox pushBox = (CheckBox) settings.getView().findViewById(R.id.cbIsOpenPush);
		pushBox.performClick();
		waitFor(() -> ShadowToast.showedToast("开启推送服务失败"));
		assertFalse(pushBox.isChecked());
		assertTrue(!"true".equals(new SharedPreferenceHelper(main, "AppSetting").getValue("IsOpenPush")));
	}
}
