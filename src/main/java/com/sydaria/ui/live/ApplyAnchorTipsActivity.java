/*
 * Shows either the apply panel or the failure panel before an anchor application, chosen by the
 * "failstatus" int extra. The failure panel also shows the "failmsg" extra as its text. Both
 * buttons lead to the same path: open ApplyAnchorActivity and finish this screen.
 */
package com.sydaria.ui.live;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sydaria.R;
import com.sydaria.ui.base.BaseFishActivity;

public class ApplyAnchorTipsActivity extends BaseFishActivity {
    @BindView(R.id.btn_applyanchortips)
    Button applyBtn;
    @BindView(R.id.apply_layout)
    LinearLayout apply_layout;
    @BindView(R.id.applyfail_layout)
    LinearLayout applyfail_layout;
    @BindView(R.id.default_submitfail_txt)
    TextView failTv;
    @BindView(R.id.tosubmitBtn)
    Button failButton;
    String failmsg;
    int failstatus;

    @Override
    public String getTopTitle() {
        return "申请主播";
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_applyanchortips;
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        setReturnBtnEnable(true);
    }

    @Override
    protected void initData() {
        failmsg = getIntent().getStringExtra("failmsg");
        // A missing extra reads as -1, so a plain launch shows the apply panel. -2 shows the
        // failure panel. Any other value, such as 3, matches neither branch and leaves both
        // layouts as the XML declares them.
        failstatus = getIntent().getIntExtra("failstatus", -1);
        if (failstatus == -1) {
            applyfail_layout.setVisibility(View.GONE);
            apply_layout.setVisibility(View.VISIBLE);
        } else if (failstatus == -2) {
            apply_layout.setVisibility(View.GONE);
            applyfail_layout.setVisibility(View.VISIBLE);
            failTv.setText(failmsg);
            failButton.setText("重新提交");
        }
    }

    /**
     * Both IDs map to one method, so the apply button and the resubmit button behave alike.
     */
    @OnClick({R.id.btn_applyanchortips, R.id.tosubmitBtn})
    public void clickBtnApply() {
        startApply();
    }

    private void startApply() {
        Intent intent = new Intent(mContext, ApplyAnchorActivity.class);
        startActivity(intent);
        // finish() removes this screen, so Back from ApplyAnchorActivity skips it.
        finish();
    }

}
