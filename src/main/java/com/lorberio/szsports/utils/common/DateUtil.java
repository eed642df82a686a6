/*
 * Converts between Date and text in the one supported pattern, yyyy-MM-dd, and shifts dates by
 * whole days. Each call builds a new SimpleDateFormat, so no formatter is shared between threads.
 */
package com.lorberio.szsports.utils.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

	public enum DateStyle {

		YYYY_MM_DD("yyyy-MM-dd");

		private final String value;

		DateStyle(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

	// 按格式解析日期字符串，无法解析时返回null
	public static Date StringToDate(String date, DateStyle dateStyle) {
		try {
			// The default lenient parser rolls an out-of-range day into the next month and ignores
			// any text after the date.
			return new SimpleDateFormat(dateStyle.getValue()).parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String DateToString(Date date, DateStyle dateStyle) {
		return new SimpleDateFormat(dateStyle.getValue()).format(date);
	}

	// 增加天数（可为负数）
	public static Date addDay(Date date, int dayAmount) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(Calendar.DAY_OF_MONTH, dayAmount);
		return calendar.getTime();
	}
}
