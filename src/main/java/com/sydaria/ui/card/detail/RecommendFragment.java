/*
 * Shows the recommendation section of a `DetailEntity`. `fetchData` hides the section when there
 * is no recommendation and renders its description as HTML. The "more" button opens a
 * `SignRuleDialog` with that description; the dialog is built once and shown again on later taps.
 */
package com.sydaria.ui.card.detail;

import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sydaria.R;
import com.sydaria.bean.card.DetailEntity;
import com.sydaria.common.StringUtils;
import com.sydaria.ui.base.BaseFishFragment;
import com.sydaria.widget.dialog.SignRuleDialog;

public class RecommendFragment extends BaseFishFragment {

    @BindView(R.id.lifedetail_recommendlin)
    LinearLayout lifedetail_recommendlin;
    @BindView(R.id.lifedetail_recommendtext)
    TextView lifedetail_recommendtext;
    @BindView(R.id.lifedetail_recommendmore)
    TextView lifedetail_recommendmore;

    DetailEntity mEntity;
    SignRuleDialog signRuleDialog = null;

    public void fetchData(DetailEntity entity) {
        mEntity = entity;
        // A missing recommendation hides the whole block. A present one with an empty description
        // shows the block but keeps any earlier text.
        if(mEntity.data.recommend!=null){
            lifedetail_recommendlin.setVisibility(View.VISIBLE);
            if(!StringUtils.isEmpty(mEntity.data.recommend.desc)){
                // The description is parsed as HTML, so markup in it is rendered, not shown
                // literally.
                lifedetail_recommendtext.setText(Html.fromHtml(entity.data.recommend.desc));
            }
        }else{
            lifedetail_recommendlin.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public int getMainContentViewId() {
        return R.layout.fragment_lifedetail_recommend;
    }

    @OnClick(R.id.lifedetail_recommendmore)
    public void clickBtnCommend() {
        // Taps before the first `fetchData`, or with an empty description, do nothing.
        if(mEntity!=null && !StringUtils.isEmpty(mEntity.data.recommend.desc)){
            SignRuleDialog(mEntity.data.recommend.desc);
        }
    }

    public void SignRuleDialog(String ruleUrl) {
        // Later calls reshow the first dialog, which keeps the text it was created with.
        if (signRuleDialog != null) {
            signRuleDialog.show();
        } else {
            signRuleDialog = new SignRuleDialog(mActivity, ruleUrl);
            signRuleDialog.show();
            // The window settings are applied after `show`. They clear the decor padding and make
            // the dialog span the full width at content height.
            Window win = signRuleDialog.getWindow();
            win.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = win.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            win.setAttributes(lp);
        }
    }

}
