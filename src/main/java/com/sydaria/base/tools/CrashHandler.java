/*
 * Singleton uncaught-exception handler that logs the crash with the thread's name and then
 * delegates to the handler installed before it.
 */
package com.sydaria.base.tools;

import android.content.Context;

/**
 * Logs an uncaught exception, then hands it to the handler that was there before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static CrashHandler instance;
    private Thread.UncaughtExceptionHandler previous;

    public static synchronized CrashHandler getInstance() {
        if (instance == null) instance = new CrashHandler();
        return instance;
    }

    public void register(Context context) {
        // Skipping when already installed keeps previous from becoming this handler itself, which
        // would recurse forever.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e("uncaught exception in " + thread.getName(), ex);
        // Without a previous handler the exception is only logged.
        if (previous != null) previous.uncaughtException(thread, ex);
    }
}
