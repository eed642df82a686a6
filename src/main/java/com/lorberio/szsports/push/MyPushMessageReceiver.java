/*
 * Receives the push service's broadcasts and acts on the intent action, ignoring any other action.
 * A pushed message becomes a system notification, and tapping it opens MainActivity. The reply to
 * a bind request is read as JSON with Gson, and its channel id is saved under "DeviceToken" in the
 * "AppSetting" preferences. A tap on the service's own notification starts MainActivity at once.
 */
package com.lorberio.szsports.push;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lorberio.szsports.R;
import com.lorberio.szsports.activitys.MainActivity;
import com.lorberio.szsports.utils.helpers.SharedPreferenceHelper;

/**
 * Dispatches on the push service's action strings: RECEIVE keeps the bind reply's channel id,
 * MESSAGE shows the pushed text as a notification, CLICK opens the app.
 */
public class MyPushMessageReceiver extends BroadcastReceiver {
	AlertDialog.Builder builder;

	// 用于接受系统消息以及处理
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(
				"com.baidu.android.pushservice.action.MESSAGE")) {
			// 推送来的消息以通知显示，点击进入MainActivity
			String message = intent.getStringExtra("message_string");
			Intent newIntent = new Intent(context, MainActivity.class);
			// NEW_TASK is needed to start an activity from a receiver's context. CLEAR_TOP reuses
			// a running MainActivity and closes the screens above it.
			newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Request code 0 and the same intent each time give every message notification one
			// shared PendingIntent, so the tap carries no per-message data.
			PendingIntent pintent = PendingIntent.getActivity(context, 0, newIntent, 0);

			Notification notify = new Notification();
			notify.icon = R.drawable.launcher_1;
			notify.tickerText = message;
			// when also serves as the notification id below. It is cast from long to int there, so
			// only the low 32 bits of the milliseconds are kept.
			notify.when = System.currentTimeMillis();
			notify.defaults = Notification.DEFAULT_ALL;
			notify.flags = Notification.FLAG_AUTO_CANCEL;
			notify.setLatestEventInfo(context, context.getString(R.string.app_name), message, pintent);
			// Each message gets its own notification, apart from the schedule reminders' ids.
			((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
					.notify((int) notify.when, notify);
		} else if (intent.getAction().equals(
				"com.baidu.android.pushservice.action.RECEIVE")) {
			byte[] bytes = intent.getByteArrayExtra("content");
			// Bytes are decoded with the platform default charset. With no content extra, message
			// is null, Gson returns null and nothing is saved.
			String message = bytes == null ? null : new String(bytes);
			Gson gson = new Gson();
			Utils.ResponseContent content = null;
			try {
				content = gson.fromJson(message, Utils.ResponseContent.class);
			} catch (JsonParseException e) {
				// 回复不是JSON：没有通道号可存
			}
			// 绑定的回复带有通道号：SettingFragment注册推送时以它作为设备标识
			if ("method_bind".equals(intent.getStringExtra("method")) && content != null && content.response_params != null) {
				new SharedPreferenceHelper(context, "AppSetting").putValue("DeviceToken",
						content.response_params.channel_id);
			}
		}
		else if (intent.getAction().equals(
				"com.baidu.android.pushservice.action.notification.CLICK")) {
			// 点击推送服务的通知，打开应用
			Intent newIntent = new Intent(context, MainActivity.class);
			newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(newIntent);
		}
	}

	public static final String TAG = MyPushMessageReceiver.class
			.getSimpleName();
}
