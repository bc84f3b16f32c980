/*
 * Hosts a tabbed pager of topic lists. Tab titles come from a string array, and each tab gets a
 * TalkListFragment whose type is the tab position and whose qid comes from the launching intent.
 * Fragments are cached by position, so page selection and login results can be forwarded to them.
 * A per-tab refresh flag, filled with false in initData, makes onPageSelected reload a flagged
 * tab's list once.
 */
package com.sydaria.ui.community;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;

import butterknife.BindView;

import com.sydaria.R;
import com.sydaria.base.ui.BasePagerFragment;
import com.sydaria.base.widget.PagerSlidingTabStrip;
import com.sydaria.config.FishConstants;
import com.sydaria.ui.base.BaseFishListActivity;

/**
 * 话题页面
 */
public class TalkListActivity extends BaseFishListActivity {

    @BindView(R.id.mTabs)
    PagerSlidingTabStrip tabs;
    /**
     * Each reader loads this array if it is still null, so it does not matter whether the pager or
     * initComponents asks for titles first.
     */
    private String[] tabStrArray;
    // 存储每个Fragment 默认值为null
    private SparseArray<BasePagerFragment> mCacheFragment = new SparseArray<>();
    // 存储从其他页面过来刷新状态
    private SparseArray<Boolean> mRefreshStatus = new SparseArray<>();
    /**
     * Read from the intent extra "qid", 0 when absent, and passed to every tab's fragment.
     */
    private int qid;

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_commom_switch;
    }

    @Override
    public String getTopTitle() {
        return "全部话题";
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        // Runs after super.initComponents, so the strip attaches to the pager the base class set
        // up.
        initPagerSlidingTabStrip();
    }

    private void initPagerSlidingTabStrip() {
        tabStrArray = mRes.getStringArray(R.array.topics_tab_titles);
        tabs.setViewPager(mPager);
        tabs.setOnPageChangeListener(tabChangeListener);
    }

    @Override
    protected void initData() {
        qid = getIntent().getIntExtra("qid", 0);
        for (int i = 0; i < tabStrArray.length; i++) {
            // One false entry per tab, so onPageSelected finds a Boolean for every position.
            mRefreshStatus.put(i, false);
        }
    }

    @Override
    protected BasePagerFragment getFragmentAtIndex(int position) {
        // The position doubles as the fragment's type, so tab 0 queries all topics and tab 1 the
        // topics the user joined. The cache keeps the latest instance for each position and
        // replaces any earlier one.
        BasePagerFragment pageFragment = new TalkListFragment(position, qid);
        mCacheFragment.put(position, pageFragment);
        return pageFragment;
    }

    @Override
    protected int getFragmentCount() {
        if (tabStrArray == null) {
            tabStrArray = mRes.getStringArray(R.array.topics_tab_titles);
        }
        return tabStrArray.length;
    }

    @Override
    protected CharSequence getPageTitleAtIndex(int position) {
        if (tabStrArray == null) {
            tabStrArray = mRes.getStringArray(R.array.topics_tab_titles);
        }
        return tabStrArray[position];
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRequestAgain() {
        showLoadingBar();
        onRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    ViewPager.OnPageChangeListener tabChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // A flagged tab is reloaded once and its flag is cleared, so selecting it again does
            // not reload it again.
            if (mRefreshStatus.get(position)) {
                BasePagerFragment fragment = mCacheFragment.get(position);
                if (fragment instanceof TalkListFragment) {
                    ((TalkListFragment) fragment).onRefresh();
                    mRefreshStatus.put(position, false);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // 登录返回
                case FishConstants.LOGIN_REQUEST_CODE:
                    // The login started from a fragment returns here. It is passed
                    // on to the fragment of the visible tab, which then reloads.
                    final int index = mPager.getCurrentItem();
                    // Null when no fragment has been created for that position yet, in which case
                    // the result is dropped.
                    BasePagerFragment fragment = mCacheFragment.get(index);
                    if (fragment != null) {
                        fragment.onActivityResult(requestCode, resultCode, data);
                    }
                    break;
            }
        }
    }

}
