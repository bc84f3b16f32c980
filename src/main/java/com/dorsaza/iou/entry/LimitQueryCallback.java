/*
 * Handles the reply to the first limit request (transaction 1001): it parses the head and body
 * JSON and checks the head signature through RequestFactory.verifySignature. On a success respCode
 * it chains a second POST to endpointUrl1002, whose reply goes to LimitStatusCallback. The fields
 * keep the caller's activity, user id, platCode and listener, so the chained request can be built
 * and LimitStatusCallback can report through the same listener. Each failure ends in
 * listener.onFail: a server code passes through with its respMsg, a bad signature gives "3002",
 * and parse or transport errors give "3001".
 */
package com.dorsaza.iou.entry;

import android.app.Activity;

import com.dorsaza.iou.R;
import com.dorsaza.iou.base.AppManager2;
import com.dorsaza.iou.common.ApiConfig;
import com.dorsaza.iou.common.RespCode;
import com.dorsaza.iou.request.RequestFactory;
import com.dorsaza.xutils.exception.HttpException;
import com.dorsaza.xutils.http.ResponseInfo;
import com.dorsaza.xutils.http.callback.RequestCallBack;
import com.dorsaza.xutils.http.client.HttpRequest;

import org.json.JSONObject;

final class LimitQueryCallback extends RequestCallBack<String> {

    final Activity activity;
    final String appUserId;
    final String platCode;
    /**
     * Shared with LimitStatusCallback, so one listener receives the outcome of both chained
     * requests.
     */
    final OnLimitRequestResultListener listener;

    LimitQueryCallback(Activity activity, String appUserId, String platCode,
                       OnLimitRequestResultListener listener) {
        this.activity = activity;
        this.appUserId = appUserId;
        this.platCode = platCode;
        this.listener = listener;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        try {
            // A missing head or body key throws JSONException here, which the catch below turns
            // into code 3001.
            JSONObject json = new JSONObject(responseInfo.result);
            JSONObject headJson = json.getJSONObject("head");
            JSONObject bodyJson = json.getJSONObject("body");
            if (RequestFactory.verifySignature(headJson, bodyJson)) {
                if (headJson.getString("respCode").equals(RespCode.SUCCESS.code)) {

                    // The body of the 1001 reply is never read; only its respCode decides whether
                    // the status query is sent.
                    AppManager2.getInstance().getHttpUtils().send(
                            HttpRequest.HttpMethod.POST,
                            ApiConfig.endpointUrl1002,
                            LimitRequestHelper.buildStatusParams(activity, appUserId, platCode),
                            new LimitStatusCallback(this));

                } else {
                    listener.onFail(headJson.getString("respCode"), headJson.getString("respMsg"));
                }
            } else {
                listener.onFail("3002", "验签失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
            listener.onFail("3001", activity.getString(R.string.common_http_fail));
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        error.printStackTrace();
        listener.onFail("3001", activity.getString(R.string.common_http_fail));
    }

}
