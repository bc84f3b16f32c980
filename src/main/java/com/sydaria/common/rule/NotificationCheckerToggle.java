/*
 * Persists two one-way off switches in the notification_checker_toggle preferences: one silences
 * all notification checkers, the other silences the login checker. NotificationChecker.check and
 * LoginChecker.showLoginDialog set them, and the checkers read them before doing any work.
 */
package com.sydaria.common.rule;

import com.sydaria.common.BaseKeeper;

/**
 * 通知校验错过规则校验开关
 *
 */

class NotificationCheckerToggle extends BaseKeeper {
    private NotificationCheckerToggle() {
    }

    private static NotificationCheckerToggle INSTANCE;
    private static final String KEY_NOTIFICATION_CHECKER_CLOSED = "KEY_NOTIFICATION_CHECKER_CLOSED";
    private static final String KEY_LOGIN_CHECKER_CLOSED = "KEY_LOGIN_CHECKER_CLOSED";

    public static NotificationCheckerToggle getInstance() {
        if (INSTANCE == null) {
            synchronized (NotificationCheckerToggle.class) {
                if (INSTANCE == null) {
                    INSTANCE = new NotificationCheckerToggle();
                }
            }
        }
        return INSTANCE;
    }

    @Override
    protected String getSharedPreferencesName() {
        return "notification_checker_toggle";
    }

    /**
     * 通知提示被关闭 true to disable
     */
    protected void closeNotificationChecker() {
        // No method here sets either flag back to false.
        keep(KEY_NOTIFICATION_CHECKER_CLOSED, true);
    }

    protected boolean isNotificationCheckerToggleClosed() {
        // A missing key reads as false, so the checks stay on until they are closed.
        return getBoolean(KEY_NOTIFICATION_CHECKER_CLOSED, false);
    }

    /**
     * 登录提示被关闭 true to disable
     */
    protected void closeLoginChecker() {
        keep(KEY_LOGIN_CHECKER_CLOSED, true);
    }

    protected boolean isLoginCheckerToggleClosed() {
        return getBoolean(KEY_LOGIN_CHECKER_CLOSED, false);
    }
}
