/*
 * On each broadcast it receives, re-registers the schedule reminders from values saved in
 * SharedPreferences, since alarms set earlier do not survive a reboot.
 */
package com.lorberio.szsports.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorberio.szsports.utils.common.MyAppCommonMethods;

/**
 * 设置一个Receiver用于监听ACTION_BOOT_COMPLETED，一旦监听到则根据SharedPreference重新设置日程安排提醒，这就是常说的开机自启。 
 *
 */
public class BootCompletedReceiver extends BroadcastReceiver {

	Context context = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		// 根据SharedPreference设置日程安排提醒
		MyAppCommonMethods.SetScheduleWarningBySharedPreference(context);
		
	}
}
