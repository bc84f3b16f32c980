/*
 * Reports a post inside a thread. It sends the post id pid as target_id and the thread id tid as
 * up_id, plus the ifbbs flag, under type "post". The reasons come from the server through the base
 * class's initReason.
 */
package com.sydaria.ui.report;

import android.content.Context;
import android.content.Intent;

import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.bean.BaseEntity;
import com.sydaria.common.UIHelper;

/**
 * 帖子的举报页面
 */
public class ReportPostActivity extends ReportV2Activity {

    public static void start(Context context, int tid, int pid, int ifbbs) {
        Intent intent = new Intent(context, ReportPostActivity.class);
        intent.putExtra("tid", tid);
        intent.putExtra("pid", pid);
        intent.putExtra("ifbbs", ifbbs);
        context.startActivity(intent);
    }

    private int tid;
    private int pid;
    private int ifbbs;

    @Override
    protected void initComponents() {
        super.initComponents();
        // All three extras default to 0 when missing.
        tid = getIntent().getIntExtra("tid", 0);
        pid = getIntent().getIntExtra("pid", 0);
        ifbbs = getIntent().getIntExtra("ifbbs", 0);

    }

    @Override
    protected void wrapperParams(BaseEncryptInfo info) {
        info.putParam("type", "post");
        info.putParam("ifbbs", ifbbs);
        // The post itself is the target and its thread is passed as up_id.
        info.putParam("target_id", pid);
        info.putParam("up_id", tid);
    }

    @Override
    protected void onReportSuccess(BaseEntity entity) {
        if (entity != null) {
            UIHelper.ToastMessage(mActivity, entity.errMessage);
            finish();
        }
    }
}
