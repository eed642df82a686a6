/*
 * Checks the settings screen: saving the service and push addresses, and turning push on and off,
 * against the service the tests talk to. openSettings builds MainActivity and opens 设置 without
 * logging in. toggle clicks a check box and waits for its toast, because registration with the
 * service finishes in the background. Saved values are read back through SharedPreferenceHelper
 * from the AppSetting preferences.
 */
package com.lorberio.szsports.framents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.lorberio.szsports.MyApplication;
import com.lorberio.szsports.R;
import com.lorberio.szsports.StandInTestBase;
import com.lorberio.szsports.activitys.MainActivity;
import com.lorberio.szsports.utils.helpers.SharedPreferenceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

public class SettingFragmentTest extends StandInTestBase {

	private MainActivity main;

	/** 设置 is the menu's last entry, logged out as logged in. */
	private SettingFragment openSettings() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		return (SettingFragment) openFromMenu(main, "设置");
	}

	private static void toggle(CheckBox box, final String toast) throws Exception {
		box.performClick();
		waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void settingsFromTheMenuSaveTheAddressesTheNextListAndPushUse() throws Exception {
		SettingFragment settings = openSettings();
		EditText service = (EditText) settings.getView().findViewById(R.id.etServiceAddress);
		EditText push = (EditText) settings.getView().findViewById(R.id.etServicePushAddress);
		assertEquals(server.getBaseAddress(), service.getText().toString());

		// move to another service and stop the first one
		StandInServer first = server;
		server = StandInServer.start(0);
		// The spaces around the address are trimmed on save, so the stored value equals the bare
		// address.
		service.setText(" " + server.getBaseAddress() + " ");
		push.setText(server.getBaseAddress());
		settings.getView().findViewById(R.id.ivSave).performClick();
		assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
		// The first service is stopped only after the save. The news list that follows can then
		// load only from the new address.
		first.stop();
		SharedPreferenceHelper sp = new SharedPreferenceHelper(main, "AppSetting");
		assertEquals(server.getBaseAddress(), sp.getValue("serviceAddress"));
		// the next list comes from the new service
		final ListView news = (ListView) openFromMenu(main, "新闻信息").getView().findViewById(R.id.lvList);
		waitFor(() -> news.getAdapter() != null && news.getAdapter().getCount() > 2);

		// push registers the device on the service, and unregisters it
		settings = (SettingFragment) openFromMenu(main, "设置");
		CheckBox pushBox = (CheckBox) settings.getView().findViewById(R.id.cbIsOpenPush);
		toggle(pushBox, "已成功开启推送服务");
		assertEquals("true", sp.getValue("IsOpenPush"));
		// PushDevices then holds exactly this device's token, as a one-element JSON array.
		assertEquals("[\"" + MyApplication.getInstance().getDeviceToken() + "\"]", server.table("PushDevices").toString());
		toggle(pushBox, "已成功关闭推送服务");
		assertEquals("false", sp.getValue("IsOpenPush"));
		assertEquals(0, server.table("PushDevices").size());
	}

	@Test
	public void anEmptyAddressIsRefusedAndAFailedRegistrationRestoresTheBox() throws Exception {
		SettingFragment settings = openSettings();
		EditText service = (EditText) settings.getView().findViewById(R.id.etServiceAddress);
		// An address of only spaces counts as empty.
		service.setText("  ");
		settings.getView().findViewById(R.id.ivSave).performClick();
		assertEquals("不能为空", service.getError().toString());
		// On refusal no toast is shown, and the stored address stays as it was.
		assertEquals(null, ShadowToast.getTextOfLatestToast());
		assertEquals(server.getBaseAddress(), new SharedPreferenceHelper(main, "AppSetting").getValue("serviceAddress"));

		server.stop();
		CheckBox pushBox = (CheckBox) settings.getView().findViewById(R.id.cbIsOpenPush);
		// With the service stopped, the registration that this tick starts fails.
		pushBox.performClick();
		waitFor(() -> ShadowToast.showedToast("开启推送服务失败"));
		// The failure unticks the box again and leaves IsOpenPush not equal to "true".
		assertFalse(pushBox.isChecked());
		assertTrue(!"true".equals(new SharedPreferenceHelper(main, "AppSetting").getValue("IsOpenPush")));
	}
}
