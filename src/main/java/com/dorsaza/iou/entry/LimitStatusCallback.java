/*
 * Handles the reply to the status query (transaction 1002) sent by LimitQueryCallback, reusing its
 * listener and activity through queryCallback. After the signature and respCode checks, it
 * decrypts body.data with the private key in SdkConfig.merchantNo. It then reduces the decrypted
 * JSON to a small result: a status field, plus limitBalance and limitTotal when a limit was
 * granted. Failures map to the same codes as the first callback: the server code, "3002" for a bad
 * signature, and "3001" for parse, decrypt or transport errors.
 */
package com.dorsaza.iou.entry;

import com.dorsaza.iou.R;
import com.dorsaza.iou.common.RespCode;
import com.dorsaza.iou.common.SdkConfig;
import com.dorsaza.iou.request.RequestFactory;
import com.dorsaza.iou.util.RsaUtil;
import com.dorsaza.xutils.exception.HttpException;
import com.dorsaza.xutils.http.ResponseInfo;
import com.dorsaza.xutils.http.callback.RequestCallBack;

import org.json.JSONObject;

class LimitStatusCallback extends RequestCallBack<String> {

    final LimitQueryCallback queryCallback;

    LimitStatusCallback(LimitQueryCallback callback) {
        queryCallback = callback;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        try {
            JSONObject json = new JSONObject(responseInfo.result);
            JSONObject headJson = json.getJSONObject("head");
            JSONObject bodyJson = json.getJSONObject("body");
            if (RequestFactory.verifySignature(headJson, bodyJson)) {
                if (headJson.getString("respCode").equals(RespCode.SUCCESS.code)) {

                    String dataBase64 = bodyJson.getString("data");
                    String decryptData = "";
                    JSONObject decodeDataJsonObject;

                    // An empty data string skips decryption and yields an empty object, so
                    // regStatus reads as "" and the result becomes status "0".
                    if(!dataBase64.equals(""))
                    {
                        decryptData = RsaUtil.decryptByPrivateKey(dataBase64, SdkConfig.merchantNo);
                        decodeDataJsonObject = new JSONObject(decryptData);
                    }else{
                        decodeDataJsonObject = new JSONObject();
                    }

                    JSONObject resultJsonObject = new JSONObject();

                    // optString tolerates a missing regStatus, but once regStatus is "3",
                    // getString and getJSONArray throw on absent keys, ending in code 3001.
                    // Example: regStatus "3", limitApplyResult "1" and limitList [{limitBalance
                    // "500", limitTotal "1000"}] give status "1", limitBalance "500", limitTotal
                    // "1000". Only the first list entry is read.
                    if(decodeDataJsonObject.optString("regStatus").equals("3"))
                    {
                        if(decodeDataJsonObject.getString("limitApplyResult").equals("1"))
                        {
                            resultJsonObject.put("status", "1");
                            resultJsonObject.put("limitBalance", decodeDataJsonObject.getJSONArray("limitList").getJSONObject(0).getString("limitBalance"));
                            resultJsonObject.put("limitTotal", decodeDataJsonObject.getJSONArray("limitList").getJSONObject(0).getString("limitTotal"));
                        }else {
                            resultJsonObject.put("status", "0");
                        }
                    }else {
                        resultJsonObject.put("status", "0");
                    }

                    queryCallback.listener.onSuccess(resultJsonObject);

                } else {
                    queryCallback.listener.onFail(headJson.getString("respCode"), headJson.getString("respMsg"));
                }
            } else {
                queryCallback.listener.onFail("3002", "验签失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
            queryCallback.listener.onFail("3001", queryCallback.activity.getString(R.string.common_http_fail));
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        queryCallback.listener.onFail("3001", queryCallback.activity.getString(R.string.common_http_fail));
    }
}
