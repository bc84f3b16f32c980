/*
 * Shows an activation screen whose next button passes the JSON from the intentParams extra to
 * handleRegStatus, and closes with an animation once message code 10 arrives.
 */
package com.dorsaza.iou.activity;

import android.view.View;

import com.dorsaza.iou.R;
import com.dorsaza.iou.base.BaseAppCompatActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:IOU激活页面
 */
public class IOUActiviteActivity extends BaseAppCompatActivity implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_iouactivite;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initListener() {
        setupToolbar(getString(R.string.cfp_name), 0, -1, true, false);
        findViewById(R.id.iou_activite_btn_next).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the next button is handled; the extra is parsed again on each tap, and a parse
        // failure only logs the stack trace.
        if (v.getId() == R.id.iou_activite_btn_next) {
            try {
                handleRegStatus(new JSONObject(getIntent().getExtras().getString("intentParams")), false, false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onMessageCode(int code) {
        // Code 10 is the only code acted on; other codes are ignored.
        if (code == 10) {
            dismissLoadingDialog();
            finishWithAnim();
        }
    }
}
