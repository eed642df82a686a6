/*
 * Static helpers that format, convert and compare date strings using SimpleDateFormat patterns,
 * either supplied by the caller or fixed to "yyyy-MM-dd HH:mm". Each call builds its own formatter
 * and Calendar objects, so calls share no state.
 */
package com.lorberio.szsports.utils.helpers;

import android.util.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateHelper {

	/**
	 * Uses the default locale and time zone, so the same Date can print differently on devices
	 * with different settings.
	 */
	public static String GetDate(String format,Date time){
		SimpleDateFormat f = new SimpleDateFormat(format);
		return f.format(time);
	}
	
	// Converts a date string between formats; returns the input unchanged if it cannot be parsed
	public static String GetDateStr(String dateStr,String formatFrom,String formatTo)
	{
		DateFormat df1=new SimpleDateFormat(formatFrom);
    	DateFormat df2=new SimpleDateFormat(formatTo);
		Date d;
		try {
			// Parsing is lenient and reads from the start of the string, so trailing text is
			// ignored and out-of-range fields roll over; for example, month 13 of 2020 becomes
			// January 2021.
			d = df1.parse(dateStr);
			return df2.format(d);
		} catch (Exception e) {
			Log.e("DateFormat", "时间转换失败");
		}
		return dateStr;
	}
	
	public static int CompareDate(String dateTime1,String format1,String dateTime2,String format2)
	{
		DateFormat df1 = new SimpleDateFormat(format1);
        DateFormat df2 = new SimpleDateFormat(format2);
        Calendar c1=Calendar.getInstance();
		Calendar c2=Calendar.getInstance();
		try 
		{
			 // If either string fails to parse, the call throws IllegalArgumentException rather than
			 // compare that side as now.
			 c1.setTime(df1.parse(dateTime1));
			 c2.setTime(df2.parse(dateTime2));
		}
		 catch(ParseException e)
		 {
				throw new IllegalArgumentException(e);
		 }
		 // Only the sign matters: it is negative, zero or positive as the first time is before,
		 // equal to or after the second.
		 return c1.compareTo(c2);
	}
	
	/**
	 * Both strings must match "yyyy-MM-dd HH:mm", so seconds never count; for example, "2020-01-01
	 * 09:30" against "2020-01-01 10:00" gives a negative result.
	 */
	public static int CompareDate(String dateTime1, String dateTime2)
	{
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Calendar c1=Calendar.getInstance();
		Calendar c2=Calendar.getInstance();
		try 
		{
			 c1.setTime(df.parse(dateTime1));
			 c2.setTime(df.parse(dateTime2));
		}
		 catch(ParseException e)
		 {
				throw new IllegalArgumentException(e);
		 }
		 return c1.compareTo(c2);
	}
}
