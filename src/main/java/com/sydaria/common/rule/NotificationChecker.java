/*
 * Provides the shared base and static entry points for the three notification-off prompts. Callers
 * use addRecord to log a visit and check to test the rule for a mode; both dispatch through the
 * enum to the matching singleton. checkNotificationOpened gates every subclass method, so once
 * check finds a match and sets the global toggle, all three modes stop recording and matching.
 */
package com.sydaria.common.rule;

import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationManagerCompat;

import com.sydaria.widget.NotificationClosedDialog;

/**
 * 通知开关关闭提示检测器。
 * 在首页、消息中心、发布三个入口进行检查和提示。
 */
public abstract class NotificationChecker extends RuleChecker {
    /**
     * 系统通知是否打开
     */
    public static boolean isNotificationOpened(Context context) {
        // Below KitKat, notifications are reported as on, so no prompt can fire on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return NotificationManagerCompat.from(context).areNotificationsEnabled();
        }
        return true;
    }

    /**
     * 通知已经打开或检查已被关闭时返回true
     */
    protected boolean checkNotificationOpened(Context context){
        boolean isToggleClosed = NotificationCheckerToggle.getInstance().isNotificationCheckerToggleClosed();
        // Either condition makes subclasses skip recording and report no match.
        return (isNotificationOpened(context) || isToggleClosed);
    }

    public static boolean check(final Context context, final NotificationCheckerMode mode) {
        // Convenience form that passes no listener.
        return check(context, mode, null);
    }

    public static boolean check(final Context context, final NotificationCheckerMode mode, final NotificationCheckerListener listener) {
        boolean isMatch = false;
        // mode must be non-null, because switching on a null enum throws NullPointerException.
        switch (mode) {
            case HOME:
                isMatch = HomeNotificationChecker.getInstance().isMatchRule(context);
                break;
            case MESSAGE:
                isMatch = MessageNotificationChecker.getInstance().isMatchRule(context);
                break;
            case PUBLISH:
                isMatch = PublishNotificationChecker.getInstance().isMatchRule(context);
                break;
        }
        if (isMatch) {
            // The toggle is closed before the dialog appears, so check cannot fire again for any
            // mode.
            NotificationCheckerToggle.getInstance().closeNotificationChecker();
            showNotificationClosedDialog(context, listener);
        }
        return isMatch;
    }

    public static void addRecord(Context context, NotificationCheckerMode mode) {
        switch (mode) {
            case HOME:
                HomeNotificationChecker.getInstance().addReadRecord(context);
                break;
            case MESSAGE:
                MessageNotificationChecker.getInstance().addReadRecord(context);
                break;
            case PUBLISH:
                PublishNotificationChecker.getInstance().addReadRecord(context);
                break;
        }
    }

    /**
     * 去提示用户开启通知
     */
    public static void showNotificationClosedDialog(final Context context, final NotificationCheckerListener listener) {
        // The listener is optional; it is notified only when the dialog reports a click.
        NotificationClosedDialog.show(context, new NotificationClosedDialog.OnNotificationListener() {
            @Override
            public void onClicked() {
                if (listener != null) {
                    listener.onOptionSelected();
                }
            }
        });
    }

    public enum NotificationCheckerMode {
        HOME, MESSAGE, PUBLISH
    }

    public interface NotificationCheckerListener {
        /**
         * 点击了弹框中的按钮
         */
        void onOptionSelected();
    }
}
