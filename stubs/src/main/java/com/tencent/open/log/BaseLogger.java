/*
 * Stand-in for the Tencent Open SDK's logger base (its logger package is not served): filters by
 * level and formats a line before write().
 */
package com.tencent.open.log;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class BaseLogger {

    public interface Formatter {
        String format(int level, Thread thread, long time, String tag, String message, Throwable e);
    }

    private final int level;
    private final boolean usePrefix;
    private final LogMode mode;

    public BaseLogger(int level, boolean usePrefix, LogMode mode) {
        this.level = level;
        this.usePrefix = usePrefix;
        this.mode = mode;
    }

    public void log(int level, String tag, String message, Throwable e) {
        if ((this.level & level) != 0) write(level, Thread.currentThread(), System.currentTimeMillis(), tag, message, e);
    }

    protected abstract void write(int level, Thread thread, long time, String tag, String message, Throwable e);

    public Formatter getFormatter() {
        return new Formatter() {
            @Override
            public String format(int level, Thread thread, long time, String tag, String message, Throwable e) {
                String prefix = usePrefix ? new SimpleDateFormat("MM.dd HH:mm:ss.SSS", Locale.US).format(new Date(time))
                        + " [" + thread.getName() + "] " : "";
                return prefix + tag + ": " + message + (e == null ? "" : "\n" + Log.getStackTraceString(e)) + "\n";
            }
        };
    }
}
