/*
 * Shows the screen a user sees after an agent application is submitted, with a tips text and a
 * call button. Tapping the call button dials the text the button currently shows. The base
 * activity takes the layout and the title from the overrides, and initData loads nothing.
 */
package com.sydaria.ui.house.publish;

import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sydaria.R;
import com.sydaria.ui.base.BaseFishActivity;
import com.sydaria.utils.FishTool;

/**
 * 经纪人申请已提交，等待客服审核；可直接拨打客服电话
 */
public class ApplyWaittingActivity extends BaseFishActivity {
    @BindView(R.id.applywait_tipstv)
    TextView applywait_tipstv;
    @BindView(R.id.applywait_call_tv)
    TextView applywait_call_tv;

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_applywaitting;
    }

    @Override
    public String getTopTitle() {
        return "申请经纪人";
    }

    @Override
    protected void initData() {
    }

    /**
     * Dials the service number shown on the call button.
     */
    @OnClick(R.id.applywait_call_tv)
    public void onClickCall() {
        // The number is read from the view's text at tap time, so whatever text the layout or code
        // puts in that view is what gets dialed.
        FishTool.doTel(mActivity, applywait_call_tv.getText().toString());
    }
}
