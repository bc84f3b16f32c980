/*
 * Counts publish-entry visits per day while notifications are off, storing them under yyyyMMdd
 * keys, and decides when to prompt. isMatchRule adds a target day's count to those of its
 * neighbours at distances 1 to 3. It fires once that sum reaches 5 with all three distances
 * present, then clears every record. Otherwise it prunes non-numeric keys and days four or more
 * days from today.
 */
package com.sydaria.common.rule;

import android.content.Context;
import android.content.SharedPreferences;

import com.sydaria.utils.MyTimeUtils;
import com.sydaria.utils.RegexUtils;

import java.util.Map;

/**
 * 如果没有打开通知：
 * 某天与其相隔1、2、3天的日期都有发布入口记录，且累计次数不少于5次，则提示
 * 距今4天及以上的记录会被清除
 *
 */
class PublishNotificationChecker extends NotificationChecker {
    private PublishNotificationChecker() {
    }

    private static PublishNotificationChecker INSTANCE;

    public static PublishNotificationChecker getInstance() {
        if (INSTANCE == null) {
            synchronized (PublishNotificationChecker.class) {
                if (INSTANCE == null) {
                    INSTANCE = new PublishNotificationChecker();
                }
            }
        }
        return INSTANCE;
    }

    @Override
    protected String getSharedPreferencesName() {
        return "notification_publish_checker";
    }

    @Override
    public void addReadRecord(Context context) {
        if (checkNotificationOpened(context)) {
            return;
        }
        String now = getCurrentDayTimestamp();
        int count = getInt(now, 0);
        keep(now, ++count);
    }

    @Override
    protected boolean isMatchRule(Context context) {
        if (checkNotificationOpened(context)) {
            return false;
        }
        boolean isMatchRule = false;
        SharedPreferences sp = getSharedPreferences();
        Map<String, ?> all = sp.getAll();
        // Returns early below three keys, although a match needs the target day and three other
        // days.
        if (all == null || all.size() < 3) {
            return false;
        }
        for (Map.Entry<String, ?> entry : all.entrySet()) {
            String targetKey = entry.getKey();
            // Only numeric day keys take part; any other key is deleted from the file.
            if (!RegexUtils.isPositiveInteger(targetKey)) {
                sp.edit().remove(targetKey).apply();
                continue;
            }
            // The running total starts with the target day's own count. The test runs after every
            // in-range neighbour, so whether a match is found does not depend on map order.
            int count = getInt(targetKey, 0);
            boolean isRecent3Days0 = false, isRecent3Days1 = false, isRecent3Days2 = false;

            for (Map.Entry<String, ?> tmp : all.entrySet()) {
                String tmpKey = tmp.getKey();
                if (targetKey.equals(tmpKey) || !RegexUtils.isPositiveInteger(tmpKey)) {
                    continue;
                }
                int dayDiff = Math.abs(MyTimeUtils.dateDiff(targetKey, tmpKey, FORMAT)[0]);
                if (dayDiff >= 4) {
                    continue;
                }
                if (dayDiff == 0) {
                    continue;
                } else if (dayDiff == 1) {
                    isRecent3Days0 = true;
                } else if (dayDiff == 2) {
                    isRecent3Days1 = true;
                } else if (dayDiff == 3) {
                    isRecent3Days2 = true;
                }
                // Neighbours on both sides add to the total; D+1 and D-1 both count toward it.
                count += getInt(tmpKey, 0);
                // Example: target 1, D-1:1, D-2:1, D-3:2 gives 1+1+1+2 = 5 with all flags set, so
                // it matches.
                if (count >= 5 && isRecent3Days0 && isRecent3Days1 && isRecent3Days2) {
                    isMatchRule = true;
                    break;
                }
            }
            // Unlike the home and login rules, a match clears the file and returns at once from
            // inside the outer loop.
            if (isMatchRule) {
                sp.edit().clear().apply();
                return isMatchRule;
            }

            String now = getCurrentDayTimestamp();
            // Pruning follows the match test, so a stale day can still complete a match before it
            // is removed.
            int dayDiff = Math.abs(MyTimeUtils.dateDiff(targetKey, now, FORMAT)[0]);
            if (dayDiff >= 4) {
                sp.edit().remove(targetKey).apply();
                continue;
            }
        }
        return isMatchRule;
    }
}
