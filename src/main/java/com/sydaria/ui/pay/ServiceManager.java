/*
 * Singleton that binds to the quick-pay service in the com.chinaums.pppay package, and only when
 * that package is installed. After binding, the ServiceConnection stores the AIDL interface in the
 * public mUmsQuickPayService. That field is null until the connection callback runs, and again
 * after a disconnect or unbind. mBound controls whether unbindQuickPayService actually unbinds.
 */
package com.sydaria.ui.pay;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.chinaums.pppay.quickpay.service.IUmsQuickPayService;
import com.sydaria.utils.SystemUtils;

public class ServiceManager {
    private static final String PACKAGE_NAME = "com.chinaums.pppay";
    public IUmsQuickPayService mUmsQuickPayService;
    private boolean mBound;
    private static ServiceManager instance = null;

    /**
     * Lazy creation is synchronized so that concurrent first calls share one instance.
     */
    public static synchronized ServiceManager getInstance() {
        if (instance == null) {
            instance = new ServiceManager();
        }

        return instance;
    }

    public void bindQuickPayService(Context context) {
        boolean isInstalled = SystemUtils.isInstalled(context, PACKAGE_NAME);

        if (isInstalled) {
            Intent serviceIntent = new Intent();
            serviceIntent.setClassName(PACKAGE_NAME, PACKAGE_NAME
                    + ".quickpay.service.QuickPayService");

            try {
                context.bindService(serviceIntent, mConnection, Context.BIND_AUTO_CREATE);
                // mBound is set only when bindService did not throw.
                mBound = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void unbindQuickPayService(Context context) {
        boolean isInstalled = SystemUtils.isInstalled(context, PACKAGE_NAME);

        // Unbinds whenever a bind was made, whether or not the interface has been delivered
        // yet.
        if (isInstalled && mBound && mConnection != null) {
            try {
                context.unbindService(mConnection);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The state is cleared even if unbindService threw, so a later bind starts from
            // scratch.
            mBound = false;
            mUmsQuickPayService = null;
        }
    }

    private ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // 初始化AIDL接口
            mUmsQuickPayService = IUmsQuickPayService.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // mBound stays true here, so a later unbindQuickPayService still releases the binding.
            mUmsQuickPayService = null;
        }
    };
}
