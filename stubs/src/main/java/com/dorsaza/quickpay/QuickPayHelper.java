/*
 * Stand-in for the scan-code pay helper (com.dorsaza.quickpay), a billing service: it takes no
 * payment and answers unpaid.
 */
package com.dorsaza.quickpay;

import android.app.Activity;
import android.widget.Toast;

public class QuickPayHelper {

    public static void startScanCodePay(Activity activity, String qrContent, String appUserId) {
        Toast.makeText(activity, "支付未完成", Toast.LENGTH_SHORT).show();
    }
}
