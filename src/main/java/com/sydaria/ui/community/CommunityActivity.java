/*
 * Runs the community screen as a two-tab pager. Tab titles come from a string array resource;
 * getFragmentAtIndex builds a forum fragment for index 0 and a circle fragment for index 1, and
 * caches each in mCacheFragment. refreshCommunityData sets a one-shot reload flag, removes every
 * cached fragment and installs a fresh adapter so the pages are rebuilt, then returns to the tab
 * that was showing. The top-left avatar is redrawn by bindAvatar on resume, on logout callbacks
 * and on the "action.user.info.success" broadcast. The Google API client is connected in onStart
 * and disconnected in onStop, around app-indexing start and end calls.
 */
package com.sydaria.ui.community;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.sydaria.R;
import com.sydaria.app.FishApplication;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.base.tools.Log;
import com.sydaria.base.ui.BasePagerActivity;
import com.sydaria.base.ui.BasePagerFragment;
import com.sydaria.base.ui.tools.TopUtil;
import com.sydaria.base.widget.PagerSlidingTabStrip;
import com.sydaria.bean.mine.UserIndexEntity;
import com.sydaria.common.UIHelper;
import com.sydaria.config.FishConstants;
import com.sydaria.ui.base.BaseFishMainActivity;
import com.sydaria.ui.community.fishcircle.FishCiecleV2Fragment;
import com.sydaria.ui.community.forum.ForumFragment;
import com.sydaria.ui.home.LiveGuideTitleDialog;
import com.sydaria.ui.search.SearchActivity;
import com.sydaria.utils.BroadcastReceiverHelper;
import com.sydaria.utils.FishTool;
import com.sydaria.utils.Fresco;
import com.sydaria.utils.apicounter.ApiCommunityStrategy;
import com.sydaria.utils.apicounter.ApiCounter;
import com.sydaria.widget.popwidget.LiveCheckPopupWindow;
import com.sydaria.widget.popwidget.SelectPaySuccessPopupWindow;
import com.sydaria.widget.popwidget.TvTipsPopupWindow;
import com.umeng.socialize.UMShareAPI;

/**
 * 社区页：论坛与鱼圈两个标签页
 */
public class CommunityActivity extends BaseFishMainActivity implements
        View.OnClickListener {
    /**
     * Request code that the circle header passes to login from its focus title; on RESULT_OK,
     * onActivityResult reloads the tabs and then opens the recommended-attention screen.
     */
    public static final int LOGIN_REQUEST_CODE_FRIEND = 8;
    /**
     * Loaded on first use by whichever of getFragmentCount, getPageTitleAtIndex or
     * initPagerSlidingTabStrip runs first, so the pager can ask for titles before initComponents
     * reaches the tab strip.
     */
    private String[] tabStrArray;
    /**
     * Keyed by tab index, filled by getFragmentAtIndex, read by onPageSelected, and emptied by
     * refreshCommunityData after its fragments are removed.
     */
    private SparseArray<BasePagerFragment> mCacheFragment = new SparseArray<>();
    /**
     * Per-tab pending-refresh flags; onPageSelected calls the fragment's onRefresh only when the
     * flag is true and then clears it. initData and refreshCommunityData put an entry for every
     * tab, so the Boolean lookup has a value once initData has run.
     */
    private SparseArray<Boolean> mRefreshStatus = new SparseArray<>();
    private boolean ifLive = false;
    private boolean ifOpenLive = true;

    @BindView(R.id.fish_top_right_more)
    View rightMenu;
    @BindView(R.id.mTabs)
    PagerSlidingTabStrip tabs;
    @BindView(R.id.fish_top_btn_return_iv)
    SimpleDraweeView ivReturn;

    /**
     * One-shot flag: the next getFragmentAtIndex call passes it to newInstance and resets it, so
     * only the first fragment built after refreshCommunityData receives true.
     */
    private boolean isRefreshCommunityData;// 是否需要重新加载数据
    private GoogleApiClient client;

    @Override
    protected int getMainContentViewId() {
        return (R.layout.activity_community);
    }

    @Override
    public String getTopTitle() {
        return "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // This client is used only for the app-indexing calls in onStart and onStop.
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
        // Paired with the unregister call in onDestroy, so the avatar is redrawn whenever user
        // info arrives while this activity exists.
        BroadcastReceiverHelper.registerBroadcastReceiver(this, receiver, "action.user.info.success");
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        // The return button is reused as the avatar button; tapping it broadcasts
        // "action.toggle.mine" instead of closing the screen.
        ivReturn.setVisibility(View.VISIBLE);
        ivReturn.setOnClickListener(this);
        // The cast assumes the avatar sits in a LinearLayout. It is given a 28dp square with a
        // 16dp left margin, while bindAvatar requests the image at 26dp.
        LinearLayout.LayoutParams params= (LinearLayout.LayoutParams) ivReturn.getLayoutParams();
        params.leftMargin= DensityUtil.dip2px(this,16);
        int width= DensityUtil.dip2px(this, 28);
        params.width=width;
        params.height=width;
        bindAvatar();

        setReturnBtnEnable(false);
        TopUtil.updateRight(mActivity, R.id.fish_top_right_more, R.drawable.ic_search);
        TopUtil.setOnclickListener(mActivity, R.id.fish_top_right_more, this);
        initPagerSlidingTabStrip();
    }

    private void initPagerSlidingTabStrip() {
        tabStrArray = mRes.getStringArray(R.array.community_tab_titles);
        TopUtil.showView(mActivity, R.id.fish_top_right_more);
        // The titles are loaded just above, so the adapter is refreshed before the tab strip binds
        // to the pager and reads its pages.
        mPager.getAdapter().notifyDataSetChanged();
        tabs.setViewPager(mPager);
        tabs.setOnPageChangeListener(tabChangeListener);
        tabs.setIndicatorWrapContent(true);
    }

    @Override
    protected void initData() {
        super.initData();
        // Depends on initComponents having filled tabStrArray first, so it must keep running after
        // it.
        for (int i = 0; i < tabStrArray.length; i++) {
            mRefreshStatus.put(i, false);
        }
    }

    @Override
    protected int getFragmentCount() {
        if (tabStrArray == null)
            tabStrArray = mRes.getStringArray(R.array.community_tab_titles);
        return tabStrArray.length;
    }

    public View getTopRightView() {
        return rightMenu;
    }

    private View getTopTitleView() {
        return tabs;
    }

    @Override
    protected CharSequence getPageTitleAtIndex(int position) {
        if (tabStrArray == null)
            tabStrArray = mRes.getStringArray(R.array.community_tab_titles);
        return tabStrArray[position];
    }


    @Override
    protected BasePagerFragment getFragmentAtIndex(int index) {
        BasePagerFragment fragment = null;
        switch (index) {
            case 0://tab1
                fragment = ForumFragment.newInstance(isRefreshCommunityData);
                isRefreshCommunityData = false;
                // Each newly built fragment is marked visible, whichever tab is currently on
                // screen.
                fragment.setUserVisibleHint(true);
                break;
            case 1://tab2
                fragment = FishCiecleV2Fragment.newInstance(isRefreshCommunityData);
                isRefreshCommunityData = false;
                fragment.setUserVisibleHint(true);
                break;
        }
        mCacheFragment.put(index, fragment);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fish_top_right_more) {
            Intent intent1 = new Intent(mContext, SearchActivity.class);
            intent1.putExtra("key_intent_search_from", SearchActivity.SearchFrom.COMMUNITY);
            // Opens search in global mode and tags the request as coming from the community
            // screen.
            intent1.putExtra("key_intent_search_gloable", true);
            startActivity(intent1);

        }
        else if (id == R.id.fish_top_btn_return_iv) {
            // Repeated taps within the fast-click window are dropped, so the broadcast is sent
            // once.
            if (UIHelper.isFastClick())
                return;
            BroadcastReceiverHelper.sendBroadcastReceiver(this, "action.toggle.mine");
        }
    }

    @Override
    public void refreshCommunityData() {
        Log.i("社区回调刷新");

        isRefreshCommunityData = true;
        // Saved so the current tab can be restored at the end, because the pager starts over with
        // the new adapter.
        int  index=mPager.getCurrentItem();
        BasePagerFragment fragment = mCacheFragment.get(index);
        // The visible hint is set on the old cached fragment just before it is removed below.
        if (fragment != null) {
            if (fragment instanceof ForumFragment) {
                fragment.setUserVisibleHint(true);
            }
            if (fragment instanceof FishCiecleV2Fragment) {
                fragment.setUserVisibleHint(true);
            }
        }
        if(mCacheFragment!=null&&mCacheFragment.size()>0){


        int count= mCacheFragment.size();
        if (count > 0) {

            // SparseArray keys are tab indices, so i is used here as a key, not as a storage
            // position.
            for (int i = 0; i < count; i++) {
                BasePagerFragment mBaseFragment = mCacheFragment.get(i);
                if (mBaseFragment != null) {
                    // commitAllowingStateLoss lets this run from onActivityResult even after the
                    // activity's state has been saved.
                    getSupportFragmentManager().beginTransaction().remove(mBaseFragment).commitAllowingStateLoss();
                }
            }

            // Cleared so onPageSelected only finds fragments built by the new adapter.
            mCacheFragment.clear();



        }}
        //重新加载Adapter,确保不是从缓存中拿
        mPager.setAdapter(new BasePagerActivity.GeneralPagerAdapter(getSupportFragmentManager()));
        // Pending-refresh flags are reset because the rebuilt fragments load fresh data.
        for (int i = 0; i < tabStrArray.length; i++) {
            mRefreshStatus.put(i, false);
        }

        // Brings back the tab saved at the start, for example tab 1 after a login made from the
        // circle tab.
        mPager.setCurrentItem(index);

    }

    ViewPager.OnPageChangeListener tabChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int index) {
            switch (index) {
                case 0:
                    // Example: tab 0 selected with its flag true and a cached ForumFragment;
                    // onRefresh runs and the flag goes back to false, so the next selection does
                    // not reload.
                    if (mRefreshStatus.get(0)) {
                        BasePagerFragment fragment = mCacheFragment.get(0);
                        if (fragment instanceof ForumFragment) {
                            ((ForumFragment) fragment).onRefresh();
                            mRefreshStatus.put(0, false);
                        }
                    }
                    break;
                case 1:
                    // Every selection of tab 1 reports the circle-friends action through
                    // ApiCounter, even when no refresh is pending.
                    ApiCounter.perform(CommunityActivity.this, new ApiCommunityStrategy("", new int[]{ApiCommunityStrategy.ACTION_COMMUNITY_CIRCLE_FRIENDS}));
                    if (mRefreshStatus.get(1)) {
                        BasePagerFragment fragment = mCacheFragment.get(1);
                        if (fragment instanceof FishCiecleV2Fragment) {
                            ((FishCiecleV2Fragment) fragment).onRefresh();
                            mRefreshStatus.put(1, false);
                        }
                    }
                    break;


            }
        }
    };

    @Override
    protected void onActivityResult(int request_code,
                                    int result_code, Intent intent) {
        super.onActivityResult(request_code, result_code, intent);
        // The result is forwarded to UMShareAPI so its share and login flows receive it.
        UMShareAPI.get(this).onActivityResult(request_code, result_code, intent);
        // Only successful results trigger a reload. The login code comes from the header's
        // empty-state button.
        if (result_code == Activity.RESULT_OK) {
            // Both login codes reload the tabs; LOGIN_REQUEST_CODE_FRIEND also opens the
            // recommended-attention screen.
            switch (request_code) {
                case LOGIN_REQUEST_CODE_FRIEND:
                    refreshCommunityData();
                    Intent intent1 = new Intent(mContext, RecommendAttentionActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK matches the flag the header fragment uses for the
                    // same screen.
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent1);
                    break;
                case FishConstants.LOGIN_REQUEST_CODE:
                    refreshCommunityData();
                    break;

            }
        }
    }

    /**
     * Builds a completed VIEW action for this page; onStart and onStop each build a new one with
     * the same values for the start and end calls.
     */
    public Action getIndexApiAction() {
        Thing object = new Thing.Builder()
                .setName("Community Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Connect comes before the indexing start call, and onStop ends indexing before
        // disconnecting.
        client.connect();
        AppIndex.AppIndexApi.start(client, getIndexApiAction());
    }

    @Override
    public void onStop() {
        super.onStop();
        AppIndex.AppIndexApi.end(client, getIndexApiAction());
        client.disconnect();
    }


    LiveCheckPopupWindow menuWindow;

    private void loadTipsView() {
        menuWindow = new LiveCheckPopupWindow(this);//显示的view
        // Shown centered over the layout root that getRootView returns.
        menuWindow.showAtLocation(getRootView(this),
                Gravity.CENTER, 0, 0);
    }

    SelectPaySuccessPopupWindow selectPaySuccessPopupWindow;

    TvTipsPopupWindow tvTipsPopupWindow;

    /**
     * Tv弹窗提示信息
     */
    private void loadTvTipsPopupWindow(String type) {
        tvTipsPopupWindow = new TvTipsPopupWindow(this, type);
        tvTipsPopupWindow.showAtLocation(getRootView(this),
                Gravity.CENTER, 0, 0);

    }

    /**
     * 获取界面根布局，用于显示PopupWindow
     */
    private static View getRootView(Activity context) {
        // The first child of android.R.id.content is the root of the layout inflated for this
        // activity.
        return ((ViewGroup) context.findViewById(android.R.id.content))
                .getChildAt(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregisters the receiver registered in onCreate.
        BroadcastReceiverHelper.unregisterBroadcastReceiver(this, receiver);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is compared ignoring case.
            if ("action.user.info.success".equalsIgnoreCase(intent.getAction())) {
                bindAvatar();
            }
        }
    };

    private LiveGuideTitleDialog mTitleGuide;

    private void showTitleGuide() {
        // Shown once: FishTool keeps a flag that is set after showing, and nothing is shown while
        // the activity is finishing.
        if (FishTool.getLiveTitleGuide(mContext) || isFinishing())
            return;
        View targetView = getTopTitleView();
        mTitleGuide = new LiveGuideTitleDialog(this, targetView);
        mTitleGuide.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Closing the guide switches the pager to tab 1.
                mPager.setCurrentItem(1);
            }
        });
        if (!isFinishing()) {
            mTitleGuide.show();
            // The flag is stored only after show, so a guide skipped for finishing can still
            // appear later.
            FishTool.setLiveTitleGuide(mContext, true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismissed and dropped on pause so the dialog is not left showing once the activity
        // leaves the foreground.
        if (mTitleGuide != null && mTitleGuide.isShowing())
            mTitleGuide.dismiss();
        mTitleGuide = null;
    }

    private void bindAvatar() {
        UserIndexEntity user = FishApplication.getApplication().getUser_2();
        int width = DensityUtil.dip2px(this,26);
        // With no user, or a user without data, the default avatar drawable is loaded as both
        // image and placeholder at the same 26dp size.
        if (user != null && user.data != null) {
            Fresco.loadAsCircle(ivReturn, user.data.avatar, width, width);
        } else {
            Fresco.loadAsCircle(ivReturn, R.drawable.ic_header_avatar_default, R.drawable.ic_header_avatar_default, width, width);

        }
    }

    @Override
    protected void onLogout() {
        super.onLogout();
        bindAvatar();
    }

    @Override
    protected void onLogoutOtherWhere() {
        super.onLogoutOtherWhere();
        bindAvatar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinding on resume shows a login or logout that happened while another screen was open.
        bindAvatar();
    }
}
