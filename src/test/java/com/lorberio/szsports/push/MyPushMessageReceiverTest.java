package com.lorberio.szsports.push;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class MyPushMessageReceiverTest {

	@Test
	public void theManifestReceiverReadsTheReceiveBroadcast() {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent("com.baidu.android.pushservice.action.RECEIVE");
		intent.putExtra("content", ("{\"request_id\":\"42\",\"response_params\":"
				+ "{\"appid\":\"1\",\"channel_id\":\"2\",\"user_id\":\"3\"}}").getBytes(StandardCharsets.UTF_8));
		assertTrue(shadowOf(app).getReceiversForIntent(intent).stream().anyMatch(r -> r instanceof MyPushMessageReceiver));
		app.sendBroadcast(intent);
		ShadowLooper.idleMainLooper();
	}
}
