/*
 * Base for the day-based checkers: subclasses record visits under today's yyyyMMdd key and use
 * isMatchRule to decide whether to show a prompt.
 */
package com.sydaria.common.rule;

import android.content.Context;

import com.sydaria.common.BaseKeeper;
import com.sydaria.utils.MyTimeUtils;

/**
 * 各种校验器的基类
 *
 */

public abstract class RuleChecker extends BaseKeeper {
    /**
     * Pattern for day keys; it is also passed to dateDiff when two keys are compared.
     */
    protected static final String FORMAT = "yyyyMMdd";

    protected String getCurrentDayTimestamp() {
        String now = MyTimeUtils.getCurrentTimeStr(FORMAT);
        return now;
    }

    /**
     * 符合条件才弹框
     */
    protected abstract boolean isMatchRule(Context context);

    protected abstract void addReadRecord(Context context);
}
