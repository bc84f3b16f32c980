/*
 * Shows a publish outcome from the HouseSuccessEntity in the "data" extra: a title and HTML
 * content. When need_check is 1, it also shows an agent-application link and optional HTML tips.
 * Each handled click ends the screen, either by returning RESULT_OK or by broadcasting an action
 * string and opening ApplyAngentActivity.
 */
package com.sydaria.ui.house.publish;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sydaria.R;
import com.sydaria.bean.house.HouseSuccessEntity;
import com.sydaria.common.StringUtils;
import com.sydaria.ui.base.BaseFishActivity;
import com.sydaria.utils.BroadcastReceiverHelper;

/**
 * 发布成功
 */
public class PublishSuccessActivity extends BaseFishActivity {
    @BindView(R.id.success_title)
    TextView success_title;
    @BindView(R.id.success_tips)
    TextView success_tips;
    @BindView(R.id.success_content)
    TextView success_content;
    @BindView(R.id.success_urljump1)
    TextView success_urljump1;
    @BindView(R.id.success_urljump2)
    TextView success_urljump2;
    HouseSuccessEntity mHouseSuccessEntity;

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_publishsuccess;
    }

    @Override
    public String getTopTitle() {
        return "发布";
    }

    @Override
    protected void initComponents() {
        super.initComponents();
    }

    @Override
    protected void initData() {
        // The "data" extra and its data member are read without null checks, so both must be
        // present.
        mHouseSuccessEntity = (HouseSuccessEntity) getIntent().getSerializableExtra("data");
        success_title.setText(mHouseSuccessEntity.data.title);
        success_content.setText(Html.fromHtml(mHouseSuccessEntity.data.content));
        // Any need_check other than 1, including 0, hides both the agent link and the tips.
        if (mHouseSuccessEntity.data.need_check == 1) {
            success_urljump1.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(mHouseSuccessEntity.data.tips)) {
                success_tips.setVisibility(View.VISIBLE);
                success_tips.setText(Html.fromHtml(mHouseSuccessEntity.data.tips));
            } else {
                success_tips.setVisibility(View.GONE);
            }

        } else {
            success_urljump1.setVisibility(View.GONE);
            success_tips.setVisibility(View.GONE);
        }
    }


    /**
     * The switch compares against named R.id constants. A clicked id that matches none of them
     * falls to default and does nothing.
     */
    @OnClick({2131296927, 2131298767, 2131298768, 2131298761, 2131298762, 2131298763})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fish_top_btn_return:
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.success_urljump1: //申请经纪人处理
                // Receivers registered for this action string are notified before
                // ApplyAngentActivity starts. This path then finishes without setting a result.
                BroadcastReceiverHelper.sendBroadcastReceiver(mActivity, "com.sydaria.circle.colseactivity");
                ApplyAngentActivity.start(mActivity);
                finish();
                break;
            case R.id.success_urljump2:
                setResult(RESULT_OK);
                finish();
                break;
            default:
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.runFinalization();// 强制调用失去引用对象的finalize方法。
        Runtime.getRuntime().gc(); // 日常用语：System.gc()通知垃圾回收,但是效果跟这个等价
        System.gc(); // 调用垃圾回收器
    }

    /**
     * Back behaves like the return button and the second link: it returns RESULT_OK with no data.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }

}
