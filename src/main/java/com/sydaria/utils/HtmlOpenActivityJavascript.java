/*
 * Exposes methods to JavaScript in a WebView page; each method marked JavascriptInterface can be
 * called from the page. Each one opens native screens through UrlParse and UIHelper, shows a
 * dialog, finishes the activity, or hands data to the HtmlOpenCallback supplied by the host.
 * Several entry points first store the page's callback function name through setCallbackStr, so
 * the host can answer that function later. callHandler dispatches by name through reflection over
 * this class's declared methods, and getmessagehandlers reports those names back to the page.
 */
package com.sydaria.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.app.FishApplication;
import com.sydaria.base.tools.Log;
import com.sydaria.bean.card.ThirdOrderEntity;
import com.sydaria.common.UIHelper;
import com.sydaria.common.UrlParse;
import com.sydaria.config.FishConstants;
import com.sydaria.ui.base.BaseFishActivity;
import com.sydaria.ui.pay.ServiceManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Description: 提供给html页面使用的JavaScript接口。主要用于用户行为跳转的页面
 */
public class HtmlOpenActivityJavascript {
    /**
     * The host activity serves as the context for dialogs and navigation, and closeWebPage
     * finishes it.
     */
    private BaseFishActivity mActivity;

    /**
     * 页面跳转回调接口
     */
    public interface HtmlOpenCallback {
        /**
         * Stores the name of the page function to call later with a result, as after login or
         * payment.
         */
        void setCallbackStr(String callbackStr);

        /**
         * Receives a string beginning with javascript: that invokes a page function with a result,
         * as built by getmessagehandlers and getUkey.
         */
        void onCallback(String callbackUrl);

        /**
         * Receives the payment order fields read from the page's JSON.
         */
        void requestThirdPayInfo(ThirdOrderEntity thirdOrderEntity);

        /**
         * Receives the index string from openImagePage unchanged.
         */
        void openImagePageCallback(String indexStr);

    }

    /**
     * Some methods check this for null, but getmessagehandlers, openImagePage and the logged-in
     * branch of getUkey call it directly. The host must therefore pass a callback whenever those
     * methods can be reached.
     */
    private HtmlOpenCallback mCallback;

    /**
     * 构造方法
     *
     * @param activity
     * @param callback
     */
    public HtmlOpenActivityJavascript(BaseFishActivity activity, HtmlOpenCallback callback) {
        this.mActivity = activity;
        this.mCallback = callback;
    }

    /**
     * 打开登录页
     *
     * @param jsonData 登录方式所包含的数据字段
     * @param cb       页面回调字符串
     */
    @JavascriptInterface
    public void openLoginPage(String jsonData, String cb) {
        // The callback name is stored before navigating, so the host can answer the page after the
        // login screen.
        if (mCallback != null)
            mCallback.setCallbackStr(cb);
        UrlParse.htmlOpen(jsonData, 1, mActivity);
    }

    /**
     * 打开用户昵称设置页面
     *
     * @param jsonData
     */
    @JavascriptInterface
    public void openNicknamePage(String jsonData) {
        UrlParse.htmlOpen(jsonData, 2, mActivity);
    }

    /**
     * 使用第三方支付
     *
     * @param jsonData 第三方支付所包含的参数包含参数
     * @param cb
     */
    @JavascriptInterface
    public void openPayPage(String jsonData, String cb) {
        if (mCallback != null)
            mCallback.setCallbackStr(cb);
        // Binds the quick-pay service on the application context before the order is handed on.
        ServiceManager.getInstance().
                bindQuickPayService(FishApplication.getApplication());
        try {
            Log.i("@@@" + jsonData);
            // optString returns an empty string for any missing key, so absent fields become empty
            // strings. Only malformed JSON reaches the catch below.
            JSONObject json = new JSONObject(jsonData);
            String out_trade_no = json.optString("out_trade_no");
            String total_fee = json.optString("total_fee");
            String notify_url = json.optString("notify_url");
            String extra = json.optString("extra");
            String body = json.optString("body");
            String subject = json.optString("subject");
            String mode = json.optString("mode");
            String it_b_pay = json.optString("it_b_pay");
            String time_expire = json.optString("time_expire");
            String pay_type = json.optString("pay_type");
            String channel_id = json.optString("channel_id");
            ThirdOrderEntity thirdOrderEntity = new ThirdOrderEntity();
            thirdOrderEntity.out_trade_no = out_trade_no;
            thirdOrderEntity.total_fee = total_fee;
            thirdOrderEntity.notify_url = notify_url;
            thirdOrderEntity.extra = extra;
            thirdOrderEntity.body = body;
            thirdOrderEntity.mode = mode;
            thirdOrderEntity.subject = subject;
            thirdOrderEntity.mode = mode;
            thirdOrderEntity.it_b_pay = it_b_pay;
            thirdOrderEntity.time_expire = time_expire;
            thirdOrderEntity.pay_type = pay_type;
            thirdOrderEntity.channel_id = channel_id;
            // The assembled order goes to the host, which makes the payment request.
            if (mCallback != null)
                mCallback.requestThirdPayInfo(thirdOrderEntity);
        } catch (Exception e) {
            Log.e(e.getMessage(), e);
        }
    }


    /**
     * 处理URL
     *
     * @param jsonData
     */
    @JavascriptInterface
    public void openUrl(String jsonData) {
        try {
            // Accepts either real JSON such as {"url":"abc"} or a quote-free form such as
            // {url:abc}; a double quote anywhere selects the JSON branch. For {url:abc}, the two
            // replace calls leave abc. Null or empty input does nothing.
            if (!TextUtils.isEmpty(jsonData)) {
                String u = "";
                if (jsonData.contains("\"")) {
                    JSONObject json = new JSONObject(jsonData);
                    u = json.optString("url");
                } else {
                    u = jsonData.replace("{url:", "").replace("}", "");
                }
                UrlParse.parseUrl(u, mActivity);
            }
        } catch (Exception e) {
            Log.e(e.getMessage(), e);
        }
    }

    @JavascriptInterface
    public void openAlertPage(String jsonData) {
        try {
            // A missing msg key gives an empty message. Malformed JSON is logged and no dialog
            // appears.
            JSONObject json = new JSONObject(jsonData);
            final String msg = json.optString("msg");
            // the bridge calls in on its own thread; the dialog is made on the UI thread
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Both buttons only dismiss the dialog. setCancelable(false) stops the back
                    // key and outside touches from closing it.
                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                    builder.setMessage(msg)
                            .setCancelable(false)
                            .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            });
        } catch (Exception e) {
            Log.e(e.getMessage(), e);
        }
    }

    @JavascriptInterface
    public void closeWebPage(String jsonData) {
        try {
            JSONObject json = new JSONObject(jsonData);
            // optInt returns 0 when errcode is absent, so {} closes the page at once. Any other
            // code shows msg first and finishes the activity only after the user confirms.
            int errcode = json.optInt("errcode");
            if (errcode == 0) {
                mActivity.finish();
            } else {
                final String msg = json.optString("msg");
                // the bridge calls in on its own thread; the dialog is made on the UI thread
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                        builder.setMessage(msg)
                                .setCancelable(false)
                                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                        mActivity.finish();
                                    }
                                });
                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                });
            }
        } catch (Exception e) {
            Log.e(e.getMessage(), e);
        }
    }


    @JavascriptInterface
    public void callHandler(String method, String params, String callback) {
        Log.i("sdlfjs" + method);
        Log.i("sdlfjs" + params);
        Log.i("sdlfjs" + callback);
        // getDeclaredMethods lists the methods declared in this class in no particular order. A
        // name present in the list is found by string comparison against the page's method
        // argument.
        Method[] mthd = HtmlOpenActivityJavascript.class.getDeclaredMethods();//获取全部方法
        for (int j = 0; j < mthd.length; j++) {
            if (method.equals(mthd[j].getName())) {//如果方法名和JS传过来的方法名一致，并获取它的参数
                Type[] minfo = mthd[j].getGenericParameterTypes();//获取方法参数类型,返回type
                for (int l = 0; l < minfo.length; l++) {
                    Log.i(minfo[l].toString());
                }
                Object canshu[] = null;//invoke方法可以反射调用方法，但是参数类型是Object类型因此要用正确的参数类型接收
                try {
                    // For example, openUrl has one parameter, so it is called as openUrl(params),
                    // while openPayPage has two and gets (params, callback). Any other arity
                    // leaves the argument array null.
                    if (minfo.length == 1) {
                        canshu = new Object[]{params};
                    } else if (minfo.length == 2) {
                        canshu = new Object[]{params, callback};
                    }
                    mthd[j].invoke(this, canshu);// 调用方法并传入实例参数
                    // Returns after the first successful call. If the call throws, the exception
                    // is printed and the loop continues to any later declared method with the same
                    // name.
                    return;
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    Throwable e1 = e.fillInStackTrace();
                    e1.printStackTrace();
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    Throwable e1 = e.getTargetException();
                    e1.printStackTrace();
                    e.printStackTrace();
                }
            }
        }
    }

    @JavascriptInterface
    public void getmessagehandlers(String method, String callserver) {
        // The names of all declared methods are serialized by Gson into a JSON array and sent as
        // javascript:callserver('[...]'). For example, callserver f yields
        // javascript:f('["openUrl",...]').
        Method[] mthd = HtmlOpenActivityJavascript.class.getDeclaredMethods();//获取全部方法
        List<String> methodsname = new ArrayList<>();
        for (int j = 0; j < mthd.length; j++) {
            methodsname.add(mthd[j].getName());
        }
        if (methodsname != null && methodsname.size() > 0) {
            Gson gson = new Gson();
            String jsonstr = gson.toJson(methodsname);
            mCallback.onCallback("javascript:" + callserver + "('" + jsonstr + "')");
        }
    }

    @JavascriptInterface
    public void getUkey(String method, String methodname) {
        // With a positive stored user id, the page function named methodname gets the H5-encrypted
        // code as a quoted argument; for methodname abc this builds javascript:abc("...").
        // Otherwise the login screen opens, and the name is already stored through setCallbackStr.
        BaseEncryptInfo info = BaseEncryptInfo.getInstance(mActivity);
        if (mCallback != null)
            mCallback.setCallbackStr(methodname);
        if (info != null && info.getUid() > 0) {
            String ukey = info.encryptCodeByH5();
            mCallback.onCallback("javascript:" + methodname + "(\"" + ukey + "\")");
        } else {
            UIHelper.login(mActivity, FishConstants.LOGIN_AUTO_REQUEST_CODE);
        }
    }

    @JavascriptInterface
    public void openImagePage(String index) {
        mCallback.openImagePageCallback(index);
    }


    @JavascriptInterface
    public void refreshCallback(String jsData) {
        // Only the callback value user.index has an effect: it refreshes the mine tab and sets
        // RESULT_OK with an empty intent, which the caller receives when this activity finishes.
        // Any other value, or a missing key that gives an empty string, does nothing.
        Log.i("-------->refreshCallback=" + jsData);
        try {
            String callback = "";
            JSONObject data = new JSONObject(jsData);
            callback = data.optString("callback");
            if (callback.equals("user.index")) {
                UIHelper.notifyTabMineRefresh(mActivity);
                mActivity.setResult(Activity.RESULT_OK, new Intent());
            }
        } catch (Exception e) {
            Log.e(e.getMessage(), e);
        }

    }

}
