/*
 * Sets the six-digit transaction password through two secure entry fields. The encryption factor
 * comes in as the intentParams extra. Only the first field's validity is checked, and the two
 * entries are compared by their hashes. The public key and factor are then applied to both fields,
 * and both encrypted values are posted. On success it opens IOUIdentifyActivity with an empty
 * intentParams and finishes; server failures map to one of two messages.
 */
package com.dorsaza.iou.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.csii.powerenter.PEEditText;
import com.csii.powerenter.PEEditTextAttrSet;
import com.dorsaza.iou.R;
import com.dorsaza.iou.base.BaseAppCompatActivity;
import com.dorsaza.iou.common.ApiConfig;
import com.dorsaza.iou.common.SdkConfig;
import com.dorsaza.iou.request.RequestFactory;

import org.json.JSONObject;

/**
 * 设置交易密码
 */
public class IOUSetTranPswActivity extends BaseAppCompatActivity implements View.OnClickListener{

    /**
     * Return codes of the first field's validity_check; any other value gets the generic password
     * error.
     */
    private static final int STATUS_OK = 0;
    private static final int STATUS_EMPTY = -1;
    private static final int STATUS_TOO_SHORT = -2;

    private LinearLayout baseLayout;
    private PEEditText firstPasswordEdit, confirmPasswordEdit;
    private String encryptFactor;

    @Override
    @SuppressLint("CutPasteId")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_iousettanpsw;
    }

    @Override
    protected void initData() {
        try {
            // Without the extra the screen starts closing, but the next line still reads it.
            if(!getIntent().getExtras().containsKey("intentParams"))
                finishWithAnim();
        } catch (Exception e) {
            e.printStackTrace();
        }
        encryptFactor = getIntent().getExtras().getString("intentParams");
    }

    @Override
    protected void initView() {
        baseLayout = (LinearLayout) findViewById(R.id.iou_settranpsw_ly_base);
        firstPasswordEdit = (PEEditText) findViewById(R.id.iou_settranpsw_ipedt_psw1);
        confirmPasswordEdit = (PEEditText) findViewById(R.id.iou_settranpsw_ipedt_psw2);
    }

    @Override
    protected void initListener() {
        setupToolbar(getString(R.string.cfp_activity_setPsw), 0, -1, true, false);
        initPasswordEdit(firstPasswordEdit, "password1");
        initPasswordEdit(confirmPasswordEdit, "password2");

        bindInput(firstPasswordEdit, findViewById(R.id.iou_settranpsw_btn_next));
        bindInput(confirmPasswordEdit, findViewById(R.id.iou_settranpsw_btn_next));
        findViewById(R.id.iou_settranpsw_btn_next).setOnClickListener(this);
    }

    /**
     * Sets up a secure field for exactly six characters; the keyboard closes once the maximum is
     * typed, and the field clears whenever its keyboard opens.
     */
    private void initPasswordEdit(PEEditText pwdEdit, String name) {
        PEEditTextAttrSet peEditTextAttrSet = new PEEditTextAttrSet();
        peEditTextAttrSet.name = name;
        peEditTextAttrSet.clearWhenOpenKbd = true;
        peEditTextAttrSet.softkbdType = 1;
        peEditTextAttrSet.softkbdMode = 0;
        peEditTextAttrSet.maskchar = '\u25cf';
        peEditTextAttrSet.kbdRandom = false;
        peEditTextAttrSet.kbdVibrator = true;
        peEditTextAttrSet.whenMaxCloseKbd = true;
        peEditTextAttrSet.minLength = 6;
        peEditTextAttrSet.maxLength = 6;
        peEditTextAttrSet.encryptType = 9;
        pwdEdit.initialize(peEditTextAttrSet);
    }

    @Override
    public void onDestroy() {
        // Each secure field is torn down before the base activity's own teardown.
        firstPasswordEdit.onDestroy();
        confirmPasswordEdit.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iou_settranpsw_btn_next) {
            // The key and factor are set on the first field before validity_check runs.
            firstPasswordEdit.setPublicKey(SdkConfig.signingKey);
            firstPasswordEdit.setPEEncryptFactor(encryptFactor);
            int result =  firstPasswordEdit.validity_check();
            if (result == STATUS_OK) {
               // The fields are compared by hash; the plain entries are never read.
               if (firstPasswordEdit.getHash().equals(confirmPasswordEdit.getHash())) {
                   //密码比对成功，下一步发送信息给服务器
                   confirmPasswordEdit.setPublicKey(SdkConfig.signingKey);
                   confirmPasswordEdit.setPEEncryptFactor(encryptFactor);
                   showLoading(getString(R.string.common_loading_loading));
                   // Each value gets its own timestamp argument, so the two calls may pass
                   // different times.
                   postRequest(ApiConfig.endpointUrl1013, RequestFactory.buildChangePasswordRequest(this,
                       firstPasswordEdit.getValue(String.valueOf(System.currentTimeMillis())),
                       confirmPasswordEdit.getValue(String.valueOf(System.currentTimeMillis()))), R.id.http_setPsw);

               } else {
                    showToast(getString(R.string.setPsw_notSame));
               }
            } else {
                if (result == STATUS_EMPTY) {
                    showToast(getString(R.string.setPsw_notNull));
                } else if (result == STATUS_TOO_SHORT) {
                    showToast(getString(R.string.setPsw_length));
                } else {
                    showToast(getString(R.string.setPsw_error));
                }
            }
        }
    }

    @Override
    protected void onJsonResult(int reqID, JSONObject object) {
        // Any success result goes to the identity step; the only request sent here is http_setPsw.
        hideLoading();
        Intent intent = new Intent(this, IOUIdentifyActivity.class);
        intent.putExtra("intentParams", "");
        startActivityWithAnim(intent);
        finish();
    }

    @Override
    protected void showErrorToast(int reqID, String bizCode, String msg) {
        // Any server message containing this phrase shows setPsw_tooEasy; every other failure
        // shows setPsw_fail, whatever the request id or bizCode.
        if (msg.indexOf("密码太简单") != -1) {
            showToast(getString(R.string.setPsw_tooEasy));
        } else {
            showToast(getString(R.string.setPsw_fail));
        }
    }

}
