/*
 * Links a WeChat login to an existing account. The caller starts this activity for a result with
 * the WeChat identity, and the user types an account name or phone number and a password. The bind
 * request sends these together with the WeChat ids, nickname and avatar, while the bind button's
 * colours track whether either field has text. On a successful reply, the account and user info
 * are saved and the community, channel and mine tabs are told to refresh. An incomplete profile
 * opens FirstPublishActivity, and the activity then returns RESULT_OK and finishes.
 */
package com.sydaria.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.DialogCallback;
import com.sydaria.bean.BaseEntity;
import com.sydaria.bean.UserInfoEntity;
import com.sydaria.bean.WXLoginEntity;
import com.sydaria.common.UIHelper;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.base.BaseFishActivity;
import com.sydaria.utils.AccountUtil;
import com.sydaria.utils.FishTool;
import com.sydaria.utils.UserUtil;
import com.sydaria.utils.apicounter.ApiCompleteInfoStrategy;
import com.sydaria.utils.apicounter.ApiCounter;

import okhttp3.Call;
import okhttp3.Response;

public class BindAccountActivity extends BaseFishActivity {


    @BindView(R.id.et_bind_account)
    EditText etBindAccount;
    @BindView(R.id.et_bind_account_pwd)
    EditText etBindAccountPwd;
    @BindView(R.id.hidepsd_cb)
    CheckBox hidepsd_cb;
    @BindView(R.id.btn_bind_account_bind)
    Button btnBind;

    /**
     * WeChat identity passed in through startForResult. It stays null when the extra is absent,
     * and then the WeChat params and the avatar extra are left out.
     */
    private WXLoginEntity mEntity;
    /**
     * The extra key "entity" must match the key initData reads back; the entity travels as a
     * Serializable.
     */
    public static void startForResult(Activity context, WXLoginEntity entity,int requestCode){
        Intent starter = new Intent(context, BindAccountActivity.class);
        starter.putExtra("entity",entity);
        context.startActivityForResult(starter,requestCode);
    }

    @Override
    public String getTopTitle() {
        return "绑定账号";
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_bind_account;
    }

    @Override
    protected void initData() {
        // The cast assumes the extra was stored as a WXLoginEntity, as startForResult does.
        mEntity = (WXLoginEntity) getIntent().getSerializableExtra("entity");
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        hidepsd_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Checked means masked: the password variation hides characters and the
                // visible-password variation shows them, both keeping the text input class.
                if (b) {
                    etBindAccountPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    etBindAccountPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
            }
        });

        etBindAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any account text turns the button blue, but only the background changes here, so
                // the text colour stays as last set. When the account is cleared, the button stays
                // blue with white text if a password remains. It turns gray with dark text only
                // when both fields are empty.
                if (editable.toString().length() > 0) {
                    btnBind.setBackgroundResource(R.drawable.btn_blue_ligh);
                } else {
                    if(!TextUtils.isEmpty(etBindAccountPwd.getText().toString())){
                        btnBind.setPressed(true);
                        btnBind.setBackground(getResources().getDrawable(R.drawable.btn_blue_ligh));
                        btnBind.setTextColor(getResources().getColor(R.color.white));
                    }else{
                        btnBind.setBackground(getResources().getDrawable(R.drawable.btn_gray_f6f6f6_bg));
                        btnBind.setTextColor(getResources().getColor(R.color.text_color_666666));
                    }
                }
            }
        });


        etBindAccountPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Mirrors the account watcher with the fields swapped: password text turns the
                // button blue, and clearing it falls back to whether the account field still has
                // text.
                if (editable.toString().length() > 0) {
                    btnBind.setBackgroundResource(R.drawable.btn_blue_ligh);
                } else {
                    if(!TextUtils.isEmpty(etBindAccount.getText().toString())){
                        btnBind.setPressed(true);
                        btnBind.setBackground(getResources().getDrawable(R.drawable.btn_blue_ligh));
                        btnBind.setTextColor(getResources().getColor(R.color.white));
                    }else{
                        btnBind.setBackground(getResources().getDrawable(R.drawable.btn_gray_f6f6f6_bg));
                        btnBind.setTextColor(getResources().getColor(R.color.text_color_666666));
                    }
                }
            }
        });
    }

    @OnClick(R.id.btn_bind_account_bind)
    public void onClick() {
        String account = etBindAccount.getText().toString();
        String pwd = etBindAccountPwd.getText().toString();
        // Empty fields are rejected with a toast before any request, checking the account first,
        // so only one message shows at a time.
        if(TextUtils.isEmpty(account)){
            toast("请输入手机号码或者用户名~");
            return;
        }else if(TextUtils.isEmpty(pwd)){
            toast("请输入密码~");
            return;
        }else{
            //网络请求
            BaseEncryptInfo params = BaseEncryptInfo.getInstance(this);
            // The puts come after resetParams on the shared instance, and the four WeChat fields
            // are added only when mEntity was supplied.
            params.setCallback("user.bind_wechat_by_account");
            params.resetParams();
            params.putParam("account", account);
            params.putParam("password",pwd);
            params.putParam("client_id",FishTool.getClientid(mContext));
            if(mEntity != null){
                params.putParam("unionid",mEntity.unionid);
                params.putParam("openid",mEntity.openid);
                params.putParam("nickname",mEntity.nickname);
                params.putParam("headimgurl",mEntity.headimgurl);
            }
            // The button is disabled while the request is in flight so repeated taps cannot send
            // duplicate binds; both onSuccess and onError turn it back on.
            btnBind.setEnabled(false);
            OkGo.get(FishUrls.GET_SERVER_ROOT_URL())
                    .tag(this)
                    .execute(new DialogCallback<UserInfoEntity>(this) {

                        @Override
                        public void onSuccess(UserInfoEntity result, Call request, Response response) {
                            btnBind.setEnabled(true);
                            if(result != null){
                                // Only an errCode equal to BaseEntity.RESULT_OK counts as bound;
                                // any other code shows the server's errMessage, and a null result
                                // shows nothing.
                                if(result.errCode == BaseEntity.RESULT_OK){
                                    toast("绑定微信成功");
                                    AccountUtil.saveAccountInfo(mContext,result);
                                    UserUtil.saveUserInfo(result,mContext);
                                    addUser(result);
                                }else{
                                    toast(result.errMessage);
                                }
                            }
                        }


                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            btnBind.setEnabled(true);
                        }
                    });
        }
    }
    /**
     * Saves the returned account and user info, asks the three main tabs to refresh, and decides
     * whether the user must first complete a profile.
     */
    public void addUser(UserInfoEntity result) {
        AccountUtil.saveAccountInfo(mContext,result);
        UserUtil.saveUserInfo(result,mContext);
        UIHelper.notifyTabCommunityRefresh(mContext);
        UIHelper.notifyTabChannelRefresh(mContext);
        UIHelper.notifyTabMineRefresh(mContext);
        if(result != null && result.data != null){
            String username = result.data.username;
            // A profile counts as incomplete when the username is empty or the literal placeholder
            // "未设置", or when if_upload equals 1. Only then is FirstPublishActivity opened with
            // request code 1001, with the WeChat avatar url passed as wxAvatar when known.
            // ApiCounter.perform is also called with a strategy built from the reply's errCode,
            // errMessage and the register complete-info action.
            if(TextUtils.isEmpty(username) || username.equals("未设置") || result.data.if_upload == 1 ) {
                Intent intent = new Intent(mContext,FirstPublishActivity.class);
                if(mEntity != null){
                    intent.putExtra("wxAvatar",mEntity.headimgurl);
                }
                startActivityForResult(intent,1001);
                ApiCounter.perform(this, new ApiCompleteInfoStrategy(result.errCode, result.errMessage, ApiCompleteInfoStrategy.ACTION_COMPLETE_INFO_REGISTER));
            }
        }
        // RESULT_OK and finish run in every case, including right after FirstPublishActivity is
        // launched, so the caller learns of the bind whether or not the profile screen opened.
        setResult(RESULT_OK);
        finish();
    }
}
