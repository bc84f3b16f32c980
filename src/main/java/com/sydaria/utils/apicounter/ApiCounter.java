/*
 * Sends one analytics hit per perform call. The IP comes from the application cache or a
 * background IpTask lookup. execute then either takes the strategy's interceptor URL or builds one
 * from the base URL, IP, domain, device string, account id, event type and the strategy's sorted
 * p-parameters. All spaces are removed, and the URL is fetched with an OkGo GET only when NetUtil
 * reports a network; the response is only logged.
 */
package com.sydaria.utils.apicounter;

import android.Manifest;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.sydaria.api.callback.StringCallback;
import com.sydaria.app.FishApplication;
import com.sydaria.base.tools.AppHelper;
import com.sydaria.base.tools.NetUtil;
import com.sydaria.base.tools.logger.Logger;
import com.sydaria.sqlite.model.UserModel;
import com.sydaria.utils.FishTool;
import com.sydaria.utils.SystemUtils;
import com.sydaria.utils.UserUtil;
import com.sydaria.utils.permission.PermissionsHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 运营统计帮助类
 */

public final class ApiCounter {

    /**
     * With a cached IP, execute runs synchronously on the calling thread. Otherwise it runs later
     * on the main thread when IpTask finishes, so the hit may not be built when perform returns.
     */
    public static void perform(final Context context, final ApiCounterStrategy strategy) {
        if (context == null || strategy == null) {
            throw new IllegalArgumentException("Context and strategy can not be null!");
        }
        requestIP(new IPTaskRunnable() {
            @Override
            public void run() {
                execute(context, ip, strategy);
            }
        });
    }

    /**
     * setIp is called before run in both branches, because run reads the ip field.
     */
    private static void requestIP(final IPTaskRunnable runnable) {
        String ip = FishApplication.getApplication().getNetIp();
        if (TextUtils.isEmpty(ip)) {
            new IpTask(new IpTask.IPTaskListener() {
                @Override
                public void onIp(String ip) {
                    runnable.setIp(ip);
                    runnable.run();
                }
            }).execute();
        } else {
            runnable.setIp(ip);
            runnable.run();
        }
    }

    private static void execute(final Context context, String ip, final ApiCounterStrategy strategy) {
        // 当前账号
        UserModel user = UserUtil.getUserInfo(context);
        int uid = user.getUid();

        String api = strategy.interceptorUrl();
        // AbsApiCounterStrategy returns null here and no strategy in this package overrides it, so
        // all of them take this branch and build the URL.
        if (TextUtils.isEmpty(api)) {
            String eventType = strategy.getEventType();
            // On the lookup path this exception is raised on the main thread inside onPostExecute.
            if (TextUtils.isEmpty(eventType)) {
                throw new IllegalArgumentException("EventType can not be return null, please define it!");
            }
            //设备id
            String imei;
            // Without READ_PHONE_STATE, or if getIMEI throws, SystemUtils.getDeviceId supplies the
            // device id.
            if (PermissionsHelper.hasPermissions(context, Manifest.permission.READ_PHONE_STATE)) {
                try {
                    imei = AppHelper.getIMEI(context);
                } catch (Exception e) {
                    imei = SystemUtils.getDeviceId();
                }
            } else {
                imei = SystemUtils.getDeviceId();
            }


            StringBuilder sb = new StringBuilder();
            // The IP is appended directly after getBaseUrl(), whose constants end in an addr=
            // parameter. The device value reads 2:brand_model:imei:clientid, and none of these
            // pieces is encoded.
            sb.append(strategy.getBaseUrl())
                    .append(ip)
                    .append("&domain=demo.example")
                    .append("&device=2:")
                    .append(AppHelper.getBrand())
                    .append("_")
                    .append(AppHelper.getModel())
                    .append(":")
                    .append(imei)
                    .append(":")
                    .append(FishTool.getClientid(context))
                    .append("&account=" + uid)
                    .append("&eventtype=" + eventType);
            Map<String, Object> params = new HashMap<>();
            strategy.wrapperParams(context, params);

            if (params.size() > 0) {
                // TreeMap orders keys as strings, so p1 to p8 come out in numeric order, but a p10
                // would land between p1 and p2.
                Map<String, Object> treeMap = new TreeMap<>(params);
                Iterator<Map.Entry<String, Object>> iterator = treeMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, Object> entry = iterator.next();
                    String key = entry.getKey();
                    Object value = entry.getValue();
                    // Values are appended through toString and percent-encoded, except spaces, '%'
                    // and '+', so a value encoded before (the share link) is sent unchanged. A null
                    // value becomes "null".
                    sb.append("&").append(key).append("=").append(Uri.encode(String.valueOf(value), " %+"));
                }
            }
            api = sb.toString();
        }
        if (!TextUtils.isEmpty(api)) {
            // Removes every space in the whole URL, including encoded values and brand or model
            // text, because Uri.encode left spaces unescaped; a model "Pixel 3" becomes "Pixel3".
            api = api.replaceAll(" ", "");
        }
        if (NetUtil.checkNet(context)) {
            Logger.d("api_count_url:" + api);
            // Tagging with the context lets OkGo cancel the request by that tag. onSuccess only
            // logs the body.
            OkGo.get(api)
                    .tag(context)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            Logger.d("api_count_response:" + s);
                        }
                    });
        }
    }

    private final static class IpTask extends AsyncTask<Void, Void, String> {

        private IPTaskListener mListener;

        IpTask(IPTaskListener listener) {
            this.mListener = listener;
        }

        @Override
        protected String doInBackground(Void... params) {
            // Runs off the main thread and falls back to the local interface address when the
            // network IP lookup returns empty.
            String ip = SystemUtils.getNetIp();
            if (TextUtils.isEmpty(ip)) {
                ip = SystemUtils.getLocalIpAddress();
            }
            return ip;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (mListener != null) {
                mListener.onIp(s);
            }
        }

        interface IPTaskListener {
            void onIp(String ip);
        }
    }

    private abstract static class IPTaskRunnable implements Runnable {

        String ip;

        private void setIp(String ip) {
            this.ip = ip;
        }
    }
}
