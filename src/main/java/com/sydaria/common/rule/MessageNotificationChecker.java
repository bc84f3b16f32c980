/*
 * Records, as a true flag under the day's yyyyMMdd key, each day the message entry is visited
 * while notifications are off. NotificationChecker.addRecord and check reach this class in MESSAGE
 * mode. isMatchRule deletes keys whose gap from today is three or more. It fires only when it sees
 * keys at gaps 0, 1 and 2 and every value it reads is true, and it clears the file on a match.
 */
package com.sydaria.common.rule;

import android.content.Context;
import android.content.SharedPreferences;

import com.sydaria.utils.MyTimeUtils;

import java.util.Map;

/**
 * 如果没有打开通知：
 * 今天、昨天、前天都打开过消息中心，则提示
 * 距今3天及以上的记录会被清除
 *
 */
class MessageNotificationChecker extends NotificationChecker {
    private MessageNotificationChecker() {
    }

    private static MessageNotificationChecker INSTANCE;

    public static MessageNotificationChecker getInstance() {
        if (INSTANCE == null) {
            synchronized (MessageNotificationChecker.class) {
                if (INSTANCE == null) {
                    INSTANCE = new MessageNotificationChecker();
                }
            }
        }
        return INSTANCE;
    }

    @Override
    protected String getSharedPreferencesName() {
        return "notification_message_checker";
    }

    @Override
    public void addReadRecord(Context context) {
        if (checkNotificationOpened(context)) {
            return;
        }
        String now = getCurrentDayTimestamp();
        // Only presence matters: a day is stored as true however many times it is recorded.
        keep(now, true);
    }

    @Override
    protected boolean isMatchRule(Context context) {
        if (checkNotificationOpened(context)) {
            return false;
        }
        boolean isMatchRule = false;
        Map<String, ?> all = getSharedPreferences().getAll();
        // Below three keys, the three required days cannot all be present. Stale keys still count
        // toward this size, because they are removed later in the loop.
        if (all == null || all.size() < 3) {
            return false;
        } else {
            boolean isAllRead = true;
            String now = getCurrentDayTimestamp();
            SharedPreferences sp = getSharedPreferences();
            boolean isToday = false;
            boolean isNextDay1 = false;
            boolean isNextDay2 = false;
            for (Map.Entry<String, ?> entry : all.entrySet()) {
                String key = entry.getKey();
                // Keys are not filtered with RegexUtils here. The gap is not passed through
                // Math.abs, so its sign follows dateDiff's argument order (key, now). Only results
                // 0, 1 and 2 set a flag, and anything at 3 or above is deleted.
                int dayDiff = MyTimeUtils.dateDiff(key, now, FORMAT)[0];
                if (dayDiff >= 3) {
                    sp.edit().remove(key).apply();
                    continue;
                }
                if (dayDiff == 0) {
                    isToday = true;
                } else if (dayDiff == 1) {
                    isNextDay1 = true;
                } else if (dayDiff == 2) {
                    isNextDay2 = true;
                }
                boolean isRead = getBoolean(key, false);
                // Any false value stops the scan and blocks a match; in the code here,
                // addReadRecord only ever stores true.
                if (!isRead) {
                    isAllRead = false;
                    break;
                }
            }
            // Example: true values at gaps 0, 1 and 2 match; missing any one of the three gaps
            // fails.
            if (isAllRead && isToday && isNextDay1 && isNextDay2) {
                isMatchRule = true;
            }else {
                isMatchRule = false;
            }
            if (isMatchRule) {
                sp.edit().clear().apply();
            }
        }
        return isMatchRule;
    }
}
