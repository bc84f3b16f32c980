// Stand-in for the China UMS quick-pay service interface (AIDL of the "com.chinaums.pppay" app;
// not served by any registry). The plugin's service is QuickPayService, the plugin stand-in; it
// runs in the app's process, so asInterface finds its binder as a local interface.
package com.chinaums.pppay.quickpay.service;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IUmsQuickPayService extends IInterface {
    String DESCRIPTOR = "com.chinaums.pppay.quickpay.service.IUmsQuickPayService";

    void payOrder(Bundle params, IUmsQuickPayResultListener listener) throws RemoteException;

    void scanCodePay(Bundle params, IUmsQuickPayResultListener listener) throws RemoteException;

    abstract class Stub extends Binder implements IUmsQuickPayService {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IUmsQuickPayService asInterface(IBinder binder) {
            return binder == null ? null : (IUmsQuickPayService) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
