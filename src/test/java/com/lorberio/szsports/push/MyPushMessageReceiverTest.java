/*
 * Sends the broadcasts the Baidu push service would send and checks what follows from each. A bind
 * reply's channel_id becomes the device registered once push is switched on in settings. A pushed
 * message becomes a notification that opens MainActivity, and a notification click starts
 * MainActivity. A bind reply that is not JSON, or that has no content, leaves no DeviceToken. Each
 * test idles the main looper after sending, so the broadcasts are delivered before anything is
 * checked.
 */
package com.lorberio.szsports.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.lorberio.szsports.R;
import com.lorberio.szsports.StandInTestBase;
import com.lorberio.szsports.activitys.MainActivity;
import com.lorberio.szsports.utils.helpers.SharedPreferenceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;

/** The push service's broadcasts, sent as it sends them, reach the manifest's receiver. */
public class MyPushMessageReceiverTest extends StandInTestBase {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void theBindRepliesChannelIdIsTheDeviceThatPushRegisters() throws Exception {
		Intent bind = new Intent("com.baidu.android.pushservice.action.RECEIVE").putExtra("method", "method_bind");
		bind.putExtra("content", ("{\"request_id\":\"42\",\"response_params\":"
				+ "{\"appid\":\"1\",\"channel_id\":\"3958207741203496\",\"user_id\":\"3\"}}").getBytes(StandardCharsets.UTF_8));
		app.sendBroadcast(bind);
		// The receiver must handle the bind before MainActivity is built, so that the channel_id
		// is already kept when push is switched on.
		ShadowLooper.idleMainLooper();

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Ticking the push box makes the app register this device, and PushDevices is expected to
		// hold exactly the channel_id from the bind reply.
		openFromMenu(main, "设置").getView().findViewById(R.id.cbIsOpenPush).performClick();
		// The table is read only after the success toast shows, so registration has finished by
		// then.
		waitFor(() -> "已成功开启推送服务".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("[\"3958207741203496\"]", server.table("PushDevices").toString());
	}

	@Test
	public void aPushedMessageIsShownAsANotification() {
		app.sendBroadcast(new Intent("com.baidu.android.pushservice.action.MESSAGE").putExtra("message_string", "明日体育中心闭馆检修"));
		ShadowLooper.idleMainLooper();
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Exactly one notification proves the message was posted once.
		assertEquals(1, shadowOf(notifications).getAllNotifications().size());
		Notification notification = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals("明日体育中心闭馆检修", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// The notification's content intent is a PendingIntent, and the intent it wraps must
		// target MainActivity.
		assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void aClickOnThePushNotificationOpensTheApp() {
		app.sendBroadcast(new Intent("com.baidu.android.pushservice.action.notification.CLICK"));
		ShadowLooper.idleMainLooper();
		assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aReplyThatIsNoJsonOrIsMissingKeepsNoDeviceAndNoCrash() {
		// The first reply carries an HTML error body in place of JSON; the second below has no
		// content extra at all.
		app.sendBroadcast(new Intent("com.baidu.android.pushservice.action.RECEIVE").putExtra("method", "method_bind")
				.putExtra("content", "<html>502 Bad Gateway</html>".getBytes(StandardCharsets.UTF_8)));
		app.sendBroadcast(new Intent("com.baidu.android.pushservice.action.RECEIVE").putExtra("method", "method_bind"));
		ShadowLooper.idleMainLooper();
		// Neither broadcast may write DeviceToken into the AppSetting preferences.
		assertNull(new SharedPreferenceHelper(app, "AppSetting").getValue("DeviceToken"));
	}
}
