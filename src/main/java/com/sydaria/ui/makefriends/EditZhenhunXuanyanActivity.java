/*
 * Edits a free-text declaration passed in as the "content" extra. When the save title is tapped,
 * it returns the edited text under "xuanyan" with RESULT_OK. The "type" extra picks the title: 1
 * gives one title, and anything else, including a missing extra, gives the other.
 */
package com.sydaria.ui.makefriends;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.widget.EditText;

import butterknife.OnClick;

import com.sydaria.R;
import com.sydaria.base.ui.tools.TopUtil;
import com.sydaria.ui.base.BaseFishActivity;

public class EditZhenhunXuanyanActivity extends BaseFishActivity {

    @Override
    public String getTopTitle() {
        // Empty because initData sets the real title from the type extra.
        return "";
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_edit_zhenhunxuanyan;
    }

    EditText xunyanEt;

    @Override
    protected void initComponents() {
        super.initComponents();
        // initData writes into this field, so it must be found here first.
        xunyanEt = (EditText) generateFindViewById(R.id.xunyan_et);
        TopUtil.updateTitle(mActivity, R.id.fish_top_right_title, "保存");
        TopUtil.updateTextViewColor(mActivity, R.id.fish_top_right_title, R.color.blue_ligh_color);

    }

    @Nullable
    @OnClick(R.id.fish_top_right_title)
    public void doClikPublish() {
        setResult();
    }

    private int type;
    String content;

    @Override
    protected void initData() {
        // Defaults to 0 when absent, which selects the second title.
        type = getIntent().getIntExtra("type", 0);
        content = getIntent().getStringExtra("content");
        xunyanEt.setText(content);
        if (type == 1) {
            setTopTitle("征婚宣言");
        } else {
            setTopTitle("交友宣言");
        }
    }

    /**
     * No-argument overload that calls Activity's setResult(int, Intent) and then finishes. The
     * text is returned as typed, possibly empty.
     */
    public void setResult() {
        Intent intent = new Intent();
        intent.putExtra("xuanyan", xunyanEt.getText().toString());
        setResult(RESULT_OK, intent);
        finish();
    }
}
