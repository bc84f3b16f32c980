package com.dorsaza.iou.util;

import android.graphics.Bitmap;

import com.dorsaza.iou.entity.StatementInfo;

import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;
import java.util.TreeMap;

/**
 * 金额、期数的显示格式，以及账单汇总
 */
public class AmountFormatter {

    /**
     * Two decimals with thousands separators: "5000" gives "5,000.00". An empty or non-numeric
     * amount reads as 0.
     */
    public static String formatAmount(String amount) {
        return new DecimalFormat("#,##0.00").format(toDecimal(amount));
    }

    public static boolean isEmpty(String value) {
        return value == null || value.trim().equals("");
    }

    /**
     * True when the value is empty or not a number.
     */
    public static boolean isEmptyAmount(String amount) {
        if (isEmpty(amount)) {
            return true;
        }
        try {
            new BigDecimal(amount.trim());
            return false;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    /**
     * Plain sum of two amounts; empty amounts count as 0.
     */
    public static String addAmounts(String first, String second) {
        return toDecimal(first).add(toDecimal(second)).toPlainString();
    }

    /**
     * "分3期" for an instalment count; an empty count or 1 is a single payment.
     */
    public static String formatPeriods(String periods) {
        if (isEmpty(periods) || periods.equals("1")) {
            return "不分期";
        }
        return "分" + periods + "期";
    }

    /**
     * "第2/3期" for the current period of an instalment; an empty count or 1 is a single payment.
     */
    public static String formatPeriodProgress(String currentPeriod, String totalPeriods) {
        if (isEmpty(totalPeriods) || totalPeriods.equals("1")) {
            return "不分期";
        }
        return "第" + (isEmpty(currentPeriod) ? "1" : currentPeriod) + "/" + totalPeriods + "期";
    }

    /**
     * The deducted amount, or "无" when nothing was deducted.
     */
    public static String formatDiscountFree(String discountFree) {
        if (toDecimal(discountFree).signum() == 0) {
            return "无";
        }
        return formatAmount(discountFree) + "元";
    }

    public static TreeMap<String, TreeMap<String, StatementInfo>> groupStatements(List<StatementInfo> statements) {
        return CommonUtils.toStatementTreeMap(statements);
    }

    public static void processStatements(List<StatementInfo> statements) {
        CommonUtils.prepareStatementList(statements);
    }

    /**
     * Writes the bitmap over the file as a JPEG at quality 80.
     */
    public static void saveBitmap(Bitmap bitmap, String path) throws IOException {
        FileOutputStream out = new FileOutputStream(path);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } finally {
            out.close();
        }
    }

    static BigDecimal toDecimal(String amount) {
        if (isEmptyAmount(amount)) {
            return BigDecimal.ZERO;
        }
        return new BigDecimal(amount.trim());
    }
}
