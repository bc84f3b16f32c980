/*
 * Edits the text of a single form input. initData fills the hint from the InputEntity placeholder
 * and the text from the "historyshow" extra. Tapping the top-right "保存" title returns the typed
 * text as "keyword" with the caller's position. The edit field is found in initComponents, which
 * must run before initData because initData writes to it.
 */
package com.sydaria.ui.house.publish;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.widget.EditText;

import butterknife.OnClick;

import com.sydaria.R;
import com.sydaria.base.ui.tools.TopUtil;
import com.sydaria.bean.house.PublishHouseFormEntity;
import com.sydaria.common.StringUtils;
import com.sydaria.ui.base.BaseFishActivity;

/**
 * 文本输入
 */
public class PublishTypeDetailActivity extends BaseFishActivity {
    EditText xunyanEt;
    public PublishHouseFormEntity.InputEntity inputData;
    String content;
    private int mPosition;

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_edit_zhenhunxuanyan;
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        xunyanEt = (EditText) generateFindViewById(R.id.xunyan_et);
        TopUtil.updateTitle(mActivity, R.id.fish_top_right_title, "保存");
        TopUtil.updateTextViewColor(mActivity, R.id.fish_top_right_title, R.color.blue_ligh_color);
    }

    @Override
    public String getTopTitle() {
        return "";
    }

    @Override
    protected void initData() {
        // The hint is cleared first, so it stays empty when no InputEntity is passed.
        xunyanEt.setHint("");
        mPosition = getIntent().getIntExtra("position", 0);
        String historyshow = getIntent().getStringExtra("historyshow");
        inputData = (PublishHouseFormEntity.InputEntity) getIntent().getSerializableExtra("InputEntity");
        if (inputData != null) {
            xunyanEt.setHint(inputData.placeholder);
            if (!StringUtils.isEmpty(historyshow)) {
                xunyanEt.setText(historyshow);
            }
            setTopTitle(inputData.title);
        }
    }

    @Nullable
    @OnClick(R.id.fish_top_right_title)
    public void doClikPublish() {
        setResult();
    }

    /**
     * Returns the current text, which may be empty, with RESULT_OK and closes. The class named in
     * the Intent launches nothing.
     */
    public void setResult() {
        final Intent intent = new Intent(mContext, PublishSaleHouseActivity.class);
        intent.putExtra("keyword", xunyanEt.getText().toString());
        intent.putExtra("position", mPosition);
        setResult(RESULT_OK, intent);
        finish();
    }
}
