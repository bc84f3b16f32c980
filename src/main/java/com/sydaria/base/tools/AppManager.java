/*
 * Tracks activities through lifecycle callbacks once registered with the application. Created
 * activities stay listed until destroyed, and the resumed one is remembered until paused. A
 * started-minus-stopped count tells whether any screen is visible.
 */
package com.sydaria.base.tools;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The open activities, registered through the application's lifecycle callbacks, so that all can
 * be finished at once.
 */
public class AppManager implements Application.ActivityLifecycleCallbacks {

    private static AppManager instance;
    private final List<Activity> activities = new ArrayList<>();
    private Activity resumed;
    private int started;

    public static synchronized AppManager getAppManager() {
        if (instance == null) instance = new AppManager();
        return instance;
    }

    /** the activity in front, or null when the app is in the background */
    public Activity currentActivity() {
        return resumed;
    }

    public boolean isForeground() {
        return started > 0;
    }

    public void finishAllActivity() {
        // Iterates a copy, so removals by onActivityDestroyed cannot change the list mid-loop.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) activity.finish();
        }
        // The list is emptied now rather than waiting for each destroy callback; those later calls
        // then remove nothing.
        activities.clear();
    }

    public void AppExit(Context context) {
        finishAllActivity();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        started++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumed = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Clears only when the pausing activity is the recorded one, so a late pause of an old
        // screen cannot wipe a newer resumed one.
        if (resumed == activity) resumed = null;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        started--;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
