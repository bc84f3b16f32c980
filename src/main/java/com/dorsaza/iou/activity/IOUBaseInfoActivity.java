/*
 * Collects a real name and an ID number, checks them locally, and posts them for verification. A
 * local broadcast with ACTION_CLOSE lets other pages close this one; its receiver is registered in
 * initData and unregistered in onDestroy. When the verification reply arrives, the entered values
 * are copied into the cached UserInfo and the JSON is passed to handleRegStatus.
 */
package com.dorsaza.iou.activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;

import com.dorsaza.iou.R;
import com.dorsaza.iou.base.AppManager2;
import com.dorsaza.iou.base.BaseAppCompatActivity;
import com.dorsaza.iou.common.ApiConfig;
import com.dorsaza.iou.request.RequestFactory;
import com.dorsaza.iou.ui.PasteEditView;
import com.dorsaza.iou.util.EditStatsBuilder;
import com.dorsaza.iou.util.InputValidator;
import com.dorsaza.iou.util.ViewBinder;

import org.json.JSONObject;

/**
 * 实名认证页面,身份证和名字
 */
public class IOUBaseInfoActivity extends BaseAppCompatActivity implements View.OnClickListener {

    /**
     * 退出页面
     */
    public static final String ACTION_CLOSE = "com.dorsaza.iou.activity.IOUBaseInfoActivity.close";

    /**
     * Registered through LocalBroadcastManager, so only broadcasts sent inside this app's process
     * reach it.
     */
    private BroadcastReceiver closeReceiver = new IOUBaseInfoCloseReceiver(this);

    private LocalBroadcastManager broadcastManager2;


    // 姓名 证件号
    private PasteEditView nameEdit;
    private PasteEditView idNumberEdit;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_ioubase_info;
    }


    @Override
    protected void initData() {
        broadcastManager2 = LocalBroadcastManager.getInstance(this);

        IntentFilter filter1 = new IntentFilter(ACTION_CLOSE);
        // This registration must be matched by the unregister in onDestroy, or the manager keeps a
        // reference to the finished activity.
        broadcastManager2.registerReceiver(closeReceiver, filter1);
    }


    @Override
    protected void initView() {
        nameEdit = (PasteEditView) findViewById(R.id.iou_baseInfo_ipedt_name);
        idNumberEdit = (PasteEditView) findViewById(R.id.iou_baseInfo_ipedt_idNumber);
    }


    @Override
    protected void initListener() {
        setupToolbar(getString(R.string.cfp_activity_baseInfo), 0, -1, true, false);

        // 设置图片清除
        bindClearableInput(idNumberEdit, (ImageView) findViewById(R.id.iou_baseInfo_iv_idNumberDelete),
                findViewById(R.id.iou_baseInfo_btn_next));
        // Both inputs are bound to the same next button.
        bindClearableInput(nameEdit, (ImageView) findViewById(R.id.iou_baseInfo_iv_nameDelete),
                findViewById(R.id.iou_baseInfo_btn_next));

        // 焦点变化
        ViewBinder.bindPasteFocusTracker(this,nameEdit, findViewById(R.id.iou_baseInfo_ly_name));
        ViewBinder.bindPasteFocusTracker(this,idNumberEdit, findViewById(R.id.iou_baseInfo_ly_idNumber));

        findViewById(R.id.iou_baseInfo_btn_next).setOnClickListener(this);
    }


    @Override
    protected void onDestroy() {
        // The receiver is unregistered before the base class tears the activity down.
        broadcastManager2.unregisterReceiver(closeReceiver);
        super.onDestroy();
    }


    @Override
    protected void onJsonResult(int msgId, JSONObject jsonObject) {
        hideLoading();

        if (msgId == R.id.http_checkCertId) {// 校验名字和证件号
            // The name and ID are copied from the input fields into the cached UserInfo before
            // handleRegStatus reads the reply.
            AppManager2.getInstance().getUserInfo().setCertId(idNumberEdit.getText().toString());
            AppManager2.getInstance().getUserInfo().setRealName(nameEdit.getText().toString());

            // 处理注册状态
            handleRegStatus(jsonObject, false, false);
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iou_baseInfo_btn_next) {// 下一步
            // An empty message means both fields passed; any other text is the reason shown in the
            // toast.
            String message = InputValidator.checkRealNameAndCertId(this, nameEdit.getText().toString(), idNumberEdit.getText().toString());
            if (message.equals("")) {// 数据校验通过

                showLoading(getString(R.string.common_loading_loading));
                // 记录名字和证件号
                AppManager2.getInstance().getObjectParams().put(KEY_OTHER_INFO, EditStatsBuilder.buildNameCertnoJson(nameEdit, idNumberEdit));

                // The ID is upper-cased only for the request, so a lowercase letter such as "x" is
                // sent as "X".
                postRequest(ApiConfig.endpointUrl1014,
                        RequestFactory.buildCertRequest(this, nameEdit.getText().toString(), idNumberEdit.getText().toString().toUpperCase()),
                        R.id.http_checkCertId);
            } else {
                showToast(message);
            }

        }
    }

    /**
     * The key under which the name and ID statistics JSON is stored in AppManager2's object
     * params.
     */
    public static final String KEY_OTHER_INFO = "baseInfoOtherInfo";


    @Override
    protected void onMessageCode(int returnCode) {
        // Return code 10 dismisses the dialog before closing the page.
        if (returnCode == 10) {// 关闭页面
            dismissLoadingDialog();
            finishWithAnim();
        }
    }
}
