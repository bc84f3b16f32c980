/*
 * Asks the server for the banner answer and compares its version_code with this app's. A newer
 * version with a download link shows a non-cancellable dialog whose confirm button opens the link;
 * an up-to-date answer is announced only when the user asked. The result is also stored on the
 * application as the new-update flag. The request is tagged with this object, so destroy cancels
 * it and closes any dialog; call destroy when the activity goes away.
 */
package com.sydaria.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.JsonCallback;
import com.sydaria.app.FishApplication;
import com.sydaria.base.tools.AppHelper;
import com.sydaria.bean.BannerEntity;
import com.sydaria.config.FishUrls;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The update check: the banner answer carries the newest version (version_code, update_info,
 * download_url); a newer one than this app is offered for download.
 */
public class DownLoadUtil {

    public interface OnDownloadUtilListener {
        void onRequestSuccess();

        void onCancelUpdate();
    }

    private final Activity mActivity;
    private OnDownloadUtilListener mListener;
    private AlertDialog mDialog;

    public DownLoadUtil(Activity activity) {
        mActivity = activity;
    }

    public void setListener(OnDownloadUtilListener listener) {
        mListener = listener;
    }

    /** byUser: the user asked, so "no update" is told too */
    public void requestPackageInfoUrl(final boolean byUser) {
        // The shared request parameters are pointed at the "home.banner" callback and reset before
        // the request is sent.
        BaseEncryptInfo info = BaseEncryptInfo.getInstance(mActivity);
        info.setCallback("home.banner");
        info.resetParams();
        OkGo.get(FishUrls.GET_SERVER_ROOT_URL()).tag(this).execute(new JsonCallback<BannerEntity>() {
            @Override
            public void onSuccess(BannerEntity result, Call call, Response response) {
                // A finishing activity can no longer show a dialog or toast, so the answer is
                // dropped, the flag and the listener call included.
                if (mActivity.isFinishing()) return;
                // Example: a server version_code of 12 against app version 11 with a non-empty
                // download_url gives true; the same answer with an empty download_url gives false,
                // and then only a user-started check sees the toast.
                boolean newer = result != null && result.data != null
                        && result.data.version_code > AppHelper.getVersionCode(mActivity)
                        && !TextUtils.isEmpty(result.data.download_url);
                FishApplication.getApplication().setNewUpdate(newer);
                if (newer) {
                    showUpdate(result.data);
                } else if (byUser) {
                    Toast.makeText(mActivity, "已是最新版本", Toast.LENGTH_SHORT).show();
                }
                // Runs after every answer that gets past the finishing check, whether or not an
                // update was found.
                if (mListener != null) mListener.onRequestSuccess();
            }
        });
    }

    private void showUpdate(final BannerEntity.Data data) {
        // Not cancellable, so back or an outside tap cannot close it and the user must pick cancel
        // or update; the dialog is kept in mDialog so destroy can close it.
        mDialog = new AlertDialog.Builder(mActivity).setTitle("发现新版本")
                .setMessage(data.update_info)
                .setCancelable(false)
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mListener != null) mListener.onCancelUpdate();
                    }
                })
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(data.download_url)));
                    }
                }).show();
    }

    public void destroy() {
        OkGo.getInstance().cancelTag(this);
        if (mDialog != null && mDialog.isShowing()) mDialog.dismiss();
    }
}
