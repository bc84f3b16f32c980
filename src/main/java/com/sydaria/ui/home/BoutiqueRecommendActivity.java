/*
 * Hosts a BoutiqueRecommendFragment built from the qid and tag intent extras, and shows the title
 * that the fragment reports through the onChangeTitle callback.
 */
package com.sydaria.ui.home;

import com.sydaria.R;
import com.sydaria.ui.base.BaseFishActivity;

public class BoutiqueRecommendActivity extends BaseFishActivity implements BoutiqueRecommendFragment.onChangeTitle {

    @Override
    public String getTopTitle() {
        return "精品推荐";
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_boutique_recommend;
    }

    @Override
    protected void initData() {
        // A missing qid falls back to 0 and a missing tag to null, and both are passed to the
        // fragment unchanged.
        int qid = getIntent().getIntExtra("qid", 0);
        String tag = getIntent().getStringExtra("tag");
        BoutiqueRecommendFragment content = BoutiqueRecommendFragment.newInstance(qid, tag);
        mFragmentTransaction.replace(R.id.boutique_container, content);
        mFragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void chageTitle(String title) {
        setTopTitle(title);
    }
}
