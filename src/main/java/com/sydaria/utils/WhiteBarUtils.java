/*
 * Connects scanned payment codes and the credit-limit feature to the server and to a separate
 * verification library. A scan that starts with one of four fixed prefixes is claimed. After the
 * login and plugin checks, it makes two chained server calls, first for a payment mode and then
 * for order info, before handing the code to PosPayUtil. Both calls configure the shared
 * BaseEncryptInfo instance in the same order: set the callback name, reset, then add parameters.
 * Another request set up in between would change what is sent. The limit check and the verify
 * screen both pass the stored mobile as the user id, the user's token and the same platform code.
 */
package com.sydaria.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.DialogCallback;
import com.sydaria.base.tools.ToastUtils;
import com.sydaria.base.tools.logger.Logger;
import com.sydaria.bean.card.PayOrderInfoEntity;
import com.sydaria.bean.card.WaitPayEntity;
import com.sydaria.common.UIHelper;
import com.sydaria.config.FishConstants;
import com.sydaria.config.FishKey;
import com.sydaria.config.FishUrls;
import com.sydaria.sqlite.model.UserModel;
import com.sydaria.ui.base.BaseFishActivity;
import com.sydaria.ui.pay.PosPayUtil;
import com.sydaria.ui.pay.PostoneMobileActivity;
import com.sydaria.utils.poston.Common;
import com.dorsaza.iou.activity.IOUAppVerifyActivity;
import com.dorsaza.iou.entry.LimitRequestUtils;
import com.dorsaza.iou.entry.OnLimitRequestResultListener;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 白条相关的工具类
 */

public class WhiteBarUtils {

    /**
     * 支付条码链接前缀
     */
    public static final String PREFIX_SCAN_1 = "http://umspay.izhong.me/bills/";
    /**
     * Codes are matched with startsWith, so a scan is claimed only when it begins with one of the
     * four prefixes exactly, scheme included.
     */
    public static final String PREFIX_SCAN_2 = "http://mpos.quanminfu.com/bills/";
    public static final String PREFIX_SCAN_3 = "https://qr.chinaums.com/bills";
    public static final String PREFIX_SCAN_4 = "https://qr.chinaums.com/netpay-portal";

    /**
     * 白条额度查询的状态回调接口
     */
    public interface WhiteBarListener {
        /**
         * Called only after a successful response that contains a status field. isVerified is true
         * only when status is 1, and either limit is null when the response lacks it.
         */
        void onStatus(boolean isVerified, String limitTotal, String limitBalance);
    }


    /**
     * 扫一扫识别，识别以上述前缀开头的支付条码
     *
     * @param scanCode         扫条码的结果字串
     * @param fishBaseActivity 上下文
     */
    public static boolean callPostoneByScan(final BaseFishActivity fishBaseActivity, final String scanCode) {
        // True means the scan was a payment code, even when a missing login or plugin stops the
        // flow, so the caller should treat the scan as consumed.
        boolean isScanPostone = false;
        if (!TextUtils.isEmpty(scanCode) && (scanCode.startsWith(PREFIX_SCAN_1)
                || scanCode.startsWith(PREFIX_SCAN_2) || scanCode.startsWith(PREFIX_SCAN_3)
                || scanCode.startsWith(PREFIX_SCAN_4))) {
            //扫的是支付条码
            isScanPostone = true;
            // When not logged in, login opens and nothing else happens; the scan is not retried
            // here.
            if (!UIHelper.checkLogin(fishBaseActivity)) {
                //用户没有登录
                UIHelper.login(fishBaseActivity, FishConstants.LOGIN_REQUEST_CODE);
            } else {
                //检测用户是否安装了全民付离线支付的插件
                if (!Common.checkApkExist(fishBaseActivity, "com.chinaums.pppay")) {
                    // Without the plugin, PosPayUtil.downComplete runs and the user is asked to
                    // install it, and the scan goes no further.
                    PosPayUtil posPayUtil = PosPayUtil.getInstance(fishBaseActivity);
                    posPayUtil.downComplete(fishBaseActivity);
                    ToastUtils.showToast(fishBaseActivity, "请安装全民付离线支付插件", Toast.LENGTH_LONG);
                } else {
                    //用户登录了，并且安装了全民付，则获取mode类型
                    String url = FishUrls.GET_SERVER_ROOT_URL();
                    BaseEncryptInfo baseEncryptInfo = BaseEncryptInfo.getInstance(fishBaseActivity);
                    //只需设置一次请求类型
                    baseEncryptInfo.setCallback("card.facepay.get_payment");
                    //重置参数，必须先设置则才
                    baseEncryptInfo.resetParams();
                    //创建一个请求
                    GetRequest request = OkGo.get(url).tag(fishBaseActivity);
                    // The response arrives asynchronously, after this method has already returned
                    // true.
                    request.execute(new DialogCallback<WaitPayEntity>(fishBaseActivity) {
                        @Override
                        public void onSuccess(WaitPayEntity resultEntity, Call call, Response response) {
                            // A response without data or postone ends the flow silently.
                            if (resultEntity != null && resultEntity.data != null
                                    && resultEntity.data.postone != null) {
                                //获取mode类型，请求订单
                                int mode = resultEntity.data.postone.mode;
                                // The mode from the first response is passed unchanged as the mode
                                // parameter of the order request.
                                getPayOrderInfoUrl(fishBaseActivity, scanCode, mode);
                            }
                        }
                    });
                }
            }
        }
        return isScanPostone;
    }

    /**
     * 获取支付订单信息
     *
     * @param fishBaseActivity 上下文
     * @param scanCode         扫条码的值
     * @param mode             支付的类型
     */
    private static void getPayOrderInfoUrl(final BaseFishActivity fishBaseActivity, final String scanCode, final int mode) {
        // Uses the same shared BaseEncryptInfo instance as the first call. Its callback and
        // parameters are replaced here, so the two requests must not be set up at the same time.
        String url = FishUrls.GET_SERVER_ROOT_URL();
        BaseEncryptInfo baseEncryptInfo = BaseEncryptInfo.getInstance(fishBaseActivity);
        //只需设置一次请求类型
        baseEncryptInfo.setCallback("card.order.getPayOrderInfo");
        //重置参数，必须先设置则才
        baseEncryptInfo.resetParams();
        //购买类型，固定为6
        baseEncryptInfo.putParam("buy_type", 6);
        //支付网关
        baseEncryptInfo.putParam("gateway", 2);
        //模式
        baseEncryptInfo.putParam("mode", mode);
        //创建一个请求
        GetRequest request = OkGo.get(url).tag(fishBaseActivity);
        request.execute(new DialogCallback<PayOrderInfoEntity>(fishBaseActivity) {
            @Override
            public void onSuccess(PayOrderInfoEntity resultEntity, Call call, Response response) {
                if (resultEntity != null) {
                    // A true result is treated as an error. Only errCode 5001 opens the mobile
                    // screen, with isVerify 0; other errors take no further action here.
                    if (UIHelper.checkErrCode(resultEntity, fishBaseActivity)) {
                        //未验证手机,去验证
                        if (resultEntity.errCode == 5001) {
                            Intent intent = new Intent();
                            intent.putExtra("isVerify", 0);
                            // The verify screen also receives the mobile number stored through
                            // FishTool.
                            intent.putExtra("isMobile", FishTool.getMobile(fishBaseActivity));
                            intent.setClass(fishBaseActivity, PostoneMobileActivity.class);
                            // The result comes back to the activity under
                            // POSTON_BIND_REQUEST_CODE, and the scan is not retried here.
                            fishBaseActivity.startActivityForResult(intent, FishKey.POSTON_BIND_REQUEST_CODE);
                        }
                    } else if (resultEntity.data != null) {
                        // When data has no pos block, the server's errMessage is shown instead.
                        if (resultEntity.data.pos != null) {
                            PosPayUtil posPayUtil = PosPayUtil.getInstance(fishBaseActivity);
                            // PosPayUtil receives the original scan text together with the
                            // merchant user id and mobile from the order info.
                            posPayUtil.callByScan(scanCode, resultEntity.data.pos.merchantUserId, resultEntity.data.pos.mobile);
                        } else {
                            ToastUtils.showToast(fishBaseActivity, resultEntity.errMessage, Toast.LENGTH_SHORT);
                        }
                    }
                }
            }
        });
    }

    /**
     * 查询白条的验证状态和额度
     *
     * @param fishBaseActivity 上下文
     */
    public static void checkWhiteBar(final BaseFishActivity fishBaseActivity, final WhiteBarListener listener) {

        // With no login, getUserInfo returns a blank model, so the request still goes ahead with
        // that model's token.
        UserModel user = UserUtil.getUserInfo(fishBaseActivity);
        if (user != null) {
            // This dialog is hidden in both onFail and onSuccess, unless the activity is already
            // finishing when the callback arrives.
            fishBaseActivity.showTipDialog();
            // The mobile from FishTool is the user id, and the token comes from the model. The
            // platform code is the same one wrapIntent puts in the intent.
            LimitRequestUtils.init(fishBaseActivity, FishTool.getMobile(fishBaseActivity), user
                    .getToken(), "2000", new OnLimitRequestResultListener() {

                @Override
                public void onFail(String errCode, String errInfo) {
                    Logger.e("onFail");
                    // Returns early when the callback arrives after the activity has started
                    // finishing, so the dialog is not touched.
                    if (fishBaseActivity == null || fishBaseActivity.isFinishing()) {
                        return;
                    }
                    fishBaseActivity.hideTipDialog();
                    Logger.e(errCode + "-" + errInfo);
                }

                @Override
                public void onSuccess(JSONObject jsonData) {
                    Logger.e("onSuccess");
                    if (fishBaseActivity == null || fishBaseActivity.isFinishing()) {
                        return;
                    }
                    fishBaseActivity.hideTipDialog();
                    StringBuilder sb = new StringBuilder();
                    if (jsonData != null) {
                        try {
                            // 验证状态：status=1成功激活
                            // 限额：
                            // “limitTotal”，总额度
                            // “limitBalance”，剩余额度
                            String limitTotal = null;
                            String limitBalance = null;
                            // getInt throws JSONException when status is missing or not numeric,
                            // and in that case the listener is not called.
                            int status = jsonData.getInt("status");
                            sb.append("status:").append(status);
                            if (jsonData.has("limitTotal")) {
                                limitTotal = jsonData.getString("limitTotal");
                                sb.append("==limitTotal:").append(limitTotal);
                            }
                            if (jsonData.has("limitBalance")) {
                                limitBalance = jsonData.getString("limitBalance");
                                sb.append("==limitBalance:").append(limitBalance);
                            }
                            Logger.d(sb.toString());
                            if (listener != null) {
                                // For example, {"status":1,"limitTotal":"5000"} results in
                                // onStatus(true, "5000", null).
                                listener.onStatus(status == 1, limitTotal, limitBalance);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * 跳转到白条验证页面
     *
     * @param fragment    Fragment
     * @param requestCode Activity跳转RequestCode
     **/
    public static void callWhiteBar(Fragment fragment, int requestCode) {
        // Starting from the fragment sends the result to the fragment's own onActivityResult.
        Intent intent = wrapIntent(fragment.getActivity());
        if (intent != null) {
            fragment.startActivityForResult(intent, requestCode);
        }
    }


    /**
     * 跳转到白条验证页面
     *
     * @param activity    Activity
     * @param requestCode Activity跳转RequestCode
     **/
    public static void callWhiteBar(Activity activity, int requestCode) {
        Intent intent = wrapIntent(activity);
        if (intent != null) {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * 生成跳转到白条验证页面的Intent
     *
     * @param context Activity
     * @return Intent
     **/
    private static Intent wrapIntent(Context context) {
        Intent intent = null;
        UserModel user = UserUtil.getUserInfo(context);
        // A blank model from getUserInfo still produces an intent, carrying that model's token.
        if (user != null) {
            intent = new Intent(context, IOUAppVerifyActivity.class);
            // 设置商户client端用户的唯一标识
            intent.putExtra("appUserId", FishTool.getMobile(context));
            // 设置用户token
            intent.putExtra("token", user.getToken());
            // 设置第三方客户端的客户号
            intent.putExtra("platCode", "2000");
        }
        return intent;
    }

    /**
     * 处理白条验证页面的返回结果
     *
     * @param activity    Activity
     * @param requestCode 跳转调用的Code
     * @param resultCode  结果返回的Code
     * @param data        返回的数据
     **/
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Acts only on RESULT_OK with the literal request code 1, so the matching callWhiteBar
        // call must use 1. The errCode and errInfo extras are logged, errInfo is shown as a toast,
        // and other codes are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    String errCode = data.getExtras().getString("errCode");
                    String errInfo = data.getExtras().getString("errInfo");
                    Logger.e("errCode:" + errCode + "--errInfo:" + errInfo);
                    ToastUtils.showToast(activity, errInfo, Toast.LENGTH_LONG);
                    break;
            }
        }
    }
}
