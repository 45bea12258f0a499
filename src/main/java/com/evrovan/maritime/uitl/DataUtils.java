/*
 * Converts compact timestamp strings (yyyyMMddHHmmss or yyyyMMdd, read as Asia/Shanghai time) into
 * display strings in the device's default zone. It also turns second counts into duration or
 * rounded-minute labels, builds date strings offset from the current clock, compares formatted
 * date strings, and labels a Date relative to today. Each string converter follows the same steps:
 * null gives "", a too-short input gets a fallback, then parse, log, reformat, and return the
 * input unchanged if anything throws. Every call builds its own SimpleDateFormat, so no formatter
 * is shared between calls. changeZoneDateForCompare and plusDay2 emit the same "yyyy年MM月dd日 HH:mm"
 * pattern that compareDate parses.
 */
package com.evrovan.maritime.uitl;

import com.evrovan.jlog.JLog;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DataUtils {


    /**
     * Reformats a 14-character yyyyMMddHHmmss stamp as "yyyy-MM-dd   HH:mm" (three spaces) in the
     * device zone. Null gives "", fewer than 14 characters give a fixed error text instead of the
     * input, and a parse failure returns the input.
     */
    public static String spltDate(String changetime) {



        if (changetime == null) {return "";}

        if(changetime.length()<14){return "日期格式错误";}

        try{
            SimpleDateFormat sfIn = new SimpleDateFormat("yyyyMMddHHmmss");
            // Parsing in a fixed zone and formatting in TimeZone.getDefault() shifts the clock
            // time by the zone difference: 08:00 in the stamp shows as 00:00 on a device set to
            // UTC.
            sfIn.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
            Date date=sfIn.parse(changetime);
            JLog.i("TAG","changeZoneTime--------->date"+date.toString());


            SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd   HH:mm");
            formatter.setTimeZone(TimeZone.getDefault());

            String ctime=formatter.format(date);

            return ctime;


        }catch (Exception e){
            e.printStackTrace();
        }


        return changetime;

    }



    /**
     * 包生效日期 yyyyMMdd 转 yyyy.MM.dd
     * @param changetime
     * @return
     */
    public static String spltPackageEightActiveDate(String changetime) {



        if (changetime == null) {return "";}

        if(changetime.length()<8){return changetime;}

        try{
            SimpleDateFormat sfIn = new SimpleDateFormat("yyyyMMdd");
            sfIn.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
            Date date=sfIn.parse(changetime);
            JLog.i("TAG","changeZoneTime--------->date"+date.toString());


            SimpleDateFormat formatter = new SimpleDateFormat ("yyyy.MM.dd");
            // The output uses the parse zone, so the calendar day comes out exactly as written,
            // with no shift from the device zone.
            formatter.setTimeZone(sfIn.getTimeZone());

            String ctime=formatter.format(date);

            return ctime;


        }catch (Exception e){
            e.printStackTrace();
        }


        return changetime;

    }

    /**
     * 包生效日期 yyyyMMdd 转 yyyy-MM-dd HH:mm:ss
     * @param changetime
     * @return
     */
    public static String spltPackageEightActiveDate2(String changetime) {



        if (changetime == null) {return "";}

        if(changetime.length()<8){return changetime;}

        try{
            SimpleDateFormat sfIn = new SimpleDateFormat("yyyyMMdd");
            sfIn.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
            Date date=sfIn.parse(changetime);
            JLog.i("TAG","changeZoneTime--------->date"+date.toString());


            SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
            // The parsed date is midnight in Shanghai, so the time part reads 00:00:00 only on a
            // UTC+8 device. On a UTC device it shows the previous day at 16:00:00.
            formatter.setTimeZone(TimeZone.getDefault());

            String ctime=formatter.format(date);

            return ctime;


        }catch (Exception e){
            e.printStackTrace();
        }


        return changetime;

    }


    /**
     * yyyyMMddHHmmss 转 yyyy.MM.dd
     * @param changetime
     * @return
     */
    public static String spltPackageActiveDate(String changetime) {



        if (changetime == null) {return "";}

        // The length check allows 8 characters, but the pattern needs all 14 digits. An input of 8
        // to 13 characters throws ParseException and comes back unchanged through the catch.
        if(changetime.length()<8){return changetime;}

        try{
            SimpleDateFormat sfIn = new SimpleDateFormat("yyyyMMddHHmmss");
            sfIn.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
            Date date=sfIn.parse(changetime);
            JLog.i("TAG","changeZoneTime--------->date"+date.toString());


            SimpleDateFormat formatter = new SimpleDateFormat ("yyyy.MM.dd");
            formatter.setTimeZone(TimeZone.getDefault());

            String ctime=formatter.format(date);

            return ctime;


        }catch (Exception e){
            e.printStackTrace();
        }


        return changetime;

    }



    /**
     * 秒转为合适的时间
     */
    public static String secondToTime(long second) {
        // Peels off whole days, then hours, then minutes, keeping the remainder each time: 90061
        // gives 1 day (3661 left), 1 hour (61 left), 1 minute and 1 second.
        long days = second / 86400;            //转换天数
        second = second % 86400;            //剩余秒数
        long hours = second / 3600;            //转换小时
        second = second % 3600;                //剩余秒数
        long minutes = second / 60;            //转换分钟
        second = second % 60;                //剩余秒数
        // Only the largest nonzero unit and the units below it are printed, so 61 shows minutes
        // and seconds, and 0 shows only the seconds part.
        if (days > 0) {
            return days + "天" + hours + "小时" + minutes + "分" + second + "秒";
        } else if (hours > 0) {
            return hours + "时" + minutes + "分" + second + "秒";
        } else if (minutes > 0) {
            return minutes + "分" + second + "秒";
        } else {
            return second + "秒";
        }
    }

    /**
     * 秒转为分钟，不足一分钟按一分钟计
     */
    public static String secondToPriceTime(long second) {

        // Zero or negative input yields an empty string, not a zero-minute label.
        if(second<=0)
        {
            return "";
        }
        else {
            long minutes;            //转换分钟
            // Any partial minute rounds up: 1 gives 1, 61 gives 2, and 120 stays 2.
            if (second % 60 == 0) { minutes = second / 60;  }else { minutes = second / 60 + 1;          }

            return "扣减" + minutes + "分钟";

        }
    }


    /**
     * Same zero check and round-up as secondToPriceTime, but the minute count is prefixed with "-"
     * instead of a text label.
     */
    public static String secondToPriceTime2(long second) {

        if(second<=0)
        {
            return "";
        }
        else {
            long minutes;            //转换分钟
            if (second % 60 == 0) { minutes = second / 60;  }else { minutes = second / 60 + 1;          }

            return "-" + minutes + "分钟";

        }
    }


    /**
     * Adds num days to now in the default zone and rounds up to the next whole hour. The result
     * uses the same pattern that compareDate parses.
     */
    public static String plusDay2(int num){
        Date currentTime = new Date();//返回当前时间的Data数据。
        SimpleDateFormat formatter=new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        String dateString = formatter.format(currentTime);

        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, num);

        long timeInMillis = calendar.getTime().getTime();
        final long granularity = 3600 * 1000;
        // 向上取整到整点
        timeInMillis = (((timeInMillis + granularity - 1) / granularity) * granularity);

        String dateString2  = formatter.format(new Date(timeInMillis));

        return dateString2;

    }

    /**
     * Same day offset and hour rounding as plusDay2, formatted as "yyyy.MM.dd HH:mm".
     */
    public static String plusDay3(int num){
        Date currentTime = new Date();//返回当前时间的Data数据。
        SimpleDateFormat formatter=new SimpleDateFormat("yyyy.MM.dd HH:mm");
        String dateString = formatter.format(currentTime);

        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, num);

        long timeInMillis = calendar.getTime().getTime();
        final long granularity = 3600 * 1000;
        // 向上取整到整点
        timeInMillis = (((timeInMillis + granularity - 1) / granularity) * granularity);

        String dateString2  = formatter.format(new Date(timeInMillis));

        return dateString2;

    }

    /**
     * 格式化方法
     * 天数含当天计算，num为1时返回当天日期
     * @param num
     * @return
     */
    public static String plusDay(int num){
        Date currentTime = new Date();//返回当前时间的Data数据。
        SimpleDateFormat formatter=new SimpleDateFormat("yyyy年MM月dd日");
        String dateString = formatter.format(currentTime);

        Calendar calendar = Calendar.getInstance();
        // Because of the minus one, num 0 gives yesterday and negative values go further back. No
        // time part is formatted.
        calendar.add(Calendar.DATE, num-1);
        String dateString2  = formatter.format(calendar.getTime());

        return dateString2;

    }





    /**
     * 转换为时间 主要用于比较
     * @param changetime
     * @return
     */
    public static String changeZoneDateForCompare(String changetime) {



        // Produces the exact pattern compareDate parses. An input under 14 characters is returned
        // as is, and compareDate then fails to parse it and reports 0.
        if (changetime == null) {return "";}

        if(changetime.length()<14){return changetime;}

        try{
            SimpleDateFormat sfIn = new SimpleDateFormat("yyyyMMddHHmmss");
            sfIn.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
            Date date=sfIn.parse(changetime);
            JLog.i("TAG","changeZoneTime--------->date"+date.toString());


            SimpleDateFormat formatter = new SimpleDateFormat ("yyyy年MM月dd日 HH:mm");
            formatter.setTimeZone(TimeZone.getDefault());

            String ctime=formatter.format(date);

            return ctime;

        }catch (Exception e){
            e.printStackTrace();
        }


        return changetime;

    }

    /**
     * 比较两个日期
     * @param dt1
     * @param dt2
     * @return
     */
    public static int compareDate(String dt1,String dt2) {
        // Parses in the default zone with a lenient prefix parse, so trailing text after the
        // minutes is ignored. A parse failure also returns 0, which a caller cannot tell apart
        // from equal dates.
        DateFormat df = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        try {
            Date d1 = df.parse(dt1);
            Date d2 = df.parse(dt2);
            if (d1.getTime() > d2.getTime()) {
                System.out.println("dt1 在dt2前");
                return 1;//dt1晚于dt2返回1，早于返回-1，相等返回0
            } else if (d1.getTime() < d2.getTime()) {
                System.out.println("dt1在dt2后");
                return -1;
            } else {
                return 0;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return 0;
    }


    /**
     * 比较两个日期
     * @param dt1
     * @param dt2
     * @return
     */
    public static boolean compareDateBoolean(String dt1,String dt2) {
        // Takes raw compact stamps with no null or length check. Both are parsed in the same
        // default zone, so their relative order does not depend on the device zone.
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
        try {
            Date d1 = df.parse(dt1);
            Date d2 = df.parse(dt2);
            if (d1.getTime() > d2.getTime()) {
                System.out.println("dt1 在dt2前");
                return true;//dt1不早于dt2或解析失败时返回true，否则返回false
            } else if (d1.getTime() < d2.getTime()) {
                System.out.println("dt1在dt2后");
                return false;
            } else {
                return true;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return true;
    }


    /**
     * 转换为可呈现时间
     * @param changetime
     * @return
     */
    public static String spltDataChangeZoneTime(String changetime) {



        // Same output as spltDate, but a short input is returned unchanged instead of an error
        // text.
        if (changetime == null) {return "";}

        if(changetime.length()<14){return changetime;}

        try{
            SimpleDateFormat sfIn = new SimpleDateFormat("yyyyMMddHHmmss");
            sfIn.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
            Date date=sfIn.parse(changetime);
            JLog.i("TAG","changeZoneTime--------->date"+date.toString());


            SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd   HH:mm");
            formatter.setTimeZone(TimeZone.getDefault());

            String ctime=formatter.format(date);

            return ctime;


        }catch (Exception e){
            e.printStackTrace();
        }


        return changetime;

    }


    /**
     * 转换为可呈现时间
     * @param changetime
     * @return
     */
    public static String spltDataChangeZoneTime3(String changetime) {



        // Same flow as spltDataChangeZoneTime, keeping seconds and a single space.
        if (changetime == null) {return "";}

        if(changetime.length()<14){return changetime;}

        try{
            SimpleDateFormat sfIn = new SimpleDateFormat("yyyyMMddHHmmss");
            sfIn.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
            Date date=sfIn.parse(changetime);
            JLog.i("TAG","changeZoneTime--------->date"+date.toString());


            SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
            formatter.setTimeZone(TimeZone.getDefault());

            String ctime=formatter.format(date);

            return ctime;


        }catch (Exception e){
            e.printStackTrace();
        }


        return changetime;

    }


    /**
     * 转换为可呈现日期
     * @param changetime
     * @return
     */
    public static String spltDataChangeZoneTime2(String changetime) {



        // Date-only output, but the day can still shift, because formatting moves from Shanghai
        // time to the device zone.
        if (changetime == null) {return "";}

        if(changetime.length()<14){return changetime;}

        try{
            SimpleDateFormat sfIn = new SimpleDateFormat("yyyyMMddHHmmss");
            sfIn.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
            Date date=sfIn.parse(changetime);
            JLog.i("TAG","changeZoneTime--------->date"+date.toString());


            SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd");
            formatter.setTimeZone(TimeZone.getDefault());

            String ctime=formatter.format(date);

            return ctime;


        }catch (Exception e){
            e.printStackTrace();
        }


        return changetime;

    }


    /**
     * 转换为可呈现时间（今天、昨天、今年或完整日期）
     * @param date
     * @return
     */
    public static String dataTodayShow(Date date) {

        // Days are compared as yyyyMMdd integers, and years as yyyy integers, both taken in the
        // default zone.
        Long timelong=System.currentTimeMillis();
        String time;

        SimpleDateFormat formatter=new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        String mon=formatter.format(date);
        SimpleDateFormat formatter2=new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat formatterCurrentYear=new SimpleDateFormat("yyyy");
        int currentTimeInt=Integer.valueOf(formatter2.format(timelong));
        int queryTimeInt=Integer.valueOf(formatter2.format(date));
        int currentYear=Integer.valueOf(formatterCurrentYear.format(timelong));//今年
        int queryYear=Integer.valueOf(formatterCurrentYear.format(date));//年

        // A date later than today gives a negative gap, so it is also labelled today.
        if(currentTimeInt-queryTimeInt<1){
           // The text after the first space is the "HH:mm" part.
           time= "今天" + " " +mon.substring(mon.indexOf(" ")+1,mon.length());
        }  else if(currentTimeInt-queryTimeInt<2){
           time = "昨天" + " " + mon.substring(mon.indexOf(" ")+1, mon.length());
       }else  if(currentYear-queryYear<1){
            // Dates in this year drop the year and keep "MM月dd日 HH:mm".
            time=mon.substring(mon.indexOf("年")+1,mon.length());
        } else{
            time=mon;
        }

        return time;

    }


}
