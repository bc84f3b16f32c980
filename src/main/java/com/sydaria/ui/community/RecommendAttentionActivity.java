/*
 * Fills boutique_container of the shared boutique layout with a new RecommendAttentionsFragment
 * when initData runs.
 */
package com.sydaria.ui.community;

import com.sydaria.R;
import com.sydaria.ui.base.BaseFishActivity;

/**
 * 推荐关注: hosts RecommendAttentionsFragment, the paged list of recommended users.
 */
public class RecommendAttentionActivity extends BaseFishActivity {

    @Override
    public String getTopTitle() {
        return "推荐关注";
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_boutique_recommend;
    }

    @Override
    protected void initData() {
        // replace drops any fragment already in the container; commitAllowingStateLoss goes
        // through even after state is saved, but such a commit can be lost on restore.
        mFragmentTransaction.replace(R.id.boutique_container, new RecommendAttentionsFragment());
        mFragmentTransaction.commitAllowingStateLoss();
    }
}
