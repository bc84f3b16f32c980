/*
 * Reports a private message. The message id and recipient uid from the intent are added by
 * wrapperParams as target_id and up_id under type "pm". The reason list is a fixed set of five
 * strings, so no reason request is made.
 */
package com.sydaria.ui.report;

import android.content.Context;
import android.content.Intent;

import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.bean.BaseEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 私信的举报页面
 */
public class ReportPMActivity extends ReportV2Activity {

    /**
     * Both values are stored as int extras; initComponents reads them back with a default of 0.
     */
    public static void start(Context context, int msgId, int toUid) {
        Intent intent = new Intent(context, ReportPMActivity.class);
        intent.putExtra("msgId", msgId);
        intent.putExtra("toUid", toUid);
        context.startActivity(intent);
    }


    private int msgId;
    private int toUid;

    @Override
    protected void initComponents() {
        super.initComponents();
        // A missing extra becomes 0, and 0 is then sent as target_id or up_id.
        msgId = getIntent().getIntExtra("msgId", 0);
        toUid = getIntent().getIntExtra("toUid", 0);
    }

    @Override
    protected void wrapperParams(BaseEncryptInfo info) {
        info.putParam("type", "pm");
        info.putParam("target_id", msgId);
        info.putParam("up_id", toUid);
    }

    @Override
    protected void onReportSuccess(BaseEntity entity) {
        if (entity != null) {
            toast(entity.errMessage);
            finish();
        }
    }

    /**
     * Overrides the base server request with a local list; each string's position becomes its
     * radio button id.
     */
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
