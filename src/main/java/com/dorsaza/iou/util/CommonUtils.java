package com.dorsaza.iou.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dorsaza.iou.base.AppManager2;
import com.dorsaza.iou.common.SdkConfig;
import com.dorsaza.iou.entity.ParamInfo;
import com.dorsaza.iou.entity.StatementInfo;
import com.dorsaza.iou.entity.UserInfo;
import com.dorsaza.iou.entry.LimitRequestHelper;

import java.math.BigDecimal;
import java.util.List;
import java.util.TreeMap;

/**
 * SDK 启动时的环境准备，以及账单列表的整理
 */
public class CommonUtils {

    private static final String SETTLED = "已结清";
    private static final String OVERDUE = "逾期账";

    /**
     * Takes the host app's appUserId, token and platCode from the start intent and makes this
     * session's client key pair, whose public half goes to the server in the auth request.
     */
    public static void initEnvironment(Activity activity) {
        Bundle extras = activity.getIntent().getExtras();
        if (extras == null) {
            extras = new Bundle();
        }
        ParamInfo paramInfo = AppManager2.getInstance().getParamInfo();
        paramInfo.setAppUserId(extras.getString("appUserId"));
        paramInfo.setToken(extras.getString("token"));
        paramInfo.setPlatCode(extras.getString("platCode"));
        LimitRequestHelper.initKeys(activity);
    }

    /**
     * Starts the session clock and records the device.
     */
    public static void initSettings(Activity activity) {
        SdkConfig.loginTime = System.currentTimeMillis();
        SdkConfig.deviceId = DeviceInfo.getDeviceUniqueId(activity);
    }

    /**
     * All three start parameters and the key pair must be present. Otherwise the page closes with
     * errCode 2001 for the host app.
     */
    public static boolean checkEnvironment(Activity activity) {
        ParamInfo paramInfo = AppManager2.getInstance().getParamInfo();
        if (AmountFormatter.isEmpty(paramInfo.getAppUserId()) || AmountFormatter.isEmpty(paramInfo.getToken())
                || AmountFormatter.isEmpty(paramInfo.getPlatCode()) || SdkConfig.merchantNo == null) {
            Intent intent = new Intent();
            intent.putExtra("errCode", "2001");
            intent.putExtra("errInfo", "缺少appUserId、token或platCode");
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
            return false;
        }
        return true;
    }

    /**
     * Groups statements by statementYear. Inside a year the keys are the row positions "0", "1",
     * ... in list order, as ListView_Statement reads them.
     */
    public static TreeMap<String, TreeMap<String, StatementInfo>> toStatementTreeMap(List<StatementInfo> statements) {
        TreeMap<String, TreeMap<String, StatementInfo>> map = new TreeMap<String, TreeMap<String, StatementInfo>>();
        if (statements == null) {
            return map;
        }
        for (StatementInfo statement : statements) {
            TreeMap<String, StatementInfo> year = map.get(statement.getStatementYear());
            if (year == null) {
                year = new TreeMap<String, StatementInfo>();
                map.put(statement.getStatementYear(), year);
            }
            year.put(String.valueOf(year.size()), statement);
        }
        return map;
    }

    /**
     * Sums the unsettled statements into the user's amount to repay (current total plus overdue
     * payment), their numbers joined by commas, the count of overdue ones and the earliest due
     * date.
     */
    public static void prepareStatementList(List<StatementInfo> statements) {
        UserInfo userInfo = AppManager2.getInstance().getUserInfo();
        BigDecimal total = BigDecimal.ZERO;
        StringBuilder statementNos = new StringBuilder();
        int overdue = 0;
        String dueDate = null;
        for (StatementInfo statement : statements) {
            if (SETTLED.equals(statement.getStatementPayStatus())) {
                continue;
            }
            total = total.add(AmountFormatter.toDecimal(statement.getCurrentTotal()))
                    .add(AmountFormatter.toDecimal(statement.getOverduePayment()));
            if (statementNos.length() > 0) {
                statementNos.append(",");
            }
            statementNos.append(statement.getStatementNo());
            if (OVERDUE.equals(statement.getStatementStatus())) {
                overdue++;
            }
            String due = statement.getPaymentDueDate();
            if (!AmountFormatter.isEmpty(due) && (dueDate == null || due.compareTo(dueDate) < 0)) {
                dueDate = due;
            }
        }
        userInfo.setShouldRepayAmt(total.toPlainString());
        userInfo.setShouldRepayStatementNo(statementNos.toString());
        userInfo.setOverDueNumber(overdue);
        userInfo.setStatementDate(dueDate);
    }
}
