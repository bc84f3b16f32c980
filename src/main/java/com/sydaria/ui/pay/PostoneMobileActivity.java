/*
 * Collects a phone number and, when required, an SMS code, checks both with the server and returns
 * the verified number to the caller. The isVerify and isMobile extras decide at start whether the
 * code row is shown, and setVerify then tracks, as the number is edited, whether a code is still
 * needed. The code button asks the server to send a code and starts a one-minute countdown that
 * blocks resends. The submit button, or Enter in the code field, sends the number and code for
 * checking, and on success the activity finishes with RESULT_OK and extras describing the bound
 * user.
 */
package com.sydaria.ui.pay;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lzy.okgo.OkGo;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.JsonCallback;
import com.sydaria.bean.BaseEntity;
import com.sydaria.bean.card.PostoneMobileCodeEntity;
import com.sydaria.common.StringUtils;
import com.sydaria.common.UIHelper;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.base.BaseFishActivity;

import okhttp3.Call;
import okhttp3.Response;

public class PostoneMobileActivity extends BaseFishActivity implements View.OnClickListener {

    EditText mobile;
    EditText code;
    Button btn_code;
    Button btn_mobile;
    /**
     * Set once from the isVerify extra, with a default of 1, and never changed afterwards.
     */
    int isVerify = 1;//0不需要，1需要
    /**
     * Tells whether the number now in the field needs a code; it starts equal to isVerify and is
     * recomputed on every non-empty edit.
     */
    int setVerify = 1;//0不需要，1需要
    LinearLayout code_ll;
    /**
     * The number passed in by the caller; only an exact match with it can skip the code.
     */
    String isMobile;
    String setCode;

    @Override
    public String getTopTitle() {
        return "验证手机号";
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_postone_mobile;
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        isVerify = getIntent().getIntExtra("isVerify", 1);
        isMobile = getIntent().getStringExtra("isMobile");
        setVerify = isVerify;
        code_ll = findLinearLayoutById(R.id.code_ll);
        mobile = findEditTextById(R.id.mobile);
        code = findEditTextById(R.id.code);
        btn_code = findButtonById(R.id.btn_code);
        btn_mobile = findButtonById(R.id.btn_mobile);

        if (isVerify == 0) {
            code_ll.setVisibility(View.GONE);
        } else {
            code_ll.setVisibility(View.VISIBLE);
        }
        btn_code.setOnClickListener(this);
        btn_mobile.setOnClickListener(this);
        // Prefills the caller's number and puts the cursor after its last digit.
        mobile.setText(isMobile == null ? "" : isMobile);
        if (!TextUtils.isEmpty(isMobile)) {
            mobile.setSelection(isMobile.length());
        }

        // Enter pressed in the code field acts as a tap on the submit button. Only that key-down
        // is consumed, so other keys still reach the field.
        code.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean flag = false;
                switch (v.getId()) {
                    case R.id.code:
                        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                            onClick(btn_mobile);
                            flag = true;
                        }
                        break;
                }
                return flag;
            }
        });

        mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                String sMobile = s.toString();
                // An empty field returns early, leaving the row and setVerify as they were.
                if (TextUtils.isEmpty(sMobile)) {
                    return;
                }
                // The code may be skipped only when the caller allowed it and the field holds
                // exactly the passed number. For example, deleting one digit shows the row and
                // sets setVerify to 1, and retyping that digit hides the row again.
                if (isVerify == 0 && !TextUtils.isEmpty(isMobile) && isMobile.equals(sMobile)) {
                    code_ll.setVisibility(View.GONE);
                    setVerify = 0;
                } else {
                    code_ll.setVisibility(View.VISIBLE);
                    setVerify = 1;
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onDestroy() {
        // Cancels the countdown so its ticks no longer touch the buttons of a destroyed activity.
        if (time != null) {
            time.cancel();
            time = null;
        }
        super.onDestroy();
    }

    /**
     * 手机号验证码验证
     */
    private void requestVerifyMobileCodeUrl(String phone, String code) {
        showTipDialog("手机验证码验证中...");
        // The submit button stays disabled until the request succeeds or fails, so it cannot be
        // sent twice in the meantime.
        setEnabled(2, false);
        String url = FishUrls.GET_SERVER_ROOT_URL();
        BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(this);
        encryptInfo.setCallback("card.postone.verifyMobileCode");
        encryptInfo.resetParams();
        encryptInfo.putParam("phone", phone);
        encryptInfo.putParam("code", code);
        OkGo.<PostoneMobileCodeEntity>get(url)
                .tag(this)
                .execute(new JsonCallback<PostoneMobileCodeEntity>() {
                    @Override
                    public void onSuccess(PostoneMobileCodeEntity entity, Call call, Response response) {
                        hideTipDialog();
                        setEnabled(2, true);
                        if (null != entity) {
                            // Success needs both errCode equal to RESULT_OK and data.status equal
                            // to 0; anything else shows errMessage and leaves the screen open.
                            if (entity.errCode == BaseEntity.RESULT_OK && entity.data.status == 0) {
                                toast(entity.data.msg);
                                if (time != null) {
                                    time.cancel();
                                    time = null;
                                }
                                Intent intent = new Intent();
                                // The result marks the user as bound, carries the server's
                                // mobile_user_id, and sets isVerify to 0 along with the
                                // just-verified number, matching the extras this screen reads at
                                // start.
                                intent.putExtra("isBindPos", 0);
                                intent.putExtra("bindUserId", entity.data.mobile_user_id);
                                intent.putExtra("isVerify", 0);
                                intent.putExtra("isMobile", mobile.getText().toString());
                                intent.setClass(PostoneMobileActivity.this, PaymentActivity.class);
                                setResult(RESULT_OK, intent);
                                finish();
                            } else {
                                toast(entity.errMessage);
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // After JsonCallback's own onError, hides the dialog and re-enables submit
                        // so the user can retry.
                        super.onError(call, response, e);
                        hideTipDialog();
                        setEnabled(2, true);
                    }
                });
    }

    /**
     * 手机验证码
     */
    private void requestMobileCodeUrl(String phone) {
        showTipDialog("获取验证码中...");
        setEnabled(1, false);
        String url = FishUrls.GET_SERVER_ROOT_URL();
        BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(this);
        encryptInfo.setCallback("card.postone.getMobileCode");
        encryptInfo.resetParams();
        encryptInfo.putParam("phone", phone);
        OkGo.<PostoneMobileCodeEntity>get(url)
                .tag(this)
                .execute(new JsonCallback<PostoneMobileCodeEntity>() {
                    @Override
                    public void onSuccess(PostoneMobileCodeEntity entity, Call call, Response response) {
                        hideTipDialog();
                        // The code button is re-enabled first and, on success, disabled again
                        // right away, so it stays blocked until the countdown ends; on failure it
                        // stays usable.
                        setEnabled(1, true);
                        if (null != entity) {
                            if (entity.errCode == BaseEntity.RESULT_OK && entity.data.status == 0) {
                                setEnabled(1, false);
                                // 60,000 ms in 1,000 ms steps gives a one-minute resend lock.
                                time = new TimeCount(1 * 60 * 1000, 1000);
                                time.start();
                                toast(entity.data.msg);
                            } else {
                                toast(entity.errMessage);
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        hideTipDialog();
                        setEnabled(1, true);
                    }
                });
    }

    /**
     * tp 1 selects the get-code button and tp 2 the submit button; any other value does nothing.
     */
    public void setEnabled(int tp, Boolean ifshow) {
        if (tp == 1) {
            btn_code.setEnabled(ifshow);
        } else if (tp == 2) {
            btn_mobile.setEnabled(ifshow);
        }
    }

    private class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {//用户显示倒计时
            // Shows whole seconds left, truncated: 59,400 ms remaining shows 59.
            btn_code.setText("" + millisUntilFinished / 1000 + "秒后重发");
        }

        @Override
        public void onFinish() {
            // Once the minute is over, the code button is usable again and gets back its original
            // label.
            setEnabled(1, true);
            btn_code.setText("获取验证码");
        }
    }


    @Override
    public void onClick(View v) {
        final int viewId = v.getId();
        // The keyboard is hidden on every click, before the clicked view is identified.
        UIHelper.hideSoftInputMode(mobile, this, true);
        // fish_top_tv_return closes the screen without setting a result, leaving the default
        // cancelled result.
        if (viewId == R.id.fish_top_tv_return) {
            finish();
        } else if (viewId == R.id.btn_mobile) {
            String sMobile = mobile.getText().toString();
            String sCode = code.getText().toString();
            // Checks run in order: empty, then format, then code. The code is required only while
            // setVerify is non-zero, and when setVerify is 0 the possibly empty code is still
            // sent.
            if (StringUtils.isEmpty(sMobile)) {
                toast("请输入手机号码");
            } else if (!StringUtils.checkCellphone(sMobile)) {
                toast("请输入手机号码格式错误");
            } else if (setVerify != 0 && StringUtils.isEmpty(sCode)) {
                toast("请输入短信验证码");
            } else {
                requestVerifyMobileCodeUrl(sMobile, sCode);
            }
        } else if (viewId == R.id.btn_code) {
            // Requesting a code needs only a valid number and ignores setVerify.
            String sMobile = mobile.getText().toString();
            if (StringUtils.isEmpty(sMobile)) {
                toast("请输入手机号码");
            } else if (!StringUtils.checkCellphone(sMobile)) {
                toast("请输入手机号码格式错误");
            } else {
                requestMobileCodeUrl(sMobile);
            }
        }
    }

    /**
     * Set when a code is sent, and cancelled and cleared on successful verification or on destroy.
     */
    TimeCount time;
}
