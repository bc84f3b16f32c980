/*
 * Binds a WeChat identity to a phone number verified by SMS code. When data loads, it asks
 * UMShareAPI for the WeChat profile and keeps openid, nickname, unionid and headimgurl in fields.
 * Those fields go out with the bind request, or to BindAccountActivity when the user picks the
 * other option. The code button sends an SMS request, stays disabled while it runs, and a
 * successful reply starts a 60-second countdown that re-enables it. A successful bind saves the
 * account, refreshes three tabs, may open FirstPublishActivity, then returns RESULT_OK and closes,
 * as it also does when either child screen reports RESULT_OK.
 */
package com.sydaria.ui.user;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.JsonCallback;
import com.sydaria.base.tools.Log;
import com.sydaria.bean.BaseEntity;
import com.sydaria.bean.UserInfoEntity;
import com.sydaria.bean.WXLoginEntity;
import com.sydaria.common.StringUtils;
import com.sydaria.common.UIHelper;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.base.BaseFishActivity;
import com.sydaria.utils.AccountUtil;
import com.sydaria.utils.UserUtil;
import com.sydaria.utils.apicounter.ApiCompleteInfoStrategy;
import com.sydaria.utils.apicounter.ApiCounter;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class BindMobileActivity extends BaseFishActivity {

    @BindView(R.id.bind_mobile)
    EditText mobileEt;
    @BindView(R.id.bind_code)
    EditText codeEt;
    @BindView(R.id.bind_code_btn)
    Button codeBt;
    @BindView(R.id.bind_btn)
    Button bindBt;

    /**
     * Countdown for the resend button; it stays null until an SMS request succeeds, and onDestroy
     * cancels it.
     */
    TimeCount time;

    /**
     * Read from the launching intent and handed unchanged to FirstPublishActivity; it is null when
     * the extra is absent.
     */
    private String wxAvatar;

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_bind_mobile;
    }

    @Override
    protected void initComponents() {
        super.initComponents();

        wxAvatar=getIntent().getStringExtra("wxAvatar");

        // getPlatformInfo uses mShareAPI without a null check, so this assignment must come before
        // initData triggers that call.
        mShareAPI = UMShareAPI.get(mActivity);
        codeEt.setOnKeyListener(new OnsetOnKeyListener());

    }

    @Override
    public String getTopTitle() {
        return "绑定手机号";
    }

    @Override
    protected void initData() {
        getPlatformInfo();
    }

    private UMShareAPI mShareAPI = null;
    /**
     * These four profile fields stay null until the UMAuthListener onComplete callback fills them,
     * and they are sent as they are at the time of binding or of starting BindAccountActivity.
     */
    String openid = null;
    String nickname = null;
    String unionid = null;
    String headimgurl = null;

    public void getPlatformInfo() {
        mShareAPI.getPlatformInfo(mActivity, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                if (data != null) {
                    Log.i("user info:"+data.keySet().toString());
                    // Each key is copied only when present, so a missing key leaves the earlier
                    // value, usually null, in place.
                    if(data.containsKey("openid")==true){
                        openid=data.get("openid").toString();
                    }
                    if(data.containsKey("nickname")==true){
                        nickname=data.get("nickname").toString();
                    }
                    if(data.containsKey("unionid")==true){
                        unionid=data.get("unionid").toString();
                    }
                    if(data.containsKey("headimgurl")==true){
                        headimgurl=data.get("headimgurl").toString();
                    }
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                toast("登录失败请重试");
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                toast("登录取消");
            }
        });
    }

    public void requestSendSms() {
        String mobile = mobileEt.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            toast("请输入手机号");
        } else if (!StringUtils.checkCellphone(mobile)) {
            toast("请输入正确的手机号码");
        } else {

            // Disabling the button before the request blocks duplicate sends while it is in
            // flight; a non-OK reply, a null result or an error enables it again.
            setCodeBt(false);
            showTipDialog("获取验证码中...");

            String url = FishUrls.GET_SERVER_ROOT_URL();
            BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(this);
            encryptInfo.setCallback("util.send_sms");
            encryptInfo.resetParams();
            encryptInfo.putParam("mobile", mobile);
            encryptInfo.putParam("action", 3);
            OkGo.get(url).tag(this)
                    .execute(new JsonCallback<BaseEntity>() {
                        @Override
                        public void onSuccess(BaseEntity result, Call call, Response response) {
                            hideTipDialog();
                            if (result != null) {

                                if (result.errCode == BaseEntity.RESULT_OK) {
                                    // The countdown starts only when the server answers with
                                    // RESULT_OK; the button stays disabled until
                                    // TimeCount.onFinish.
                                    time = new TimeCount(60 * 1000L, 1000L);
                                    time.start();
                                } else {
                                    setCodeBt(true);
                                }
                                // The server's message is shown on both success and failure
                                // replies.
                                toast(result.errMessage);
                            } else {
                                // A null parsed result gives no toast and no countdown; the button
                                // just becomes usable again.
                                setCodeBt(true);
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            setCodeBt(true);
                            hideTipDialog();
                        }
                    });
        }

    }


    public void BindWechat() {
        String mobile = mobileEt.getText().toString();
        String code = codeEt.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            toast("请输入手机号");
        } else if (!StringUtils.checkCellphone(mobile)) {
            toast("请输入正确的手机号码");
        } else if (StringUtils.isEmpty(code)) {
            toast("请输入验证码");
        } else {

            UIHelper.hideSoftInputMode(mobileEt, this, true);
            showTipDialog("绑定微信中...");
            // Disabled to stop repeated submits while the request runs; both onSuccess and onError
            // enable it again, including when the result is null.
            bindBt.setEnabled(false);

            String url = FishUrls.GET_SERVER_ROOT_URL();
            BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(this);
            encryptInfo.setCallback("user.bind_wechat");
            encryptInfo.resetParams();
            encryptInfo.putParam("mobile", mobile);
            encryptInfo.putParam("code", code);
            encryptInfo.putParam("unionid", unionid);
            encryptInfo.putParam("openid", openid);
            encryptInfo.putParam("nickname", nickname);
            encryptInfo.putParam("headimgurl", headimgurl);
            OkGo.get(url).tag(this)
                    .execute(new JsonCallback<UserInfoEntity>() {
                        @Override
                        public void onSuccess(UserInfoEntity result, Call call, Response response) {
                            hideTipDialog();
                            bindBt.setEnabled(true);
                            if (result != null) {
                                if (result.errCode == BaseEntity.RESULT_OK) {
                                    toast("绑定微信成功");
                                    AccountUtil.saveAccountInfo(mContext, result);
                                    UserUtil.saveUserInfo(result, mContext);
                                    // addUser saves the account and user info again, refreshes the
                                    // tabs and always finishes this activity.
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
                            bindBt.setEnabled(true);
                        }
                    });
        }

    }

    public void addUser(UserInfoEntity result) {

        AccountUtil.saveAccountInfo(mContext, result);
        UserUtil.saveUserInfo(result, mContext);
        UIHelper.notifyTabCommunityRefresh(mContext);
        UIHelper.notifyTabChannelRefresh(mContext);
        UIHelper.notifyTabMineRefresh(mContext);
        // The profile-completion screen opens only when the username is empty or equals the
        // placeholder string, or when if_upload is 1.
        if (result != null && result.data != null) {
            String username = result.data.username;
            if (TextUtils.isEmpty(username) || username.equals("未设置") || result.data.if_upload == 1) {

                Intent intent = new Intent(mContext, FirstPublishActivity.class);
                // True only when if_task is 1; the non-null check repeats the guard above.
                intent.putExtra("haveToShowNewComeWelfare", result.data != null && result.data.if_task== 1);
                intent.putExtra("wxAvatar",wxAvatar);
                startActivityForResult(intent, 1001);

                // The completion event goes to ApiCounter only on this branch, using the server's
                // error code and message.
                ApiCounter.perform(this, new ApiCompleteInfoStrategy(result.errCode, result.errMessage, ApiCompleteInfoStrategy.ACTION_COMPLETE_INFO_REGISTER));

            }
        }
        // These run on every path, even right after FirstPublishActivity is started, so this
        // screen closes with RESULT_OK whether or not that child is shown.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Tag 1 marks the button as ready and -1 as waiting; the enabled state always matches the
     * argument.
     */
    protected void setCodeBt(boolean enabled) {

        if (enabled) {
            UIHelper.setCodeTag(1, codeBt, mContext);
        } else {
            UIHelper.setCodeTag(-1, codeBt, mContext);
        }
        codeBt.setEnabled(enabled);
    }

    /**
     * Drives the resend label from the 60000 ms total and 1000 ms interval set in requestSendSms.
     */
    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restores the clickable state and the default label when the 60 seconds end.
            setCodeBt(true);
            codeBt.setText("获取验证码");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction, so 42500 ms remaining shows "42s".
            codeBt.setText(millisUntilFinished / 1000 + "s");
        }
    }

    /**
     * One handler dispatches all three buttons by view id.
     */
    @OnClick({R.id.bind_code_btn, R.id.bind_btn, R.id.tv_bind_wx_now})
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.bind_code_btn:
                requestSendSms();
                break;
            case R.id.bind_btn:
                BindWechat();
                break;
            case R.id.tv_bind_wx_now:
                // Passes along whatever profile fields were collected so far, which can be null;
                // request code 1 is handled in onActivityResult.
                WXLoginEntity entity=new WXLoginEntity();
                entity.headimgurl=headimgurl;
                entity.nickname=nickname;
                entity.openid=openid;
                entity.unionid=unionid;
                BindAccountActivity.startForResult(this, entity, 1);
                break;

        }
    }

    /**
     * Lets the Enter key on the code field submit the bind request.
     */
    class OnsetOnKeyListener implements View.OnKeyListener {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            boolean isEnd = false;
            switch (v.getId()) {
                case R.id.bind_code:
                    // Only the ENTER key-down on the code field triggers a bind and returns true
                    // to consume the event; the key-up and every other key return false, so normal
                    // handling goes on.
                    if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                        BindWechat();
                        isEnd = true;
                    }
                    break;
            }
            return isEnd;
        }
    }

    @Override
    public void finish() {
        // Hides the soft keyboard on every exit path, including the finish calls after a bind and
        // in onActivityResult.
        UIHelper.hideSoftInputMode(mobileEt, mContext, true);
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 1 (BindAccountActivity) and 1001 (FirstPublishActivity) both pass
        // RESULT_OK up and close; other codes or results leave this screen open.
        if (resultCode == RESULT_OK){
            switch (requestCode){
                case 1:
                case 1001:
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further onTick and onFinish calls from touching codeBt after the
        // activity is destroyed.
        if (time != null) {
            time.cancel();
            time = null;
        }
    }
}
