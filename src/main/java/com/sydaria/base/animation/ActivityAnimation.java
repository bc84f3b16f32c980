package com.sydaria.base.animation;

import android.app.Activity;

/**
 * The transition of a screen that opens another.
 */
public class ActivityAnimation {

    public static void pendingTransitionIn(Activity activity) {
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
