/*
 * Hosts a StrategyFragment chosen by the "tabid" intent extra, 0 when absent, in the boutique
 * container, and lets the fragment retitle the top bar through chageTitle.
 */
package com.sydaria.ui.life;

import com.sydaria.R;
import com.sydaria.ui.base.BaseFishActivity;
import com.sydaria.ui.home.BoutiqueRecommendFragment;
import com.sydaria.ui.home.StrategyFragment;

public class StrategyActivity extends BaseFishActivity implements BoutiqueRecommendFragment.onChangeTitle{

    @Override
    public String getTopTitle() {
        return "攻略";
    }
    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_boutique_recommend;
    }

    @Override
    protected void initData() {
        int tabid = getIntent().getIntExtra("tabid",0);
        StrategyFragment content = StrategyFragment.newInstance(tabid);
        mFragmentTransaction.replace(R.id.boutique_container,content);
        mFragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void chageTitle(String title) {
        setTopTitle(title);
    }
}
