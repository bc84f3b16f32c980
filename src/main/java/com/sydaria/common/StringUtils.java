package com.sydaria.common;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;

import com.sydaria.base.tools.DensityUtil;
import com.sydaria.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Text helpers: emptiness, numbers, times (UNIX seconds or "yyyy-MM-dd HH:mm:ss"), counts and
 * resources.
 */
public class StringUtils {

    private static final String[] SEX = {"保密", "男", "女"};

    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static int toInt(String str, int defValue) {
        try {
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            return defValue;
        }
    }

    public static int toInt(String str) {
        return toInt(str, 0);
    }

    public static String toString(int value) {
        return String.valueOf(value);
    }

    /** the time of a UNIX-seconds or "yyyy-MM-dd HH:mm:ss" text, in milliseconds; -1 when neither */
    private static long millis(String time) {
        if (isEmpty(time)) return -1;
        time = time.trim();
        if (time.matches("\\d+")) {
            long t = Long.parseLong(time);
            return time.length() >= 13 ? t : t * 1000;
        }
        try {
            return new SimpleDateFormat(TimeUtils.TIME_FORMAT_YMDHMS, Locale.CHINA).parse(time).getTime();
        } catch (Exception e) {
            return -1;
        }
    }

    /** "刚刚", "5分钟前", "3小时前", "昨天", "4天前", else the date */
    public static String friendly_time(String time) {
        long t = millis(time);
        if (t < 0) return time == null ? "" : time;
        long diff = System.currentTimeMillis() - t;
        if (diff < 60 * 1000L) return "刚刚";
        if (diff < 60 * 60 * 1000L) return diff / 60000 + "分钟前";
        if (diff < 24 * 60 * 60 * 1000L) return diff / 3600000 + "小时前";
        long days = diff / (24 * 60 * 60 * 1000L);
        if (days == 1) return "昨天";
        if (days < 10) return days + "天前";
        return new SimpleDateFormat(TimeUtils.TIME_FORMAT_YMD, Locale.CHINA).format(new Date(t));
    }

    /** the start of a live show: "MM-dd HH:mm" in the given format, or that one when format is null */
    public static String showLiveTime(String time, String format) {
        long t = millis(time);
        if (t < 0) return "";
        return new SimpleDateFormat(format == null ? TimeUtils.TIME_FORMAT_MDHM : format, Locale.CHINA).format(new Date(t));
    }

    public static String convertTimeStamp2Str(String timeStamp, String format) {
        long t = millis(timeStamp);
        return t < 0 ? "" : new SimpleDateFormat(format, Locale.CHINA).format(new Date(t));
    }

    public static String dateToStr(Date date) {
        return new SimpleDateFormat(TimeUtils.TIME_FORMAT_YMD, Locale.CHINA).format(date);
    }

    /** now in UNIX seconds */
    public static long getTime() {
        return System.currentTimeMillis() / 1000;
    }

    /** time1 minus time2 in minutes, both "yyyy-MM-dd HH:mm:ss" */
    public static long compareTime(String time1, String time2) {
        return TimeUtils.compareTime(time1, time2);
    }

    /** {days, hours, minutes, seconds} from start to end, both UNIX seconds; hours and minutes are totals */
    public static int[] dateDiff(String startTime, String endTime) {
        long diff = Math.max(0, millis(endTime) - millis(startTime));
        long day = diff / 86400000L;
        return new int[]{(int) day, (int) (diff / 3600000L), (int) (diff / 60000L), (int) (diff % 60000L / 1000)};
    }

    private static Calendar calendar(String date) {
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(new SimpleDateFormat(TimeUtils.TIME_FORMAT_YMD, Locale.CHINA).parse(date));
        } catch (Exception ignored) {
        }
        return c;
    }

    /** the weekday of a "yyyy-MM-dd" date, 0 for Sunday to 6 */
    public static int getWeek(String date) {
        return calendar(date).get(Calendar.DAY_OF_WEEK) - 1;
    }

    /** the day of month of the date moved on by days */
    public static int getWeekDate(String date, int days) {
        Calendar c = calendar(date);
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.get(Calendar.DAY_OF_MONTH);
    }

    /** a count for display: 12345 gives "1.2万" */
    public static String hits(String hits) {
        int n = toInt(hits, 0);
        if (n < 10000) return String.valueOf(n);
        return String.format(Locale.CHINA, "%.1f万", n / 10000f);
    }

    /** the text's length with a Chinese (non-ASCII) character counting 2 */
    public static int getWordCount(String str) {
        if (str == null) return 0;
        int count = 0;
        for (int i = 0; i < str.length(); i++) count += str.charAt(i) < 128 ? 1 : 2;
        return count;
    }

    /** the number of characters that are not white space */
    public static int checkWordsCount(String str) {
        return str == null ? 0 : str.replaceAll("\\s", "").length();
    }

    public static boolean checkCellphone(String phone) {
        return phone != null && Pattern.matches("^1\\d{10}$", phone.trim());
    }

    public static String replace(String from, String to, String source) {
        return source == null ? "" : source.replace(from, to);
    }

    public static String[] getSexArray() {
        return SEX.clone();
    }

    public static String getSex(int sex) {
        return sex >= 0 && sex < SEX.length ? SEX[sex] : SEX[0];
    }

    public static int getRColor(Context context, int colorId) {
        return ContextCompat.getColor(context, colorId);
    }

    public static String getRString(Context context, int stringId) {
        return context.getString(stringId);
    }

    public static int dip2px(Context context, int dp) {
        return DensityUtil.dip2px(context, dp);
    }

    /** 0: screen width, else screen height, in pixels */
    public static int getDisplayMetrics(Context context, int which) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return which == 0 ? dm.widthPixels : dm.heightPixels;
    }
}
