/*
 * Fragment counterpart of the activity request callback. It parses head and body, verifies them,
 * decrypts body.data on a success code and hands the object to fragment.onJsonResult with the
 * request code. A failed signature check shows a toast and calls onLoadError, as does a parse or
 * decryption error. A transport failure shows a toast and calls onLoadFinished. Keeping url and
 * params lets it resend itself once after a connection reset.
 */
package com.dorsaza.iou.base;

import com.dorsaza.iou.R;
import com.dorsaza.iou.common.RespCode;
import com.dorsaza.iou.common.SdkConfig;
import com.dorsaza.iou.common.SdkLog;
import com.dorsaza.iou.request.RequestFactory;
import com.dorsaza.iou.ui.ProgressDialog;
import com.dorsaza.iou.util.RsaUtil;
import com.dorsaza.xutils.exception.HttpException;
import com.dorsaza.xutils.http.RequestParams;
import com.dorsaza.xutils.http.ResponseInfo;
import com.dorsaza.xutils.http.callback.RequestCallBack;
import com.dorsaza.xutils.http.client.HttpRequest;

import org.json.JSONObject;

class FragmentRequestCallback extends RequestCallBack<String> {

    final BaseFragment fragment;
    final int requestCode;
    final String url;
    final RequestParams params;
    /**
     * Per-instance flag; once it is set, a further reset reaches the failure branch instead of
     * another send.
     */
    private boolean retried;

    FragmentRequestCallback(final BaseFragment fragment, final int requestCode, final String url, final RequestParams params) {
        this.fragment = fragment;
        this.requestCode = requestCode;
        this.url = url;
        this.params = params;
    }

    @Override
    public void onSuccess(ResponseInfo<String> result) {
        SdkLog.logDebug("response:" + result.result);
        JSONObject head, body;
        try {
            JSONObject resultJson = new JSONObject(result.result);
            head = resultJson.getJSONObject("head");
            body = resultJson.getJSONObject("body");
            if (RequestFactory.verifySignature(head, body)) {
                if (head.getString("respCode").equals(RespCode.SUCCESS.code)) {
                    String dataStr = body.getString("data");
                    JSONObject dataObj;
                    // An empty data string yields an empty JSONObject instead of being decrypted,
                    // so onJsonResult still gets a non-null object.
                    if (!dataStr.equals("")) {
                        dataObj = new JSONObject(RsaUtil.decryptByPrivateKey(dataStr, SdkConfig.merchantNo));
                    } else {
                        dataObj = new JSONObject();
                    }
                    SdkLog.logDebug("data;" + dataObj);
                    fragment.onJsonResult(requestCode, dataObj);
                } else {
                    fragment.hideLoading();
                    // Non-success codes hide loading and pass the server code and message along
                    // with the request code, so the fragment can react per request.
                    fragment.showErrorToast(requestCode, head.getString("respCode"), head.getString("respMsg"));
                }
            } else {
                // 验签失败
                fragment.showToast(fragment.getString(R.string.common_verify_fail));
                fragment.onLoadError();
            }
        } catch (Exception e) {
            // A malformed reply or failed decryption is printed and ends loading as an error.
            e.printStackTrace();
            fragment.onLoadError();
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // a reset connection is retried once with the same request; a second reset fails as below
        if (!retried && msg.indexOf("java.net.SocketException: Connection reset") != -1) {
            retried = true;
            // This callback is passed again, so the resent request reports back here with retried
            // already true.
            AppManager2.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, url, params, this);
        } else {
            error.printStackTrace();
            ProgressDialog.closeProgress();
            fragment.showToast(fragment.getString(R.string.common_http_fail));
            fragment.onLoadFinished();
        }
    }
}
