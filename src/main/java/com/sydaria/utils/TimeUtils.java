/*
 * Static date and time helpers that convert between formatted strings, Unix timestamps in seconds,
 * millisecond values, Date and Calendar, and that split durations into days, hours, minutes and
 * seconds. Each method creates its own SimpleDateFormat or Calendar, so the methods share no
 * state. Most formatters use Locale.CHINA, while the Calendar parsing helpers near the end use the
 * default locale, and all of them use the default time zone. Timestamp parameters named timeStamp
 * or timestamp are in seconds and are multiplied by 1000 before reaching Date.
 */
package com.sydaria.utils;

import android.text.TextUtils;
import android.util.Log;

import com.sydaria.base.tools.logger.Logger;

import java.text.DateFormat;
import java.text.Format;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 常用时间工具类
 * 尽量把一些与业务相关的不直接关联的时间日期公用方法放在该类中
 */
public class TimeUtils {

    /**
     * 时间表达示例2006-01-01 12:12:12
     */
    public static final String TIME_FORMAT_YMDHMS = "yyyy-MM-dd HH:mm:ss";

    /**
     * 时间表达示例2006年01月01日 12:12
     */
    public static final String TIME_FORMAT_YMD_HM = "yyyy年MM月dd日 HH:mm";
    public static final String TIME_FORMAT_HM = "HH:mm";
    public static final String TIME_FORMAT_HMS = "HH:mm:ss";
    public static final String TIME_FORMAT_YMD = "yyyy-MM-dd";
    public static final String TIME_FORMAT_YMDHM = "yyyy-MM-dd HH:mm";
    public static final String TIME_FORMAT_yMD = "yy-MM-dd";

    public static final String TIME_FORMAT_MDHM = "MM-dd HH:mm";
    /**
     * 时间表达示例2006-01-01-12-12-12
     */
    public static final String TIME_FORMAT_YMDHMS_4_FILE_NAME = "yyyy-MM-dd-HH-mm-ss";

    /**
     * Durations in seconds; ONE_YEAR counts 365 days, so a leap year is one ONE_DAY longer than
     * this value.
     */
    public final static int ONE_YEAR = 60 * 60 * 24 * 365;
    public final static int ONE_DAY = 60 * 60 * 24;
    public final static int ONE_HOUR = 60 * 60;
    public final static int ONE_MIUNUTE = 60;

    /**
     * 比较两个时间的差值，单位为分钟
     *
     * @param time1
     * @param time2
     * @return
     */
    public static long compareTime(String time1, String time2) {
        DateFormat df = new SimpleDateFormat(TIME_FORMAT_YMDHMS, Locale.CHINA);
        long minutes = 0;
        try {
            Date d1 = df.parse(time1);
            Date d2 = df.parse(time2);
            // Integer division truncates toward zero: 10:00:59 minus 10:00:00 gives 0, and a time1
            // earlier than time2 gives a negative result. A parse failure leaves minutes at 0.
            minutes = (d1.getTime() - d2.getTime()) / (60 * 1000);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
        return minutes;
    }

    /**
     * common time format yyyy-MM-dd HH:mm:ss
     *
     * @param startTime start time
     * @param endTime   end time
     * @return 0:day, 1:hour, 2:minute, 3:seconds
     */
    public static int[] dateDiff(String startTime,
                                 String endTime,
                                 String timeFormat) {
        SimpleDateFormat sd = new SimpleDateFormat(timeFormat, Locale.CHINA);
        long nd = 1000 * 24 * 60 * 60;
        long nh = 1000 * 60 * 60;
        long nm = 1000 * 60;
        long ns = 1000;
        long diff = 0;
        try {
            // If either string fails to parse, diff stays 0 and every slot of the returned array
            // is 0.
            diff = sd.parse(endTime).getTime() - sd.parse(startTime).getTime();
        } catch (ParseException e) {
            Logger.e(e.getMessage());
        }
        long day = diff / nd;
        // Hours and minutes are cumulative rather than remainders. For diff = 90061000 ms the
        // slots are day 1, hour 1 + 24 = 25, min 1 + 25 * 60 = 1501 and sec 1. Only the seconds
        // slot is a remainder within its minute.
        long hour = diff % nd / nh + day * 24;
        long min = diff % nd % nh / nm + hour * 60;
        long sec = diff % nd % nh % nm / ns;
        int[] time = new int[4];
        time[0] = (int) day;
        time[1] = (int) hour;
        time[2] = (int) min;
        time[3] = (int) sec;
        return time;
    }

    public static String getTomorrowTime() {
        Format formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        Calendar Cal = Calendar.getInstance();
        Cal.setTime(new Date());
        // Adds 24 hours to the current moment rather than moving to the next calendar day, then
        // formats with the same pattern as TIME_FORMAT_YMDHMS.
        Cal.add(Calendar.HOUR_OF_DAY, 24);
        String str1 = formatter.format(Cal.getTime());
        return str1;
    }

    /**
     * 毫秒数中包含的整天数.
     *
     * @param timeDistance time distance
     * @return days
     */
    public static int getDays2Second(long timeDistance) {
        // The input is in milliseconds despite the name. For example, 90061000 gives 1 whole day.
        return (int) (timeDistance / (1000 * 60 * 60 * 24));
    }

    /**
     * 一天中的 hours.
     *
     * @param timeDistance time distance
     * @return hours
     */
    public static int getHour2Second(long timeDistance) {
        // The cast applies to the remainder within a day before dividing, so the value is at most
        // 23. For example, 90061000 leaves 3661000 ms, which gives 1 hour.
        return (int) (timeDistance % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
    }

    /**
     * 一小时中有多少 minutes.
     *
     * @param timeDistance time distance
     * @return minutes
     */
    public static int getMinute2Second(long timeDistance) {
        // Remainder within the hour divided by one minute, in the range 0–59. For example,
        // 90061000 gives 1.
        return (int) (timeDistance % (1000 * 60 * 60 * 24)) % (1000 * 60 * 60) / (1000 * 60);
    }


    /**
     * 一分钟中有多少 seconds.
     *
     * @param timeDistance time distance
     * @return seconds
     */
    public static int getMillis2Second(long timeDistance) {
        // Remainder within the minute divided by 1000, so 90061000 gives 1 second and any leftover
        // milliseconds are dropped.
        return (int) (timeDistance % (1000 * 60 * 60 * 24)) % (1000 * 60 * 60) % (1000 * 60) / 1000;
    }

    /**
     * 获取当前的UNIX时间戳 注意：是秒为单位
     *
     * @return
     */
    public static long getCurrentTimeStamp() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * 获取当前时间的指定格式字符串表示
     *
     * @return
     */
    public static String getCurrentTimeStr(String timeFormat) {
        SimpleDateFormat sdf = new SimpleDateFormat(timeFormat, Locale.CHINA);
        Date curDate = new Date(System.currentTimeMillis());
        return sdf.format(curDate);
    }

    /**
     * 把UNIX时间戳转换成时间格式字符串
     *
     * @param timeStamp  时间戳
     * @param timeFormat 转换成的时间格式
     * @return 参数为空时返回null
     */
    public static String convertTimeStamp2Str(String timeStamp, String timeFormat) {
        if (TextUtils.isEmpty(timeStamp) || TextUtils.isEmpty(timeFormat)) {
            return null;
        }
        // Long.valueOf throws NumberFormatException for text that is not a whole number; only
        // empty or null input is turned into a null return.
        long _timeStamp = Long.valueOf(timeStamp);
        return convertTimeStamp2Str(_timeStamp, timeFormat);
    }

    /**
     * 把UNIX时间戳转换成时间格式字符串
     *
     * @param timeStamp
     * @param timeFormat
     * @return
     */
    public static String convertTimeStamp2Str(long timeStamp, String timeFormat) {
        SimpleDateFormat sdf = new SimpleDateFormat(timeFormat, Locale.CHINA);
        // The seconds value is scaled to milliseconds for Date, so 86400 formats as the moment one
        // day after the epoch, rendered in the default time zone.
        return sdf.format(new Date(timeStamp * 1000));
    }


    /**
     * 把时间格式字符串转成时间戳
     *
     * @param user_time
     * @return
     */
    public static String convertStr2TimeStamp(String user_time, String timeFormat) {
        String times = null;
        try {

            SimpleDateFormat sdr = new SimpleDateFormat(timeFormat, Locale.CHINA);
            Date date;
            // Parsing reads the input from the start and ignores anything past the matched
            // pattern.
            date = sdr.parse(user_time);

            long l = date.getTime();
            // Divides the millisecond value by 1000 to get seconds. For example, 1234567890123 gives
            // "1234567890". A ParseException leaves the result null.
            times = String.valueOf(l / 1000);

            Log.d("--444444---", times);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return times;

    }

    /**
     * get the time beforehand.
     *
     * @param timestamp  后台返回的时间戳(单位:s)
     * @param timeFormat 当时间相差7天以上时,转换成的时间格式
     * @return 相对时间描述或格式化后的时间
     */
    public static String getTimeRule(long timestamp, String timeFormat) {
        long day = 0, hour = 0, min = 0;
        try {
            long cur_time = getCurrentTimeStamp();
            // The absolute value makes a future timestamp read the same as a past one at the same
            // distance. day and hour are both whole counts of the total difference.
            long diff = Math.abs(timestamp - cur_time);
            day = diff / (24 * 60 * 60);
            hour = diff / 3600;
            min = diff / 60 - day * 24 * 60 - hour * 60;
        } catch (Exception e) {
            e.printStackTrace();
        }
        String time = "";
        // Branches run from coarsest to finest. The minute branch is reached only when day and
        // hour are both 0, so min there equals diff / 60. For diff = 300 s the result is "5分钟前",
        // while 90 s gives min 1, which fails the > 1 test and falls to "刚刚".
        if (day >= 7) {// 大于七天前,转换成指定格式的时间
            time = convertTimeStamp2Str(timestamp, timeFormat);
        } else if (day >= 1) {
            time = day + "天前";
        } else if (hour >= 1) {
            time = hour + "小时前";
        } else if (min > 1) {
            time = min + "分钟前";
        } else {
            time = "刚刚";
        }
        return time;
    }

    /**
     * 获取一天的第几个小时
     *
     * @param time
     * @return
     */
    public static int getHourOfDay(long time) {
        Date date = new Date(time);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.HOUR_OF_DAY);
    }


    /**
     * 把秒数转换成 xx小时xx分xx秒
     *
     * @param timestamp 以s为单位
     * @return (0, 0, 0)分别代表 x时 x分 x秒
     */
    public static int[] getHourMinuteSecond(long timestamp) {
        long hour, minute, second;
        int[] hms = null;
        // Zero or negative input returns null rather than an array. For example, 3725 gives {1, 2,
        // 5}.
        if (timestamp > 0) {
            hour = timestamp / 3600;
            minute = (timestamp % 3600) / 60;
            second = (timestamp % 3600) % 60;
            hms = new int[]{(int) hour, (int) minute, (int) second};
        }
        return hms;
    }

    /**
     * 获取当前年份
     *
     * @return 当前年份
     */
    public static int getCurrentYear() {
        long milliseconds = System.currentTimeMillis();

        // 得到一个Date类型的时间对象
        Date date = new Date(milliseconds);

        // 获取具体年份
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        // 输出年
        return calendar.get(Calendar.YEAR);
    }

    /**
     * 获取当前月份
     *
     * @return 当前月份
     */
    public static int getCurrentMonth() {
        long milliseconds = System.currentTimeMillis();

        // 得到一个Date类型的时间对象
        Date date = new Date(milliseconds);

        // 获取具体月份
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        // 输出月份
        return calendar.get(Calendar.MONTH);
    }

    /**
     * 获取当前日子
     *
     * @return 当前日
     */
    public static int getCurrentDay() {
        long milliseconds = System.currentTimeMillis();

        // 得到一个Date类型的时间对象
        Date date = new Date(milliseconds);

        // 获取具体日
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        // 输出日
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 获取当前时间的指定格式
     *
     * @param format 时间表示格式
     * @return 当前时间的指定格式
     */
    public static String format(String format) {
        // Same as getCurrentTimeStr but with Locale.SIMPLIFIED_CHINESE; both format the current
        // moment.
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.SIMPLIFIED_CHINESE);
        return sdf.format(new Date());
    }

    /**
     * 把日期转成特定格式的时间字符串
     *
     * @param date   日期
     * @param format 时间格式(e.g."yyyy-MM-dd HH:mm:ss")
     * @return
     */
    public static String getTimeFromDate(Date date, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
        return sdf.format(date);
    }


    /**
     * 把时间inTime装成Calendar表示的时间
     *
     * @param inTime 时间
     * @return 时间对象
     */
    public static Calendar getCalendarDate(String inTime) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        ParsePosition pos = new ParsePosition(0);
        // The ParsePosition form of parse returns null instead of throwing when the text does not
        // match "yyyy-MM-dd".
        Date strtodate = formatter.parse(inTime, pos);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(strtodate);
        return calendar;
    }

    /**
     * 返回时间日历 yyyy-MM-dd
     *
     * @param timeStamp 以秒为单位
     * @return 日历日期
     */
    public static Calendar gettimeStampToCalendarDate(String timeStamp) {
        // Seconds are first rendered as a "yyyy-MM-dd" string and then parsed back, so the
        // resulting Calendar holds midnight of that day in the default time zone.
        String inTime = timet(timeStamp);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        ParsePosition pos = new ParsePosition(0);
        Date strtodate = formatter.parse(inTime, pos);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(strtodate);
        return calendar;
    }

    /**
     * 根据秒值返回 yyyy-MM-dd 格式时间
     *
     * @param time
     * @return
     */
    public static String timet(String time) {
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd");
        long lcc = Long.valueOf(time);
        // Integer.parseInt limits the input to the int range, so a seconds value above
        // Integer.MAX_VALUE throws NumberFormatException. The 1000L factor makes the product a
        // long, so multiplying by 1000 does not overflow.
        int i = Integer.parseInt(time);
        String times = sdr.format(new Date(i * 1000L));
        return times;

    }
}
