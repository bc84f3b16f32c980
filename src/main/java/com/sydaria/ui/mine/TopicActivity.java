/*
 * Hosts the "my posts" screen: a tab strip kept in step with the base class's pager, one fragment
 * per tab title, and a search shortcut. Results from the publish flow come back here and are
 * handed to SelectPhotoParse together with mPublishPutExtra, whose from value initData sets to "my
 * publish".
 */
package com.sydaria.ui.mine;

import android.content.Intent;
import android.util.SparseArray;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.sydaria.R;
import com.sydaria.base.ui.BasePagerFragment;
import com.sydaria.bean.community.AllCircle;
import com.sydaria.config.FishKey;
import com.sydaria.photoselect.SelectPhotoParse;
import com.sydaria.ui.base.BaseFishActivity;
import com.sydaria.ui.search.SearchActivity;
import com.sydaria.widget.PagerSwitchTabStickyStrip;
import com.umeng.socialize.UMShareAPI;

/**
 * 我的贴子
 */


public class TopicActivity extends BaseFishActivity {

    @BindView(R.id.mTabs)
    PagerSwitchTabStickyStrip tabs;
    private String[] tabStrArray;
    /**
     * Passed to every SelectPhotoParse call in onActivityResult, so its from value must be set in
     * initData first.
     */
    AllCircle.SecondCircle mPublishPutExtra = new AllCircle.SecondCircle();
    /**
     * Records each fragment created, keyed by tab index.
     */
    private SparseArray<BasePagerFragment> mCacheFragment = new SparseArray<BasePagerFragment>();

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_mine_topic;
    }

    @Override
    public String getTopTitle() {
        return "我的帖子";
    }


    @Override
    protected void initComponents() {
        super.initComponents();
        initPagerSlidingTabStrip();
    }

    private void initPagerSlidingTabStrip(){
        tabStrArray = mRes.getStringArray(R.array.mine_topic_tab_titles);


        tabs.setItems(tabStrArray, null, new PagerSwitchTabStickyStrip.OnSwitchTabListener(){
            @Override
            public void onTabSwitched(int index) {
                // Tapping a tab moves the pager, and setupViewPager links them the other way as
                // well.
                mPager.setCurrentItem(index);
            }
        });
        tabs.setupViewPager(mPager);

        Intent intent = getIntent();
        if (intent != null){
            // The optional "index" extra picks the starting tab; it defaults to the first.
            int index = intent.getIntExtra("index", 0);
            mPager.setCurrentItem(index);
        }

    }

    @Override
    protected void initData() {
        mPublishPutExtra.from = SelectPhotoParse.PublishFrom.MY_PUBLISH;


    }

    @Override
    protected int getFragmentCount() {
        // Loaded lazily here too, so the count does not depend on initPagerSlidingTabStrip having
        // run first.
        if (tabStrArray == null) {
            tabStrArray = mRes.getStringArray(R.array.mine_topic_tab_titles);
        }
        // The page count follows the title array, but only indexes 0 and 1 get a fragment.
        return tabStrArray.length;
    }

    @Override
    protected CharSequence getPageTitleAtIndex(int position) {
        if (tabStrArray == null) {
            tabStrArray = mRes.getStringArray(R.array.mine_topic_tab_titles);
        }
        return tabStrArray[position];
    }


    @Override
    protected BasePagerFragment getFragmentAtIndex(int index) {
        BasePagerFragment fragment = null;

        switch (index) {
            case 0:
                fragment = new ThreadFragment();
                break;
            case 1:
                fragment = new ReplyFragment();
                break;
           default:break;
        }

        // For any other index, null is both cached and returned.
        mCacheFragment.put(index, fragment);

        return fragment;
    }

    @OnClick({R.id.fish_top_right_more})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fish_top_right_more:
                //搜索帖子
                Intent searchSubject = new Intent(mContext, SearchActivity.class);
                // The boolean extra asks SearchActivity for its global search.
                searchSubject.putExtra("key_intent_search_gloable", true);
                startActivity(searchSubject);
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result goes to the share SDK first, whatever its code or status.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Only results with RESULT_OK are passed on to the publish flow.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case FishKey.PUBLISH_NOMMOL_REQUEST_CODE:
                    SelectPhotoParse.parseUrl(FishKey.PUBLISH_NOMMOL_REQUEST_CODE, mActivity, mPublishPutExtra);
                    break;
                case FishKey.PUBLISH_HIGH_REQUEST_CODE:
                    SelectPhotoParse.parseUrl(FishKey.PUBLISH_HIGH_REQUEST_CODE, mActivity, mPublishPutExtra);
                    break;
                case FishKey.PUBLISH_PIC_REQUEST_CODE:
                    // Only the picture code passes the result Intent on to SelectPhotoParse.
                    SelectPhotoParse.parseUrl(FishKey.PUBLISH_PIC_REQUEST_CODE, mActivity, mPublishPutExtra, data);
                    break;
                // This is forwarded as the picture publish code, but without the result Intent.
                case FishKey.PUBLISH_PIC_LOGIN_REQUEST_CODE:
                    SelectPhotoParse.parseUrl(FishKey.PUBLISH_PIC_REQUEST_CODE, mActivity, mPublishPutExtra);
                    break;
                default:
                    break;
            }
        }
    }


}
