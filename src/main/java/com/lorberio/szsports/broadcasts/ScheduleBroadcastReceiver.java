/*
 * Turns a received broadcast into a status-bar reminder. onReceive reads the optional subject and
 * id extras and picks the tap target with isTopActivity. It wraps that intent in a PendingIntent
 * and posts the notification under the given id.
 */
package com.lorberio.szsports.broadcasts;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorberio.szsports.R;
import com.lorberio.szsports.activitys.MainActivity;

import java.util.List;

/**
 * 用于监听广播的类
 * 
 */
public class ScheduleBroadcastReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		String subject = "";
		// Defaults to 0 when no id extra is sent, so such reminders share one notification slot
		// and each replaces the last. A non-numeric id makes Integer.valueOf throw
		// NumberFormatException.
		Integer id = 0;
		if (intent.getStringExtra("subject") != null) {
			subject = intent.getStringExtra("subject");
		}
		if (intent.getStringExtra("id") != null) {
			id = Integer.valueOf(intent.getStringExtra("id"));
		}
		
		Intent newIntent = new Intent();
		newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

		//判断是否在应用程序内部，如果是，直接进入应用程序，如果不是，则启动MainActivity
		if(!isTopActivity(context, "com.lorberio.szsports")){
			// Reached when the top task belongs to another package, so tapping the notification
			// opens MainActivity.
			newIntent.setClass(context, MainActivity.class);
		}
		else {
			// 应用程序在前台：点击通知回到它当前的界面
			newIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		}
		
		// The launch-intent branch replaces newIntent, so the NEW_TASK and CLEAR_TOP flags set
		// above apply only to the MainActivity branch.
		PendingIntent pintent = PendingIntent.getActivity(context, 0, newIntent, 0);
		NotificationManager notifyMan = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		//获取Notification实例
		Notification notify = new Notification();
		notify.icon = R.drawable.launcher_1;
		notify.tickerText = "有新的日程安排提醒，请查看";
		notify.when = System.currentTimeMillis();
		notify.defaults = Notification.DEFAULT_ALL;
		// Auto-cancel removes the notification once it is tapped.
		notify.flags = Notification.FLAG_AUTO_CANCEL;
		notify.setLatestEventInfo(context, "日程安排:"+subject, "点击查看详情",
				pintent);
		notifyMan.notify(id, notify);

	}

	 private boolean isTopActivity(Context context, String packageName) { 
	        ActivityManager activityManager = (ActivityManager) context 
	                .getSystemService(android.content.Context.ACTIVITY_SERVICE); 
	        
	        // Only the single top task is requested, and the package of its top activity decides
	        // the result; an empty list counts as not on top.
	        List<ActivityManager.RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(1); 
	        if (tasksInfo.size() > 0) { 
	            // 应用程序位于堆栈的顶层 
	            if (packageName.equals(tasksInfo.get(0).topActivity 
	                    .getPackageName())) { 
	                return true; 
	            } 
	        } 
	        return false; 
	    }
}
