/*
 * Drives the daily sign-in screen: it loads the user's sign status from the server, signs in
 * automatically when the status asks for it, and fills the page's views from the latest
 * SignStatusEntity. Each request reconfigures the shared BaseEncryptInfo instance (action name,
 * reset, then any params) and sends a GET to the same root URL, so that instance must be set up
 * right before execute. The status response is kept in sign, and every click handler and dialog
 * reads it, so nothing reacts until the first response arrives. A refresh flag keeps the sign
 * request from running more than once at a time, and the calendar and rule dialogs are cached
 * between opens.
 */
package com.sydaria.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lzy.okgo.OkGo;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.JsonCallback;
import com.sydaria.app.FishApplication;
import com.sydaria.base.ui.tools.TopUtil;
import com.sydaria.bean.BaseEntity;
import com.sydaria.bean.mine.SignRecordEntity;
import com.sydaria.bean.mine.SignStatusEntity;
import com.sydaria.bean.mine.UserIndexEntity;
import com.sydaria.common.StringUtils;
import com.sydaria.common.UIHelper;
import com.sydaria.common.UrlParse;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.LoadH5UrlActivity;
import com.sydaria.ui.base.BaseFishActivity;
import com.sydaria.ui.guide.SignShareGuideFirstFragment;
import com.sydaria.utils.BroadcastReceiverHelper;
import com.sydaria.utils.FishTool;
import com.sydaria.utils.Fresco;
import com.sydaria.utils.UmengOnEvent;
import com.sydaria.utils.UmengShareUtil;
import com.sydaria.widget.GuaGuaKa;
import com.sydaria.widget.dialog.AwardFishBDialog;
import com.sydaria.widget.dialog.SignRecordDialog;
import com.sydaria.widget.dialog.SignRuleDialog;
import com.sydaria.widget.dialog.SignShareDialog;
import com.umeng.socialize.UMShareAPI;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 签到主页
 *
 */
public class SignActivity extends BaseFishActivity implements View.OnClickListener, GuaGuaKa.OnGuaGuaKaCompleteListener {

    @BindView(R.id.img)
    SimpleDraweeView img;
    @BindView(R.id.show_1)
    LinearLayout show_1;
    @BindView(R.id.signnum_top)
    TextView signnum_top;
    @BindView(R.id.signnum)
    TextView signnum;
    @BindView(R.id.tipscreditnum)
    TextView tipscreditnum;
    @BindView(R.id.credit)
    TextView credit;
    @BindView(R.id.record)
    ImageView record;
    @BindView(R.id.money_index)
    RelativeLayout money_index;
    @BindView(R.id.money_notice)
    LinearLayout money_notice;
    @BindView(R.id.ll_sign_bottom)
    LinearLayout llBottomOper;
    @BindView(R.id.otherfunction_lin)
    LinearLayout otherfunction_lin;
    @BindView(R.id.otherfunction)
    TextView otherfunction;
    private GuaGuaKa show_0;
    /**
     * Cached calendar dialog; it is cleared after a successful sign so the next tap on record
     * fetches fresh data.
     */
    SignRecordDialog signRecordDialog = null;
    /**
     * Cached rule dialog, reused by SignRuleDialog instead of building a new one.
     */
    SignRuleDialog signRuleDialog = null;
    /**
     * Re-entry guard for requestSignUrl: set before the request, and reset only on an error code
     * or a network error, so after a successful sign later calls in this instance return at once.
     */
    Boolean refresh = false;
    /**
     * Intent extra "type", default 0; a value of 1 makes a successful sign send the H5 page
     * refresh broadcast.
     */
    int type = 0;
    /**
     * Latest status or sign response; null until the first status request succeeds.
     */
    private SignStatusEntity sign;
    private String shop_url;
    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_sign;
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        // Bound by hand here because the field is not covered by the view binding.
        show_0 = (GuaGuaKa) findViewById(R.id.show_0);
        show_0.setOnGuaGuaKaCompleteListener(this);
        record.setOnClickListener(this);
        money_index.setOnClickListener(this);
        money_notice.setOnClickListener(this);
        otherfunction_lin.setOnClickListener(this);
        generateFindViewById(R.id.fish_top_right_more).setOnClickListener(this);
        // Ratio 1f keeps the Fresco image square.
        img.setAspectRatio(1f);
    }

    @Override
    public String getTopTitle() {
        return "签到";
    }

    @Override
    protected void initData() {
        // Read before requestUrl so the sign callback can decide whether to broadcast.
        type = getIntent().getIntExtra("type", 0);
        requestUrl();
    }

    /**
     * Fetches the sign status. Status 1 goes straight to requestSignUrl, so opening the screen
     * signs in without user action; any other status only renders the data through signStatus.
     */
    private void requestUrl(){
        String url = FishUrls.GET_SERVER_ROOT_URL();
        BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(mContext);
        encryptInfo.setCallback("home.signstatus");
        encryptInfo.resetParams();
        OkGo.get(url).tag(this).execute(new JsonCallback<SignStatusEntity>() {
            @Override
            public void onSuccess(SignStatusEntity result, Call call, Response response) {
                // Skips UI work once the activity is finishing, because the views may already be
                // torn down.
                if(!isFinishing()){
                    hideLoadingBar();
                    // checkErrCode returns true when the response carries an error, so nothing is
                    // rendered and sign keeps its old value.
                    if (UIHelper.checkErrCode(result,mActivity)){
                        return;
                    }
                    sign = result;
                    // The response is stored before this check, so a response without data also
                    // clears the earlier state.
                    if(sign == null || sign.data == null)return;
                    show_1.setVisibility(View.GONE);
                    show_0.setVisibility(View.GONE);
                    shop_url = sign.data.shop_url;
                    if (sign.data.status == 1) {
                        record.setImageResource(R.drawable.qd_rilbuttom_no_sign);
                        Fresco.loadBig(img, sign.data.img);
                        requestSignUrl();
                    } else {
                        record.setImageResource(R.drawable.qd_rilbuttom);
                        signStatus();
                    }
                    if (sign.data.money_raffle == 1) {
                        otherfunction_lin.setVisibility(View.VISIBLE);
                        otherfunction.setText(sign.data.raffle_title);
                    } else {
                        otherfunction_lin.setVisibility(View.GONE);
                    }
                    // The bottom bar holds the shop link, so it is shown only when shop_url is
                    // non-empty.
                    if(TextUtils.isEmpty(sign.data.shop_url)) {
                        llBottomOper.setVisibility(View.GONE);
                    } else {
                        llBottomOper.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                hideLoadingBar();
            }
        });
    }
    /**
     * Renders sign into the views. Both branches hide the scratch card and its overlay; with
     * status 1 the share icon appears only when rule_url is set, otherwise it always appears.
     */
    public void signStatus() {
        if(sign == null || sign.data == null)return;
        if (sign.data.status == 1) {
            record.setImageResource(R.drawable.qd_rilbuttom_no_sign);
            show_0.setVisibility(View.GONE);
            show_1.setVisibility(View.GONE);
            signnum_top.setText(sign.data.signnum);
            if(!TextUtils.isEmpty(sign.data.rule_url)) TopUtil.updateRight(mActivity, R.id.fish_top_right_more, R.drawable.sh_fenx);
        } else {
            record.setImageResource(R.drawable.qd_rilbuttom);
            show_0.setVisibility(View.GONE);
            show_1.setVisibility(View.GONE);
            TopUtil.updateRight(mActivity, R.id.fish_top_right_more, R.drawable.sh_fenx);
        }
        Fresco.loadBig(img, sign.data.img);
        signnum.setText(sign.data.signnum);
        // When tipscreditnum is empty the label keeps whatever text it had before.
        if (!TextUtils.isEmpty(sign.data.tipscreditnum)) {
            tipscreditnum.setText("明日签到可以获取" + sign.data.tipscreditnum + "个鱼币");
        }
        credit.setText(sign.data.credit);
        if(UIHelper.checkXmFish(mContext) && !FishTool.getSignGuide(mContext)){
            if (!TextUtils.isEmpty(sign.data.money_notice)) {
            }
        }
    }


    /**
     * Sends the sign request with the iconid from the last status response, so sign must be
     * non-null here. Through refresh, concurrent triggers (auto-sign on load and the scratch card
     * completing) result in a single request.
     */
    private void requestSignUrl() {
        if (refresh) {
            return;
        } else refresh = true;
        showTipDialog("签到中...");
        String url = FishUrls.GET_SERVER_ROOT_URL();
        BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(mContext);
        encryptInfo.setCallback("home.sign");
        encryptInfo.resetParams();
        encryptInfo.putParam("iconid", sign.data.iconid);
        OkGo.get(url).tag(this).execute(new JsonCallback<SignStatusEntity>() {
            @Override
            public void onSuccess(SignStatusEntity result, Call call, Response response) {
                if(!isFinishing()){
                    hideTipDialog();
                    if (UIHelper.checkErrCode(result,mActivity)){
                        refresh = false;
                        return;
                    }
                    // Dropping the cached calendar forces a refetch that includes today's sign.
                    signRecordDialog = null;
                    // The sign response replaces the status, so signStatus and the success dialog
                    // show the new counts.
                    sign = result;
                    signStatus();
                    showSignSuccessDialog();
                    // Tells the mine tab to reload, because the credit has changed.
                    UIHelper.notifyTabMineRefresh(mContext);
                    if (type ==1){
                        BroadcastReceiverHelper.sendBroadcastReceiver(mContext, "action.refresh.loadh5url.data");
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                hideTipDialog();
                refresh = false;
            }
        });
    }


    /**
     * Fetches the calendar data and opens it through SignRecordDialog, which caches the dialog for
     * later taps.
     */
    private void requestSignRecordUrl() {
        String url = FishUrls.GET_SERVER_ROOT_URL();
        BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(mContext);
        encryptInfo.setCallback("home.sign_record");
        encryptInfo.resetParams();
        OkGo.get(url).tag(this).execute(new JsonCallback<SignRecordEntity>() {
            @Override
            public void onSuccess(SignRecordEntity result, Call call, Response response) {
                if (UIHelper.checkErrCode(result,mActivity)){
                    return;
                }
                SignRecordDialog(result);
            }
        });
    }




    /**
     * 分享增加积分
     */
    private void requestShareAddMoneyUrl() {
        // Shown here and hidden in both callbacks, so the bar never stays up after a reply.
        showLoadingBar();
        String url = FishUrls.GET_SERVER_ROOT_URL();
        BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(mContext);
        encryptInfo.setCallback("quan.share_addmoney");
        encryptInfo.resetParams();
        encryptInfo.putParam("action", 1);
        OkGo.get(url).tag(this).execute(new JsonCallback<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity result, Call call, Response response) {
                hideLoadingBar();
                // A toast appears only for a successful result that carries a message; failures
                // show nothing.
                if(result != null && result.errCode == BaseEntity.RESULT_OK) {
                    if(!StringUtils.isEmpty(result.errMessage)) {
                        UIHelper.ToastMessage(FishApplication.getApplication(), result.errMessage);
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                hideLoadingBar();
            }
        });
    }
    /**
     * 签到日历
     *
     * @param result
     */
    public void SignRecordDialog(SignRecordEntity result) {
        // No dialog is built, and nothing is cached, when the response lacks data or month, so the
        // next tap requests again.
        if (result.data != null && result.data.month != null) {
            signRecordDialog = new SignRecordDialog(this, result);
            signRecordDialog.setListener(new SignRecordDialog.OnSignRecordListener() {

                @Override
                public void onShow() {
                }

                @Override
                public void onDismiss() {
                }
            });
            signRecordDialog.show();
        }

    }

    /**
     * 签到成功的弹窗
     */
    private void showSignSuccessDialog() {
        if(sign == null || sign.data == null)return;
        // Integer.valueOf needs signcredit to be a decimal integer string, or it throws
        // NumberFormatException; the prompt string is formatted with signnum and tipscreditnum.
        AwardFishBDialog.show(this, Integer.valueOf(sign.data.signcredit), getString(R.string.sign_success_prompt_format, sign.data.signnum, sign.data.tipscreditnum), false);
    }


    /**
     * 签到分享窗
     */
    public void signShareDialog() {
        // Needs a loaded status, because the dialog is built from sign.
        if(sign == null || sign.data == null)return;
        SignShareDialog signShare = new SignShareDialog(this, sign, new SignShareDialog.SignShareDialogEventListener() {
            @Override
            public void SignShareDialog(String type) {
                UmengOnEvent.onEvent(SignActivity.this, "q_index_sign_share");
                UmengShareUtil.registerListener(new UmengShareUtil.ShareResultAdapter() {
                    @Override
                    public void shareSuccess() {
                        // Registered before the share call so the share result reaches this
                        // listener.
                        UmengShareUtil.onShareSuccess(SignActivity.this, 1, 0);
                    }
                });
				UmengShareUtil.doShareWeixinCircle(mActivity, null, null, null, UrlParse.ANDROID_URL, type);
            }
        });
        signShare.show();

        // Once show() has created the window, it is widened to full screen width with no decor
        // padding and wraps its content height.
        Window win = signShare.getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);

    }

    /**
     * 签到规则
     */
    public void SignRuleDialog(String rule_url) {
        if (TextUtils.isEmpty(rule_url))
            return;

        // A cached dialog is only shown again; its window layout was already set the first time.
        if (signRuleDialog != null) {
            signRuleDialog.show();
            return;
        }
        signRuleDialog = new SignRuleDialog(this, rule_url);
        signRuleDialog.show();

        Window win = signRuleDialog.getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
    }

    @OnClick({R.id.tv_sign_shop, R.id.tv_sign_how})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_sign_shop:
                UrlParse.parseUrl(shop_url, this);
                break;
            case R.id.tv_sign_how:
                // Uses the user data held by the application, not sign, so this link works before
                // the status request finishes.
                UserIndexEntity user = FishApplication.getApplication().getUser_2();
                if (user != null&&user.data != null) {
                    UrlParse.parseUrl(user.data.money_index, this);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Every id handled below reads sign, so taps before the first status response are ignored.
        if(sign == null || sign.data == null)return;
        if (id == R.id.fish_top_right_more) {
            UmengShareUtil.doShareWeixinCircle(mActivity, null, null, UrlParse.ANDROID_URL, sign.data.shareimg, new UmengShareUtil.ShareSuccessListener() {
                @Override
                public void shareSuccessResultListener() {
                    // The share reward is requested only after the share reports success.
                    requestShareAddMoneyUrl();
                }
            });

//            签到日历点击跳转
        } else if (id == R.id.record) {
            if (signRecordDialog != null) {
                signRecordDialog.show();
            } else {
                requestSignRecordUrl();
            }

//            金额管理点击跳转
        } else if (id == R.id.money_index) {
            if (!StringUtils.isEmpty(sign.data.money_index)) {
                Intent intent = new Intent(mActivity, LoadH5UrlActivity.class);
                intent.putExtra("url", sign.data.money_index);
                // Request code 1001 ties this launch to the reload in onActivityResult.
                startActivityForResult(intent, 1001);
            }
        } else if (id == R.id.money_notice) {
            // The notice is hidden and the sign-guide flag is stored before the link opens, so the
            // notice is treated as seen.
            money_notice.setVisibility(View.GONE);
            FishTool.setSignGuide(mContext,true);
            UrlParse.parseUrl(sign.data.money_notice, mContext);
        }//其他功能点击跳转
        else if (id == R.id.otherfunction_lin) {
            UrlParse.parseUrl(sign.data.raffle_url, mContext);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the share SDK first, whatever the request code, so share
        // callbacks still arrive.
        UMShareAPI.get(mActivity).onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 1001:
                    // Reloads the status when the money page returns RESULT_OK; if the status is
                    // 1, requestSignUrl still returns early after a successful sign because
                    // refresh stays true.
                    requestUrl();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    @Override
    public void complete() {
        show_1.setVisibility(View.GONE);
        show_0.setVisibility(View.GONE);
        requestSignUrl();
    }

    @Override
    public void onFirstWipe() {
        show_1.setVisibility(View.GONE);
    }

    /**
     * Shows the first share guide at most once per install: it returns if the stored flag is set,
     * and saves the flag right after committing the fragment. commitAllowingStateLoss lets the
     * commit go through even after instance state has been saved.
     */
    private void showSignGuide(){
        if(FishTool.getBooleanKey("key_is_show_sgin_guide", mContext)){
            return ;
        }
        if(isFinishing())return;
        final SignShareGuideFirstFragment guideFragment = SignShareGuideFirstFragment
                .newInstance();
        guideFragment.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.dialog_detail_guide);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(guideFragment,"dialog_sgin_guide_first");
        transaction.commitAllowingStateLoss();
        FishTool.saveBooleanKey("key_is_show_sgin_guide",true ,mContext);
    }
}
