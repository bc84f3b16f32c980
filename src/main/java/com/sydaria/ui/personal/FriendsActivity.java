/*
 * Hosts two pager tabs, follows and fans, for the user given by touid, and opens on the tab given
 * by type. start packs type, touid and home_url into the intent, and the tab fragments read them
 * back from this activity. The title depends on whether touid is the current user; the tab labels
 * are the same either way.
 */
package com.sydaria.ui.personal;

import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;

import butterknife.BindView;

import com.sydaria.R;
import com.sydaria.base.ui.BasePagerFragment;
import com.sydaria.common.UIHelper;
import com.sydaria.ui.base.BaseFishActivity;
import com.sydaria.widget.PagerSwitchTabStickyStrip;

public class FriendsActivity extends BaseFishActivity {
    /**
     * 初始选中的标签页：0关注，1粉丝
     */
    int type = 0;
    /**
     * The user whose friends are shown; 0 when the extra is missing.
     */
    int touid = 0;
    String topTitle;
    private String[] tabStrArray = new String[2];
    /**
     * Holds each fragment created by getFragmentAtIndex under its index.
     */
    private SparseArray<BasePagerFragment> mCacheFragment = new SparseArray<>();
    @BindView(R.id.mTabs)
    PagerSwitchTabStickyStrip tabs;

    public static void start(Context context, int type, int touid, String home_url) {
        Intent intent = new Intent(context, FriendsActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("touid", touid);
        intent.putExtra("home_url", home_url);
        context.startActivity(intent);
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_friends;
    }

    @Override
    public String getTopTitle() {
        return topTitle;
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        type = getIntent().getIntExtra("type", 0);
        touid = getIntent().getIntExtra("touid", 0);
        // checkUid decides between the title for the viewer's own list and the title for another
        // user's.
        if (UIHelper.checkUid(touid, mContext)) {
            topTitle = "我的好友";
            tabStrArray[0] = "关注";
            tabStrArray[1] = "粉丝";
        } else {
            topTitle = "Ta的好友";
            tabStrArray[0] = "关注";
            tabStrArray[1] = "粉丝";
        }
        initPagerSlidingTabStrip();
    }

    private void initPagerSlidingTabStrip() {
        // Tab taps move the pager, and setupViewPager links the strip to page changes; the pager
        // then opens on the tab from the type extra.
        tabs.setItems(tabStrArray, null, new PagerSwitchTabStickyStrip.OnSwitchTabListener() {
            @Override
            public void onTabSwitched(int position) {
                mPager.setCurrentItem(position);
            }
        });
        tabs.setupViewPager(mPager);
        mPager.setCurrentItem(type);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getFragmentCount() {
        // Two tabs, matching the two cases in getFragmentAtIndex.
        return tabStrArray.length;
    }

    @Override
    protected CharSequence getPageTitleAtIndex(int position) {
        return tabStrArray[position];
    }

    @Override
    protected BasePagerFragment getFragmentAtIndex(final int index) {
        // Each call builds a new fragment and replaces the cached one; any index other than 0 or 1
        // caches and returns null.
        BasePagerFragment fragment = null;
        switch (index) {
            case 0:
                fragment = new AttentionsFragment();
                break;
            case 1:
                fragment = new FansFragment();
                break;
        }
        mCacheFragment.put(index, fragment);
        return fragment;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }
}
