/*
 * Date helpers for building today's time, re-parsing Date.toString text, stepping back a month and
 * formatting with a default pattern.
 */
package com.zenronix.framework.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

public class BusiDateUtil {

	public static final String DATETIME_FORMAT_PATTERN = "yyyy-MM-dd HH:mm:ss";
	public static final String DATETIME_WITHOUT_SECOND_FORMAT_PATTERN = "yyyy-MM-dd HH:mm";
	public static final String DATE_FORMAT_PATTERN = "yyyy-MM-dd";
	public static final String HOUR_MIN_FORMAT_PATTERN = "HH:mm";
	public static final String TIME_FORMAT_PATTERN = "HH:mm:ss";

	/**
	 * 将时间字符转换成日期
	 * 
	 * @param time
	 * @return
	 * @throws ParseException
	 */
	public static Calendar getDateFromTime(String time) throws ParseException {
		// Today's date in yyyy-MM-dd is joined with the given time, e.g. "08:30" becomes "<today>
		// 08:30", and parsed with the minute pattern; the returned Calendar is that of a formatter
		// made for this call, filled by that parse.
		Date d = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_PATTERN);
		String dp = sdf.format(d);
		String np = dp + " " + time;
		sdf.applyPattern(DATETIME_WITHOUT_SECOND_FORMAT_PATTERN);
		sdf.parse(np);
		return sdf.getCalendar();
	}

	/**
	 * 将时间字符转换成日期
	 * 
	 * @param time
	 * @return
	 * @throws ParseException
	 */
	public static Date getDateTimeFromString(String time) throws ParseException {
		// Reads text in the Date.toString layout with US month and day names, then formats and
		// reparses it through yyyy-MM-dd HH:mm:ss in the default time zone.
		DateFormat df = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy",
				Locale.US);
		Date date = df.parse(time);
		DateFormat df2 = new SimpleDateFormat(DATETIME_FORMAT_PATTERN);
		String times = df2.format(date);
		return df2.parse(times);
	}

	/**
	 * 返回前一个月的当前日期
	 * 
	 * @return
	 */
	public static Date getPreMonthDay() {
		Calendar curr = Calendar.getInstance();
		// add rolls January back to December of the prior year, and a day missing from the prior
		// month becomes that month's last day.
		curr.add(Calendar.MONTH, -1);
		return curr.getTime();
	}

	/**
	 * 返回特定格式的时间
	 * 
	 * @param date
	 * @param format
	 * @return
	 */
	public static String getFormatTime(Date date, String format) {
		// A blank or null format falls back to yyyy-MM-dd.
		if (StringUtils.isBlank(format)) {
			format = DATE_FORMAT_PATTERN;
		}
		DateFormat df = new SimpleDateFormat(format);
		return df.format(date);
	}

	public static void main(String[] args) throws ParseException {

	}
}
