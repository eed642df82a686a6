package com.lorberio.szsports.push;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;

/**
 * Dispatches on the push service's action strings; only the RECEIVE branch reads the payload.
 */
public class MyPushMessageReceiver extends BroadcastReceiver {
	AlertDialog.Builder builder;

	// 用于接受系统消息以及处理
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(
				"com.baidu.android.pushservice.action.MESSAGE")) {

		} else if (intent.getAction().equals(
				"com.baidu.android.pushservice.action.RECEIVE")) {
			// The byte array is decoded with the platform default charset.
			String message = new String(intent.getByteArrayExtra("content"));
			Gson gson = new Gson();
			// Malformed JSON makes Gson throw JsonSyntaxException, which is not caught here.
			Utils.ResponseContent content = gson.fromJson(message, Utils.ResponseContent.class);
		}
		else if (intent.getAction().equals(
				"com.baidu.android.pushservice.action.notification.CLICK")) {

		}
	}

	public static final String TAG = MyPushMessageReceiver.class
			.getSimpleName();
}
