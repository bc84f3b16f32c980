/*
 * Collects a bank card number, a phone number and an SMS code to add a card, with the holder name
 * filled from the stored user info and locked. The card number is checked locally when its field
 * loses focus and then by the server. Each check marks the field valid or invalid through
 * setFieldValid and then re-evaluates the next button with enableIfAllValid. Replies come back
 * through onJsonResult and showErrorToast, keyed by the id given to postRequest. The
 * available-bank list is cached in AppManager2 and shown in a dialog built by
 * registerActionReceiver, and firstLoad decides whether a list reply should open that dialog.
 */
package com.dorsaza.iou.activity;

import android.app.Dialog;
import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.dorsaza.iou.R;
import com.dorsaza.iou.adapter.GridView_Banks;
import com.dorsaza.iou.base.AppManager2;
import com.dorsaza.iou.base.BaseAppCompatActivity;
import com.dorsaza.iou.common.ApiConfig;
import com.dorsaza.iou.common.SdkLog;
import com.dorsaza.iou.request.RequestFactory;
import com.dorsaza.iou.ui.MyCountDownTimer;
import com.dorsaza.iou.ui.PasteEditView;
import com.dorsaza.iou.ui.ProgressDialog;
import com.dorsaza.iou.util.DimenUtil;
import com.dorsaza.iou.util.ViewBinder;
import com.dorsaza.iou.util.InputValidator;

import org.json.JSONObject;

/**
 * Description:IOU添加银行卡页面
 */
public class IOUAddBankAccountActivity extends BaseAppCompatActivity implements View.OnClickListener {

    private PasteEditView bankCardEdit, nameEdit;
    PasteEditView phoneEdit;
    private ImageView bankCardDelete, phoneDelete, identifyCodeDelete;
    Button getVerifyCodeButton;
    /**
     * Set only by a successful SMS-code reply and never reset, so the submit tap sends nothing
     * until one code has been delivered.
     */
    private boolean smsCodeSent = false;
    private View smsCodeLayout;
    private View phoneLine, bankCardLine;
    private TextInputEditText identifyCodeEdit;
    /**
     * Holds only the most recent countdown, and that is the one onDestroy cancels.
     */
    private MyCountDownTimer countDownTimer;
    /**
     * True until the first bank-list reply is handled; the reply from initData clears it without
     * opening the dialog, and any later reply opens it.
     */
    private boolean firstLoad = true;

    private GridView_Banks bankListAdapter;
    private Dialog bankListDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_iouadd_bank_account;
    }

    @Override
    protected void initData() {
        // Fetches the available-bank list up front, so a later tap on the list icon can use the
        // cached array.
        postRequest(ApiConfig.endpointUrl1016, RequestFactory.buildNoParamRequest(this), R.id.http_availableBankNameList);
    }

    @Override
    protected void initView() {
        bankCardEdit = findViewById(R.id.iou_addcard_ipedt_bankCard);
        nameEdit = findViewById(R.id.iou_addcard_ipedt_name);
        nameEdit.setText(AppManager2.getInstance().getUserInfo().getRealName());
        // The name comes from the user's record and cannot be edited here, so checkPaymentInfo
        // receives the stored real name.
        nameEdit.setEnabled(false);
        phoneEdit = findViewById(R.id.iou_addcard_ipedt_phone);
        bankCardDelete = findViewById(R.id.iou_addcard_iv_bankCardDelete);
        phoneDelete = findViewById(R.id.iou_addcard_iv_phoneDelete);
        bankCardLine = findViewById(R.id.iou_addcard_ly_bankcarline);
        phoneLine = findViewById(R.id.iou_addcard_ly_phoneline);
        identifyCodeEdit = findViewById(R.id.iou_addcard_ipedt_identifyCode);
        identifyCodeDelete = findViewById(R.id.iou_addcard_iv_identifyCodeDelete);
        smsCodeLayout = findViewById(R.id.iou_addcard_ly_smsCode);
        getVerifyCodeButton = findViewById(R.id.iou_addcard_btn_getVerifyCode);
    }

    @Override
    protected void initListener() {
        setupToolbar(getResources().getString(R.string.cfp_activity_addBankAccount), 0, -1, true, false);
        ViewBinder.bindPasteFocusTracker(this, bankCardEdit, bankCardLine);
        ViewBinder.bindFocusHighlight(this, identifyCodeEdit, smsCodeLayout);
        ViewBinder.bindPasteFocusTracker(this, phoneEdit, phoneLine);
        // Each of the three inputs is passed the same next button, together with its own clear
        // icon.
        bindClearableInput(identifyCodeEdit, identifyCodeDelete, findViewById(R.id.iou_addcard_btn_next));
        bindClearableInput(bankCardEdit, bankCardDelete, findViewById(R.id.iou_addcard_btn_next));
        bindClearableInput(phoneEdit, phoneDelete, findViewById(R.id.iou_addcard_btn_next));
        phoneEdit.addTextChangedListener(new PhoneTextWatcher(this));
        findViewById(R.id.iou_addcard_btn_next).setOnClickListener(this);
        getVerifyCodeButton.setOnClickListener(this);
        findViewById(R.id.iou_addcard_iv_availableBank).setOnClickListener(this);
    }

    @Override
    public void inputLoseFocus(View view) {
        if (view == bankCardEdit) {
            SdkLog.logDebug("lose focus");
            String msg = InputValidator.checkBankCard(this, bankCardEdit.getText().toString());
            // An empty message means the number passed the local checks. Only then is it sent to
            // the server, whose reply marks the field valid in onJsonResult or invalid in
            // showErrorToast.
            if (msg.equals("")) {
                //检验卡号
                postRequest(ApiConfig.endpointUrl1025, RequestFactory.buildAccountInfoRequest(this, bankCardEdit.getText().toString()), R.id.http_checkAcctNo);
            }else{
                showToast(msg);
                bankCardLine.setBackgroundColor(getResources().getColor(R.color.iou_text_red));
                // Marks the card field invalid and then re-evaluates the next button against the
                // updated validity.
                setFieldValid(bankCardEdit.getId(), false);
                enableIfAllValid(findViewById(R.id.iou_addcard_btn_next));
            }
        }
    }

    @Override
    protected void showErrorToast(int id, String errorCode, String message) {
        super.showErrorToast(id, errorCode, message);
        // A server rejection of the card number is handled like a local failure: a red underline,
        // the field marked invalid and the button re-evaluated.
        if(id == R.id.http_checkAcctNo){
            bankCardLine.setBackgroundColor(getResources().getColor(R.color.iou_text_red));
            setFieldValid(bankCardEdit.getId(), false);
            enableIfAllValid(findViewById(R.id.iou_addcard_btn_next));
        }
    }

    @Override
    protected void onJsonResult(int type, JSONObject object) {
        if (type == R.id.http_bankCard) {
            ProgressDialog.closeProgress();
            setResult(RESULT_OK);
            finishWithAnim();
        } else if (type == R.id.http_getSmsCode) {
            smsCodeSent = true;
            showToast(getString(R.string.identify_sendSmsCode_success));
        } else if (type == R.id.http_availableBankNameList) {
            try {
                hideLoading();
                //保存可用银行列表
                AppManager2.getInstance().setJsonArray(object.getJSONArray("availableBankList"));
                // Trace: the reply to the initData request arrives with firstLoad true, so it only
                // caches the list; a reply requested from the list icon finds firstLoad false and
                // opens the dialog.
                if(!firstLoad){
                    registerActionReceiver();
                }else{
                    firstLoad = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if(type == R.id.http_checkAcctNo){
            // The server accepted the card number, so the field now counts as valid for
            // enableIfAllValid.
            setFieldValid(bankCardEdit.getId(), true);
            enableIfAllValid(findViewById(R.id.iou_addcard_btn_next));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iou_addcard_btn_next) {
            String msg = InputValidator.checkPaymentInfo(this, nameEdit.getText().toString(),
                    bankCardEdit.getText().toString(), phoneEdit.getText().toString(),
                    identifyCodeEdit.getText().toString());
            if (msg.equals("")) {
                // Passing local validation is not enough; an SMS code must also have been
                // requested successfully on this screen.
                if (smsCodeSent) {
                    //显示进度条
                    ProgressDialog.init(this, getString(R.string.common_loading_addbankcard));
                    //添加银行卡接口
                    postRequest(ApiConfig.endpointUrl1006, RequestFactory.buildAccountOperRequest(this, bankCardEdit.getText().toString()
                            , phoneEdit.getText().toString(), identifyCodeEdit.getText().toString(), "01"), R.id.http_bankCard);
                } else {
                    showToast(getString(R.string.common_smsCode));
                }
            }else{
                showToast(msg);
            }
        } else if (v.getId() == R.id.iou_addcard_btn_getVerifyCode) {
            // The phone checks run in order, empty first and then fewer than 11 characters, so a
            // 10-digit entry shows the length toast and sends nothing.
            if (phoneEdit.getText().toString().equals("")) {
                showToast(getString(R.string.phone_null));
            } else if (phoneEdit.getText().toString().length() < 11) {
                showToast(getString(R.string.phone_length));
            } else {
                //获取验证码
                postRequest(ApiConfig.endpointUrl1003, RequestFactory.buildSmsCodeRequest(this, phoneEdit.getText().toString(), "05"), R.id.http_getSmsCode);
                // The countdown starts as soon as the request is posted, before its reply arrives,
                // and each tap replaces the stored timer.
                countDownTimer = new MyCountDownTimer(getVerifyCodeButton);
                countDownTimer.start();
            }
        }else if(v.getId() == R.id.iou_addcard_iv_availableBank){
            //展示可用银行列表
            if(AppManager2.getInstance().getJsonArray() != null){
                // With the list cached, the dialog opens at once; otherwise the else branch shows
                // loading and clears firstLoad so that the reply opens the dialog.
                registerActionReceiver();
            }else{
                showLoading(getString(R.string.common_loading_loading));
                firstLoad = false;
                postRequest(ApiConfig.endpointUrl1016, RequestFactory.buildNoParamRequest(this), R.id.http_availableBankNameList);
            }
        }else if(v.getId() == R.id.iou_ui_banks_iv_close){
            if(bankListDialog != null){
                bankListDialog.dismiss();
            }
        }
    }

    /**
     * Builds the bank dialog on first use and reuses it afterwards, so its adapter keeps the array
     * that was cached at that first build.
     */
    private void registerActionReceiver() {
        if(bankListDialog == null){
            bankListDialog = new Dialog(this, R.style.loading_dialog);
            bankListDialog.show();
            bankListDialog.setContentView(R.layout.iou_ui_dialog_available_bank);
            bankListAdapter = new GridView_Banks(this, AppManager2.getInstance().getJsonArray());
            GridView gvAvailableBank = bankListDialog.findViewById(R.id.iou_gv_availableBank);
            gvAvailableBank.setAdapter(bankListAdapter);
            bankListDialog.findViewById(R.id.iou_ui_banks_iv_close).setOnClickListener(this);
            WindowManager.LayoutParams params = bankListDialog.getWindow().getAttributes();  //获取dialog窗口的属性
            params.width = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.9);
            // The height is 60dp, plus 40dp per row, plus 40dp, where rows = 1 + count / 2 in
            // integer division, capped at 80% of the display height; for 5 banks that is 60 + 3 ×
            // 40 + 40 = 220dp. The width is 90% of the display width.
            params.height = Math.min(DimenUtil.dpToPx(this, 60f) + DimenUtil.dpToPx(this, 40f) * (1 + bankListAdapter.getCount() / 2) + DimenUtil.dpToPx(this, 40f), (int) (getWindowManager().getDefaultDisplay().getHeight() * 0.8));
            bankListDialog.getWindow().setAttributes(params);
        }else{
            bankListDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        // Only the last timer created is cancelled; it is null if no code was ever requested.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
