/*
 * Static helpers that URL-encode text and that arm or clear reminder alarms for saved schedules.
 * SetScheduleWarningBySharedPreference reads the "IsOpenScheduleWarning" setting and passes it to
 * SetScheduleWarning. SetScheduleWarning loads every schedule from the local DAO and, for each
 * one, sets or cancels an RTC_WAKEUP alarm that broadcasts to ScheduleBroadcastReceiver. Each
 * alarm's intent uses the schedule id as its action, so the set and cancel paths build matching
 * intents for the same schedule. The inner AsyncTask arms alarms from the schedule list fetched
 * from the service instead.
 */
package com.lorberio.szsports.utils.common;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.lorberio.szsports.broadcasts.ScheduleBroadcastReceiver;
import com.lorberio.szsports.model.base.DAOFactory;
import com.lorberio.szsports.model.daoFromService.ServiceDAOFactory;
import com.lorberio.szsports.model.entitys.ScheduleEntity;
import com.lorberio.szsports.model.jsonEntitys.Schedule;
import com.lorberio.szsports.utils.helpers.SharedPreferenceHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;
import java.util.List;

/**
 * @Description 一些自己独立现实的方法，这些方法可能是常用的
 */
public class MyAppCommonMethods {

	/**
	 * @Description 定义URLEncoder.encode()的编码格式为UTF-8，用于实现中文传输转码
	 * @param str
	 * @return
	 */
	public static String StrEncode(String str) {
		// Null or empty input and any encoding failure all give the empty string; for example "a
		// b" encodes to "a+b".
		String newStr = "";
		if(str != null && !str.equals("")) {
			try {
				newStr = URLEncoder.encode(str, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return newStr;
	}
	
	 /** 
     * 调用URLEncoder.encode方法按UTF-8编码，然后将“+”换成%20，%3A换成“:”，%2F换成“/”
     * 
     * @param url 
     * @return 
     */  
    public static String UrlEncode(String url) {  
    	String newStr = "";
		if(url != null && !url.equals("")) {
			try {
				newStr = URLEncoder.encode(url, "UTF-8");
				newStr = newStr.replaceAll("\\+", "%20");
				newStr = newStr.replaceAll("%3A", ":").replaceAll("%2F", "/");
	        } catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return newStr;
    }

    /**
	 * 用于设置或取消通知提醒功能，即闹钟功能
	 * @param tag：true为设置，false为取消
	 * @param context：作用域上下文
	 */
	public static boolean SetScheduleWarning(boolean tag, Context context){
		// True unless some step throws; alarms armed before an exception stay set. A null or empty
		// schedule list changes nothing and returns true.
		boolean msg;
		try {
			msg = true;
			AlarmManager alarm = (AlarmManager) context
					.getSystemService(Context.ALARM_SERVICE);
			List<ScheduleEntity> entScheduleList = DAOFactory
					.getInstance(context).getScheduleDAO().GetAllSchedules();
			if (entScheduleList != null && entScheduleList.size() > 0) {
				if (tag) { // 设置闹钟
					for (ScheduleEntity schedule : entScheduleList) {
						Date date = MyAppTools.ConvertWcfDateToDate(schedule.getReminderTime());
						if (date != null) {
							Intent intent = new Intent(context,
									ScheduleBroadcastReceiver.class);
							// Using the schedule id as the action makes each schedule's intent
							// distinct, so the shared request code 0 does not make schedules
							// overwrite each other's PendingIntent or alarm.
							intent.setAction(String.valueOf(schedule
									.getScheduleID()));
							intent.putExtra("subject",
									schedule.getTopic());
							intent.putExtra("id",
									String.valueOf(schedule.getScheduleID()));
							// An already existing matching PendingIntent takes this intent's extras,
							// so a renamed schedule is reminded under its new topic.
							PendingIntent pintent = PendingIntent
									.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
							// Setting an alarm again with the same PendingIntent replaces the
							// earlier one. A reminder time already past is delivered at once.
							alarm.set(AlarmManager.RTC_WAKEUP, date.getTime(),
									pintent);
						}
					}
				} else { // 取消闹钟
					for (ScheduleEntity schedule : entScheduleList) {
						// Rebuilds the same action and component used when arming, which is what
						// PendingIntent matching compares; extras are not part of the match. Every
						// schedule is cancelled, including those without a parsable reminder time.
						Intent intent = new Intent(context,
								ScheduleBroadcastReceiver.class);
						intent.setAction(String.valueOf(schedule
								.getScheduleID()));
						intent.putExtra("subject",
								schedule.getTopic());
						intent.putExtra("id", String.valueOf(schedule
								.getScheduleID()));
						PendingIntent pintent = PendingIntent
								.getBroadcast(context, 0, intent, 0);
						alarm.cancel(pintent);
					}
				}
			}
		} catch (Exception e) {
			msg = false;
		}
		return msg;
	}
	
	/**
	 * 用于通过共享参数来设置或取消通知提醒功能，即闹钟功能
	 * @param context：作用域上下文
	 */
	public static boolean SetScheduleWarningBySharedPreference(Context context){
		String isOpenScheduleWarning = new SharedPreferenceHelper(context,
				"AppSetting")
				.getValue("IsOpenScheduleWarning");
		boolean tag = false;
		// Only the exact text "true" arms alarms; a missing key or any other value cancels them.
		if(isOpenScheduleWarning != null && isOpenScheduleWarning.equals("true")){
			tag = true;
		}
		return SetScheduleWarning(tag, context);
	}
	
	/**
	 * Fetches schedules from the service off the UI thread and arms their alarms in onPostExecute,
	 * which runs on the UI thread. With tag false it fetches but arms nothing.
	 */
	class GetScheduleAsyncTask extends
		AsyncTask<String, Integer, List<Schedule>> {
		
		boolean tag = true;
		Context context;

		public GetScheduleAsyncTask(boolean tag, Context context) {
			super();
			this.context = context;
			this.tag = tag;
		}

		@Override
		protected List<Schedule> doInBackground(String... params) {
			return ServiceDAOFactory.getServiceDAO().ListSchedule(0);
		}

		@Override
		protected void onPostExecute(List<Schedule> result) {
			AlarmManager alarm = (AlarmManager) context
					.getSystemService(Context.ALARM_SERVICE);
			if (result != null && result.size() > 0) {
				if (tag) { // 设置闹钟
					for (Schedule schedule : result) {
						Date date = MyAppTools.ConvertWcfDateToDate(schedule
								.getReminderTime());
						if (date != null) {
							Intent intent = new Intent(context,
									ScheduleBroadcastReceiver.class);
							intent.setAction(String.valueOf(schedule
									.getScheduleID()));
							intent.putExtra("subject",
									schedule.getTopic());
							intent.putExtra("id",
									String.valueOf(schedule.getScheduleID()));
							PendingIntent pintent = PendingIntent
									.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
							alarm.set(AlarmManager.RTC_WAKEUP, date.getTime(),
									pintent);
						}
					}
				}
			}
			super.onPostExecute(result);
		}
	}
    
}
