/*
 * Formats a millisecond timestamp with the given pattern, always in the Asia/Shanghai zone
 * regardless of the device's zone.
 */
package com.evrovan.ebauth.biz.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class TimeUtils {

    public static String formatTime(Long timestampMS, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        sdf.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        // For example, 0L with "yyyy-MM-dd HH:mm" gives "1970-01-01 08:00"; a null timestamp
        // returns null, although the pattern has already been parsed.
        return timestampMS != null ? sdf.format(new Date(timestampMS)) : null;
    }

}
