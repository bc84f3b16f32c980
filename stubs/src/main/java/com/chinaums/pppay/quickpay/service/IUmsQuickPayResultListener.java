// Stand-in for the China UMS quick-pay result callback (AIDL of the "com.chinaums.pppay" app; not
// served by any registry): the app's listener is a Binder the service would call back.
package com.chinaums.pppay.quickpay.service;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IUmsQuickPayResultListener extends IInterface {
    String DESCRIPTOR = "com.chinaums.pppay.quickpay.service.IUmsQuickPayResultListener";

    void umsServiceResult(Bundle result) throws RemoteException;

    abstract class Stub extends Binder implements IUmsQuickPayResultListener {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
