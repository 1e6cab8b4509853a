/*
 * Converts a formatted string into a Calendar.
 */
package com.drasalin.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

	/****
	 * 通过指定格式和format的String转化成Calendar日历类产生一个选择要使用的Calendar
	 */
	public static Calendar parse(String format, String dateString) {
		Calendar calendar = Calendar.getInstance();
		// The pattern and the input must have equal length, so pattern yyyyMMdd needs an
		// eight-character string; if they differ, or parsing throws, the calendar keeps the
		// current time.
		if ((TextUtils.isEmpty(format)) || (TextUtils.isEmpty(dateString))
				|| (format.length() != dateString.length())) {
			return calendar;
		}
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
		try {
			Date date = simpleDateFormat.parse(dateString);
			calendar.setTimeInMillis(date.getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return calendar;
	}

}
