/*
 * Sends delete and report requests for the thread or reply shown in DetailActivity, and handles
 * their replies in one shared callback. Each request method first stores the action type in
 * mReportType and shows the activity's tip dialog. It then stages parameters on the shared
 * BaseEncryptInfo instance and fires an OkGo GET on the server root URL. reportCallBack reads
 * mReportType to choose a request code for error checking and to decide what to do after a
 * successful reply: finish the activity or remove a reply item.
 */
package com.sydaria.ui.detail;

import android.content.Context;
import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.JsonCallback;
import com.sydaria.base.data.DataManager;
import com.sydaria.bean.BaseEntity;
import com.sydaria.common.UIHelper;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.base.BaseFishActivity;

import okhttp3.Call;
import okhttp3.Response;

public class DetailBo extends DataManager {
    BaseFishActivity mActivity;
    Context mContext;
    /**
     * The four codes, 275 to 278, are passed to UIHelper.checkErrCode so that error handling knows
     * which action failed.
     */
    public static final int REPORT_THREAD_REQUEST_CODE = 275;
    public static final int REPORT_POST_REQUEST_CODE = 276;
    public static final int DELETE_THREAD_REQUEST_CODE = 277;
    public static final int DELETE_POST_REQUEST_CODE = 278;

    DetailMoreFragment.ActionType mReportType;
    String typeParam;

    /**
     * The activity passed in must be a DetailActivity, because both request methods cast it to
     * read tid, pid and ifbbs.
     */
    public DetailBo(BaseFishActivity activity) {
        mActivity = activity;
        mContext = activity.getApplicationContext();
    }

    public void requestDeleteUrl(DetailMoreFragment.ActionType reportType) {
        requestDeleteUrl(reportType, 0);
    }

    /**
     * @param pid 回复的 id，仅在大于0时作为参数上传
     */
    public void requestDeleteUrl(DetailMoreFragment.ActionType reportType, int pid) {
        // The action type is stored before the request is sent because the callback reads it when
        // the reply arrives; if a second request starts first, the callback sees the later type.
        this.mReportType = reportType;
        mActivity.showTipDialog();

        // The OkGo call gets only the root URL and a tag; the action name and its parameters are
        // placed on the shared BaseEncryptInfo instance.
        String url = FishUrls.GET_SERVER_ROOT_URL();
        BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(mContext);
        encryptInfo.resetParams();
        if (reportType == DetailMoreFragment.ActionType.DELETE_THREAD) {
            encryptInfo.setCallback("quan.recovery_thread");
        } else if (reportType == DetailMoreFragment.ActionType.DELETE_POST) {
            encryptInfo.setCallback("quan.recovery_reply");
            // For a call through the one-argument overload, pid is 0, so no pid parameter is sent.
            if (pid > 0) {
                encryptInfo.putParam("pid", pid);
            }
        }
        encryptInfo.putParam("tid", ((DetailActivity) mActivity).tid);
        encryptInfo.putParam("ifbbs", ((DetailActivity) mActivity).ifbbs);
        // Tagging the request with this object lets OkGo cancel every request from this instance
        // by that tag.
        OkGo.get(url).tag(this).execute(reportCallBack);
    }

    public void requestReportUrl(String reason, DetailMoreFragment.ActionType reportType) {
        this.mReportType = reportType;
        // With an empty or null reason, only a toast is shown: no dialog and no request, although
        // mReportType has already been updated.
        if (TextUtils.isEmpty(reason)) {
            UIHelper.ToastMessage(mActivity, "请填写理由，谢谢");
        } else {
            mActivity.showTipDialog();
            String url = FishUrls.GET_SERVER_ROOT_URL();
            BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(mContext);
            encryptInfo.setCallback("report.send");
            encryptInfo.resetParams();
            if (reportType == DetailMoreFragment.ActionType.REPORT_THREAD) {
                typeParam = "thread";
                // For a thread report the target is the thread id; for a reply report the target
                // is the reply's pid, and the thread id is sent as up_id.
                encryptInfo.putParam("target_id", ((DetailActivity) mActivity).tid);
            } else if (reportType == DetailMoreFragment.ActionType.REPORT_POST) {
                typeParam = "post";
                encryptInfo.putParam("target_id", ((DetailActivity) mActivity).pid);
                encryptInfo.putParam("up_id", ((DetailActivity) mActivity).tid);
            }
            encryptInfo.putParam("type", typeParam);
            encryptInfo.putParam("ifbbs", ((DetailActivity) mActivity).ifbbs);
            encryptInfo.putParam("reason", reason);
            OkGo.get(url).tag(this).execute(reportCallBack);
        }
    }

    JsonCallback<BaseEntity> reportCallBack = new JsonCallback<BaseEntity>() {
        @Override
        public void onSuccess(BaseEntity result, Call call, Response response) {
            // Returns early if the activity is gone or finishing, so the dialog and fragment calls
            // below never touch a dead activity.
            if (mActivity == null || mActivity.isFinishing())
                return;
            mActivity.hideTipDialog();
            if (result != null) {
                int requestCode = 0;
                if (mReportType == DetailMoreFragment.ActionType.REPORT_POST) {
                    requestCode = REPORT_POST_REQUEST_CODE;
                } else if (mReportType == DetailMoreFragment.ActionType.REPORT_THREAD) {
                    requestCode = REPORT_THREAD_REQUEST_CODE;
                } else if (mReportType == DetailMoreFragment.ActionType.DELETE_THREAD) {
                    requestCode = DELETE_THREAD_REQUEST_CODE;
                } else if (mReportType == DetailMoreFragment.ActionType.DELETE_POST) {
                    requestCode = DELETE_POST_REQUEST_CODE;
                }
                // When checkErrCode returns true, it has handled a server error itself, and no
                // success steps run.
                if (UIHelper.checkErrCode(result, mActivity, requestCode)) {
                    return;
                }
                // The report dialog is found by its tag and closed only if it is showing; delete
                // requests normally leave nothing to dismiss here.
                DetailReportFragment f = (DetailReportFragment) mActivity.getSupportFragmentManager().findFragmentByTag("dialog_detail_report");
                if (f != null) {
                    f.dismiss();
                }
                UIHelper.ToastMessage(mActivity, result.errMessage);
                // A deleted thread closes the whole detail screen; a deleted reply only removes
                // that item through the activity.
                if (mReportType == DetailMoreFragment.ActionType.DELETE_THREAD) {
                    mActivity.finish();
                } else if (mReportType == DetailMoreFragment.ActionType.DELETE_POST) {
                    ((DetailActivity) mActivity).doDeleteItem();
                }
            }
        }

        @Override
        public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            // On network or parse errors, only the tip dialog is hidden, and no toast is shown
            // here beyond whatever the base callback does.
            if (mActivity == null || mActivity.isFinishing())
                return;
            mActivity.hideTipDialog();
        }
    };
}
