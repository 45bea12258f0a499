/*
 * Converts between millisecond timestamps and date strings, and builds display labels for message
 * times. The first two methods hand a caller-given pattern to TimeUtils. stringToLongDateForBJ
 * parses in Asia/Shanghai, and the exchange methods split a string at index 10. The two
 * twoDateDistanceforDay variants compare calendar days in GMT+08:00 with the current time.
 */
package com.evrovan.wificallingmidlibrary.tools;

import com.blankj.utilcode.util.TimeUtils;
import com.evrovan.jlog.JLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TimeManagement {

	/**
	 * 将时间戳转换为时间
	 * format:"yyyy-MM-dd HH:mm:ss"
	 */
	public static String longToStringDate(long currentTime, String formatType) {
		return TimeUtils.millis2String(currentTime,formatType);
	}
	/**
	 * 将时间转换为时间戳
	 * format:"yyyy-MM-dd HH:mm:ss"
	 */
	public static Long stringToLongDate(String s, String formatType) {
		return TimeUtils.string2Millis(s,formatType);
	}
	/**
	 * 将时间转换为时间戳(北京时间)
	 * format:"yyyy-MM-dd HH:mm:ss"
	 */
	public static long stringToLongDateForBJ(String s,String format) {
		// The 14-character floor applies whatever the format, so a 10-character "yyyy-MM-dd" value
		// returns 0 without parsing; a parse failure returns -1 instead.
		if (s == null || s.length() < 14 ){
			return 0;
		}
		try {
			// A new SimpleDateFormat is built on each call, so no instance of this non-thread-safe
			// class is shared.
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
			simpleDateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
			return simpleDateFormat.parse(s).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return -1;

	}
	/**
	 * 截取时间字符串的前10位(日期部分)
	 */
	public static String exchangeStringDate(String string)
			throws ParseException {
		if (string != null && string.length() > 10) {
			// Needs more than 10 characters: "yyyy-MM-dd HH:mm:ss" laid out as text yields
			// "yyyy-MM-dd", and a string of exactly 10 characters gives null.
			return string.substring(0, 10);
		}
		return null;
	}
	/**
	 * 截取时间字符串第10位之后的部分(时间部分)
	 */
	public static String exchangeStringTime(String string)
			throws ParseException {
		if (string != null && string.length() > 10) {
			// Keeps index 10 onward, so "yyyy-MM-dd HH:mm:ss" gives " HH:mm:ss" with its leading
			// space.
			return string.substring(10, string.length());
		}
		return null;
	}
	/**
	 * 按与当前日期相差的天数格式化时间
	 */
	public static String twoDateDistanceforDay(Date endDay) {
		Date startDay=Calendar.getInstance().getTime();//获取当前时间
		SimpleDateFormat sdfy = new SimpleDateFormat("yyyyMMdd");
		sdfy.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));

		// Both dates become yyyyMMdd integers, so one month apart differs by about 100 and one
		// year by about 10000. A difference below 1 means the same day or an endDay in the future.
		int startYear=Integer.parseInt(sdfy.format(endDay));
		int endYear=Integer.parseInt(sdfy.format(startDay));
		if (endDay == null || startDay == null) {
			return null;
		}
		if (endYear-startYear<1){//同一天之内
			SimpleDateFormat sdf = new SimpleDateFormat("a h:mm");
			sdf.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
			return  sdf.format(endDay);
		}else if(endYear-startYear>1000){
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy年M月d日 a h:mm");
			sdf.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
			return  sdf.format(endDay);
		}else{
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy年M月d日 a h:mm");
			sdf.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
			return  sdf.format(endDay);
		}

	}
	/**
	 * 按与当前日期相差的天数格式化时间
	 */
	public static String twoDateDistanceforDay2(Date endDay) {
		Date startDay=Calendar.getInstance().getTime();//获取当前时间
		SimpleDateFormat sdfy = new SimpleDateFormat("yyyyMMdd");
		sdfy.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));

		int startYear=Integer.parseInt(sdfy.format(endDay));
		int endYear=Integer.parseInt(sdfy.format(startDay));
		JLog.i("startYear:"+startYear+" endYear:"+endYear);
		if (endDay == null || startDay == null) {
			return null;
		}
		// Same day shows only the time, a gap over 1000 adds the year, and smaller gaps show
		// month, day and 24-hour time.
		if (endYear-startYear<1){//同一天之内
			SimpleDateFormat sdf = new SimpleDateFormat("a h:mm");
			sdf.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
			return  sdf.format(endDay);
		}else if(endYear-startYear>1000){
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/M/d");
			sdf.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
			return  sdf.format(endDay);
		}else{
			SimpleDateFormat sdf = new SimpleDateFormat("M/d HH:mm");//24小时制
			sdf.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
			return  sdf.format(endDay);
		}

	}
}
