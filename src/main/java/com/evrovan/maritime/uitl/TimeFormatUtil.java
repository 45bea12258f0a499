/*
 * Formats values for display. Second counts become rounded-up minutes or a day-hour-minute-second
 * string, and compact yyyyMMdd or yyyyMMddHHmmss timestamps become dotted or dashed text. It also
 * extracts the text inside the last pair of parentheses of a label. The string formatters either
 * insert separators at fixed positions or parse with SimpleDateFormat in the Shanghai zone; null
 * input gives an empty string.
 */
package com.evrovan.maritime.uitl;

import com.evrovan.jlog.JLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class TimeFormatUtil {

    /**
     * 格式化计费信息（将秒转换成分钟,不足一分钟舍入成一分钟 ）
     *
     * @param feeAll
     * @return
     */
    public static String formatDeduction(long feeAll) {

        if (feeAll <= 0) {
            return "";
        }
        long timeLong = feeAll;
        // Any leftover second rounds up: 61 gives 61/60+1 = 2, so 扣减2分钟, while 120 gives exactly
        // 2. Zero or negative input returns an empty string.
        if (feeAll % 60 == 0) {
            timeLong = timeLong / 60;
        } else {
            timeLong = timeLong / 60 + 1;
        }

        return "扣减" + timeLong + "分钟";
    }

    /**
     * 格式化yyyyMMddHHmmss时间为 yyyy-MM-dd   HH:mm
     * 如：20040408223355 返回 2004-04-08   22:33
     * 为空 返回空串，过短 返回"日期格式错误"
     *
     * @param compactDate
     * @return
     */
    public static String formatCompactDateTime(String compactDate) {
        if (compactDate == null) {
            return "";
        }
        if (compactDate.length() < 14) {
            return "日期格式错误";
        }
        // Only the first 12 characters are used, so the seconds are dropped. The colon goes in at
        // 12 before the spaces go in at 10, so its index isn't shifted: 200404082233 becomes
        // 2004-04082233, then 2004-04-082233, then 2004-04-0822:33, then 2004-04-08   22:33.
        StringBuilder date = new StringBuilder(compactDate.substring(0, 12));
        date.insert(4, "-");
        date.insert(7, "-");
        date.insert(12, ":");
        date.insert(10, "   ");
        return date.toString();

    }

    /**
     * 格式化yyyyMMdd时间为 yyyy.MM.dd 如：20040408 返回 2004.04.08 过短或为空 返回输出字符串
     *
     * @param compactDate
     * @return
     */
    public static String formatDateDots(String compactDate) {
        if (compactDate == null) {
            return "";
        }
        // Input shorter than eight characters is returned as is, not flagged as an error like the
        // 14-character formatters do.
        if (compactDate.length() < 8) {
            return compactDate;
        }
        StringBuilder date = new StringBuilder(compactDate.substring(0, 8));
        date.insert(4, ".");
        date.insert(7, ".");
        return date.toString();
    }

    /**
     * 格式化yyyyMMdd时间为 yyyy.MM.dd
     * 如：20040408 返回 2004.04.08 过短或为空 返回输出字符串
     *
     * @param date 时间
     * @return
     */
    public static String formatDateWithZone(String date) {
        if (date == null) {
            return "";
        }
        if (date.length() < 8) {
            return date;
        }

        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
            // The date is read and printed in the Shanghai zone, so the calendar day is kept on
            // any device.
            formatter.setTimeZone(java.util.TimeZone.getTimeZone("Asia/Shanghai"));
            Date result = formatter.parse(date);
            JLog.i("TAG", "changeZoneTime--------->date" + result.toString());

            SimpleDateFormat mFormat = new SimpleDateFormat("yyyy.MM.dd");
            mFormat.setTimeZone(formatter.getTimeZone());
            return mFormat.format(result);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // A parse failure falls through to here and returns the input unchanged.
        return date;
    }

    /**
     * 提取括号内内容
     *
     * @param cdrLabel
     * @return
     */
    public static String extractParenthesized(String cdrLabel) {

        if (cdrLabel == null) {
            return "";
        }
        if (!cdrLabel.contains("(") || !cdrLabel.contains(")")) {
            return "";
        }
        // Uses the last '(' and the last ')', so A(b)(c) gives c. The last ')' must come after the
        // last '(' or substring throws.
        return cdrLabel.substring(cdrLabel.lastIndexOf("(") + 1, cdrLabel.lastIndexOf(")"));
    }

    /**
     * 格式化yyyyMMddHHmmss时间为 yyyy.MM.dd  HH时
     *
     * @param compactDate
     * @return
     */
    public static String formatDateTimeChinese(String compactDate) {
        if (compactDate == null) {
            return "";
        }
        if (compactDate.length() < 14) {
            return "日期格式错误";
        }
        // Same insertion order using the first 10 characters: 2004040822 becomes 2004.04.0822,
        // then 2004.04.0822时, and finally 2004.04.08  22时, keeping only the hour.
        StringBuilder date = new StringBuilder(compactDate.substring(0, 10));
        date.insert(4, ".");
        date.insert(7, ".");
        date.insert(12, "时");
        date.insert(10, "  ");
        return date.toString();
    }

    /**
     * 格式化yyyyMMddHHmmss时间为 yyyy-MM-dd HH:mm
     * 返回 2004-04-08 22:33
     * 格式化输出有格式要求时使用 开始时间如：20040408223355 返回 2004-04-08 22:33 结束时间如：20040408223355 返回
     * 2004-04-08 22:33
     *
     * @param startDate
     * @return
     */
    public static String formatDateTime(String startDate) {
        if (startDate == null) {
            return "";
        }
        if (startDate.length() < 14) {
            return startDate;
        }

        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
            formatter.setTimeZone(java.util.TimeZone.getTimeZone("Asia/Shanghai"));
            Date result = formatter.parse(startDate);
            JLog.i("TAG", "changeZoneTime--------->date" + result.toString());

            SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd   HH:mm");
            // Parsed as Shanghai time but printed in the device zone, so the clock time is
            // converted: on a UTC device, 20040408223355 becomes 2004-04-08   14:33.
            mFormat.setTimeZone(TimeZone.getDefault());
            return mFormat.format(result);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return startDate;
    }

    /**
     * 时间的转换
     *
     * @param longTime
     * @return
     */
    public static String formatDuration(long longTime) {

        // The input is in seconds: 90061 gives 1 day, and the remainder 3661 gives 1 hour, 1
        // minute and 1 second, so 1天1小时1分1秒. Once a larger unit is nonzero, the smaller units are
        // printed even when they are zero.
        long day = longTime / (24 * 60 * 60);
        long hour = (longTime % (24 * 60 * 60)) / 3600;
        long min = (longTime % (24 * 60 * 60)) % 3600 / 60;
        long second = (longTime % (24 * 60 * 60)) % 3600 % 60;

        if (day > 0) {
            return day + "天" + hour + "小时" + min + "分" + second + "秒";
        } else if (hour > 0) {
            // The hour label in this branch is 时, not the 小时 used in the day branch.
            return hour + "时" + min + "分" + second + "秒";
        } else if (min > 0) {
            return min + "分" + second + "秒";
        } else {
            return second + "秒";
        }
    }
}
