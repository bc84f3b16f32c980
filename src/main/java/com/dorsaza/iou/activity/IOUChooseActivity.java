/*
 * Shows a single-choice list for one profile field, picked by the int id in "intentParams", with
 * the preselected index from "currentSelect". initView calls initData itself so that the type and
 * adapter exist before the title and list are set. Item taps go to IOUChooseItemClickListener.
 * Leaving through the toolbar or the back key returns RESULT_CANCELED with the seconds spent on
 * the page under "selectTime", unless this is the only activity left, in which case back exits the
 * app.
 */
package com.dorsaza.iou.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.dorsaza.iou.R;
import com.dorsaza.iou.adapter.ListView_SelectDialog;
import com.dorsaza.iou.base.AppManager2;
import com.dorsaza.iou.base.BaseAppCompatActivity;

/**
 * 用于资料填写页面，选择学历，婚姻状况，收入来源等信息的页面
 */
public class IOUChooseActivity extends BaseAppCompatActivity implements View.OnClickListener {

    /* 当前被选中的选项 */
    private int currentSelect;
    /* 选择类型 */
    int selectType;

    // 页面数据
    private ListView_SelectDialog selectAdapter;

    /**
     * 开始计时时间
     */
    String startTime;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_iouchoose;
    }


    @Override
    protected void initView() {
        // Called here so that selectType and selectAdapter are set before the code below reads
        // them.
        initData();

        // A type that matches no branch, such as the -1 default, leaves the toolbar without a
        // title.
        if (selectType == R.id.selectDialog_edu) {
            setupToolbar(getString(R.string.dialog_selectInfo_edu), 0, -1, true, false);
        } else if (selectType == R.id.selectDialog_marriage) {
            setupToolbar(getString(R.string.dialog_selectInfo_marriage), 0, -1, true, false);
        } else if (selectType == R.id.selectDialog_income) {
            setupToolbar(getString(R.string.dialog_selectInfo_income), 0, -1, true, false);
        } else if (selectType == R.id.selectDialog_industry) {
            setupToolbar(getString(R.string.dialog_selectInfo_industry), 0, -1, true, false);
        } else if (selectType == R.id.selectDialog_relationship) {
            setupToolbar(getString(R.string.dialog_selectInfo_relationship), 0, -1, true, false);
        } else if (selectType == R.id.selectDialog_liveCondition) {
            setupToolbar(getString(R.string.dialog_selectInfo_liveCondition), 0, -1, true, false);
        }

        // 设置数据源
        ((ListView) findViewById(R.id.iou_choose_lv_content)).setAdapter(selectAdapter);
        ((ListView) findViewById(R.id.iou_choose_lv_content)).setOnItemClickListener(new IOUChooseItemClickListener(this));
        findViewById(R.id.iou_common_toolbar_ly_left).setOnClickListener(this);
    }


    @Override
    protected void initListener() {

    }


    @Override
    protected void initData() {
        // The start time is kept as a string and parsed back with Long.parseLong when the time
        // spent is worked out.
        startTime = String.valueOf(System.currentTimeMillis());

        selectType = getIntent().getIntExtra("intentParams", -1);
        currentSelect = getIntent().getIntExtra("currentSelect", -1);


        selectAdapter = new ListView_SelectDialog(this, selectType, currentSelect);
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iou_common_toolbar_ly_left) {// 统计时间区域
            Intent intent = new Intent();
            // Elapsed milliseconds are turned into seconds and rounded up, e.g. 2300 ms gives 2.3
            // and then 3.0, stored as a double.
            intent.putExtra("selectTime", Math.ceil((System.currentTimeMillis() - Long.parseLong(startTime)) * 0.001));

            setResult(RESULT_CANCELED, intent);
            finishWithAnim();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 退出应用
            // When this is the only activity, back exits the app and no result is set; otherwise
            // the page returns a cancel with the time spent.
            if (AppManager2.getInstance().getActivityCount() == 1) {
                AppManager2.getInstance().exitWithActivity(this);
                return true;
            } else {// 统计时间区域
                Intent intent = new Intent();
                intent.putExtra("selectTime", Math.ceil((System.currentTimeMillis() - Long.parseLong(startTime)) * 0.001));

                setResult(RESULT_CANCELED, intent);
                finishWithAnim();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
