/*
 * Static helpers for an Android app: checking that a string is an 11-digit number, checking
 * whether a package is installed, checking for an available network, starting another app's
 * activity for a result, flattening a Bundle to text, and converting money amounts between units
 * and display formats. The methods share no state and can be called in any order.
 */
package com.sydaria.utils.poston;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;

import java.text.DecimalFormat;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Common {

    /**
     * 是否是手机号
     *
     * @param phone
     * @return
     */
    public static boolean isPhoneNum(String phone) {
        boolean result = false;
        if (!TextUtils.isEmpty(phone)) {
            // matches() needs the whole string to be digits, so with the length check
            // "13800000000" passes, while "1380000000a" and a 10-digit string fail.
            Pattern pattern = Pattern.compile("[0-9]*");
            Matcher matcher = pattern.matcher(phone);
            if (matcher.matches() && phone.length() == 11) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 是否存在第三方apk
     */
    public static boolean checkApkExist(Context context, String packageName) {
        if (packageName == null || "".equals(packageName))
            return false;
        try {
            // getApplicationInfo throws NameNotFoundException for a package the manager does not
            // know, and that path maps to false.
            context.getPackageManager().getApplicationInfo(packageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 是否联网
     *
     * @param context
     * @return
     */
    public static boolean isNetworkConnected(Context context) {
        boolean isConnected = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getApplicationContext().getSystemService(
                        Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // 防止某些android系统获取为null而出现异常
            if (networkInfo != null && networkInfo.isAvailable()) {
                isConnected = true;
            }
        }
        return isConnected;
    }

    /**
     * 执行其他apk
     *
     * @param from    当前acitivity上下文
     * @param apkname 要启动的apk包名
     * @param apkacti 要启动的acitivty全名
     * @param bun     参数
     * @param what    启动成功后处理的id
     */
    public static void execExternalApk(Activity from, String apkname, String apkacti, Bundle bun, int what) {
        Intent intent = new Intent();
        ComponentName comp = new ComponentName(apkname, apkacti);
        if (bun != null) {
            intent.putExtras(bun);
        }
        intent.setComponent(comp);
        // The value of what is the request code, and it comes back in the caller's
        // onActivityResult.
        from.startActivityForResult(intent, what);
    }

    /**
     * 简单打印bundle
     *
     * @param bun
     */
    public static String printBundle(Bundle bun) {
        StringBuilder sb = new StringBuilder("");
        // bun must be non-null. An empty bundle gives "", and keys a=1, b=x give "a:1;b:x;" in
        // key-set order.
        Set<String> sets = bun.keySet();
        for (String key : sets) {
            sb.append(key).append(":").append(bun.get(key)).append(";");
        }
        return sb.toString();
    }

    /**
     * 金额转换
     */
    public static String moneyTran(String yM, int type) {
        String target = "0";
        double originalM = 0;
        try {
            // A null or unparsable amount leaves originalM at 0, so the result is "0", "0.00" or
            // "0元", depending on type.
            originalM = Double.valueOf(yM);
        } catch (Exception e) {
        }
        try {
            // Type 0 converts yuan to fen with no decimals, e.g. "12.5" becomes 1250.0 and then
            // "1250".
            if (type == 0) {
                //元转分
                originalM *= 100;
                target = new DecimalFormat("0").format(originalM);
            } else if (1 == type) {
                // Types 1 and 2 convert fen to yuan. For type 1, "12345" gives "123.45"; for type
                // 2, "123456789" gives the grouped "1,234,567.89".
                originalM /= 100;//元
                target = new DecimalFormat("0.00").format(originalM);
            } else if (2 == type) {
                originalM /= 100;//元
                target = new DecimalFormat("#,##0.00").format(originalM);
            } else if (3 == type) {
                // Type 3 divides by 10000, e.g. "25000" gives "2.50".
                originalM /= 10000;
                target = new DecimalFormat("0.00").format(originalM);
            } else if (11 == type) {//只取整数部分
                originalM /= 100;//元
                if (originalM >= 10000) {
                    originalM /= 10000;
                    target = String.valueOf((int) originalM) + "万元";
                } else {
                    target = String.valueOf((int) originalM) + "元";
                }
            }
        } catch (Exception e) {
        }
        return target;
    }

}
