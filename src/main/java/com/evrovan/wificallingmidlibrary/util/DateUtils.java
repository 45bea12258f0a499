/*
 * Static pass-throughs to TimeManagement, plus getDatePart, which is an instance method and so
 * needs a DateUtils object.
 */
package com.evrovan.wificallingmidlibrary.util;

import com.evrovan.wificallingmidlibrary.tools.TimeManagement;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Time conversions of the older classes: formatTime and parseTimeToLong in the device's time zone, parseTime for
 * the server's "yyyyMMddHHmmss" times, which are Beijing time.
 */
public class DateUtils {

    public static String formatTime(long millis, String pattern) {
        return TimeManagement.longToStringDate(millis, pattern);
    }

    public static long parseTime(String time, String pattern) {
        return TimeManagement.stringToLongDateForBJ(time, pattern);
    }

    public static Long parseTimeToLong(String time, String pattern) {
        return TimeManagement.stringToLongDate(time, pattern);
    }

    /**
     * The date of a "yyyy-MM-dd HH:mm:ss" time, as "yyyy-MM-dd".
     */
    public String getDatePart(String dateTime) throws ParseException {
        // Parses and then reformats, so the time of day is dropped; text that does not start with
        // the full pattern throws ParseException, and both formats use the device's default zone.
        return new SimpleDateFormat("yyyy-MM-dd").format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateTime));
    }
}
