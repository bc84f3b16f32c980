// Stand-in for the China UMS quick-pay service interface (AIDL of the "com.chinaums.pppay" app;
// not served by any registry). That app is billing and is not rebuilt: no such service exists
// here, so asInterface finds only a local implementation, and none is ever bound.
package com.chinaums.pppay.quickpay.service;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IUmsQuickPayService extends IInterface {
    String DESCRIPTOR = "com.chinaums.pppay.quickpay.service.IUmsQuickPayService";

    void payOrder(Bundle params, IUmsQuickPayResultListener listener) throws RemoteException;

    void scanCodePay(Bundle params, IUmsQuickPayResultListener listener) throws RemoteException;

    abstract class Stub {
        public static IUmsQuickPayService asInterface(IBinder binder) {
            return binder == null ? null : (IUmsQuickPayService) binder.queryLocalInterface(DESCRIPTOR);
        }
    }
}
