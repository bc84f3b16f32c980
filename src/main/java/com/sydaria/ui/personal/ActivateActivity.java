/*
 * Takes the user through two server calls: one asks for an SMS code for the typed number, and the
 * other sends the number and the code to bind them. The code button is disabled while the SMS
 * request runs and during a 60-second countdown. It is enabled again on failure or when the
 * countdown ends. Both requests use the shared BaseEncryptInfo, whose callback name and parameters
 * are set afresh before each call.
 */
package com.sydaria.ui.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.DialogCallback;
import com.sydaria.api.callback.JsonCallback;
import com.sydaria.bean.BaseEntity;
import com.sydaria.common.StringUtils;
import com.sydaria.common.UIHelper;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.base.BaseFishActivity;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Binds a mobile number to the logged-in account with an SMS code (util.send_sms action 3, then
 * user.bind_mobile). Opened for result 1090 from the bind reminders and for the mobile row of the
 * profile editor; it closes with RESULT_OK and the bound number in the "mobile" extra.
 */
public class ActivateActivity extends BaseFishActivity {

    @BindView(R.id.et_activate_mobile)
    EditText mobileEt;
    @BindView(R.id.et_activate_code)
    EditText codeEt;
    @BindView(R.id.btn_activate_code)
    Button codeBt;
    @BindView(R.id.btn_activate_bind)
    Button bindBt;

    /**
     * Null until the first SMS request succeeds; onDestroy cancels it only if it exists.
     */
    private TimeCount time;

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_activate;
    }

    @Override
    public String getTopTitle() {
        return "绑定手机号";
    }

    @Override
    protected void initData() {
    }

    @OnClick({R.id.btn_activate_code, R.id.btn_activate_bind})
    public void onClick(View v) {
        // Only the two buttons are wired here, so any id other than the code button is handled as
        // the bind button.
        if (v.getId() == R.id.btn_activate_code) {
            requestSendSms();
        } else {
            requestBind();
        }
    }

    private void requestSendSms() {
        String mobile = mobileEt.getText().toString();
        // Checked before the button is disabled, so an invalid number leaves it usable.
        if (!StringUtils.checkCellphone(mobile)) {
            toast("请输入正确的手机号码");
            return;
        }
        // Disabled before the request goes out, so repeated taps cannot ask for a second code
        // while the first is pending.
        codeBt.setEnabled(false);
        BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(this);
        encryptInfo.setCallback("util.send_sms");
        // Called after setCallback and before putParam, so parameters from an earlier request do
        // not carry over.
        encryptInfo.resetParams();
        encryptInfo.putParam("mobile", mobile);
        encryptInfo.putParam("action", 3);
        OkGo.get(FishUrls.GET_SERVER_ROOT_URL()).tag(this)
                .execute(new JsonCallback<BaseEntity>() {
                    @Override
                    public void onSuccess(BaseEntity result, Call call, Response response) {
                        // Only errCode RESULT_OK starts the countdown; any other answer, or a null
                        // result, gives the button back at once.
                        if (result != null && result.errCode == BaseEntity.RESULT_OK) {
                            time = new TimeCount(60 * 1000L, 1000L);
                            time.start();
                        } else {
                            codeBt.setEnabled(true);
                        }
                        if (result != null) {
                            // The server's message is shown on success and on failure alike.
                            toast(result.errMessage);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // A network or parse error also re-enables the button, since no countdown
                        // was started.
                        codeBt.setEnabled(true);
                    }
                });
    }

    private void requestBind() {
        final String mobile = mobileEt.getText().toString();
        String code = codeEt.getText().toString();
        if (!StringUtils.checkCellphone(mobile)) {
            toast("请输入正确的手机号码");
        } else if (TextUtils.isEmpty(code)) {
            toast("请输入验证码");
        } else {
            // The keyboard is hidden before the progress dialog appears.
            UIHelper.hideSoftInputMode(codeEt, this, true);
            BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(this);
            encryptInfo.setCallback("user.bind_mobile");
            encryptInfo.resetParams();
            encryptInfo.putParam("mobile", mobile);
            encryptInfo.putParam("code", code);
            OkGo.get(FishUrls.GET_SERVER_ROOT_URL()).tag(this)
                    .execute(new DialogCallback<BaseEntity>((Activity) this, "绑定手机号中...") {
                        @Override
                        public void onSuccess(BaseEntity result, Call call, Response response) {
                            // The screen closes with the number only when a result is present and
                            // checkErrCode reports no error; otherwise it stays open for another
                            // try.
                            if (result != null && !UIHelper.checkErrCode(result, mActivity)) {
                                Intent intent = new Intent();
                                intent.putExtra("mobile", mobile);
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        }
                    });
        }
    }

    private class TimeCount extends CountDownTimer {
        TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            codeBt.setEnabled(true);
            codeBt.setText("获取验证码");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division: with 59,400 ms left the button reads "59s".
            codeBt.setText(millisUntilFinished / 1000 + "s");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the countdown from writing to the button after the screen is gone.
        if (time != null) {
            time.cancel();
        }
    }
}
