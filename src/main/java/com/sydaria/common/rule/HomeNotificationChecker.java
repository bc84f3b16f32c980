/*
 * Counts home-page visits per calendar day while system notifications are off and the notification
 * toggle is open, storing each count under that day's yyyyMMdd key. NotificationChecker.addRecord
 * calls addReadRecord in HOME mode to add one to today's counter. NotificationChecker.check calls
 * isMatchRule, which scans the stored days for a qualifying one, prunes non-numeric and stale
 * keys, and wipes the whole file once a match is found.
 */
package com.sydaria.common.rule;

import android.content.Context;
import android.content.SharedPreferences;

import com.sydaria.utils.MyTimeUtils;
import com.sydaria.utils.RegexUtils;

import java.util.Map;

class HomeNotificationChecker extends NotificationChecker {
    private HomeNotificationChecker() {
    }

    private static HomeNotificationChecker INSTANCE;

    static HomeNotificationChecker getInstance() {
        if (INSTANCE == null) {
            synchronized (NotificationChecker.class) {
                if (INSTANCE == null) {
                    INSTANCE = new HomeNotificationChecker();
                }
            }
        }
        return INSTANCE;
    }

    @Override
    protected String getSharedPreferencesName() {
        return "notification_home_checker";
    }

    /**
     * 只要进入首页就算一次阅读记录
     */
    @Override
    public void addReadRecord(Context context) {
        if (checkNotificationOpened(context)) {
            return;
        }
        // Today's count defaults to 0, so the first visit of a day stores 1.
        String now = getCurrentDayTimestamp();
        int count = getInt(now, 0);
        keep(now, ++count);
    }

    /**
     * 判断是否符合规则，符合则弹框
     * 某天记录不少于10次，且与该天相隔1、2、3天的日期都有记录
     * 距今4天及以上的记录会被清除
     */
    @Override
    protected boolean isMatchRule(Context context) {
        if (checkNotificationOpened(context)) {
            return false;
        }
        boolean isMatchRule = false;
        SharedPreferences sp = getSharedPreferences();
        Map<String, ?> all = sp.getAll();
        // Returns early below three keys, although a match needs the target day plus three other
        // days, so four keys in all.
        if (all == null || all.size() < 3) {
            return false;
        }
        for (Map.Entry<String, ?> entry : all.entrySet()) {
            String targetKey = entry.getKey();
            // Only numeric day keys take part; any other key is deleted from the file and skipped.
            if (!RegexUtils.isPositiveInteger(targetKey)) {
                sp.edit().remove(targetKey).apply();
                continue;
            }
            // 与目标日期相隔1天、2天、3天是否有记录
            boolean isRecent3Days0 = false, isRecent3Days1 = false, isRecent3Days2 = false;

            for (Map.Entry<String, ?> tmp : all.entrySet()) {
                String tmpKey = tmp.getKey();
                if (targetKey.equals(tmpKey) || !RegexUtils.isPositiveInteger(tmpKey)) {
                    continue;
                }
                // The gap is taken with Math.abs, so neighbours before or after the target both
                // count. For example, target D with records on D+1, D-2 and D-3 sets all three
                // flags.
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
                if (isRecent3Days0 && isRecent3Days1 && isRecent3Days2) {
                    break;// 三天都有记录即可，无需继续遍历
                }
            }

            // The threshold applies only to the target day's own count; neighbours just need to
            // exist.
            int count = getInt(targetKey, 0);
            if (count >= 10) {
                // Example: counts D-3:1, D-2:1, D-1:1, D:10 match when D is the target, while the
                // same neighbours around a day with 9 do not.
                if (isRecent3Days0 && isRecent3Days1 && isRecent3Days2) {
                    // 字段满足错过条件
                    isMatchRule = true;
                    break;
                }
            }
            // Pruning runs after the match test, so a day four or more days from today can still
            // produce a match before it would be removed. After a match breaks out, later entries
            // are not pruned, but the file is cleared anyway.
            String now = getCurrentDayTimestamp();
            int dayDiff = Math.abs(MyTimeUtils.dateDiff(targetKey, now, FORMAT)[0]);
            if (dayDiff >= 4) {
                sp.edit().remove(targetKey).apply();
                continue;
            }
        }
        if (isMatchRule) {
            // Clearing restarts the tally so the same history cannot fire the rule again.
            sp.edit().clear().apply();
        }
        return isMatchRule;
    }
}
