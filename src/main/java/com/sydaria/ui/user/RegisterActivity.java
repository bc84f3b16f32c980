/*
 * Drives phone-number sign-up: requestSendSms asks the server for an SMS code and, on success, a
 * 60-second TimeCount keeps the code button disabled while showing the remaining seconds; register
 * validates the fields and requestRegisterUrl submits them. On a successful registration addUser
 * stores credentials and account data, refreshes the tabs and opens FirstPublishActivity before
 * finishing. Both requests configure the shared BaseEncryptInfo with a method name and parameters
 * before issuing the GET, and both re-enable their button on error. The login link starts
 * LoginActivity for a result, and a successful login closes this screen too.
 */
package com.sydaria.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.JsonCallback;
import com.sydaria.bean.BaseEntity;
import com.sydaria.bean.UserInfoEntity;
import com.sydaria.common.StringUtils;
import com.sydaria.common.UIHelper;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.LoadH5UrlActivity;
import com.sydaria.ui.base.BaseFishActivity;
import com.sydaria.utils.AccountUtil;
import com.sydaria.utils.FishTool;
import com.sydaria.utils.Functions;
import com.sydaria.utils.UserUtil;
import com.sydaria.utils.apicounter.ApiCompleteInfoStrategy;
import com.sydaria.utils.apicounter.ApiCounter;

import okhttp3.Call;
import okhttp3.Response;

//
// 用于注册
//
public class RegisterActivity extends BaseFishActivity {
    @BindView(R.id.user_agreementtv)
    TextView                agreementTv;
    @BindView(R.id.user_agreement)
    CheckBox                agreementCb;
    @BindView(R.id.register_code)
    EditText                codeEt;
    @BindView(R.id.register_code_btn)
    Button                  codeBt;
    @BindView(R.id.register_mobile)
    EditText                mobileEt;
    @BindView(R.id.register_pwd)
    EditText                pwdEt;
    @BindView(R.id.register_btn)
    Button                  regBtn;
    /**
     * Countdown started after each successful SMS request; onDestroy cancels and clears it so its
     * callbacks cannot touch the button afterwards.
     */
    TimeCount               time;

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        // Lets the Enter key on the password field submit the form, the same as tapping the
        // register button.
        pwdEt.setOnKeyListener(new OnsetOnKeyListener());
    }

    @Override
    public String getTopTitle() {
        return "注册";
    }

    @Override
    protected void initData() {
        // The agreement box starts checked, so register passes the agreement check unless the user
        // unticks it.
        agreementCb.setChecked(true);
    }

    // 发送验证码
    public void requestSendSms() {
        // Empty and malformed numbers are rejected with a toast before any network call; the code
        // button is disabled first so a second tap cannot send another request while this one is
        // pending.
        String mobile = mobileEt.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            toast("请输入手机号");
        } else if (!StringUtils.checkCellphone(mobile)) {
            toast("请输入正确的手机号码");
        } else {
            setCodeBt(false);
            showTipDialog("获取" + getString(R.string.register_verify));

            final String url = FishUrls.GET_SERVER_ROOT_URL();
            BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(this);
            encryptInfo.setCallback("util.send_sms");
            encryptInfo.resetParams();
            encryptInfo.putParam("mobile", mobile);
            encryptInfo.putParam("action", 1);

            OkGo.<BaseEntity>get(url).tag(this)
                    .execute(new JsonCallback<BaseEntity>() {
                        @Override
                        public void onSuccess(BaseEntity result, Call call, Response response) {
                            hideTipDialog();
                            if (result != null) {
                                if (result.errCode == BaseEntity.RESULT_OK) {
                                    // Only a RESULT_OK reply starts the 60 000 ms countdown with 1
                                    // 000 ms ticks; the button stays disabled until
                                    // TimeCount.onFinish re-enables it.
                                    time = new TimeCount(60000L, 1000);
                                    time.start();
                                } else {
                                    setCodeBt(true);
                                }
                                // The server's message is shown for both success and failure
                                // replies; a null result only re-enables the button, with no
                                // toast.
                                toast(result.errMessage);
                            } else {
                                setCodeBt(true);
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            // Any network or parse error gives the button back at once so the user
                            // can retry.
                            setCodeBt(true);
                            hideTipDialog();
                        }
                    });
        }
    }


    /**
     * 设置重新发送倒计时
     *
     * @param textView 要设置的View
     * @param countDown 倒计时时间（秒）
     */
    private void setBuyCunt(TextView textView, long countDown) {
        // For countDown 59 the text is "59s重新发送", and only the first three characters, "59s", get
        // the color.
        String text = "重新发送";
        String mCount = String.valueOf(countDown) + "s";
        String finalText = mCount + text;
        SpannableString ss = Functions.setTextForegroundColor(finalText, 0, mCount.length(), Color.parseColor("#fd605b"));
        textView.setText(ss);
    }

    /**
     * Checks run in order and stop at the first failure: mobile present, mobile valid, code
     * present, password present, password at least 6 characters (so "12345" is rejected),
     * agreement checked; only then is the keyboard hidden and the request sent.
     */
    public void register() {
        String mobileStr = mobileEt.getText().toString();
        String codeStr = codeEt.getText().toString();
        String passwordStr = pwdEt.getText().toString();
        if (StringUtils.isEmpty(mobileStr)) {
            toast("请输入手机号");
        } else if (!StringUtils.checkCellphone(mobileStr)) {
            toast("请输入正确的手机号码");
        } else if (StringUtils.isEmpty(codeStr)) {
            toast("请输入验证码");
        } else if (StringUtils.isEmpty(passwordStr)) {
            toast("请输入密码");
        } else if (passwordStr.length() < 6) {
            toast("密码过于简单，请重新输入");
        } else if (!agreementCb.isChecked()) {
            toast("请先阅读并同意《用户协议》");
        } else {
            UIHelper.hideSoftInputMode(mobileEt, this, true);
            requestRegisterUrl(mobileStr, codeStr, passwordStr);
        }
    }

    private void requestRegisterUrl(String mobileStr, String codeStr, String passwordStr) {
        showTipDialog("注册中...");
        // Disabling the button blocks duplicate submissions; both callbacks re-enable it,
        // including a success whose result is null.
        regBtn.setEnabled(false);
        final String url = FishUrls.GET_SERVER_ROOT_URL();
        BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(this);
        encryptInfo.setCallback("user.register");
        encryptInfo.resetParams();
        encryptInfo.putParam("mobile", mobileStr);
        encryptInfo.putParam("code", codeStr);
        encryptInfo.putParam("password", passwordStr);
        encryptInfo.putParam("client_id", FishTool.getClientid(mContext));
        OkGo.<UserInfoEntity>get(url).tag(this)
                .execute(new JsonCallback<UserInfoEntity>() {
                    @Override
                    public void onSuccess(UserInfoEntity result, Call call, Response response) {
                        hideTipDialog();
                        regBtn.setEnabled(true);
                        if (result != null) {
                            if (result.errCode == BaseEntity.RESULT_OK) {
                                toast("注册成功");
                                addUser(result);
                            } else {
                                toast(result.errMessage);
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        hideTipDialog();
                        regBtn.setEnabled(true);
                        toast(e.getMessage());
                    }
                });
    }

    // 添加用户
    public void addUser(UserInfoEntity result) {
        // saveLoginInfo reads the input fields again, so it stores whatever mobile and password
        // they hold when the reply arrives.
        saveLoginInfo();
        AccountUtil.saveAccountInfo(mContext, result);
        UserUtil.saveUserInfo(result, mContext);
        UIHelper.notifyTabCommunityRefresh(mContext);
        UIHelper.notifyTabChannelRefresh(mContext);
        UIHelper.notifyTabMineRefresh(mContext);
        Intent intent = new Intent(mContext, FirstPublishActivity.class);
        // The extra is true only when the reply has data and data.if_task is 1; a missing result
        // or missing data gives false.
        intent.putExtra("haveToShowNewComeWelfare", result == null
                || result.data == null ? false : result.data.if_task == 1);
        startActivity(intent);
        // The API counter receives the reply's errCode and errMessage, then finish closes this
        // screen behind FirstPublishActivity.
        ApiCounter.perform(this, new ApiCompleteInfoStrategy(result.errCode, result.errMessage, ApiCompleteInfoStrategy.ACTION_COMPLETE_INFO_REGISTER));
        finish();
    }

    private void saveLoginInfo() {
        String mobileStr = mobileEt.getText().toString();
        String passwordStr = pwdEt.getText().toString();
        FishTool.saveLoginName(mContext, mobileStr);
        FishTool.savePsd(mContext, passwordStr);
    }

    /**
     * The null checks keep late callbacks, such as network replies or the timer, from failing when
     * the button or context is gone; the tag value 1 or -1 passed to UIHelper.setCodeTag follows
     * the enabled state.
     */
    protected void setCodeBt(boolean enabled) {
        if (codeBt != null && mContext != null) {
            if (enabled) {
                UIHelper.setCodeTag(1, codeBt, mContext);
            } else {
                UIHelper.setCodeTag(-1, codeBt, mContext);
            }
            codeBt.setEnabled(enabled);
        }
    }

    /**
     * ButterKnife routes taps on these four views here; the login screen is started with request
     * code 1001, which onActivityResult checks.
     */
    @OnClick({R.id.register_code_btn, R.id.register_btn, R.id.register_login, R.id.user_agreementtv})
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.register_code_btn) {// 获取验证码
            requestSendSms();
        } else if (id == R.id.register_btn) {// 注册
            register();
        } else if (id == R.id.register_login) {// 立即登录
            Intent intent = new Intent(mActivity, LoginActivity.class);
            startActivityForResult(intent, 1001);
        } else if (id == R.id.user_agreementtv) {// 用户协议
            Intent intent = new Intent(mContext, LoadH5UrlActivity.class);
            intent.putExtra("url", "http://www.agreement.example/agreement");
            startActivity(intent);
        }
    }

    /**
     * Every exit path, including addUser and a successful login, passes through here, so the
     * keyboard is hidden before the screen closes.
     */
    @Override
    public void finish() {
        UIHelper.hideSoftInputMode(mobileEt, mContext, true);
        super.finish();
    }

    private class OnsetOnKeyListener implements View.OnKeyListener {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (v.getId() == R.id.register_pwd) {
                // Only the key-down half of Enter triggers register, so one press submits once;
                // returning true consumes the event, while other keys fall through to default
                // handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    register();
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Each tick rewrites the code button's label with the seconds left, and the end restores the
     * normal label and enables the button.
     */
    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            setCodeBt(true);
            codeBt.setText(getString(R.string.register_verify_get));
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Integer division truncates, so 59 990 ms left shows as 59s; the first tick arrives
            // right after start with close to 60 000 ms left.
            setBuyCunt(codeBt, millisUntilFinished / 1000);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A login completed from the link (request 1001) is passed on to this screen's caller as
        // RESULT_OK, and this screen closes as well.
        if (resultCode == Activity.RESULT_OK && requestCode == 1001) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onFinish from running against a destroyed activity.
        if (time != null) {
            time.cancel();// 取消定时器
            time = null;
        }
    }
}
