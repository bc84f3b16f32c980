/*
 * Compound form row with a phone-number field, an optional owner-type selector and an SMS
 * verification-code field. Tapping "get code" first validates the number, then disables the button
 * and sends the request through OkGo. A success code starts a 60-second TimeCount that relabels
 * the button each second and re-enables it when it ends. Toasts, the popup and button-state
 * changes all read mActivity, so the host calls setStatuslist or setActivity first; setCodeBt does
 * nothing while it is null. getJsonObject packs the number, the code and the selected status.
 */
package com.sydaria.ui.house.publishcommonwidget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.JsonCallback;
import com.sydaria.base.tools.ToastUtils;
import com.sydaria.bean.BaseEntity;
import com.sydaria.common.StringUtils;
import com.sydaria.config.FishUrls;
import com.sydaria.utils.Functions;
import com.sydaria.widget.popwidget.CommSelectTypePopupWindow;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonAuthMobileLayout extends RelativeLayout {


    private final TextView tv_common_title;
    private final TextView mf_bcomm_phone_typeselectTv;
    private final EditText tv_common_content;
    private final EditText tv_common_authCode;
    private final TextView mf_bcomm_getcodeTv;
    private final View view_top_line;

    private final View mf_bcomm_phone_line;

    /**
     * Options offered by the selector popup; statusIndex starts at 0, so the first option is
     * reported until the user picks another.
     */
    List<String> statuslist = new ArrayList<>();
    Activity mActivity;
    private int statusIndex;
    private CommSelectTypePopupWindow popupWindow;

    public CommonAuthMobileLayout(Context context) {
        this(context, null);
    }


    public CommonAuthMobileLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public CommonAuthMobileLayout(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.common_widget_authmobile, this, true);
        tv_common_title = (TextView) findViewById(R.id.mf_bcomm_phoneTv);
        mf_bcomm_phone_typeselectTv = (TextView) findViewById(R.id.mf_bcomm_phone_typeselectTv);
        tv_common_content = (EditText) findViewById(R.id.mf_bcomm_phoneEt);
        tv_common_authCode = (EditText) findViewById(R.id.mf_bcomm_verifycodeEt);
        mf_bcomm_getcodeTv = (TextView) findViewById(R.id.mf_bcomm_getcodeTv);
        view_top_line = findViewById(R.id.view_top_line);
        mf_bcomm_phone_line = findViewById(R.id.mf_bcomm_phone_line);


        mf_bcomm_phone_typeselectTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new popup is built on each tap from the current list and selected index.
                popupWindow = new CommSelectTypePopupWindow(mActivity, statuslist, statusIndex);
                popupWindow.showAtLocation(mf_bcomm_phone_line, Gravity.BOTTOM, 0, 0);

                popupWindow.SetOnSetHolderClickListener(new CommSelectTypePopupWindow.HolderClickListener() {
                    @Override
                    public void onHolderClick(int position, String item) {
                        // Appends ">" to the label and records the index that getJsonObject reads.
                        mf_bcomm_phone_typeselectTv.setText(item + ">");
                        statusIndex = position;

                    }
                });
            }
        });

        mf_bcomm_getcodeTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                requestSendSms();
            }
        });


    }


    public void setTitleText(String title) {
        this.tv_common_title.setText(title);
    }

    /**
     * Replaces the list reference without resetting statusIndex, so a shorter new list can leave
     * the index out of range; getJsonObject then omits "status".
     */
    public void setStatuslist(Activity activity, List<String> statuslist) {
        this.statuslist = statuslist;
        mActivity = activity;
    }


    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    public void setMobile(String mobile) {
        tv_common_content.setText(mobile);
    }


    public void setIfShowStatus(boolean ifshow) {
        //是否隐藏业主类型
        if (ifshow) {
            mf_bcomm_phone_typeselectTv.setVisibility(VISIBLE);
            mf_bcomm_phone_line.setVisibility(VISIBLE);
        } else {
            mf_bcomm_phone_typeselectTv.setVisibility(GONE);
            mf_bcomm_phone_line.setVisibility(GONE);
        }
    }

    public void setContentText(String content) {
        this.tv_common_content.setText(content);
    }

    public CharSequence getContentText() {

        return tv_common_content.getText();
    }

    public CharSequence getCodeText() {

        return tv_common_authCode.getText();
    }


    public void addTextChangedListener(TextWatcher watcher) {
        tv_common_content.addTextChangedListener(watcher);
    }

    public void setHintText(String hint) {
        this.tv_common_content.setHint(hint);
    }


    public void setContentTextClickListener(View.OnClickListener onClickListener) {
        tv_common_content.setOnClickListener(onClickListener);
    }


    /**
     * Checks run in order and only the first failure is toasted: empty number, then format, then
     * (only when type is 1) an empty code. For example, an empty number with type 1 shows only
     * "请输入手机号".
     */
    public Boolean validate(int type) {
        Boolean state = true;

        String mobileStr = tv_common_content.getText().toString();
        String authCodeStr = tv_common_authCode.getText().toString();

        if (TextUtils.isEmpty(mobileStr)) {
            ToastUtils.showToast(mActivity, "请输入手机号", 1000);
            state = false;
        } else if (!StringUtils.checkCellphone(mobileStr)) {
            ToastUtils.showToast(mActivity, "请输入正确的手机号码", 1000);
            state = false;
        } else if (type == 1 && TextUtils.isEmpty(authCodeStr)) {
            ToastUtils.showToast(mActivity, "请输入验证码", 1000);
            state = false;
        }
        return state;
    }

    public void requestSendSms() {
        System.out.println("获取验证码");
        String mobile = tv_common_content.getText().toString();

        // Passing 0 skips the code check, since the code is what is being requested.
        if (validate(0)) {
            // The button is disabled before sending so repeated taps cannot fire duplicate
            // requests; each failure path below re-enables it.
            setCodeBt(false);
            String url = FishUrls.GET_SERVER_ROOT_URL();
            BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(mActivity);
            encryptInfo.setCallback("util.send_sms");
            encryptInfo.resetParams();

            encryptInfo.putParam("mobile", mobile);
            encryptInfo.putParam("action", 4);
            OkGo.get(url).tag(this).execute(new JsonCallback<BaseEntity>() {
                @Override
                public void onSuccess(BaseEntity result, Call call, Response response) {
                    if (result != null) {
                        if (result.errCode == BaseEntity.RESULT_OK) {
                            // 60000 ms total with 1000 ms ticks; onTick divides by 1000 with
                            // truncation, so 59400 ms remaining shows as "59s".
                            time = new TimeCount(60000, 1000);
                            time.start();
                        } else {
                            setCodeBt(true);
                        }
                        // The server's message is shown for both success and error codes.
                        ToastUtils.showToast(mActivity, result.errMessage, 1000);
                    } else {
                        setCodeBt(true);
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    setCodeBt(true);
                }
            });

        }


    }


    TimeCount time;

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // cancel does not invoke onFinish on a CountDownTimer, so it is called here to re-enable
        // the button and restore its label.
        if (time != null) {
            time.cancel();
            time.onFinish();
            time = null;
        }
    }

    /**
     * Builds the countdown label; for 42 seconds the text is "42s重新发送", with the first 3
     * characters ("42s") colored #fd605b.
     */
    private void setBuyCunt(TextView tv, long seconds) {

        String end = "重新发送";
        String mCount = String.valueOf(seconds) + "s";
        String str = mCount + end;

        SpannableString ss = Functions.setTextForegroundColor(str, 0, mCount.length(), Color.parseColor("#fd605b"));

        tv.setText(ss);
    }


    /**
     * 防止频繁操作，设置发送验证码按钮状态
     *
     * @param isEnable
     */
    protected void setCodeBt(boolean isEnable) {
        // While mActivity is null the button keeps its current enabled state and color.
        if (mf_bcomm_getcodeTv == null || mActivity == null) {
            return;
        }

        // A tag of 1 gives the enabled text color 666666; any other tag gives 888888.
        if (isEnable) {

            setCodeTag(1, mf_bcomm_getcodeTv, mActivity);
        } else {
            setCodeTag(-1, mf_bcomm_getcodeTv, mActivity);
        }

        mf_bcomm_getcodeTv.setEnabled(isEnable);
    }


    /**
     * Changes only the text color; the enabled state is set separately by setCodeBt.
     */
    public static void setCodeTag(int tag, TextView TextView, Context mContext) {
        if (tag == 1) {// 获取验证码
            TextView.setTextColor(StringUtils.getRColor(mContext, R.color.text_color_666666));

        } else {// 重新发送
            TextView.setTextColor(StringUtils.getRColor(mContext, R.color.text_color_888888));
        }
    }

    /**
     * The number and the code are always included, even when empty; a JSONException only prints
     * its trace, and the object built up to that point is still returned.
     */
    public JSONObject getJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("value", getContentText().toString());
            jsonObject.put("code", getCodeText().toString());
            // "status" is only added when statuslist contains statusIndex.
            if (statusIndex < statuslist.size()) {
                jsonObject.put("status", statuslist.get(statusIndex).toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /* 定义一个倒计时的内部类 */

    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        /**
         * Re-enables the button and restores the default "get code" text; it is also invoked
         * directly from onDetachedFromWindow.
         */
        @Override
        public void onFinish() {// 计时完毕时触发
            setCodeBt(true);

            mf_bcomm_getcodeTv.setText(mActivity.getString(R.string.register_verify_get));
        }



        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            setBuyCunt(mf_bcomm_getcodeTv, millisUntilFinished / 1000);
        }
    }


}
