/*
 * Reuses the inherited publish form to edit a nested group of inputs. initData hands the inputs
 * from the InputEntity extra to the inherited mInputsList and builds them with initInputsUi. The
 * inherited top-right action is hidden, so Back is the way out. Back returns the inherited
 * jsonpublish content with the caller's position.
 */
package com.sydaria.ui.house.publish;

import android.content.Intent;
import android.view.WindowManager;

import com.sydaria.R;
import com.sydaria.base.ui.tools.CheckUtil;
import com.sydaria.base.ui.tools.TopUtil;
import com.sydaria.bean.house.PublishHouseFormEntity;
import com.sydaria.common.StringUtils;

/**
 * 发布二手房 的 介绍 描述
 */
public class PublishSecondSelectActivity extends PublishSaleHouseActivity {
    public PublishHouseFormEntity.InputEntity inputData;

    private int mPosition;

    @Override
    protected void initComponents() {
        super.initComponents();
        TopUtil.hideViewByGONE(mActivity, R.id.fish_top_right_title);
    }

    @Override
    public String getTopTitle() {
        return "";
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_publish_housesale;
    }

    @Override
    protected void initData() {
        // Keeps the keyboard closed on entry, and pans rather than resizes the window when the
        // keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        mPosition = getIntent().getIntExtra("position", 0);
        inputData = (PublishHouseFormEntity.InputEntity) getIntent().getSerializableExtra("InputEntity");
        if (inputData != null && inputData.inputs != null) {
            if (!StringUtils.isEmpty(inputData.title)) {
                setTopTitle(inputData.title);
            } else {
                setTopTitle("");
            }
            if (CheckUtil.isValidate(inputData.inputs)) {
                mInputsList = inputData.inputs;
                initInputsUi();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The class named in this Intent starts nothing; setResult only delivers the extras to the
        // activity that started this one. The result is RESULT_OK even if nothing was edited.
        Intent intent = new Intent(mContext, PublishSaleHouseActivity.class);
        intent.putExtra("keyword", jsonpublish.toString());
        intent.putExtra("position", mPosition);
        setResult(RESULT_OK, intent);
        finish();
    }
}
