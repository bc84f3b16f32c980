/*
 * Shows one bank card passed in by the list page, along with its daily and single-payment limits,
 * and lets the user unbind it or make it the default after confirming in a dialog. onClick opens a
 * message dialog with the adapter_disbindCard or adapter_setDefault id. onMessageCode handles
 * those same ids by posting the request, and onJsonResult reports the outcome to the caller as
 * RESULT_DISBIND_OK or RESULT_DEFAULT_SET. initListener both fills the views and sets the
 * listeners, and it runs again after a default change to redraw the page.
 */
package com.dorsaza.iou.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsaza.iou.R;
import com.dorsaza.iou.base.BaseAppCompatActivity;
import com.dorsaza.iou.common.ApiConfig;
import com.dorsaza.iou.entity.BankAccountInfo;
import com.dorsaza.iou.request.RequestFactory;
import com.dorsaza.xutils.http.RequestParams;
import com.dorsaza.iou.util.AmountFormatter;

import org.json.JSONException;
import org.json.JSONObject;

public class IOUBankCardInfoActivity extends BaseAppCompatActivity implements View.OnClickListener {

    /**
     * 解绑卡页面返回码
     */
    public static final int RESULT_DISBIND_OK = 1001;
    /**
     * 设置默认卡返回码
     */
    public static final int RESULT_DEFAULT_SET = 1002;

    /* 银行卡信息 */
    private BankAccountInfo bankAccount;

    /**
     * 获取限额的返回
     */
    private JSONObject params;


    private TextView everyDayLimitText;
    private TextView singleLimitText;
    private TextView disbindText;
    private TextView setDefaultText;
    private TextView bankNameText;
    private TextView bankCardNoText;
    private ImageView bankIcon;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_ioubank_card_info;
    }


    /**
     * 是否已设置为默认卡
     */
    private boolean isDefaultSet = false;


    @Override
    protected void initData() {
        try {
            // The card and the limit JSON come from the list page. If "intentParams" is not valid
            // JSON, params falls back to an empty object.
            bankAccount = (BankAccountInfo) getIntent().getExtras().getSerializable("intentObject");
            params = new JSONObject(getIntent().getExtras().getString("intentParams"));
        } catch (JSONException e) {
            e.printStackTrace();
            // With an empty object both has() checks fail, so the limit views keep their layout
            // text.
            params = new JSONObject();
        }

    }


    @Override
    protected void initView() {
        everyDayLimitText = (TextView) findViewById(R.id.iou_bankCardInfo_tv_everyDayLimit);
        singleLimitText = (TextView) findViewById(R.id.iou_bankCardInfo_tv_singleCollLimit);
        disbindText = (TextView) findViewById(R.id.iou_bankCardInfo_tv_disbind);
        setDefaultText = (TextView) findViewById(R.id.iou_bankCardInfo_tv_setDefault);
        bankNameText = (TextView) findViewById(R.id.iou_bankCardInfo_tv_bankName);
        bankCardNoText = (TextView) findViewById(R.id.iou_bankCardInfo_tv_bankCardNo);
        bankIcon = (ImageView) findViewById(R.id.iou_bankCardInfo_iv_bankIcon);
    }


    @Override
    protected void initListener() {
        setupToolbar(getString(R.string.cfp_activity_bankCardInfo), 0, -1, true, false);

        /* 显示卡片信息 */
        bankCardNoText.setText(bankAccount.getAcctNo().substring(bankAccount.getAcctNo().length() - 4));
        bankNameText.setText(bankAccount.getBankName());
        /* 显示限额(可变) */
        try {
            // A limit is formatted as an amount only if it parses as a float, e.g. "5000" goes
            // through formatAmount into the amount string. A non-numeric value is shown as it is
            // by the catch branch.
            if (params.has("everyDayLimit")) {
                try {
                    // The parsed value is discarded; the call only tests whether the text is
                    // numeric by throwing NumberFormatException.
                    Float.parseFloat(params.getString("everyDayLimit"));
                    everyDayLimitText.setText(getString(R.string.iou_repay_shouldRepayAmt, AmountFormatter.formatAmount(params.getString("everyDayLimit"))));
                } catch (Exception e) {
                    everyDayLimitText.setText(params.getString("everyDayLimit"));
                }
            }
            if (params.has("singleCollLimit")) {
                try {
                    Float.parseFloat(params.getString("singleCollLimit"));
                    singleLimitText.setText(getString(R.string.iou_repay_shouldRepayAmt, AmountFormatter.formatAmount(params.getString("singleCollLimit"))));
                } catch (Exception e) {
                    singleLimitText.setText(params.getString("singleCollLimit"));
                }
            }
        } catch (Exception e) {
            // The outer catch covers getString failures inside the fallback branches.
            e.printStackTrace();
        }

        // 非默认卡可解绑,可设置默认卡
        if (bankAccount.getDefaultFlag().equals("1")) {
            // The default card ("1") gets both actions disabled and no click listeners.
            // getDefaultFlag must not return null here.
            disbindText.setEnabled(false);
            setDefaultText.setEnabled(false);
        } else {
            disbindText.setEnabled(true);
            setDefaultText.setEnabled(true);

            disbindText.setOnClickListener(this);
            setDefaultText.setOnClickListener(this);
        }

        // 显示银行图标
        bankIcon.setImageResource(bankAccount.getIconId());
    }


    @Override
    protected void onMessageCode(int returnCode) {
        // Handles the same ids that onClick passes to showMessageDialog, and both requests use
        // this page's card.
        if (returnCode == R.id.adapter_disbindCard) {// 解绑银行卡
            showLoading(getString(R.string.common_loading_disbindingCar));
            dismissLoadingDialog();
            RequestParams request = RequestFactory.buildAccountCloseRequest(this,
                    bankAccount.getAcctId());
            postRequest(ApiConfig.endpointUrl1006, request, R.id.http_bankCard);
        } else if (returnCode == R.id.adapter_setDefault) {// 设置默认卡
            showLoading(getString(R.string.common_loading_loading));
            dismissLoadingDialog();
            RequestParams request = RequestFactory.buildAccountBindRequest(this,
                    bankAccount.getAcctId());
            postRequest(ApiConfig.endpointUrl1023, request, R.id.http_setDefaultBankCard);
        }
    }


    @Override
    protected void onDialogButton(int btnId) {
        dismissLoadingDialog();
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iou_bankCardInfo_tv_disbind) {// 解绑卡
            showMessageDialog(R.id.adapter_disbindCard, getString(R.string.iou_base_warning), getString(R.string.iou_bankAccount_warnning_disbindCard), getString(R.string.comfirm), getString(R.string.cancle));
        } else if (v.getId() == R.id.iou_bankCardInfo_tv_setDefault) {// 设置默认卡
            showMessageDialog(R.id.adapter_setDefault, getString(R.string.iou_base_warning), getString(R.string.iou_bankAccount_warnning_setDefault), getString(R.string.comfirm), getString(R.string.cancle));
        }
    }


    @Override
    protected void onJsonResult(int msgId, JSONObject jsonObject) {
        hideLoading();

        if (msgId == R.id.http_bankCard) {// 解绑银行卡
            // The last four characters of the account number are shown in the toast. setResult
            // runs before finishing so that the list page receives RESULT_DISBIND_OK and drops the
            // card.
            showToast(getString(R.string.bankcard_disbindSuccess, bankAccount.getAcctNo().substring(bankAccount.getAcctNo().length() - 4)));
            // 跳转到上一个页面
            setResult(RESULT_DISBIND_OK);
            finishWithAnim();
        } else if (msgId == R.id.http_setDefaultBankCard) {// 设置默认卡片
            isDefaultSet = true;
            // Setting the flag to "1" before calling initListener again makes the redraw disable
            // both actions. The page stays open with RESULT_DEFAULT_SET queued for the list page.
            bankAccount.setDefaultFlag("1");
            // 刷新页面显示
            initListener();
            setResult(RESULT_DEFAULT_SET);
        }
    }

}
