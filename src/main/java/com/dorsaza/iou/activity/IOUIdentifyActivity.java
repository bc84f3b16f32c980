/*
 * Collects and submits the identity and bank-card details, with name and ID number filled in from
 * the stored user info and locked. initData posts a bank-list request and reads the "intentParams"
 * extra, whose value "03" switches the screen into a binding flow. The user requests an SMS code,
 * the bank card is checked by the server when its field loses focus, and the next button sends
 * either a card-binding request (binding flow) or a real-name authentication request. Success on
 * either broadcasts a close action, opens IOUMessageActivity and finishes this screen.
 * initListener calls onAfterCreate, which reads views found in initView, so initView has to run
 * first.
 */
package com.dorsaza.iou.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.dorsaza.iou.util.EditStatsBuilder;
import com.dorsaza.iou.util.InputValidator;
import com.dorsaza.iou.util.ViewBinder;

import org.json.JSONObject;

public class IOUIdentifyActivity extends BaseAppCompatActivity implements View.OnClickListener
{
    private PasteEditView nameEdit;
    private PasteEditView idNumberEdit;
    private PasteEditView bankCardEdit;
    PasteEditView phoneEdit;

    private PasteEditView identifyCodeEdit;
    private Button nextButton;
    private ImageView bankCardDeleteIcon;
    private ImageView phoneDeleteIcon;
    private ImageView identifyCodeDeleteIcon;
    private View bankCardLayout;
    private View phoneLayout;

    private View smsCodeLayout;
    /**
     * Set to true only when the SMS-code request succeeds and never reset here, so after one
     * successful send the next button stops asking for a code.
     */
    private boolean smsCodeSent = false;
    /**
     * True only when the launch extra "intentParams" equals "03". It selects the binding request,
     * the SMS type "05" instead of "01", and the order in which submission checks are made.
     */
    private boolean fromBindingFlow = false;
    /**
     * The bank-list response from initData only caches the list while this is true. Later
     * responses, or any response after the bank icon clears this flag, open the bank dialog.
     */
    private boolean firstBankListLoad = true;
    private boolean unused = false;
    TextView getVerifyCodeButton;

    /**
     * A new timer is made for each code request; onDestroy cancels the current one.
     */
    private MyCountDownTimer countDownTimer;
    private GridView_Banks bankAdapter;
    /**
     * Built on the first request to show the bank list and then reused by calling show() again.
     */
    private Dialog bankDialog;

    @Override
    protected void initData()
    {
        postRequest(ApiConfig.endpointUrl1016, RequestFactory.buildNoParamRequest(this), R.id.http_availableBankNameList);
        // getExtras() is null when the activity starts without extras, and getString can return
        // null. The catch absorbs the resulting exception, which leaves fromBindingFlow false.
        try
        {
            if (getIntent().getExtras().containsKey("intentParams"))
                if (getIntent().getExtras().getString("intentParams").equals("03"))
                    fromBindingFlow = true;
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }


    @Override
    protected void initView()
    {
        nextButton = (Button) findViewById(R.id.iou_register_btn_next);
        getVerifyCodeButton = (TextView) findViewById(R.id.iou_register_btn_getVerifyCode);
        nameEdit = (PasteEditView) findViewById(R.id.iou_register_ipedt_name);
        idNumberEdit = (PasteEditView) findViewById(R.id.iou_register_ipedt_idNumber);
        bankCardEdit = (PasteEditView) findViewById(R.id.iou_register_ipedt_bankCard);
        phoneEdit = (PasteEditView) findViewById(R.id.iou_register_ipedt_phone);
        identifyCodeEdit = (PasteEditView) findViewById(R.id.iou_register_ipedt_identifyCode);
        bankCardDeleteIcon = (ImageView) findViewById(R.id.iou_register_iv_bankCardDelete);
        phoneDeleteIcon = (ImageView) findViewById(R.id.iou_register_iv_phoneDelete);
        identifyCodeDeleteIcon = (ImageView) findViewById(R.id.iou_register_iv_identifyCodeDelete);
        bankCardLayout = findViewById(R.id.iou_register_ly_bankCard);
        phoneLayout = findViewById(R.id.iou_register_ly_phone);
        smsCodeLayout = findViewById(R.id.iou_register_ly_smsCode);
    }


    @Override
    protected void initListener()
    {
        onAfterCreate();
        setupToolbar(getResources().getString(R.string.cfp_activity_bindingRepayCard), 0, -1, true, false);
        // Name and ID come from the stored user info and are disabled, but they still pass through
        // checkIdentityInfo on submit.
        idNumberEdit.setText(AppManager2.getInstance().getUserInfo().getCertId());
        nameEdit.setText(AppManager2.getInstance().getUserInfo().getRealName());
        idNumberEdit.setEnabled(false);
        nameEdit.setEnabled(false);
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_iouidentify;
    }

    @Override
    protected void onJsonResult(int requestID, JSONObject json)
    {
        // The loading view is hidden for every successful response, whatever request it belongs
        // to.
        hideLoading();
        if (requestID == R.id.http_identify)
        {
            registerActionReceiver();
        }
        else if (requestID == R.id.http_getSmsCode)
        {
            smsCodeSent = true;
            showToast(getString(R.string.identify_sendSmsCode_success));
        }
        else if (requestID == R.id.http_bankCard)
        {
            registerActionReceiver();
        }
        else if (requestID == R.id.http_availableBankNameList)
        {
            try
            {
                hideLoading();
                // The list is cached in AppManager2 so that the bank icon can open the dialog
                // later without a new request.
                AppManager2.getInstance().setJsonArray(json.getJSONArray("availableBankList"));
                // The silent load from initData only clears the flag. A load started from the bank
                // icon, which has already cleared the flag, opens the dialog.
                if (!firstBankListLoad)
                    stopRefreshAnimation();
                else
                    firstBankListLoad = false;
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
            }
        }
        else if (requestID == R.id.http_checkAcctNo)
        {
            // The server accepted the card number, so the field is marked valid and the next
            // button's enabled state is checked again.
            setFieldValid(bankCardEdit.getId(), true);
            enableIfAllValid(nextButton);
        }
    }

    /**
     * Sends a local broadcast with the IOUBaseInfoActivity close action, opens the message screen
     * in the "waitPerfectPersonFromIdentify" mode, and finishes so that Back does not return to
     * this form.
     */
    private void registerActionReceiver()
    {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.dorsaza.iou.activity.IOUBaseInfoActivity.close"));
        Intent intent = new Intent(this, IOUMessageActivity.class);
        intent.putExtra("intentParams", "waitPerfectPersonFromIdentify");
        intent.putExtra("message", getString(R.string.applyResult_waitPerfect));
        startActivityWithAnim(intent);
        finish();
    }

    @Override
    protected void showErrorToast(int requestID, String resultCode, String message)
    {
        // Request IDs not listed here, such as the bank-list request, show no message from this
        // override.
        if (requestID == R.id.http_getSmsCode)
        {
            showToast(message);
        }
        else if (requestID == R.id.http_identify)
        {
            // When the server message contains the SMS-code hint text, a code-timeout toast is
            // shown. When it contains the fixed literal phrase checked next, a generic failure
            // toast is shown. Any other message is shown unchanged.
            if (message.indexOf(getString(R.string.activity_register_smsCode_hint)) != -1)
                showToast(getString(R.string.identify_smsCode_timeout));
            else if (message.indexOf("系统异常") != -1)
                showToast(getString(R.string.identify_fail));
            else
                showToast(message);
        }
        else if (requestID == R.id.http_getUserInfo)
        {
            showToast(message);
        }
        else if (requestID == R.id.http_bankCard)
        {
            showToast(message);
        }
        else if (requestID == R.id.http_checkAcctNo)
        {
            // A rejected card keeps the base error toast, turns the card row red and marks the
            // field invalid, which can disable the next button.
            super.showErrorToast(requestID, resultCode, message);
            bankCardLayout.setBackgroundColor(getResources().getColor(R.color.iou_text_red));
            setFieldValid(bankCardEdit.getId(), false);
            enableIfAllValid(nextButton);
        }
    }

    @Override
    protected void onAfterCreate()
    {
        nextButton.setOnClickListener(this);
        findViewById(R.id.iou_register_iv_availableBank).setOnClickListener(this);
        getVerifyCodeButton.setOnClickListener(this);
        // Each editable field is paired with its delete icon and with the next button, which the
        // helper may enable or disable.
        bindClearableInput(phoneEdit, phoneDeleteIcon, nextButton);
        bindClearableInput(bankCardEdit, bankCardDeleteIcon, nextButton);
        bindClearableInput(identifyCodeEdit, identifyCodeDeleteIcon, nextButton);
        phoneEdit.addTextChangedListener(new PhoneTextWatcher2(this));

        ViewBinder.bindPasteFocusTracker(this, bankCardEdit, bankCardLayout);
        ViewBinder.bindPasteFocusTracker(this, phoneEdit, phoneLayout);
        ViewBinder.bindPasteFocusTracker(this, identifyCodeEdit, smsCodeLayout);
    }

    @Override
    public void inputLoseFocus(View view)
    {
        if (view == bankCardEdit)
        {
            SdkLog.logDebug("lose focus");
            // A local format check runs first, and an empty result means it passed. Only then is
            // account endpoint 1025 asked; its answer arrives as http_checkAcctNo in onJsonResult
            // on success or in showErrorToast on failure.
            String result = InputValidator.checkBankCard(this, bankCardEdit.getText().toString());
            if (result.equals(""))
                postRequest(ApiConfig.endpointUrl1025, RequestFactory.buildAccountInfoRequest(this, bankCardEdit.getText().toString()), R.id.http_checkAcctNo);
            else
            {
                showToast(result);
                bankCardLayout.setBackgroundColor(getResources().getColor(R.color.iou_text_red));
                setFieldValid(bankCardEdit.getId(), false);
                enableIfAllValid(nextButton);
            }

        }
    }

    @Override
    public void onClick(View view)
    {
        if (view.getId() == R.id.iou_register_btn_next)
        {
            // The binding flow validates the fields before checking for the SMS code, while the
            // normal flow checks for the code first, so the same bad form can show a different
            // toast in each flow.
            if (fromBindingFlow)
            {
                String result = InputValidator.checkIdentityInfo(this, nameEdit.getText().toString(), idNumberEdit.getText().toString(), bankCardEdit.getText().toString(), phoneEdit.getText().toString(), identifyCodeEdit.getText().toString());
                if (result.equals(""))
                {

                    if (smsCodeSent)
                    {
                        ProgressDialog.init(this,getString(R.string.common_loading_identifing));
                        // The binding request sends only the card, phone and code; name and ID are
                        // not part of it.
                        postRequest(ApiConfig.endpointUrl1006, RequestFactory.buildAccountOperRequest(this, bankCardEdit.getText().toString(), phoneEdit.getText().toString(), identifyCodeEdit.getText().toString(), fromBindingFlow ? "03" : "01"), R.id.http_bankCard);
                    }
                    else
                        showToast(getString(R.string.common_smsCode));
                }
                else
                    showToast(result);
            }
            else
            {
                if (smsCodeSent)
                {
                    String result = InputValidator.checkIdentityInfo(this, nameEdit.getText().toString(), idNumberEdit.getText().toString(), bankCardEdit.getText().toString(), phoneEdit.getText().toString(), identifyCodeEdit.getText().toString());
                    if (result.equals(""))
                    {
                        showLoading(getString(R.string.common_loading_identifing));
                        // Authentication also sends the form statistics JSON from buildFormStats.
                        postRequest(ApiConfig.endpointUrl1004, RequestFactory.buildRealNameAuthRequest(this, nameEdit.getText().toString(), idNumberEdit.getText().toString(), bankCardEdit.getText().toString(), phoneEdit.getText().toString(), identifyCodeEdit.getText().toString(), buildFormStats()), R.id.http_identify);
                    }
                    else
                        showToast(result);
                }
                else
                    showToast(getString(R.string.common_smsCode));
            }
        }
        else if (view.getId() == R.id.iou_register_btn_getVerifyCode)
        {
            // Only emptiness and a minimum of 11 characters are checked. For example "1380013800"
            // (10 characters) gives the length toast, while longer input is accepted here.
            if (phoneEdit.getText().toString().equals(""))
                showToast(getString(R.string.phone_null));
            else if (phoneEdit.getText().toString().length() < 11)
                showToast(getString(R.string.phone_length));
            else
            {
                if (fromBindingFlow)
                    postRequest(ApiConfig.endpointUrl1003, RequestFactory.buildSmsCodeRequest(this, phoneEdit.getText().toString(), "05"), R.id.http_getSmsCode);
                else
                    postRequest(ApiConfig.endpointUrl1003, RequestFactory.buildSmsCodeRequest(this, phoneEdit.getText().toString(), "01"), R.id.http_getSmsCode);
                // The countdown starts as soon as the request is posted, before the server
                // answers, and runs on the code button.
                countDownTimer = new MyCountDownTimer(getVerifyCodeButton);
                countDownTimer.start();
            }
        }
        else if (view.getId() == R.id.iou_register_iv_availableBank)
        {
            // When the list is already cached, the dialog opens at once. Otherwise a loading view
            // is shown and the flag is cleared so that the response opens the dialog.
            if (AppManager2.getInstance().getJsonArray() != null)
                stopRefreshAnimation();
            else
            {
                showLoading(getString(R.string.common_loading_loading));
                firstBankListLoad = false;
                postRequest(ApiConfig.endpointUrl1016, RequestFactory.buildNoParamRequest(this), R.id.http_availableBankNameList);
            }
        }
        else if (view.getId() == R.id.iou_ui_banks_iv_close)
        {
            // The close icon lives inside the bank dialog; its listener is set when the dialog is
            // built.
            if (bankDialog != null)
                bankDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy()
    {
        // Cancelling stops the timer from updating the code button after the activity is gone.
        if (countDownTimer != null)
            countDownTimer.cancel();
        super.onDestroy();
    }

    private String buildFormStats()
    {
        // The "baseInfoOtherInfo" object parameter is cast to String, so a value of another type
        // throws ClassCastException.
        return EditStatsBuilder.buildFormStatsJson((String) AppManager2.getInstance().getObjectParams().get("baseInfoOtherInfo"), nameEdit, idNumberEdit, bankCardEdit, phoneEdit);
    }

    private void stopRefreshAnimation()
    {
        if (bankDialog == null)
        {
            bankDialog = new Dialog(this, R.style.loading_dialog);
            bankDialog.show();
            bankDialog.setContentView(R.layout.iou_ui_dialog_available_bank);
            // The adapter takes the cached list once, when the dialog is first built; later shows
            // reuse this adapter.
            bankAdapter = new GridView_Banks(this, AppManager2.getInstance().getJsonArray());
            ((GridView) bankDialog.findViewById(R.id.iou_gv_availableBank)).setAdapter(bankAdapter);
            bankDialog.findViewById(R.id.iou_ui_banks_iv_close).setOnClickListener(this);
            WindowManager.LayoutParams attr = bankDialog.getWindow().getAttributes();
            // The dialog is 90% of the display width.
            attr.width = (int) ((double) getWindowManager().getDefaultDisplay().getWidth() * 0.9D);
            // 两列网格，高度最多为屏幕高度的80%
            attr.height = Math.min((bankAdapter.getCount() / 2 + 1) * DimenUtil.dpToPx(this, 40.0F) + DimenUtil.dpToPx(this, 60.0F) + DimenUtil.dpToPx(this, 40.0F), (int) (0.80000000000000004D * (double) getWindowManager().getDefaultDisplay().getHeight()));
            // In the height above, rows are count/2+1 with integer division, so 9 banks give 5
            // rows and 10 give 6. With 10 banks at 2 px per dp the height is 6*80+120+80 = 680 px
            // before the cap.
            bankDialog.getWindow().setAttributes(attr);
        }
        else
            bankDialog.show();
    }

}
