/*
 * Adds the current local time, formatted as text, to TimeUtils.
 */
package com.sydaria.base.tools;

import com.sydaria.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * TimeUtils with the current time as text.
 */
public class TimeUitls extends TimeUtils {

    public static String getCurrentTime(String format) {
        // A new SimpleDateFormat per call, so concurrent callers share no formatter state.
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date());
    }

    public static String getCurrentTime() {
        // Uses the TIME_FORMAT_YMDHMS pattern inherited from TimeUtils.
        return getCurrentTime(TIME_FORMAT_YMDHMS);
    }
}
