/*
 * Reports a user identified by the uid string from the intent, sent as target_id with type "user".
 * It is started for a result and returns RESULT_OK once the server replies. The reasons are the
 * same five fixed strings used for private messages.
 */
package com.sydaria.ui.report;

import android.app.Activity;
import android.content.Intent;

import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.bean.BaseEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户的举报页面
 */
public class ReportPersonActivity extends ReportV2Activity {

    /**
     * The caller gets the outcome in onActivityResult under REQD_CODE.
     */
    public static void startForResult(Activity context, String uid, int REQD_CODE) {
        Intent intent = new Intent(context, ReportPersonActivity.class);
        intent.putExtra("uid", uid);
        context.startActivityForResult(intent, REQD_CODE);
    }


    private String uid;

    @Override
    protected void initComponents() {
        super.initComponents();
        // A missing extra leaves uid null.
        uid = getIntent().getStringExtra("uid");
    }

    @Override
    protected void wrapperParams(BaseEncryptInfo info) {
        info.putParam("type", "user");
        info.putParam("target_id", uid);
    }

    @Override
    protected void onReportSuccess(BaseEntity entity) {
        if (entity != null) {
            toast("已经成功举报该用户!");
            // The result is set before finish so the caller sees RESULT_OK; when entity is null
            // nothing is set, and the caller gets Android's default RESULT_CANCELED if the user
            // backs out.
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    protected void initReason() {
        List<String> temp = new ArrayList<>();
        temp.add("发布不适当内容对我造成骚扰");
        temp.add("广告或垃圾信息");
        temp.add("隐私或人身攻击");
        temp.add("发布色情低俗内容");
        temp.add("此账号可能被盗了");
        srvSilentContainer.setReason(temp);
    }
}
