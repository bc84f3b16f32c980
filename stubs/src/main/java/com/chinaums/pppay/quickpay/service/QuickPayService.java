// Stand-in for the China UMS quick-pay plugin (the "com.chinaums.pppay" app, whose service
// com.chinaums.pppay.quickpay.service.QuickPayService the app binds). That app is billing and is
// not rebuilt: every payment, by order (payOrder) or by a scanned pay code (scanCodePay), answers
// unpaid to the listener, resultStatus "cancel" as when the user leaves the plugin's pay screen.
package com.chinaums.pppay.quickpay.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

public class QuickPayService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return new IUmsQuickPayService.Stub() {
            @Override
            public void payOrder(Bundle params, IUmsQuickPayResultListener listener) throws RemoteException {
                listener.umsServiceResult(unpaid());
            }

            @Override
            public void scanCodePay(Bundle params, IUmsQuickPayResultListener listener) throws RemoteException {
                listener.umsServiceResult(unpaid());
            }
        };
    }

    private static Bundle unpaid() {
        Bundle result = new Bundle();
        result.putString("resultStatus", "cancel");
        result.putString("resultInfo", "支付未完成");
        return result;
    }
}
