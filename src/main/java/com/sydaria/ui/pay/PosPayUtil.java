/*
 * Runs point-of-sale payments through a separate payment plugin: mode 1 launches the plugin app,
 * while other modes and scan codes call a quick-pay service held by ServiceManager. A single
 * shared instance, guarded by a lock, keeps the most recent activity for binding, launching and
 * delivering results. Because the service may not be bound yet when a payment starts,
 * checkPosStatus polls for it a limited number of times. Results arrive on a binder listener, move
 * to the UI thread and go to the POSPayCallBack given to setCallBack, while downComplete installs
 * the plugin from an APK in assets.
 */
package com.sydaria.ui.pay;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.RemoteException;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.chinaums.pppay.quickpay.service.IUmsQuickPayResultListener;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.sydaria.R;
import com.sydaria.app.FishApplication;
import com.sydaria.base.tools.ToastUtils;
import com.sydaria.base.tools.logger.Logger;
import com.sydaria.bean.card.PayOrderInfoEntity;
import com.sydaria.config.FishKey;
import com.sydaria.utils.permission.PermissionsHelper;
import com.sydaria.utils.poston.Common;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PosPayUtil {
    private static PosPayUtil instance;

    private static final Object lock = new Object();
    private Activity mActivity;
    String fileName = "ppplugin-release.apk";
    String PACKAGE_NAME = "com.chinaums.pppay";
    String VISIT_ACTIVITY = "com.chinaums.pppay.WelcomeActivity";

    /**
     * Counts the polling attempts checkPosStatus has made since the last payment request, and is
     * reset to 0 before each poll run.
     */
    private int count;
    private volatile boolean isDestory;

    /**
     * Every call, first or later, swaps in the given activity, so results and launches use
     * whichever screen asked last. The lock keeps creation and swap atomic across threads.
     */
    public static PosPayUtil getInstance(Activity activity) {
        synchronized (lock) {
            if (null == instance) {
                instance = new PosPayUtil(activity);
            }
            instance.mActivity = activity;
            return instance;
        }
    }
    /**
     * Read only when a result reaches the UI thread, so whichever callback is set at that moment
     * receives it.
     */
    private POSPayCallBack callBack;

    public void setCallBack(POSPayCallBack callBack) {
        this.callBack = callBack;
    }

    private PosPayUtil(Activity activity) {
        mActivity = activity;
    }

    /**
     * 开启权限完成的下载
     */
    public void downComplete(final Activity activity) {
        // Dexter asks for external-storage write access first, and the copy and install steps
        // below run only on grant.
        Dexter.checkPermission(new PermissionListener() {
            @Override
            public void onPermissionGranted(PermissionGrantedResponse response) {
                String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "download";
                File file = new File(path);
                boolean result = false;
                // result ends true if the download folder already exists or mkdirs created it;
                // otherwise the user is told the installation failed.
                if (!file.exists()) {
                    result = file.mkdirs();
                } else {
                    result = true;
                }

                path = file.getAbsolutePath() + File.separator + "fileName";
                if (!result) {
                    ToastUtils.showToast(activity, "安装pos通插件失败，请重试或者手动安装pos通插件~", Toast.LENGTH_SHORT);
                } else if (copyApkFromAssets(activity, fileName, path)) {
                    // 开启并且安装
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Uri contentUri = FileProvider.getUriForFile(mActivity, "com.sydaria.fileProvider", new File(path));
                        intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                    } else {
                        intent.setDataAndType(Uri.parse("file://" + path), "application/vnd.android.package-archive");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    activity.startActivity(intent);
                }

            }

            @Override
            public void onPermissionDenied(PermissionDeniedResponse response) {
                // On denial the user is pointed to the settings screen together with a permission
                // explanation string.
                PermissionsHelper.openSettingPermission(activity, R.string.album_permission_request);
            }

            @Override
            public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                token.continuePermissionRequest();
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * 从assets目录中复制apk文件
     *
     * @param context Context
     * @param fileName  File  复制的文件名(apk)
     * @param newPath String  复制后路径
     */
    public boolean copyApkFromAssets(Context context, String fileName, String newPath) {
        // Returns true only when the whole asset has been copied; any IOException leaves this
        // false.
        boolean copyIsFinish = false;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            is = context.getAssets().open(fileName);
            File file = new File(newPath);
            // createNewFile does nothing if the file exists; the FileOutputStream below then
            // truncates it, so an earlier copy is overwritten.
            file.createNewFile();
            fos = new FileOutputStream(file);
            byte[] temp = new byte[1024];
            int i = 0;
            // Copies in 1024-byte chunks until read returns -1 at the end of the asset; a
            // 2500-byte asset takes writes of 1024, 1024 and 452.
            while ((i = is.read(temp)) > 0) {
                fos.write(temp, 0, i);
            }
            fos.close();
            is.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The streams are closed here as well, so they are also released when an exception
            // skipped the closes inside the try block.
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return copyIsFinish;
    }

    /**
     * 进入POS插件进行支付
     *
     * @param info
     */
    public void skipToPPPlugin(PayOrderInfoEntity.PosInfo info) {
        Bundle bundle = new Bundle();
        bundle.putString("merchantId", info.merchantId);
        bundle.putString("merchantUserId", info.merchantUserId);
        bundle.putString("mobile", info.mobile);
        bundle.putString("mode", String.valueOf(info.mode));
        bundle.putString("notifyUrl", info.notifyUrl);
        bundle.putString("sign", info.sign);
        bundle.putString("merOrderId", info.merOrderId);
        // Mode 1 goes to the plugin app through Common.execExternalApk; any other mode also needs
        // the amount and goes through the quick-pay service.
        if (info.mode == 1) {
            Common.execExternalApk(mActivity, PACKAGE_NAME, VISIT_ACTIVITY, bundle, FishKey.POSTON_PAY_REQUEST_CODE);
        } else {
            bundle.putString("amount", info.amount);
            // Binding is requested only when no service is held yet. The field can still be null
            // right afterwards, which is why checkPosStatus polls.
            if (null == ServiceManager.getInstance().mUmsQuickPayService) {
                ServiceManager.getInstance().bindQuickPayService(mActivity.getApplicationContext());
            }
            count = 0;
            checkPosStatus(bundle, false);
        }
    }

    /**
     * 扫码通道
     */
    public void callByScan(String scanCodeUrl, String merchantUserId, String mobile) {
        Bundle bundle = new Bundle();
        bundle.putString("scanCodeUrl", scanCodeUrl);
        bundle.putString("merchantUserId", merchantUserId);
        bundle.putString("mobile", mobile);
        bundle.putString("mode", "4");
        //绑定服务
        if (null == ServiceManager.getInstance().mUmsQuickPayService) {
            ServiceManager.getInstance().bindQuickPayService(mActivity.getApplicationContext());
        }
        count = 0;
        checkPosStatus(bundle, true);
    }

    private void checkPosStatus(final Bundle bundle, final boolean isScan) {
        // count is logged, then incremented, so the first call logs 0.
        Logger.e("checkPosStatus:" + count++);
        if (null != ServiceManager.getInstance().mUmsQuickPayService) {
            try {
                if (isScan) {
                    //AIDL 扫码通道
                    ServiceManager.getInstance().mUmsQuickPayService.scanCodePay(bundle, new PayOrderResultListener());
                } else {
                    //POS 支付通道
                    ServiceManager.getInstance().mUmsQuickPayService.payOrder(bundle, new PayOrderResultListener());
                }
            } catch (RemoteException e) {
                // A RemoteException is only printed, so the callback is not called for that
                // attempt.
                e.printStackTrace();
            }
        } else {
            // Retries while the incremented count is at most 10: calls 1 to 10 each schedule
            // another check 150 ms later and the 11th stops, so there are at most 11 checks over
            // about 1.5 s. If the service is still missing by then, no payment call is made and no
            // callback fires.
            if (count <= 10) {
                FishApplication.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        FishApplication.removeCallbacks(this);
                        checkPosStatus(bundle, isScan);
                    }
                }, 150);
            }
        }
    }

    /**
     * Receives quick-pay results through the AIDL stub, so umsServiceResult runs on a binder
     * thread rather than the UI thread.
     */
    private class PayOrderResultListener extends IUmsQuickPayResultListener.Stub {

        @Override
        public void umsServiceResult(final Bundle result) throws RemoteException {
            // Results that arrive when no activity is set, or when the current activity is
            // finishing, are dropped.
            if (mActivity != null && !mActivity.isFinishing()) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The status is passed on unchanged, so onPaySuccess receives whatever the
                        // service reports and callers must check it.
                        String resultStatus = result.getString("resultStatus");
                        String resultInfo = result.getString("resultInfo");
                        Logger.e("resultStatus=====>" + resultStatus);
                        Logger.e("resultInfo=====>" + resultInfo);
                        if (null != callBack) {
                            callBack.onPaySuccess(resultStatus, resultInfo);
                        }
                    }
                });
            }
        }
    }

    public interface POSPayCallBack {
        void onPaySuccess(String status, String message);
    }
}
