/*
 * Confirms that a repayment went through; its single button closes the screen.
 */
package com.dorsaza.iou.activity;

import android.view.View;

import com.dorsaza.iou.R;
import com.dorsaza.iou.base.BaseAppCompatActivity;

public class IOURepayResultActivity extends BaseAppCompatActivity implements View.OnClickListener{

    @Override
    protected int getLayoutId() {
        return R.layout.activity_iourepay_result;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {

        setupToolbar(getString(R.string.cfp_activity_repayResult), 0, -1, true, false);
    }

    @Override
    protected void onAfterCreate() {
        // The close button is wired here, not in initListener.
        findViewById(R.id.iou_repayresult_tv_next).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iou_repayresult_tv_next) {
            finishWithAnim();
        }
    }
}
