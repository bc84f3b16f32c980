/*
 * Collects the applicant's income range and home address plus one contact's name, relationship and
 * phone, then submits them as an application. On start it fetches the agreement list and turns
 * each agreement name into a clickable span after a fixed prefix. Income and relationship are
 * picked in IOUChooseActivity, and the chosen indexes are kept in fields and sent 1-based. The
 * next button stays enabled only while the base field check passes and the agreement box is
 * ticked. A click first runs InputValidator, and only then posts the request; success opens
 * IOUApplyResultActivity.
 */
package com.dorsaza.iou.activity;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsaza.iou.R;
import com.dorsaza.iou.base.AppManager2;
import com.dorsaza.iou.base.BaseAppCompatActivity;
import com.dorsaza.iou.common.ApiConfig;
import com.dorsaza.iou.entity.ProtocolInfo;
import com.dorsaza.iou.request.RequestFactory;
import com.dorsaza.iou.ui.PasteEditView;
import com.dorsaza.iou.ui.TextClickSpan;
import com.dorsaza.iou.util.EditStatsBuilder;
import com.dorsaza.iou.util.InputValidator;
import com.dorsaza.iou.util.JsonUtil2;
import com.dorsaza.iou.util.ViewBinder;
import com.dorsaza.xutils.http.RequestParams;

import dgonlam.addressselector.BottomDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 完善联系人信息
 */
public class IOUPerfectPersonActivity extends BaseAppCompatActivity implements View.OnClickListener {

    /**
     * Request code for the IOUChooseActivity picker; onActivityResult acts only on results
     * carrying this code.
     */
    public static final int REQUEST_CODE_CHOOSE = 200;

    private PasteEditView nameEdit,phoneEdit;
    private LinearLayout baseLayout;
    private TextView protocolText;
    PasteEditView incomeEdit, addressEdit;
    PasteEditView relationshipEdit;
    Button nextButton;
    /**
     * Zero-based positions picked in the chooser, -1 while nothing is picked; submitApply sends
     * them plus one, so an unpicked value goes out as "0" and the first option as "1".
     */
    private int incomeIndex = -1, relationshipIndex = -1;
    int pendingSelect = -1;
    private List<ProtocolInfo> protocolList;
    /**
     * Address picker dialog, built on first use by registerActionReceiver and reused on later
     * opens.
     */
    Dialog bottomDialog;
    /**
     * Time in milliseconds at which the address dialog was last opened.
     */
    long lastShowTime;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_iouperfect_person;
    }

    @Override
    protected void initData() {
        // Asks for the agreement templates of type "01"; the reply comes back through onJsonResult
        // under http_getAgreementTemplate and fills protocolText.
        postRequest(ApiConfig.endpointUrl1018, RequestFactory.buildProtocolRequest(this, "01"),
                R.id.http_getAgreementTemplate);
    }

    @Override
    protected void initView() {
        incomeEdit = (PasteEditView) findViewById(R.id.iou_perfectperson_ipedt_income);
        addressEdit = (PasteEditView) findViewById(R.id.iou_perfectperson_ipedt_famArea);
        nameEdit = (PasteEditView) findViewById(R.id.iou_perfectperson_ipedt_name);
        relationshipEdit = (PasteEditView) findViewById(R.id.iou_perfectperson_ipedt_relationship);
        phoneEdit = (PasteEditView) findViewById(R.id.iou_perfectperson_ipedt_phone);
        nextButton = (Button) findViewById(R.id.iou_perfectperson_btn_next);
        baseLayout = (LinearLayout) findViewById(R.id.iou_perfectperson_ly_base);
        protocolText = (TextView) findViewById(R.id.iou_perfectperson_tv_protocol);
    }

    @Override
    protected void initListener() {
        setupToolbar(getResources().getString(R.string.cfp_activity_perfectPerson), 0, -1, true, false);
        // The click, input and focus wiring runs here, after initView has looked up every view it
        // touches.
        onAfterCreate();
    }

    @Override
    protected void onAfterCreate() {
        nextButton.setOnClickListener(this);
        // Name and phone also get a delete icon; all five fields pass nextButton as the view whose
        // enabled state follows the input.
        bindClearableInput(nameEdit, (ImageView) findViewById(R.id.iou_perfectperson_iv_nameDelete),
                nextButton);
        bindClearableInput(phoneEdit, (ImageView) findViewById(R.id.iou_perfectperson_iv_phoneDelete),
                nextButton);
        bindInput(incomeEdit, nextButton);
        bindInput(relationshipEdit, nextButton);
        bindInput(addressEdit, nextButton);
        ViewBinder.bindPasteFocusTracker(this, nameEdit, findViewById(R.id.iou_perfectperson_ly_nameline));
        ViewBinder.bindPasteFocusTracker(this, phoneEdit, findViewById(R.id.iou_perfectperson_ly_phoneline));
        // One shared listener instance serves the three picker-style fields and the button.
        relationshipEdit.setOnFocusChangeListener(focusListener);
        incomeEdit.setOnFocusChangeListener(focusListener);
        addressEdit.setOnFocusChangeListener(focusListener);
        nextButton.setOnFocusChangeListener(focusListener);
        // Moves focus onto the base layout so no input field starts out focused.
        showRefreshLoading();
        CheckBox agreeChecked = (CheckBox) findViewById(R.id.iou_perfectperson_cbox_agreementProtocol);
        // Ticking or unticking the agreement box is handled by IOUPerfectPersonCheckedListener.
        agreeChecked.setOnCheckedChangeListener(new IOUPerfectPersonCheckedListener(this));
    }

    /**
     * Opens the address bottom dialog, stamping lastShowTime first. The first call builds it at
     * 0.618 of the display height (a 1920 px screen gives (int) 1186.56 = 1186 px), and later
     * calls show the same instance. The dismiss listener is set again on every open.
     */
    final void registerActionReceiver() {
        lastShowTime = System.currentTimeMillis();
        if (bottomDialog != null) {
            bottomDialog.show();

        } else {
            bottomDialog = BottomDialog.init(this,
                    new IOUPerfectPersonAddressListener(this),
                    R.color.skyblue, R.mipmap.ic_tick_skyblue,
                    (int) (((double) getWindowManager().getDefaultDisplay().getHeight()) * 0.618));

        }
        bottomDialog.setOnDismissListener(new PerfectPersonDismissListener(this));
    }

    /**
     * Created at field initialisation, so it exists before onAfterCreate attaches it to the four
     * views.
     */
    private View.OnFocusChangeListener focusListener = new PerfectPersonFocusListener(this);



    /**
     * Making the base layout focusable in touch mode and requesting focus pulls focus off every
     * input field. onAfterCreate, onClick and onActivityResult each call this.
     */
    final void showRefreshLoading() {

        baseLayout.setFocusable(true);
        baseLayout.setFocusableInTouchMode(true);
        baseLayout.requestFocus();
        baseLayout.requestFocusFromTouch();
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iou_perfectperson_btn_next) {
            // Validation runs first; a failing form shows a toast and nothing is sent.
            if (stopRefreshAnimation()) {
                showRefreshLoading();
                submitApply();
            }
        }
    }

    @Override
    protected void onJsonResult(int reqID, JSONObject object) {
        // Application accepted: the loading dialog is closed and the result screen opens with
        // "applyAccepted".
        if (reqID == R.id.http_iouApply) {
            hideLoading();
            Intent intent = new Intent(this, IOUApplyResultActivity.class);
            intent.putExtra("intentParams", "applyAccepted");
            startActivityWithAnim(intent);
        } else if (reqID == R.id.http_getAgreementTemplate) {
            try {
                protocolList = JsonUtil2.fromJsonArray(object.getString("protocolList"), ProtocolInfo.class);
                StringBuilder stringBuilder = new StringBuilder();

                // The displayed text is the prefix string followed by every agreement name joined
                // with no separator.
                stringBuilder.append(getString(R.string.iou_perfect_protocol1));
                for (ProtocolInfo protocolInfo : protocolList) {
                    stringBuilder.append(protocolInfo.getProtocolName());
                }
                SpannableString protocolSpanString = new SpannableString(stringBuilder.toString());
                // Spans begin at offset 6, so the prefix is taken to fill the first six
                // characters. With names "AB" and "CDE" the spans cover [6,8) and [8,11), each
                // start moving past the previous name.
                int startIndex = 6;
                for (final ProtocolInfo protocolInfo : protocolList) {
                    TextClickSpan protocolSpan = new TextClickSpan(this, getResources().getColor(R.color.iou_text_blue));
                    protocolSpan.setListener(new ProtocolSpanClickListener(this, protocolInfo));
                    protocolSpanString.setSpan(protocolSpan, startIndex, startIndex +
                            protocolInfo.getProtocolName().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    startIndex += protocolInfo.getProtocolName().length();
                }
                protocolText.setText(protocolSpanString);
                // Without LinkMovementMethod the TextView would not pass taps to the click spans.
                protocolText.setMovementMethod(LinkMovementMethod.getInstance());
            } catch (JSONException e) {
                // A reply with no "protocolList" key leaves the agreement text unchanged.
                e.printStackTrace();
            }
        }

    }

    /**
     * Returns true only when InputValidator returns an empty message; any other message is shown
     * as a toast and makes the form invalid.
     */
    private boolean stopRefreshAnimation() {
        boolean isValid = true;
        String errorMsg = InputValidator.checkFamilyInfo(this,
                incomeEdit.getText().toString(),
                addressEdit.getText().toString(),
                nameEdit.getText().toString(),
                relationshipEdit.getText().toString(),
                phoneEdit.getText().toString());
        if (!errorMsg.equals("")) {
            isValid = false;
            showToast(errorMsg);
        }
        return isValid;
    }

    //检查所有的输入框是否都输入了内容，同理将nextButton的status设为enable或disbale
    @Override
    protected void enableIfAllValid(View nextButton) {
        // The base call sets the button from the field contents first; this override can then only
        // keep it enabled or disable it, never enable a button the base disabled.
        super.enableIfAllValid(nextButton);
        CheckBox agreeChecked = (CheckBox) findViewById(R.id.iou_perfectperson_cbox_agreementProtocol);
        if (nextButton.isEnabled() && agreeChecked.isChecked()) {
            nextButton.setEnabled(true);
        } else {
            nextButton.setEnabled(false);
        }
    }

    /**
     * Passes the clicked dialog id as intentParams so the chooser can echo it back. Only the
     * income and relationship ids also send their current index, so the chooser can mark the
     * current choice.
     */
    void startChooseActivity(int clickID) {
        Intent intent = new Intent(this, IOUChooseActivity.class);
        intent.putExtra("intentParams", clickID);

        if (clickID == R.id.selectDialog_income) {
            intent.putExtra("currentSelect", incomeIndex);
        } else if (clickID == R.id.selectDialog_relationship) {
            intent.putExtra("currentSelect", relationshipIndex);
        }
        startActivityForResultWithAnim(intent, REQUEST_CODE_CHOOSE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_CHOOSE) {
            // The echoed intentParams tells which field this result belongs to.
            int lastSelectIndex = data.getIntExtra("intentParams", -1);
            if (lastSelectIndex == R.id.selectDialog_income) {
                    incomeIndex = data.getIntExtra("currentSelect", -1);
                    incomeEdit.setText(data.getExtras().getString("name"));
                    // Time spent in the chooser ("selectTime") is added to the field's edit time,
                    // both when a value is chosen and when the chooser is cancelled.
                    incomeEdit.setEditTime(incomeEdit.getEditTime() + data.getExtras().getInt("selectTime"));
            } else if (lastSelectIndex == R.id.selectDialog_relationship) {
                    relationshipIndex = data.getIntExtra("currentSelect", -1);
                    relationshipEdit.setText(data.getExtras().getString("name"));
                    relationshipEdit.setEditTime(relationshipEdit.getEditTime() + data.getExtras().getInt("selectTime"));
            }
        } else if (resultCode == RESULT_CANCELED && requestCode == REQUEST_CODE_CHOOSE) {
            // The cancel path also reads data, so the chooser must return a result intent even
            // when it is cancelled.
            int lastSelectIndex = data.getIntExtra("intentParams", -1);
            if (lastSelectIndex == R.id.selectDialog_income) {
                incomeEdit.setEditTime(incomeEdit.getEditTime() + data.getExtras().getInt("selectTime"));
            } else if (lastSelectIndex == R.id.selectDialog_relationship) {

                relationshipEdit.setEditTime(relationshipEdit.getEditTime() + data.getExtras().getInt("selectTime"));
            }
        }
        // Focus is pulled back to the base layout after every return from the chooser, whatever
        // the result.
        showRefreshLoading();
    }

    private void submitApply() {
        showLoading(getString(R.string.common_loading_applying));
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("inComeRange", String.valueOf(incomeIndex + 1));
        paramsMap.put("address", addressEdit.getText().toString());
        paramsMap.put("contactName", nameEdit.getText().toString());
        paramsMap.put("contactRelationship", String.valueOf(relationshipIndex + 1));
        paramsMap.put("contactPhone", phoneEdit.getText().toString());
        // The user id comes from the app-wide parameter info held by AppManager2, not from this
        // form.
        paramsMap.put("appUserId", AppManager2.getInstance().getParamInfo().getAppUserId());
        paramsMap.put("otherInfo", getOtherInfo());
        RequestParams params = RequestFactory.buildRequest(this, "1010", paramsMap);
        postRequest(ApiConfig.endpointUrl1010, params, R.id.http_iouApply);
    }

    private String getOtherInfo() {
        // Builds the "otherInfo" JSON from the name, relationship and phone fields.
        return EditStatsBuilder.buildContactStatsJson(nameEdit, relationshipEdit, phoneEdit);
    }
}
