/*
 * Small date and time helpers: clock strings in the device's zone, a deadline string turned into
 * epoch milliseconds, minute-of-day comparisons for {hour, minute} arrays, and a whole-day
 * difference between two dates. The array methods all go through minutes, so each array needs at
 * least the hour and minute elements.
 */
package com.evrovan.maritime.uitl;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Times of day as {hour, minute} arrays (quiet mode), dates as "yyyy-MM-dd", and the auth
 * deadline.
 */
public class TimeUtils {

    /**
     * 当前时间 "HH:mm"
     */
    public static String getCurrentTimeStr() {
        // Formats in the device's default time zone, unlike changeDeadLineTime.
        return new SimpleDateFormat("HH:mm").format(new Date());
    }

    /**
     * 当前日期 "yyyy-MM-dd"
     */
    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    public static long getCurrentSystem() {
        return System.currentTimeMillis();
    }

    /**
     * The auth deadline ("yyyyMMddHHmmss", Beijing time, as the auth server writes it) in
     * milliseconds; a deadline that cannot be read counts as already passed (0).
     */
    public static long changeDeadLineTime(String deadline) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        // Fixing the zone makes the result the same on every device: the deadline is read as
        // Beijing time whatever zone the phone is in.
        format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            // trim drops spaces or a line end around the digits before parsing.
            return format.parse(deadline.trim()).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * True when time first is later in the day than time second.
     */
    public static boolean compareTwoTime(int[] first, int[] second) {
        return minutes(first) > minutes(second);
    }

    /**
     * Whether current lies in [start, end). A start later than the end is a period over midnight,
     * e.g. 22:00-07:00 holds 23:30 and 06:59.
     */
    public static boolean amongCurrentTime(int[] current, int[] start, int[] end) {
        int now = minutes(current);
        // {22,0} and {7,0} give 1320 > 420, so the overnight branch holds 23:30 (1410 >= 1320) and
        // 06:59 (419 < 420) but not 12:00 (720); equal start and end take the second branch, which
        // is then never true.
        if (compareTwoTime(start, end)) {
            return now >= minutes(start) || now < minutes(end);
        }
        return now >= minutes(start) && now < minutes(end);
    }

    /**
     * Days from date second to date first ("yyyy-MM-dd"): 1 when second is the day before first.
     */
    public static int daysOfTwo(String first, String second) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // Parsing both dates at UTC midnight makes every day exactly 86,400,000 ms, so no
        // daylight-saving hour skews the division.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            long diff = format.parse(first).getTime() - format.parse(second).getTime();
            // Division truncates toward zero; 172,800,000 ms gives 2, and a first date earlier
            // than second gives a negative count.
            return (int) (diff / (24L * 60 * 60 * 1000));
        } catch (ParseException e) {
            return -1;
        }
    }

    private static int minutes(int[] time) {
        // {9,30} gives 570 minutes after midnight.
        return time[0] * 60 + time[1];
    }
}
