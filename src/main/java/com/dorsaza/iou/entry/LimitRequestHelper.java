/*
 * Builds the signed, partly encrypted JSON requests for the limit flow and starts the first one.
 * initKeys must run first. It creates a fresh 2048-bit RSA pair, puts the Base64 private key in
 * SdkConfig.merchantNo and the public key in SdkConfig.terminalNo. buildAuthParams then sends that
 * public key as "key". Every request goes through buildRequestParams, which produces a head of
 * transaction fields plus a signature, and a body whose only field is the encrypted data.
 */
package com.dorsaza.iou.entry;

import android.app.Activity;

import com.dorsaza.iou.base.AppManager2;
import com.dorsaza.iou.common.ApiConfig;
import com.dorsaza.iou.common.SdkConfig;
import com.dorsaza.iou.request.RequestFactory;
import com.dorsaza.iou.util.DeviceInfo;
import com.dorsaza.iou.util.RsaUtil;
import com.dorsaza.xutils.http.RequestParams;
import com.dorsaza.xutils.http.client.HttpRequest;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class LimitRequestHelper {

    /**
     * Always returns null. On a key generation error the exception is only printed, and the
     * SdkConfig fields keep whatever values they held before.
     */
    public static String initKeys(Activity activity) {
        Map<String, Object> map;
        try {
            map = RsaUtil.generateRsaKeyPair(2048);
            SdkConfig.merchantNo = RsaUtil.getPrivateKeyBase64(map);
            SdkConfig.terminalNo = RsaUtil.getPublicKeyBase64(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static RequestParams buildAuthParams(Activity activity, String appUserId, String token, String platCode) {
        Map<String, String> bodyParams = new HashMap<>();
        bodyParams.put("token", token);
        bodyParams.put("appUserId", appUserId);
        // This is the public half set by initKeys; LimitStatusCallback later decrypts the status
        // reply's data with the matching private half held in SdkConfig.merchantNo.
        bodyParams.put("key", SdkConfig.terminalNo);

        return buildRequestParams(activity, "1001", platCode, bodyParams);
    }

    public static RequestParams buildStatusParams(Activity activity, String appUserId, String platCode) {
        Map<String, String> bodyParams = new HashMap<>();
        bodyParams.put("appUserId", appUserId);

        return buildRequestParams(activity, "1002", platCode, bodyParams);
    }

    /**
     * tranCode is written both to the head and to the signed map. The caller's body fields plus
     * deviceNo are serialised, encrypted with SdkConfig.publicKey and sent as body.data, so the
     * signature covers the head fields and that ciphertext, not the plain body. If any step
     * throws, the returned params carry only the content-type header and no body entity.
     */
    public static RequestParams buildRequestParams(
            Activity activity, String tranCode, String platCode, Map<String, String> bodyParams) {
        RequestParams requestParams = new RequestParams();
        JSONObject headJson = new JSONObject();
        JSONObject bodyJson = new JSONObject();
        JSONObject finalJson = new JSONObject();
        JSONObject finalBodyJson = new JSONObject();

        String tranTime = new SimpleDateFormat("yyyyMMddHHmmss").format(System.currentTimeMillis());
        // A random UUID with its four hyphens removed, giving a 32-character hex id per request.
        String tranNo = UUID.randomUUID().toString().replace("-","");
        // TreeMap keeps its keys sorted, so signParams sees them in the same order whatever order
        // they were put in.
        TreeMap<String, String> bodyMap = new TreeMap<>();

        requestParams.setHeader("content-type", "application/json;charset=utf-8");
        // 用于参数排序
        bodyMap.put("tranNo", tranNo);
        bodyMap.put("tranTime", tranTime);
        bodyMap.put("tranCode", tranCode);
        bodyMap.put("platCode", platCode);
        bodyMap.put("deviceType", DeviceInfo.getScreenSizeLevel(activity));
        bodyMap.put("deviceSys", "1");

        try {
            headJson.put("tranNo", tranNo);
            headJson.put("tranTime", tranTime);
            headJson.put("tranCode", tranCode);
            headJson.put("platCode", platCode);
            headJson.put("deviceType", DeviceInfo.getScreenSizeLevel(activity));
            headJson.put("deviceSys", "1");

            for (String key : bodyParams.keySet()) {
                bodyJson.put(key, bodyParams.get(key));
            }

            bodyJson.put("deviceNo", DeviceInfo.getDeviceUniqueId(activity));

            String dataBase64 = RsaUtil.encryptByPublicKey(bodyJson.toString(), SdkConfig.publicKey);
            finalBodyJson.put("data", dataBase64);

            finalJson.put("body", finalBodyJson);
            // data can only be added once it has been encrypted, so signing has to follow this
            // line.
            bodyMap.put("data", dataBase64);

            String signature = RequestFactory.signParams(bodyMap);

            // The signature goes into the head after signing, so it is not part of the map it was
            // computed from.
            headJson.put("signature", signature);
            finalJson.put("head", headJson);

            StringBuffer params = new StringBuffer();
            params.append(finalJson.toString());

            requestParams.setBodyEntity(new StringEntity(finalJson.toString(), "utf-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return requestParams;
    }

    public static void sendRequest(Activity activity, String appUserId, String token, String platCode,
                                   OnLimitRequestResultListener listener) {
        AppManager2.getInstance().getHttpUtils().send(
                HttpRequest.HttpMethod.POST,
                ApiConfig.endpointUrl1001,
                buildAuthParams(activity, appUserId, token, platCode),
                new LimitQueryCallback(activity, appUserId, platCode, listener));
    }

}
