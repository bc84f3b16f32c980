/*
 * Reports a whole thread. The thread id is sent as target_id and the ifbbs flag under type
 * "thread", with reasons loaded from the server by the base class.
 */
package com.sydaria.ui.report;

import android.content.Context;
import android.content.Intent;

import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.bean.BaseEntity;
import com.sydaria.common.UIHelper;

/**
 * 贴子的举报页面
 */
public class ReportThreadActivity extends ReportV2Activity {

    public static void start(Context context, int tid, int ifbbs) {
        Intent intent = new Intent(context, ReportThreadActivity.class);
        intent.putExtra("tid", tid);
        intent.putExtra("ifbbs", ifbbs);
        context.startActivity(intent);
    }

    private int tid;
    private int ifbbs;

    @Override
    protected void initComponents() {
        super.initComponents();
        // Both extras default to 0 when missing.
        tid = getIntent().getIntExtra("tid", 0);
        ifbbs = getIntent().getIntExtra("ifbbs", 0);
    }

    @Override
    protected void wrapperParams(BaseEncryptInfo info) {
        info.putParam("type", "thread");
        info.putParam("ifbbs", ifbbs);
        info.putParam("target_id", tid);
    }

    @Override
    protected void onReportSuccess(BaseEntity entity) {
        if (entity != null) {
            UIHelper.ToastMessage(mActivity, entity.errMessage);
            finish();
        }
    }
}
