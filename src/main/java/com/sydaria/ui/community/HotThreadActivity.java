package com.sydaria.ui.community;

import com.sydaria.R;
import com.sydaria.ui.base.BaseFishActivity;

/**
 * 热门: the circles' hot threads (quan.index) in one ForumHotThreadFragment, opened by link.
 */
public class HotThreadActivity extends BaseFishActivity {

    @Override
    public String getTopTitle() {
        return "热门";
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_boutique_recommend;
    }

    /**
     * The quan.index type the list asks for.
     */
    protected int getThreadType() {
        return 0;
    }

    @Override
    protected void initData() {
        mFragmentTransaction.replace(R.id.boutique_container, ForumHotThreadFragment.newInstance(getThreadType()));
        mFragmentTransaction.commitAllowingStateLoss();
    }
}
