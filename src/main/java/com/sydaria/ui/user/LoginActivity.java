/*
 * Runs the login screen. The account and password fields come prefilled from saved credentials and
 * a history adapter, and their listeners keep the clear icons and the login button style in step
 * with the input. A WeChat path authorizes through Umeng, fetches the user's avatar and then logs
 * in by unionid. Both paths end in requestUrl. Its MethodCallBack either stores the user through
 * addUser and closes the screen, or opens the mobile-binding screen and retries the unionid login
 * once that screen returns RESULT_OK. onActivityResult also forwards every result to UMShareAPI,
 * which the WeChat authorization relies on.
 */
package com.sydaria.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.lzy.okgo.OkGo;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.DialogCallback;
import com.sydaria.api.callback.StringCallback;
import com.sydaria.base.tools.Log;
import com.sydaria.base.ui.tools.CheckUtil;
import com.sydaria.base.ui.tools.TopUtil;
import com.sydaria.bean.BaseEntity;
import com.sydaria.bean.UserInfoEntity;
import com.sydaria.common.StringUtils;
import com.sydaria.common.UIHelper;
import com.sydaria.common.UrlParse;
import com.sydaria.common.rule.OnlineTimeHelper;
import com.sydaria.config.FishConstants;
import com.sydaria.config.FishUrls;
import com.sydaria.sqlite.model.UserHistory;
import com.sydaria.sqlite.service.UserHistoryService;
import com.sydaria.ui.base.BaseFishActivity;
import com.sydaria.utils.AccountUtil;
import com.sydaria.utils.BitmapUtils;
import com.sydaria.utils.BroadcastReceiverHelper;
import com.sydaria.utils.FishTool;
import com.sydaria.utils.StorageUtils;
import com.sydaria.utils.SystemUtils;
import com.sydaria.utils.UmengOnEvent;
import com.sydaria.utils.UserUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 登陆界面
 */
public class LoginActivity extends BaseFishActivity {

    @BindView(R.id.login_mobile)
    AutoCompleteTextView mobileTv;
    @BindView(R.id.login_pwd)
    EditText pwdEt;
    @BindView(R.id.login_clear_pwd)
    ImageView clearPwd;
    @BindView(R.id.login_clear_mobile)
    ImageView clearMobile;
    @BindView(R.id.login_btn)
    Button loginBtn;
    /**
     * Both are loaded from storage in initAccont. The account watcher compares the typed text with
     * beforName to decide whether to restore beforePsd or blank the password field.
     */
    String beforePsd;
    String beforName;
    /**
     * Optional "url" extra read in initComponents. After a successful login, addUser hands it to
     * UrlParse.
     */
    String url;
    /**
     * Obtained in initComponents and used twice: to start WeChat authorization, and to receive the
     * activity results that authorization needs.
     */
    private UMShareAPI mShareAPI = null;
    /**
     * Unionid kept from the last WeChat authorization, so the login can be retried by unionid
     * after BindMobileActivity returns OK.
     */
    private String mUnionid;


    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        // The right-hand title text acts as the cancel button, and onClick finishes the activity
        // for it.
        TopUtil.updateTitle(mActivity, R.id.fish_top_right_title, "取消");
        url = getIntent().getStringExtra("url");

        setMobileTvListener();
        setPwdEtListener();

        mShareAPI = UMShareAPI.get(mActivity);
    }

    /**
     * Enter in the password field submits login. Typing toggles the clear icon and the button
     * style. Focus shows the clear icon only while the field holds text.
     */
    private void setPwdEtListener() {
        pwdEt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean consumed = false;
                if (v.getId() == R.id.login_pwd && keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    login();
                    consumed = true;
                }
                return consumed;
            }
        });
        pwdEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any password text highlights the button. With an empty password, the button
                // stays highlighted only if the account field is filled.
                if (s.toString().length() > 0) {
                    clearPwd.setVisibility(View.VISIBLE);
                    loginBtn.setBackgroundResource(R.drawable.btn_blue_ligh);
                } else {
                    if (!TextUtils.isEmpty(mobileTv.getText().toString())) {
                        loginBtn.setPressed(true);
                        loginBtn.setBackground(getResources().getDrawable(R.drawable.btn_blue_ligh));
                        loginBtn.setTextColor(getResources().getColor(R.color.white));
                    } else {
                        loginBtn.setBackground(getResources().getDrawable(R.drawable.btn_gray_f6f6f6_bg));
                        loginBtn.setTextColor(getResources().getColor(R.color.text_color_666666));
                    }
                    clearPwd.setVisibility(View.GONE);
                }
            }
        });
        pwdEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus always hides the clear icon, even when text remains.
                if (hasFocus && !TextUtils.isEmpty(pwdEt.getText().toString())) {
                    clearPwd.setVisibility(View.VISIBLE);
                } else {
                    clearPwd.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Enter in the account field is consumed and passed to UIHelper.hideSoftInputMode with the
     * password field, instead of submitting the form.
     */
    private void setMobileTvListener() {
        mobileTv.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean consumed = false;
                if (v.getId() == R.id.login_mobile && keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    UIHelper.hideSoftInputMode(pwdEt, mContext, false);
                    consumed = true;
                }
                return consumed;
            }
        });
        mobileTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    loginBtn.setBackground(getResources().getDrawable(R.drawable.btn_blue_ligh));
                    loginBtn.setTextColor(getResources().getColor(R.color.white));
                    clearMobile.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(pwdEt.getText().toString())) {
                        loginBtn.setPressed(true);
                    }
                    // Suppose the saved name is "alice". If the field becomes "alice", the saved
                    // password is restored; typing "alic" or picking another history entry blanks
                    // it. Each setText on pwdEt fires the password watcher, so the button style is
                    // then re-evaluated from that side.
                    if (!s.toString().equals(beforName)) {
                        pwdEt.setText("");
                    } else {
                        pwdEt.setText(beforePsd);
                    }
                } else {
                    // Clearing the account also clears the password below, so a stale password
                    // never stays paired with a different account.
                    if (!TextUtils.isEmpty(pwdEt.getText().toString())) {
                        loginBtn.setBackground(getResources().getDrawable(R.drawable.btn_blue_ligh));
                        loginBtn.setTextColor(getResources().getColor(R.color.white));
                    } else {
                        loginBtn.setBackground(getResources().getDrawable(R.drawable.btn_gray_f6f6f6_bg));
                        loginBtn.setTextColor(getResources().getColor(R.color.text_color_666666));
                    }
                    clearMobile.setVisibility(View.GONE);
                    loginBtn.setPressed(false);
                    pwdEt.setText("");
                }
            }
        });
        mobileTv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && !TextUtils.isEmpty(mobileTv.getText().toString())) {
                    clearMobile.setVisibility(View.VISIBLE);
                } else {
                    clearMobile.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public String getTopTitle() {
        return getString(R.string.login);
    }

    @Override
    protected void initData() {
        // The history suggestions are attached before the prefill, so they are available once the
        // saved name lands in the field.
        autoCompleteTextView();
        initAccont();
    }

    private void initAccont() {
        // beforName must be assigned before mobileTv.setText. That setText fires the account
        // watcher, which restores beforePsd only when the text equals beforName.
        beforePsd = FishTool.getPsd(mContext);
        beforName = FishTool.getLoginName(mContext);
        // The form is prefilled only when both a name and a password were saved. Focus then moves
        // to the password field.
        if (!StringUtils.isEmpty(beforePsd) && !StringUtils.isEmpty(beforName)) {
            mobileTv.setText(beforName);
            pwdEt.setText(beforePsd);
            pwdEt.requestFocus();
            mobileTv.clearFocus();
        }
    }

    /**
     * user login user 补全
     */
    public void autoCompleteTextView() {

        List<UserHistory> mListData = UserHistoryService.getInstance(mContext).queryAllUserHistory();
        // An adapter is attached only when CheckUtil.isValidate accepts the history list;
        // otherwise the field offers no suggestions.
        if (CheckUtil.isValidate(mListData)) {
            // Each history row yields two suggestions, username then mobile, so the array holds 2n
            // entries. A row without a mobile puts an empty string in its second slot.
            String[] userArray = new String[mListData.size() * 2];
            int i = 0;
            // Trace for two rows: j=0 writes indexes 0 and 1 and leaves i=1; j=1 first bumps i to
            // 2, then writes 2 and 3. The i!=0 check is what skips the bump on the first row.
            for (int j = 0; j < mListData.size(); j++) {
                if (i != 0) {
                    i++;
                }
                userArray[i] = mListData.get(j).username;
                i++;
                if (!TextUtils.isEmpty(mListData.get(j).mobile)) {
                    userArray[i] = mListData.get(j).mobile;
                } else {
                    userArray[i] = "";
                }
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.listview_item_login_account, userArray);
            mobileTv.setAdapter(adapter);
        }
    }

    /**
     * @param phone    手机号/用户名
     * @param password 密码
     * @param unionid  微信unionid
     */
    private void requestUrl(String phone, String password, String unionid) {
        BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(this);
        // The callback name is set and resetParams is called before this request's parameters are
        // put.
        encryptInfo.setCallback("user.login");
        encryptInfo.resetParams();
        String loginDes = "登录中...";
        // login() passes a null unionid, so the account and password are sent under the "登录中..."
        // text. The WeChat path sends only the unionid under "微信登录中...".
        if (TextUtils.isEmpty(unionid)) {
            encryptInfo.putParam("account", phone);
            encryptInfo.putParam("password", password);
        } else {
            loginDes = "微信登录中...";
            encryptInfo.putParam("unionid", unionid);
        }
        // client_id is added on both paths.
        encryptInfo.putParam("client_id", FishTool.getClientid(mContext));

        // The request is tagged with this activity, and loginDes is passed to MethodCallBack as
        // its dialog text.
        OkGo.get(FishUrls.GET_SERVER_ROOT_URL())
                .tag(this)
                .execute(new MethodCallBack(mActivity, loginDes));
    }

    /**
     * Fetches the WeChat profile with the access token and openid, reads only headimgurl and
     * downloads that image. It then calls requestUrl with the unionid whether the download
     * succeeded or failed. Only on success is wxAvatar set.
     */
    private void requestWXAvatar(String access_token, String openId, final String unionid) {
        showTipDialog("微信登录中...");
        OkGo.get(WX_INFO_URL + access_token + "&openid=" + openId)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // Each callback stage checks isFinishing, so nothing is parsed or sent
                        // once the screen is closing.
                        if (!isFinishing()) {
                            Gson gson = new Gson();
                            WXInfoEntity wxInfoEntity = gson.fromJson(s, WXInfoEntity.class);
                            imageLoader.loadImage(wxInfoEntity.headimgurl, new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String imageUri, View view) {

                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                    // On a failed download no file is written, and wxAvatar keeps
                                    // whatever value it already had.
                                    if (!isFinishing()) {
                                        hideTipDialog();
                                        requestUrl(null, null, unionid);
                                    }
                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    if (!isFinishing()) {
                                        // The fixed file name means each WeChat login overwrites
                                        // the previous avatar file.
                                        wxAvatar = StorageUtils.getInstance().getImageDir() + File.separator + "wx_login_avatar.jpg";
                                        BitmapUtils.saveBitmapToSDCard(wxAvatar, loadedImage);
                                        // The tip dialog is hidden before requestUrl opens
                                        // MethodCallBack's own dialog.
                                        hideTipDialog();
                                        requestUrl(null, null, unionid);
                                    }
                                }

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {

                                }
                            });
                        }
                    }
                });
    }

    /**
     * Path of the downloaded WeChat avatar, passed to FirstPublishActivity and BindMobileActivity.
     * It stays null until a WeChat avatar download in this activity succeeds.
     */
    private String wxAvatar;


    /**
     * Called from MethodCallBack on a successful login. It records the event, persists the typed
     * credentials and the user data, asks three tabs to refresh, sets RESULT_OK and opens any
     * pending url. It then stores posting settings, may start the profile completion screen, and
     * finally broadcasts action.login.
     */
    public void addUser(UserInfoEntity result) {

        UmengOnEvent.onEvent(mContext, "q_user_login");
        // Saves whatever the two fields hold at this moment; after a WeChat login that is any text
        // left typed there.
        saveLoginInfo();
        AccountUtil.saveAccountInfo(mContext, result);
        UserUtil.saveUserInfo(result, mContext);

        //通知刷新
        UIHelper.notifyTabCommunityRefresh(mContext);
        UIHelper.notifyTabChannelRefresh(mContext);
        UIHelper.notifyTabMineRefresh(mContext);

        // The result is set before another screen can be opened, so the caller sees RESULT_OK even
        // if this activity closes straight away.
        setResult(RESULT_OK);
        if (!TextUtils.isEmpty(url)) {
            // 如果有url参数 则跳转
            UrlParse.parseUrl(url, mContext);
        }

        if (result.data != null) {
            FishTool.savePostCheckmobile(mContext, result.data.post_thread_check_mobile);
            FishTool.savePostAftreTips(mContext, result.data.after_post_thread_msg);
            FishTool.savePostbeforeTips(mContext, result.data.pre_post_thread_msg);

            String username = result.data.username;
            // For example, a username of "未设置" or an if_upload of 1 sends the user to complete the
            // profile, even when a real username exists.
            if (TextUtils.isEmpty(username) || username.equals("未设置") || result.data.if_upload == 1) {
                // 用户名未设置或 if_upload 为 1 时进入完善资料页
                Intent intent = new Intent(mContext, FirstPublishActivity.class);

                // An if_task of 1 tells FirstPublishActivity to show the newcomer welfare.
                // onActivityResult handles request code 1001 by finishing with RESULT_OK.
                intent.putExtra("haveToShowNewComeWelfare", result.data == null ? false : result.data.if_task == 1);
                intent.putExtra("wxAvatar", wxAvatar);
                startActivityForResult(intent, 1001);
            }

        }

        BroadcastReceiverHelper.sendBroadcastReceiver(this, "action.login");
    }

    /**
     * 保存登陆帐号信息
     */
    private void saveLoginInfo() {
        // These plain field values are what initAccont loads the next time the screen opens.
        String mobile = mobileTv.getText().toString();
        String password = pwdEt.getText().toString();
        // 存储账号和密码
        FishTool.saveLoginName(mContext, mobile);
        FishTool.savePsd(mContext, password);

    }

    /**
     * 登陆
     */
    public void login() {
        // Empty fields stop the flow with a prompt before anything is sent. Otherwise the keyboard
        // is hidden and requestUrl is called with a null unionid.
        final String mobile = mobileTv.getText().toString();
        final String password = pwdEt.getText().toString();
        if (StringUtils.isEmpty(mobile)) {
            toast("请输入" + getString(R.string.login_mobile_hit));
            return;
        }
        if (StringUtils.isEmpty(password)) {
            toast("请输入" + getString(R.string.login_pwd_hit));
            return;
        }

        UIHelper.hideSoftInputMode(mobileTv, this, true);

        requestUrl(mobile, password, null);
    }


    /**
     * 微信登陆
     */
    public void loginWeiXin() {
        // Authorization is attempted only when the WeChat package is installed; otherwise the user
        // sees an install prompt.
        if (!SystemUtils.isInstalled(this, "com.tencent.mm")) {
            toast("请先安装微信~");
        } else {
            doOauthVerify();
        }
    }

    /**
     * The access token is appended directly to this prefix; requestWXAvatar adds openid as the
     * second query parameter.
     */
    private static final String WX_INFO_URL = "https://api.weixin.qq.com/sns/userinfo?access_token=";

    /**
     * Gson fills only headimgurl; all other profile fields in the response are ignored.
     */
    private static final class WXInfoEntity {
        String headimgurl;
    }

    /**
     * On completion it reads unionid if present, then access_token and openid, and continues with
     * requestWXAvatar. If no unionid comes back, mUnionid keeps its previous value. A null map, an
     * error or a cancel only shows a toast.
     */
    public void doOauthVerify() {
        mShareAPI.doOauthVerify(mActivity, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

                if (data != null) {
                    if (data.containsKey("unionid")) {
                        mUnionid = data.get("unionid").toString();
                    }
                    String access_token = data.get("access_token");
                    String openId = data.get("openid");
                    // 获取微信头像
                    requestWXAvatar(access_token, openId, mUnionid);
                    Log.i("-----微信授权unionid==" + mUnionid);
                } else {
                    toast("登录失败请重试");
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                toast("微信登录失败请重试");
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                toast("微信登录取消");
            }
        });
    }


    /**
     * One handler serves all seven bound views, branching on the clicked view's id.
     */
    @OnClick({R.id.login_btn, R.id.login_register, R.id.login_forget_btn, R.id.login_clear_mobile, R.id.login_clear_pwd, R.id.login_wechat, R.id.fish_top_right_title})
    public void onClick(View view) {
        final int id = view.getId();
        if (id == R.id.login_btn) {
            UmengOnEvent.onEvent(this, "q_user_login");
            login();
        } else if (id == R.id.login_register) {

            // kill键盘
            UIHelper.hideSoftInputMode(mobileTv, this, true);
            UmengOnEvent.onEvent(mContext, "q_regist");
            // Registration is opened and this screen closes straight away.
            Intent intent = new Intent(mActivity, RegisterActivity.class);
            startActivityForResult(intent, 1001);
            finish();
        } else if (id == R.id.login_forget_btn) {
            // kill键盘
            UIHelper.hideSoftInputMode(mobileTv, this, true);
            UmengOnEvent.onEvent(mContext, "q_user_pw");
            UrlParse.parseUrl(FishUrls.getInstance().getFindPwd(), this);
        } else if (id == R.id.login_clear_mobile) {
            // Setting the text to empty also fires the account watcher, which blanks the password
            // too.
            mobileTv.setText("");
            clearMobile.setVisibility(View.GONE);
        } else if (id == R.id.login_clear_pwd) {
            pwdEt.setText("");
            clearPwd.setVisibility(View.GONE);
            UmengOnEvent.onEvent(this, "q_wechat_regist");
        } else if (id == R.id.login_wechat) {
            loginWeiXin();
        } else if (id == R.id.fish_top_right_title) {
            finish();
        }
    }

    @Override
    public void finish() {
        UIHelper.hideSoftInputMode(mobileTv, this, true);
        super.finish();
    }

    /**
     * Handles the login response. RESULT_OK logs the user in and closes the screen.
     * LOGIN_WEIXIN_CODE opens BindMobileActivity to bind a mobile number to the WeChat account.
     * Any other code, or a null result, does nothing here.
     */
    private class MethodCallBack extends DialogCallback<UserInfoEntity> {

        public MethodCallBack(Activity activity, String tipMsg) {
            super(activity, tipMsg);
        }

        @Override
        public void onSuccess(UserInfoEntity result, Call call, Response response) {
            if (result != null) {
                if (result.errCode == BaseEntity.RESULT_OK) {
                    // 记录登录的时间
                    OnlineTimeHelper.getInstance().keepBeginTime(LoginActivity.this);
                    // A posttip of 1 broadcasts action.show.post.tip so another component can show
                    // its posting tip.
                    if (result.data.posttip == 1) {
                        BroadcastReceiverHelper.sendBroadcastReceiver(LoginActivity.this, "action.show.post.tip");
                    }
                    addUser(result);
                    // Push is initialized only after addUser has stored the account.
                    PushManager.getInstance().initialize(LoginActivity.this);
                    // 并结束当前界面
                    finish();
                } else if (result.errCode == FishConstants.LOGIN_WEIXIN_CODE) {
                    Intent intent = new Intent(mActivity, BindMobileActivity.class);
                    intent.putExtra("wxAvatar", wxAvatar);
                    startActivityForResult(intent, FishConstants.LOGIN_REQUEST_BIND_WEIXIN);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to mShareAPI first, whatever its code, so the WeChat authorization can
        // finish.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored for both request codes.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1001:
                    setResult(RESULT_OK);
                    finish();
                    break;
                case FishConstants.LOGIN_REQUEST_BIND_WEIXIN:
                    // The unionid login is retried after binding only when an earlier
                    // authorization recorded a unionid.
                    if (!TextUtils.isEmpty(mUnionid)) {
                        requestUrl(null, null, mUnionid);
                    }
                    break;
            }
        }
    }
}
