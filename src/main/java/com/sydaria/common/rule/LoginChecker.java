/*
 * Decides when to prompt a logged-out user to log in, based on daily visit counts stored under
 * yyyyMMdd keys. Each addReadRecord call adds one to today's counter. isMatchRule looks for a day
 * whose neighbours at distances 1, 2 and 3 each hold at least two visits, and then clears the
 * history. showLoginDialog sets the login toggle before showing the prompt, and from then on both
 * methods return early while that flag stays set.
 */
package com.sydaria.common.rule;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.sydaria.R;
import com.sydaria.base.widget.dialog.CustomAlertDialog;
import com.sydaria.common.UIHelper;
import com.sydaria.utils.MyTimeUtils;
import com.sydaria.utils.RegexUtils;

import java.util.Map;

/**
 * 登录引导校验规则
 *
 */

public class LoginChecker extends RuleChecker {
    private LoginChecker() {
    }

    public static LoginChecker getInstance() {
        if (INSTANCE == null) {
            synchronized (LoginChecker.class) {
                if (INSTANCE == null) {
                    INSTANCE = new LoginChecker();
                }
            }
        }
        return INSTANCE;
    }

    private static LoginChecker INSTANCE;

    @Override
    public boolean isMatchRule(Context context) {
        // Logged-in users never match, and no stored record is examined or pruned.
        if (UIHelper.checkLogin(context)) {
            return false;
        }
        // Once showLoginDialog has closed the toggle, this rule stays off.
        if (NotificationCheckerToggle.getInstance().isLoginCheckerToggleClosed()) {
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
                // Unlike the home rule, each neighbour's own count is tested here, and the target
                // day's count is never read.
                int count = getInt(tmpKey, 0);
                // A neighbour sets its flag only with at least 2 visits. Example: D-1:2, D-2:3,
                // D-3:2 matches for target D even if D itself has a single visit.
                final int MIN_CONDITION = 2;
                if (dayDiff == 0) {
                    continue;
                } else if (dayDiff == 1) {
                    if (count >= MIN_CONDITION) {
                        isRecent3Days0 = true;
                    }
                } else if (dayDiff == 2) {
                    if (count >= MIN_CONDITION) {
                        isRecent3Days1 = true;
                    }
                } else if (dayDiff == 3) {
                    if (count >= MIN_CONDITION) {
                        isRecent3Days2 = true;
                    }
                }
                if (isRecent3Days0 && isRecent3Days1 && isRecent3Days2) {
                    break;
                }
            }
            if (isRecent3Days0 && isRecent3Days1 && isRecent3Days2) {
                isMatchRule = true;
                break;
            }
            // Pruning follows the match test, so a day four or more days old can still complete a
            // match before being removed.
            String now = getCurrentDayTimestamp();
            int dayDiff = Math.abs(MyTimeUtils.dateDiff(targetKey, now, FORMAT)[0]);
            if (dayDiff >= 4) {
                sp.edit().remove(targetKey).apply();
                continue;
            }
        }
        if (isMatchRule) {
            // Wipes all day records, so visits must build up again from zero after a match.
            sp.edit().clear().apply();
        }
        return isMatchRule;
    }

    @Override
    public void addReadRecord(Context context) {
        if (UIHelper.checkLogin(context)) {
            return;
        }
        if (NotificationCheckerToggle.getInstance().isLoginCheckerToggleClosed()) {
            return;
        }
        String now = getCurrentDayTimestamp();
        int count = getInt(now, 0);
        keep(now, ++count);
    }

    @Override
    protected String getSharedPreferencesName() {
        return "login_checker";
    }

    public static void showLoginDialog(final Context context) {
        // Closing the login toggle first makes this a one-time prompt: isMatchRule and
        // addReadRecord return early from then on, whatever the user taps.
        NotificationCheckerToggle.getInstance().closeLoginChecker();
        new CustomAlertDialog(context).builder()
                .setTitle("逛了那么久，登录一下吧~")
                .setMsg("偷偷告诉你哦：签到就送小鱼币呢~")
                .setPositiveButton("立即登录", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the positive button gets an action; it starts login through
                        // UIHelper.
                        UIHelper.login(context);
                    }
                })
                .setNegativeButton("逛逛再说", null)
                .setNegativeButtonColor(context.getResources().getColor(R.color.text_color))
                .show();
    }
}
