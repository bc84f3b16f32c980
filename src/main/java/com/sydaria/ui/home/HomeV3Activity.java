/*
 * Runs the home screen: a collapsing app bar header with an icon menu, a banner carousel, two
 * entry cards and a tip switcher, above a ViewPager of channel fragments driven by a tab strip.
 * requestBanner fetches the home menu and hands it to bind, which fills the header and builds the
 * pager only on first load, after a channel or city change, or after a restore. The first
 * completed menu request starts downBannerAsync, whose completion runs the city check and the
 * update check, and the update check finally posts the login-rule runnable. App bar offsets, touch
 * direction and page selection feed onTipViewChanged and the app bar scroll flags. Broadcasts,
 * Dispatcher events and login callbacks mostly set flags such as hasAttentionLoaded,
 * needInitChannel and needCalculateExpandHeight, which later calls consume.
 */
package com.sydaria.ui.home;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.IntDef;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.BaseRequest;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.CustomCallback;
import com.sydaria.api.callback.JsonCallback;
import com.sydaria.app.FishApplication;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.base.tools.logger.Logger;
import com.sydaria.base.ui.tools.CheckUtil;
import com.sydaria.base.widget.PagerSlidingTabStrip;
import com.sydaria.base.widget.flashview.FlashView;
import com.sydaria.base.widget.flashview.listener.FlashViewListener;
import com.sydaria.bean.BannerEntity;
import com.sydaria.bean.City;
import com.sydaria.bean.CityEntity;
import com.sydaria.bean.HomeMenuWrapperEntity;
import com.sydaria.bean.community.CircleEntity;
import com.sydaria.bean.home.HomeChannelEntity;
import com.sydaria.bean.home.HomeMenuTypeEntity;
import com.sydaria.bean.home.HotTodayEntity;
import com.sydaria.bean.mine.UserIndexEntity;
import com.sydaria.common.StringUtils;
import com.sydaria.common.UIHelper;
import com.sydaria.common.UrlParse;
import com.sydaria.common.rule.LoginChecker;
import com.sydaria.config.FishConstants;
import com.sydaria.config.FishKey;
import com.sydaria.config.FishUrls;
import com.sydaria.sqlite.service.CityService;
import com.sydaria.ui.ScanActivity;
import com.sydaria.ui.base.BaseFishActivity;
import com.sydaria.ui.base.recycler.BaseRecyclerAdapter;
import com.sydaria.ui.community.allcircle.CircleClassifyV2Activity;
import com.sydaria.ui.detail.DetailActivity;
import com.sydaria.ui.home.category.HomeCategoryFragment;
import com.sydaria.ui.home.category.HomeV3ChildInterface;
import com.sydaria.ui.home.channel.HomeChannelActivity;
import com.sydaria.ui.pay.ServiceManager;
import com.sydaria.ui.search.SearchActivity;
import com.sydaria.utils.BroadcastReceiverHelper;
import com.sydaria.utils.DownLoadUtil;
import com.sydaria.utils.FishFileUtils;
import com.sydaria.utils.FishTool;
import com.sydaria.utils.Fresco;
import com.sydaria.utils.SystemUtils;
import com.sydaria.utils.UmengOnEvent;
import com.sydaria.utils.WhiteBarUtils;
import com.sydaria.utils.apicounter.ApiCounter;
import com.sydaria.utils.apicounter.ApiScanStrategy;
import com.sydaria.utils.apicounter.ApiViewHomeStrategy;
import com.sydaria.utils.dispatcher.Dispatcher;
import com.sydaria.utils.dispatcher.DispatcherDataType;
import com.sydaria.utils.dispatcher.OnDispatcherListener;
import com.sydaria.utils.location.LocationResultMgr;
import com.sydaria.utils.permission.PermissionsHelper;
import com.sydaria.widget.HomeV3ExpandTip;
import com.sydaria.widget.recycler.VerticalDividerItemDecoration;
import com.sydaria.widget.refresh.MaterialRefreshLayout;
import com.sydaria.widget.refresh.MaterialRefreshListener;
import com.sydaria.widget.viewgridpager.HomeIconEnterAdapter;
import com.sydaria.widget.viewgridpager.IconMenuView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Acts as the tip-view provider for HomeCategoryFragment children, as the click listener for the
 * banner carousel, and as a Dispatcher subscriber for attention, city and refresh-complete events.
 */
public class HomeV3Activity extends BaseFishActivity implements HomeCategoryFragment.OnTipViewListener, FlashViewListener, OnDispatcherListener {

    @Override
    public String getTopTitle() {
        return null;
    }


    @BindView(R.id.abl_home_v3)
    AppBarLayout appBarLayout;
    @BindView(R.id.ctl_home_v3)
    CollapsingToolbarLayout ctlHomeV3;
    @BindView(R.id.vp_home_v3_content)
    ViewPager vpHomeV3Content;
    @BindView(R.id.tv_home_v3_header_empty)
    View tvEmpty;
    @BindView(R.id.split_home_v3_line)
    View splitHomeV3Line;

    /**
     * The three app bar states, recomputed in the offset listener; only changes between them
     * trigger UI updates.
     */
    private static final int ALL_EXPAND = 0;
    private static final int INTERMEDIATE_STATE = 1;
    private static final int ALL_COLLAPSE = 2;
    /**
     * Volatile because it is written in the offset listener and read in the broadcast receiver.
     */
    private @AppBarExpandState
    volatile int mAppBarExpandState = ALL_EXPAND;

    @BindView(R.id.imv_home_v3_category_enter)
    IconMenuView imvCategoryEnter;
    @BindView(R.id.iv_home_v3_mine)
    SimpleDraweeView ivHomeV3Mine;
    @BindView(R.id.btn_home_v3_scan)
    ImageButton btnHomeV3Scan;
    @BindView(R.id.fv_home_v3_banner)
    FlashView fvHomeV3Banner;
    @BindView(R.id.tv_home_v3_sign_title)
    TextView tvHomeV3SignTitle;
    @BindView(R.id.tv_home_v3_sign_prompt)
    TextView tvHomeV3SignPrompt;
    @BindView(R.id.tv_home_v3_fish_go_title)
    TextView tvHomeV3FishGoTitle;
    @BindView(R.id.tv_home_v3_fish_go_prompt)
    TextView tvHomeV3FishGoPrompt;
    @BindView(R.id.ll_home_v3_category)
    View llCategory;
    @BindView(R.id.solid_home_v3_tip)
    View solidTip;
    @BindView(R.id.vs_home_v3_top_prompt)
    ViewSwitcher vsTip;
    @BindView(R.id.tv_home_v3_tip)
    TextView tvTip;
    @BindView(R.id.rv_home_v3_header_attentions)
    RecyclerView rvAttentions;
    @BindView(R.id.iv_home_v3_attentions_more)
    View ivAttentionMore;
    @BindView(R.id.rl_home_v3_navigation)
    View navigationLayout;
    @BindView(R.id.mrl_home_v3)
    MaterialRefreshLayout mrlHomeV3;
    @BindView(R.id.tl_home_v3_navigation)
    PagerSlidingTabStrip tlHomeV3Navigation;
    @BindView(R.id.ibtn_home_v3_add_tab)
    ImageButton ibtnHomeV3AddTab;
    @BindView(R.id.ibtn_home_v3_collapse)
    ImageButton ibtnHomeV3Collapse;
    @BindView(R.id.ll_home_v3_search)
    LinearLayout llHomeV3Search;
    @BindView(R.id.ll_home_v3_sign)
    LinearLayout llHomeV3Sign;
    @BindView(R.id.ll_home_v3_fish_go)
    LinearLayout llHomeV3FishGo;
    @BindView(R.id.cl_home_v3_toolbar)
    RelativeLayout clHomeV3Toolbar;
    @BindView(R.id.tv_home_v3_update_num_tip)
    TextView tipView;

    /**
     * Stays null until initHotToday runs, so getChildFragment and scrollAllChild2Top do nothing
     * before the first channel bind.
     */
    private HomePagerAdapter mPagerAdapter;

    /**
     * The latest home-menu payload. It is saved into instance state so a restored activity can
     * bind it again without a network round trip, and the click handlers, banner clicks and tab
     * lookups read it.
     */
    private HomeMenuWrapperEntity.HomeMenuEntity mData;
    /**
     * Holds a scan result that callPostoneByScan handled while the user was logged out, so the
     * LOGIN_REQUEST_CODE result can retry it once.
     */
    private String mScanCodeUrl;
    private String mCurCityId;
    private HomeIconEnterAdapter mEnterAdapter;
    private DownLoadUtil downLoadUtil;

    // 是否已加载关注栏目
    private boolean hasAttentionLoaded;
    // 是否已初始化卡片数据
    private volatile boolean hasInit;
    // 是否刷新频道数据
    private boolean needInitChannel;
    // 是否重新计算展开高度
    private boolean needCalculateExpandHeight;
    // 是否检查是否直播
    private boolean isCheckLiveFinished;
    // 是否检查新版本更新
    private boolean isCheckNewUpdateFinished;
    // 上一个页面坐标
    private int lastPage;
    /**
     * Kept so initHotToday can remove the previous listener before it attaches a new one to a
     * rebuilt adapter.
     */
    private ViewPager.OnPageChangeListener mPageChangeListener;
    /**
     * Set in locationChange and read again by requestHotCityUrl after the city list has been saved
     * locally.
     */
    private String locationCityName;
    /**
     * Y position of the last ACTION_DOWN; each ACTION_MOVE is measured against it to classify the
     * drag direction.
     */
    private float mDownY;
    private int mTouchSlop;
    // 0:初始,1上,2下
    private volatile int mScrollDirection = 0;

    /**
     * Posted 500 ms after the update check finishes or is cancelled. It shows the login dialog
     * when LoginChecker's rule matches, removes itself, and is also removed in onDestroy so it
     * cannot run after the activity is gone.
     */
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            if (LoginChecker.getInstance().isMatchRule(HomeV3Activity.this)) {
                LoginChecker.showLoginDialog(HomeV3Activity.this);
            }
            FishApplication.removeCallbacks(this);
        }
    };
    /**
     * True only on the first initData after a restore from saved state; it forces bind to rebuild
     * the channel pager once and is cleared right after.
     */
    private volatile boolean isRebuild;

    /**
     * Writes the flags and mData so onCreate can restore them. The isRebuild marker lets initData
     * skip the menu request when mData came back.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isRebuild", true);
        outState.putInt("lastPage", lastPage);
        outState.putBoolean("hasAttentionLoaded", hasAttentionLoaded);
        outState.putBoolean("hasInit", hasInit);
        outState.putBoolean("needInitChannel", needInitChannel);
        outState.putBoolean("needCalculateExpandHeight", needCalculateExpandHeight);
        outState.putSerializable("mData", mData);
    }

    /**
     * Limits mAppBarExpandState to the three state constants.
     */
    @IntDef({ALL_EXPAND, INTERMEDIATE_STATE, ALL_COLLAPSE})
    private @interface AppBarExpandState {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Restored before super.onCreate so the fields already hold their saved values for
        // anything that super.onCreate triggers.
        if (savedInstanceState != null) {
            isRebuild = savedInstanceState.getBoolean("isRebuild", false);
            lastPage = savedInstanceState.getInt("lastPage");
            hasAttentionLoaded = savedInstanceState.getBoolean("hasAttentionLoaded");
            hasInit = savedInstanceState.getBoolean("hasInit");
            needInitChannel = savedInstanceState.getBoolean("needInitChannel");
            needCalculateExpandHeight = savedInstanceState.getBoolean("needCalculateExpandHeight");
            mData = (HomeMenuWrapperEntity.HomeMenuEntity) savedInstanceState.getSerializable("mData");
        }
        super.onCreate(savedInstanceState);
        // Listens for user-info updates (avatar rebind) and the scroll-stop signal (re-expand the
        // app bar); unregistered in onDestroy.
        BroadcastReceiverHelper.registerBroadcastReceiver(this, receiver,
                "action.user.info.success",
                "action.home.v3.scroll.stop.and.top");

        // Registers for the events handled in onReceive(DispatcherDataType, Object); unregistered
        // in onDestroy.
        Dispatcher.getDefault().register(this);

        final ViewConfiguration configuration = ViewConfiguration.get(this);
        // Movement smaller than this slop counts as no direction in dispatchTouchEvent.
        mTouchSlop = configuration.getScaledTouchSlop();
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_home_v3;
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        setSwipeBackEnable(false);
        // Banner初始化
        fvHomeV3Banner.setSelectedColor(getColorById(R.color.blue_highlight));
        fvHomeV3Banner.setUnselectedColor(getColorById(R.color.white));
        fvHomeV3Banner.setDotType(FlashView.DotType.DOT_OVAL);
        fvHomeV3Banner.setDotPosition(FlashView.Position.POSITION_RIGHT);
        fvHomeV3Banner.setOnPageClickListener(this);
        // 关注栏目列表
        rvAttentions.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // A transparent 5 dp divider acts only as horizontal spacing between followed-circle
        // items.
        VerticalDividerItemDecoration itemDecoration = new VerticalDividerItemDecoration.Builder(this)
                .color(getResources().getColor(R.color.transparent))
                .size(DensityUtil.dip2px(this, 5))
                .build();
        rvAttentions.addItemDecoration(itemDecoration);

        // Pull-to-refresh reloads the header menu and asks the current child to refresh. The
        // spinner is stopped only when a HOME_REFRESH_COMPLETE event arrives.
        mrlHomeV3.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                requestBanner();
                performChildRefresh();
            }
        });
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The whole app bar height is used as the scroll range, and the collapsing toolbar
                // height decides when it counts as fully collapsed.
                int totalScrollRange = appBarLayout.getHeight();
                int newAppBarExpandState = INTERMEDIATE_STATE;
                // This equality reduces to -verticalOffset == ctlHomeV3 height. Example: app bar
                // 800 px, collapsing toolbar 700 px, offset -700 gives 700 + 100 == 800, so the
                // state is ALL_COLLAPSE; offset 0 gives ALL_EXPAND; anything else is
                // INTERMEDIATE_STATE.
                if (-verticalOffset + (totalScrollRange - ctlHomeV3.getHeight()) == totalScrollRange) {
                    newAppBarExpandState = ALL_COLLAPSE;
                } else if (verticalOffset == 0) {
                    newAppBarExpandState = ALL_EXPAND;
                }
                // The listener fires for every pixel of offset, so work runs only when the state
                // actually changes.
                if (newAppBarExpandState != mAppBarExpandState) {
                    mAppBarExpandState = newAppBarExpandState;
                    switch (mAppBarExpandState) {
                        case ALL_COLLAPSE:
                            ibtnHomeV3Collapse.setVisibility(View.VISIBLE);
                            // Pull-to-refresh is off whenever the header is not fully expanded, so
                            // the refresh gesture cannot fire mid-scroll.
                            mrlHomeV3.setEnabled(false);
                            // After 100 ms, the expand guide is shown once; the flag stored
                            // through FishTool keeps it from appearing again. The gap centres the
                            // drawable inside a 45 dp row. Example: 45 dp = 135 px and a 60 px
                            // drawable give (135 - 60) / 2 = 37 px with integer division.
                            FishApplication.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    FishApplication.removeCallbacks(this);
                                    if (!FishTool.getHomeV3ExpandGuide(HomeV3Activity.this)) {
                                        FishTool.setHomeV3ExpandGuide(HomeV3Activity.this, true);
                                        Drawable drawable = getResources().getDrawable(R.drawable.ic_home_v3_expand);
                                        int drawableIntrinsicWidth = drawable.getIntrinsicWidth();
                                        int drawableIntrinsicHeight = drawable.getIntrinsicHeight();
                                        int gap = (DensityUtil.dip2px(HomeV3Activity.this, 45) -
                                                drawableIntrinsicHeight) / 2;
                                        HomeV3ExpandTip.Builder builder = new HomeV3ExpandTip.Builder(HomeV3Activity.this);
                                        builder.create().show(ibtnHomeV3Collapse, drawableIntrinsicWidth / 2, -gap);
                                    }
                                }
                            }, 100);
                            break;
                        case ALL_EXPAND:
                            ibtnHomeV3Collapse.setVisibility(View.GONE);
                            // On full expansion the current list is scrolled to its top, and
                            // refresh is enabled only when the child reports it is at the top.
                            scrollCurrentChild2Top();
                            if (isCurrentChildFirstVisible()) {
                                mrlHomeV3.setEnabled(true);
                            }
                            break;
                        case INTERMEDIATE_STATE:
                            ibtnHomeV3Collapse.setVisibility(View.GONE);
                            mrlHomeV3.setEnabled(false);
                            break;
                    }
                    // 反馈状态
                    onTipViewChanged();
                }
            }
        });
        // navigationLayout has a height only after layout, so the height calculation waits for the
        // first global layout and removes the listener first so that it runs once.
        vpHomeV3Content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                vpHomeV3Content.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                calculateViewPagerContentHeight();
            }
        });
    }

    /**
     * Fits the pager to the space left below the pinned navigation row. Example on a 3x screen:
     * 1920 - 72 status - 150 (50 dp bottom bar) - 132 top nav = 1566 px; on page 1 the 45 dp tip
     * bar and 10 dp gap (165 px) are also subtracted, giving 1401 px.
     */
    private void calculateViewPagerContentHeight() {
        // 屏幕高度
        int screenHeight = SystemUtils.getScreenHeight();
        // 状态栏高度
        int statusBarHeight = SystemUtils.getStatusHeight(this);
        // 底部导航栏高度
        int bottomNavHeight = DensityUtil.dip2px(this, 50);
        // 上导航栏高度
        int topNavHeight = navigationLayout.getHeight();

        int viewPagerHeight = screenHeight - statusBarHeight - bottomNavHeight - topNavHeight;

        // 登录条 + 间隔高度
        int loginOrAttentionBarHeight = DensityUtil.dip2px(this, 45);
        int splitHeight = DensityUtil.dip2px(this, 10);

        // Page 1 is the only page where onTipViewChanged shows the tip bar, so only that page
        // loses the extra height.
        if (vpHomeV3Content.getCurrentItem() == 1) {
            viewPagerHeight -= (loginOrAttentionBarHeight + splitHeight);
        }
        // Writes into the existing layout params, so the new height takes effect at the pager's
        // next layout pass.
        vpHomeV3Content.getLayoutParams().height = viewPagerHeight;
    }

    /**
     * Used by the collapse button: it hides the button, animates the app bar open, returns every
     * child list to its top and refreshes the tip state.
     */
    private void reset() {
        // 重置展开收起
        ibtnHomeV3Collapse.setVisibility(View.GONE);
        appBarLayout.setExpanded(true, true);
        // 重置滚动状态
        scrollAllChild2Top();
        // 刷新tip数据
        onTipViewChanged();
    }

    /**
     * Returns true when the current page's channel has list_type 5. It returns false when there is
     * no data or the current index is beyond coll_types.
     */
    private boolean isWebFragment() {
        if (mData != null && mData.coll_types != null && mData.coll_types.size() > 0) {
            List<HomeChannelEntity.HomeChannelTypeEntity> coll_types = mData.coll_types;
            int index = vpHomeV3Content.getCurrentItem();
            if (coll_types.size() > index) {
                return coll_types.get(index).list_type == 5;
            }
        }
        return false;
    }

    /**
     * Goes through every pager index, so a child is created through instantiateItem if it does not
     * exist yet.
     */
    private void scrollAllChild2Top() {
        if (mPagerAdapter != null) {
            int count = mPagerAdapter.getCount();
            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    scrollChild2Top(i);
                }
            }
        }
    }

    private void scrollCurrentChild2Top() {
        scrollChild2Top(vpHomeV3Content.getCurrentItem());
    }

    /**
     * Fragments that do not implement HomeV3ChildInterface are skipped.
     */
    private void scrollChild2Top(int index) {
        Fragment fragment = getChildFragment(index);
        if (fragment != null && fragment instanceof HomeV3ChildInterface) {
            ((HomeV3ChildInterface) fragment).scroll2Top();
        }
    }

    /**
     * Defaults to true when there is no adapter or the child does not implement the interface, so
     * refresh can be enabled on full expansion.
     */
    private boolean isCurrentChildFirstVisible() {
        Fragment fragment = getChildFragment(vpHomeV3Content.getCurrentItem());
        if (fragment != null && fragment instanceof HomeV3ChildInterface) {
            return ((HomeV3ChildInterface) fragment).isScroll2Top();
        }
        return true;
    }

    /**
     * Passes true to the child's refresh when pull-to-refresh fires.
     */
    private void performChildRefresh() {
        Fragment fragment = getChildFragment(vpHomeV3Content.getCurrentItem());
        if (fragment != null && fragment instanceof HomeV3ChildInterface) {
            ((HomeV3ChildInterface) fragment).refresh(true);
        }
    }

    /**
     * Classifies the vertical drag against the down position and adjusts the app bar scroll flags.
     * It always forwards the event to super. Example with slop 24: down at 500, move to 530 gives
     * +30 > 24, so direction 2 (finger moving down); a move to 470 gives direction 1; a move to
     * 510 gives 0.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float currentDownY = ev.getY();
                if (currentDownY - mDownY > mTouchSlop) {
                    mScrollDirection = 2;
                } else if (mDownY - currentDownY > mTouchSlop) {
                    mScrollDirection = 1;
                } else {
                    mScrollDirection = 0;
                }
                switch (mScrollDirection) {
                    case 1:
                        // Dragging up restores the plain scroll flag, so the header scrolls away
                        // with the content.
                        setOriginalScrollFlag();
                        return super.dispatchTouchEvent(ev);
                    case 2:
                        // Dragging down on a list_type 5 page that is at its top adds
                        // enter-always, so the header comes back with the downward drag.
                        if (isWebFragment() && isCurrentChildFirstVisible()) {
                            setFirstVisibleScrollFlag();
                        }
                        return super.dispatchTouchEvent(ev);
                    default:
                        return super.dispatchTouchEvent(ev);
                }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only the down position is reset; mScrollDirection keeps the last direction so
                // the scroll-stop broadcast can check it.
                mDownY = 0;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void setOriginalScrollFlag() {
        setScrollFlag(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL);
    }

    private void setFirstVisibleScrollFlag() {
        setScrollFlag(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL |
                AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
    }

    /**
     * Writes the flags only when they differ, so repeated move events with the same direction
     * leave the layout params untouched.
     */
    private void setScrollFlag(int flag) {
        if (ctlHomeV3 != null) {
            AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) ctlHomeV3.getLayoutParams();
            if (params.getScrollFlags() != flag) {
                params.setScrollFlags(flag);
            }
        }
    }

    /**
     * Gets the fragment for a pager index through the adapter's startUpdate, instantiateItem and
     * finishUpdate sequence. It returns null only when no adapter has been built yet.
     */
    private Fragment getChildFragment(int index) {
        if (mPagerAdapter == null) {
            return null;
        }
        mPagerAdapter.startUpdate(vpHomeV3Content);
        Fragment fragment = (Fragment) mPagerAdapter.instantiateItem(vpHomeV3Content, index);
        mPagerAdapter.finishUpdate(vpHomeV3Content);
        return fragment;
    }

    /**
     * When logged out, the tip switcher shows the login prompt (child 0), and only on page 1. When
     * logged in, the first visit to page 1 shows the tip and requests the followed circles.
     */
    private void onTipViewChanged() {
        if (!UIHelper.checkLogin(this)) {
            vsTip.setDisplayedChild(0);
            if (vpHomeV3Content.getCurrentItem() == 1) {
                vsTip.setVisibility(View.VISIBLE);
                solidTip.setVisibility(View.VISIBLE);
            } else {
                vsTip.setVisibility(View.GONE);
                solidTip.setVisibility(View.GONE);
            }
            tvTip.setText("登录后再刷新，看更多兴趣内容");
        } else {
            if (vpHomeV3Content.getCurrentItem() == 1) {
                // hasAttentionLoaded limits the followed-circle request to once per login or
                // attention change. On that first visit solidTip stays as it was until the
                // request's callback makes it visible.
                if (!hasAttentionLoaded) {
                    hasAttentionLoaded = true;
                    vsTip.setVisibility(View.VISIBLE);
                    requestAttentionCircle();
                } else {
                    vsTip.setVisibility(View.VISIBLE);
                    solidTip.setVisibility(View.VISIBLE);
                }
            } else {
                vsTip.setVisibility(View.GONE);
                solidTip.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A fresh start, or a restore without saved data, requests the menu. A restore without data
     * also sets needInitChannel so the pager is still rebuilt. A restore with data binds it while
     * isRebuild is still true, so bind rebuilds the pager.
     */
    @Override
    protected void initData() {
        if (!isRebuild || mData == null) {
            needInitChannel |= isRebuild;
            isRebuild = false;
            requestBanner();
        } else {
            bind(mData);
            isRebuild = false;
        }
    }

    /**
     * Loads the home menu through the shared BaseEncryptInfo, which is given the home.menu
     * callback and reset first. It falls back to the cache when the request fails. Before the
     * first init it shows the loading dialog and uses a cache key made from the city id and the
     * debug flag, so each city and build mode keeps its own cached menu.
     */
    private void requestBanner() {
        final BaseEncryptInfo params = BaseEncryptInfo.getInstance(this);
        params.setCallback("home.menu");
        params.resetParams();
        if (!hasInit) {
            showTipDialog();
        }
        BaseRequest request = OkGo.get(FishUrls.GET_SERVER_ROOT_URL()).tag(this)
                .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE);
        if (!hasInit) {
            request.cacheKey("home.menu" + params.getCityid() + ".official" + (FishTool.isDebug(this) ? 1 : 0));
        }
        request.execute(new JsonCallback<HomeMenuWrapperEntity>() {
            @Override
            public void onSuccess(HomeMenuWrapperEntity homeMenuWrapper, Call call, Response response) {
                // A response arriving after finish is dropped before it touches any views.
                if (isFinishing()) {
                    return;
                }
                hideTipDialog();
                if (homeMenuWrapper != null && homeMenuWrapper.data != null) {
                    mData = homeMenuWrapper.data;
                    bind(mData);
                }
            }

            @Override
            public void onAfter(HomeMenuWrapperEntity menuWrapperEntity, Exception e) {
                super.onAfter(menuWrapperEntity, e);
                hideTipDialog();
                // The first completion, success or failure, starts the splash and banner check
                // once. On a successful first load, bind has already run with hasInit still false,
                // so the channel pager was built.
                if (!hasInit) {
                    hasInit = true;
                    downBannerAsync();
                }
            }

        });
    }

    /**
     * Binds the avatar, then the icon pager, banner and entry cards from the payload. The channel
     * pager is rebuilt only on first load, after needInitChannel is set, or during a restore.
     * Empty coll_types shows the empty view, whose click retries the request, and stops there.
     */
    private void bind(HomeMenuWrapperEntity.HomeMenuEntity mData) {
        bindAvatar();
        if (mData != null) {
            // icon
            if (mData.icons != null && mData.icons.size() > 0) {
                // The adapter gets a copy of the icon list, so later changes to mData.icons do not
                // reach it.
                ArrayList<HotTodayEntity.MenuIcon> tempData = new ArrayList<>(mData.icons);
                ViewPager viewPager = imvCategoryEnter.getViewPager();
                if (viewPager != null) {
                    mEnterAdapter = new HomeIconEnterAdapter(getSupportFragmentManager(),
                            tempData, 4, 2);
                    viewPager.setAdapter(mEnterAdapter);
                    imvCategoryEnter.bindViewPager(mEnterAdapter.getCount());
                }
            }
            // 轮播
            bindBanner(mData.tui);
            // 签到快去捕鱼
            bindCates(mData.cates);
            // 绑定校正展示内容
            if (!hasInit || needInitChannel || isRebuild) {
                needInitChannel = false;
                if (mData.coll_types == null || mData.coll_types.size() == 0) {
                    tvEmpty.setVisibility(View.VISIBLE);
                    return;
                }
                tvEmpty.setVisibility(View.GONE);
                // hot tab
                initHotToday(mData.coll_types);
            }
        }
    }

    /**
     * Builds the image and title lists in the same order as tui, which onFlashClick relies on when
     * it indexes mData.tui by the clicked position.
     */
    private void bindBanner(List<HotTodayEntity.SplashData> tui) {
        if (tui == null || !CheckUtil.isValidate(tui)) {
            fvHomeV3Banner.setVisibility(View.GONE);
            return;
        }
        fvHomeV3Banner.setVisibility(View.VISIBLE);
        List<String> imageUris = new ArrayList<>();
        List<FlashView.TitleDes> desList = new ArrayList<>();
        imageUris.clear();
        desList.clear();
        for (HotTodayEntity.SplashData data : tui) {
            imageUris.add(data.thumb);
            FlashView.TitleDes des = fvHomeV3Banner.new TitleDes(data.title);
            desList.add(des);
        }
        fvHomeV3Banner.setDesTitleList(desList);
        fvHomeV3Banner.setImageUris(imageUris);
    }


    /**
     * The first entry fills the sign card and the second fills the other card. Further entries are
     * ignored, and with only one entry the second card keeps whatever text it had.
     */
    private void bindCates(List<HotTodayEntity.MenuIcon> cates) {
        if (cates == null || cates.size() == 0) {
            llCategory.setVisibility(View.GONE);
            return;
        }
        llCategory.setVisibility(View.VISIBLE);
        HotTodayEntity.MenuIcon cate = cates.get(0);
        tvHomeV3SignTitle.setText(cate.title);
        tvHomeV3SignPrompt.setText(cate.descrip);
        if (cates.size() > 1) {
            HotTodayEntity.MenuIcon cate2 = cates.get(1);
            tvHomeV3FishGoTitle.setText(cate2.title);
            tvHomeV3FishGoPrompt.setText(cate2.descrip);
        }
    }

    /**
     * Builds a new adapter for the channel list, keeps up to 5 pages on each side alive, and wires
     * the tab strip. The old page listener is removed first so that only one listener is attached.
     */
    private void initHotToday(List<HomeChannelEntity.HomeChannelTypeEntity> types) {
        if (types == null) {
            return;
        }
        mPagerAdapter = new HomePagerAdapter(getSupportFragmentManager(), types);
        vpHomeV3Content.setAdapter(mPagerAdapter);
        vpHomeV3Content.setOffscreenPageLimit(5);
        vpHomeV3Content.removeOnPageChangeListener(mPageChangeListener);
        mPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Entering or leaving page 1 changes whether the tip bar shows, so both the tip
                // state and the pager height are recomputed then.
                if ((lastPage == 1 || position == 1)) {
                    onTipViewChanged();
                    calculateViewPagerContentHeight();
                }
                lastPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        vpHomeV3Content.addOnPageChangeListener(mPageChangeListener);
        tlHomeV3Navigation.setViewPager(vpHomeV3Content);
        tlHomeV3Navigation.setIndicatorWrapContent(true);
        onTipViewChanged();
        // The tab strip is reset to the first tab after each rebuild.
        tlHomeV3Navigation.setSelectedPosition(0);
    }

    @OnClick({R.id.btn_home_v3_scan, R.id.ibtn_home_v3_add_tab,
            R.id.iv_home_v3_mine, R.id.ibtn_home_v3_collapse,
            R.id.ll_home_v3_sign, R.id.rl_home_v3_attentions,
            R.id.tv_home_v3_header_empty, R.id.tv_home_v3_tip,
            R.id.ll_home_v3_search, R.id.ll_home_v3_fish_go})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_home_v3_scan: // 扫一扫
                ApiCounter.perform(this, new ApiScanStrategy());
                UmengOnEvent.onEvent(this, "q_index_scan");
                // The scanner opens only after the camera permission is granted. Denial sends the
                // user to the settings prompt, and a rationale request simply continues asking.
                Dexter.checkPermission(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        ScanActivity.startForResult(HomeV3Activity.this, FishKey.SCAN_REQUEST_CODE);
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        PermissionsHelper.openSettingPermission(HomeV3Activity.this, R.string.camera_permission_request);
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                }, Manifest.permission.CAMERA);
                break;
            case R.id.ibtn_home_v3_add_tab:
                // Request code 1 returns to onActivityResult, which either refetches the channels
                // or jumps to the selected tab.
                HomeChannelActivity.startForResult(this, 1);
                break;
            case R.id.iv_home_v3_mine:
                BroadcastReceiverHelper.sendBroadcastReceiver(this, "action.toggle.mine");
                break;
            case R.id.ibtn_home_v3_collapse:
                reset();
                break;
            case R.id.ll_home_v3_sign:
                // The sign card opens the URL of cates[0] and records the visit;
                // ll_home_v3_fish_go below does the same with cates[1].
                if (mData != null && mData.cates != null && mData.cates.size() != 0) {
                    UrlParse.parseUrl(mData.cates.get(0).url, this);
                    ApiCounter.perform(this, new ApiViewHomeStrategy(mData.cates.get(0).url, "", 0, ApiViewHomeStrategy.VIEW_HOME_ENTER));
                }
                break;
            case R.id.rl_home_v3_attentions:
                Intent intent = new Intent(mContext, CircleClassifyV2Activity.class);
                startActivity(intent);
                break;
            case R.id.tv_home_v3_header_empty:
                // The empty-channel view works as a retry button.
                showTipDialog();
                requestBanner();
                break;
            case R.id.tv_home_v3_tip:
                // A logged-out user is sent to login with LOGIN_REQUEST_CODE; the result handler
                // then refreshes the tip and retries any kept scan.
                if (UIHelper.checkLogin(this)) {
                    Intent intent1 = new Intent(mContext, CircleClassifyV2Activity.class);
                    startActivity(intent1);
                } else {
                    UIHelper.login(this, FishConstants.LOGIN_REQUEST_CODE);
                }
                break;
            case R.id.ll_home_v3_search:
                Intent intent2 = new Intent(mContext, SearchActivity.class);
                intent2.putExtra("key_intent_search_gloable", true);
                intent2.putExtra("key_intent_search_from", SearchActivity.SearchFrom.HOME);
                startActivity(intent2);
                break;
            case R.id.ll_home_v3_fish_go:
                if (mData != null && mData.cates != null && mData.cates.size() > 1) {
                    UrlParse.parseUrl(mData.cates.get(1).url, this);
                    ApiCounter.perform(this, new ApiViewHomeStrategy(mData.cates.get(1).url, "", 0, ApiViewHomeStrategy.VIEW_HOME_ENTER));
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // Without select mode the channels may have been edited, so the menu is
                    // refetched with needInitChannel set. With select mode the pager jumps to the
                    // tab whose typeid matches. Example: typeids [3, 7, 9] with tabId 7 give index
                    // 1; when no typeid matches, index ends equal to the list size.
                    if (data == null || !data.getBooleanExtra("isSelectMode", false)) {
                        needInitChannel = true;
                        requestBanner();
                    } else {
                        int tabId = data.getIntExtra("tabId", -1);
                        int index = 0;
                        if (mData != null && mData.coll_types != null && mData.coll_types.size() > 0) {
                            for (HomeChannelEntity.HomeChannelTypeEntity coll_type : mData.coll_types) {
                                if (coll_type.typeid == tabId) {
                                    break;
                                }
                                index++;
                            }
                        }
                        vpHomeV3Content.setCurrentItem(index);
                    }
                    break;
                case FishKey.SCAN_REQUEST_CODE:
                    Bundle bundle = data.getExtras();
                    String result = bundle.getString("result");
                    Logger.i("扫描结果：" + result);
                    // A scan that callPostoneByScan does not handle is opened as a URL. One it
                    // does handle while logged out is kept so it can be retried after login.
                    if (!WhiteBarUtils.callPostoneByScan(this, result)) {
                        UrlParse.parseUrl(result, mActivity);
                        mScanCodeUrl = null;
                    } else if (!UIHelper.checkLogin(mActivity)) {
                        mScanCodeUrl = result;
                    } else {
                        mScanCodeUrl = null;
                    }
                    break;
                case FishConstants.LOGIN_REQUEST_CODE:
                    onTipViewChanged();
                    // This is the return from the login started by the tip. The tip is
                    // refreshed and any scan kept for after login is retried once.
                    if (!TextUtils.isEmpty(mScanCodeUrl)) {
                        WhiteBarUtils.callPostoneByScan(this, mScanCodeUrl);
                        this.mScanCodeUrl = null;
                    }
                    break;
            }
        }
    }

    /**
     * Hands the update-count tip view to the child fragments through OnTipViewListener.
     */
    @Override
    public TextView getTipView() {
        return tipView;
    }

    /**
     * position indexes mData.tui in the order bindBanner used. The URL gets the home-banner source
     * marker before it is opened. Any exception, such as an index out of range, is logged.
     */
    @Override
    public void onFlashClick(int position) {
        if (mData != null && mData.tui != null && CheckUtil.isValidate(mData.tui)) {
            try {
                HotTodayEntity.SplashData hotToday = mData.tui.get(position);
                String url = UrlParse.handleDetailUrlAddParamsWithFrom(hotToday.url, DetailActivity.FROM_HOME_BANNER);
                UrlParse.parseUrl(url, mContext);
                ApiCounter.perform(this, new ApiViewHomeStrategy(hotToday.url, "home.hot", 0, ApiViewHomeStrategy.VIEW_HOME_BANNER));
            } catch (Exception e) {
                Logger.e(getClass().getSimpleName() + ":" + e.getMessage());
            }
        }

    }

    /**
     * Compares the saved city name with the located name after every 市 character is removed; only
     * a difference shows the switch dialog. Example: saved X with located X市 are treated as the
     * same city.
     */
    private void locationChange() {
        String getCityName = FishTool.getCityName(mContext);
        locationCityName = LocationResultMgr.getInstance(mContext).getCityName();
        Logger.i("locationCityName:" + locationCityName);
        if (!TextUtils.isEmpty(locationCityName) && !getCityName.equals(locationCityName.replace("市", ""))) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.MaterialAlertDialogStyle);
            String message = "您当前所在的城市为：" + locationCityName.replace("市", "")
                    + "，是否立即切换？";
            builder.setMessage(message).setCancelable(true).setPositiveButton("切换", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    doChangeCity(locationCityName);
                }
            }).setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    /**
     * Looks the city up in the local database first. Only when it is missing is the city list
     * fetched, and that request's onAfter hides the dialog shown here.
     */
    private void doChangeCity(String CityName) {
        showTipDialog();
        City city = CityService.getInstance(mContext).queryCityByName(CityName);
        if (city == null) {
            requestHotCityUrl();
        } else {
            changeCity(city);
        }

    }

    /**
     * Persists the id, the live flag and the name without 市, then posts CHANGED_CITY and notifies
     * all tabs. When onReceive here gets CHANGED_CITY, it sets needInitChannel and requests the
     * menu.
     */
    private void changeCity(City city) {
        if (city != null) {
            mCurCityId = StringUtils.toString(city.cityId);
            FishTool.saveCityCode(mActivity, mCurCityId);
            FishTool.saveIfLive(mActivity, city.if_live);
            FishTool.saveCityName(mActivity, city.cityName.replace("市", ""));
            Dispatcher.getDefault().post(DispatcherDataType.CHANGED_CITY);
            UIHelper.notifyAllTabRefresh(mContext);
        }
    }

    /**
     * Saves every city from the list, then retries the lookup by locationCityName. A failure or an
     * empty list leaves the city unchanged.
     */
    private void requestHotCityUrl() {
        String url = FishUrls.GET_SERVER_ROOT_URL();
        BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(mContext);
        encryptInfo.setCallback("city.getlist");
        encryptInfo.resetParams();
        OkGo.get(url).tag(this).execute(new CustomCallback<CityEntity>(this) {
            @Override
            public void onSuccess(CityEntity cityEntity, Call call, Response response) {
                if (UIHelper.checkErrCode(cityEntity, mActivity) || cityEntity == null || cityEntity.data == null || !CheckUtil.isValidate(cityEntity.data.list)) {
                    return;
                }
                for (City city : cityEntity.data.list) {
                    CityService.getInstance(mContext).saveCity(city);
                }
                City city = CityService.getInstance(mContext).queryCityByName(locationCityName);
                if (city != null) {
                    changeCity(city);
                }
            }

            @Override
            public void onAfter(CityEntity cityEntity, Exception e) {
                super.onAfter(cityEntity, e);
                hideTipDialog();
            }
        });
    }

    /**
     * Asks the server for splash data. An errCode of zero or less counts as success. The posttip
     * flag is broadcast, and the live flag is saved.
     */
    private void downBannerAsync() {
        String url = FishUrls.GET_SERVER_ROOT_URL();
        BaseEncryptInfo.getInstance(this).setCallback("home.banner");
        //向后台请求是否有新的闪屏数据更新
        OkGo.get(url).tag(this).execute(new CustomCallback<BannerEntity>(this) {
            @Override
            public void onSuccess(final BannerEntity splash, Call call, Response response) {
                if (splash != null && splash.errCode <= 0) {
                    if (splash.data != null) {
                        if (splash.data.posttip == 1) {
                            BroadcastReceiverHelper.sendBroadcastReceiver(HomeV3Activity.this, "action.show.post.tip");
                        }
                        FishTool.saveIfLive(mActivity, splash.data.if_live);
                        isCheckLiveFinished = true;
                    }
                    BannerEntity oldEntity = FishFileUtils.getBanner(mContext);
                    // Stored banner data may be missing, in which case the old image URL is
                    // treated as empty.
                    String oldImg = oldEntity.data != null ? oldEntity.data.pic : "";
                    if (splash.data != null && splash.data.pic != null) {
                        String img = splash.data.pic;
                        // With an unchanged URL, the cached image is replaced only when
                        // FishFileUtils.md5 of the URL differs from the stored md5. With a new URL
                        // the old image is always evicted and the new one prefetched.
                        if (img.equals(oldImg)) {
                            //如果URL没有变化，但是MD5变化了，也要进行更新
                            String md5 = oldEntity.data.md5;
                            String mbmd5 = FishFileUtils.md5(img);
                            if (!mbmd5.equals(md5)) {
                                Fresco.evictFromCache(oldImg);
                                Fresco.prefetch(img);
                            }
                        } else {
                            Fresco.evictFromCache(oldImg);
                            Fresco.prefetch(img);
                        }
                        FishFileUtils.saveBanner(mContext, splash);
                    } else {
                        // No picture in the response clears the cached image and stores an empty
                        // BannerEntity.
                        if (!TextUtils.isEmpty(oldImg)) {
                            Fresco.evictFromCache(oldImg);
                        }
                        FishFileUtils.saveBanner(mContext, new BannerEntity());
                    }
                }
            }

            @Override
            public void onAfter(BannerEntity bannerEntity, Exception e) {
                super.onAfter(bannerEntity, e);
                // Whether the banner request succeeded or not, the city check and the update check
                // run next unless the activity is finishing.
                if (!isFinishing()) {
                    locationChange();
                    checkUpdate();
                }
            }
        });
    }

    //检测更新
    private void checkUpdate() {
        downLoadUtil = new DownLoadUtil(mActivity);
        downLoadUtil.requestPackageInfoUrl(false);

        downLoadUtil.setListener(new DownLoadUtil.OnDownloadUtilListener() {
            @Override
            public void onRequestSuccess() {
                if (!FishApplication.getApplication().hasNewUpdate()) {
                    isCheckNewUpdateFinished = true;
                    LoginChecker.getInstance().addReadRecord(HomeV3Activity.this);
                    FishApplication.postDelayed(runnable, 500);
                }
            }

            @Override
            public void onCancelUpdate() {
                isCheckNewUpdateFinished = true;
                LoginChecker.getInstance().addReadRecord(HomeV3Activity.this);
                FishApplication.postDelayed(runnable, 500);
            }
        });

    }

    /**
     * Loads the followed circles for the current page's typeid. It returns early when the user is
     * logged out or the current index is beyond coll_types.
     */
    private void requestAttentionCircle() {
        if (!UIHelper.checkLogin(this) || mData.coll_types == null) {
            return;
        }
        int currentIndex = vpHomeV3Content.getCurrentItem();
        if (mData.coll_types.size() <= currentIndex) {
            return;
        }
        int typeId = mData.coll_types.get(currentIndex).typeid;
        BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(mContext);
        encryptInfo.setCallback("home.tuitype_info");
        encryptInfo.resetParams();
        encryptInfo.putParam("typeid", typeId);
        OkGo.get(FishUrls.GET_SERVER_ROOT_URL()).tag(this).execute(new JsonCallback<HomeMenuTypeEntity>() {
            @Override
            public void onSuccess(HomeMenuTypeEntity homeMenuTypeEntity, Call call, Response response) {
                if (isFinishing()) {
                    return;
                }
                if (homeMenuTypeEntity == null || homeMenuTypeEntity.data == null || homeMenuTypeEntity.data.result == null) {
                    return;
                }
                // No followed circles shows child 0 with a prompt to follow sections.
                if (homeMenuTypeEntity.data.result.quans == null || homeMenuTypeEntity.data.result.quans.size() <= 0) {
                    vsTip.setDisplayedChild(0);
                    tvTip.setText("收藏兴趣版块，关注更多新鲜事哦~");
                } else {
                    ArrayList<CircleEntity.Quan> data;
                    // At most 6 circles are shown. Example: 9 circles show the first 6 with the
                    // more arrow visible; 4 circles show all 4, with the arrow INVISIBLE so that
                    // it still keeps its space.
                    if (homeMenuTypeEntity.data.result.quans.size() > 6) {
                        ivAttentionMore.setVisibility(View.VISIBLE);
                        data = new ArrayList<>(homeMenuTypeEntity.data.result.quans.subList(0, 6));
                    } else {
                        ivAttentionMore.setVisibility(View.INVISIBLE);
                        data = new ArrayList<>(homeMenuTypeEntity.data.result.quans);
                    }
                    BaseRecyclerAdapter adapter = new BaseRecyclerAdapter(new HomeCategoryAttentionsDelegate(HomeV3Activity.this)) {
                        @Override
                        protected void onItemClick(BaseRecyclerAdapter baseRecyclerAdapter, View itemView, int position) {
                            super.onItemClick(baseRecyclerAdapter, itemView, position);
                            Intent intent = new Intent(mContext, CircleClassifyV2Activity.class);
                            startActivity(intent);
                        }
                    };
                    adapter.setData(data);
                    rvAttentions.setAdapter(adapter);
                    vsTip.setDisplayedChild(1);
                }
                solidTip.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * User-info updates rebind the avatar. The scroll-stop signal re-expands the app bar only when
     * the last drag was downward and the bar is fully collapsed.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("action.user.info.success".equalsIgnoreCase(intent.getAction())) {
                bindAvatar();
            } else if ("action.home.v3.scroll.stop.and.top".equalsIgnoreCase(intent.getAction())) {
                if (mScrollDirection != 2 || appBarLayout == null) {
                    return;
                }
                if (mAppBarExpandState == ALL_COLLAPSE) {
                    appBarLayout.setExpanded(true, true);
                }
            }
        }
    };

    /**
     * Loads a 26 dp circular avatar, or the default drawable when no user data is held.
     */
    private void bindAvatar() {
        UserIndexEntity user = FishApplication.getApplication().getUser_2();
        int width = DensityUtil.dip2px(this, 26);
        if (user == null || user.data == null) {
            Fresco.loadAsCircle(ivHomeV3Mine,
                    R.drawable.ic_header_avatar_default,
                    R.drawable.ic_header_avatar_default, width, width);
        } else {
            Fresco.loadAsCircle(ivHomeV3Mine,
                    user.data.avatar, width, width);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        bindAvatar();
        // A login change only sets this flag, so the pager height is recomputed on the next
        // resume.
        if (needCalculateExpandHeight) {
            needCalculateExpandHeight = false;
            calculateViewPagerContentHeight();
        }
    }

    @Override
    protected void onDestroy() {
        // Reverses the registrations made in onCreate, drops the pending login-rule runnable and
        // unbinds the quick pay service.
        super.onDestroy();
        BroadcastReceiverHelper.unregisterBroadcastReceiver(this, receiver);
        Dispatcher.getDefault().unregister(this);
        FishApplication.removeCallbacks(runnable);
        ServiceManager.getInstance().unbindQuickPayService(getApplicationContext());
    }

    @Override
    protected void onLogout() {
        super.onLogout();
        reloadWhenLoginStatusChanged();
    }

    @Override
    protected void onLogoutOtherWhere() {
        super.onLogoutOtherWhere();
        reloadWhenLoginStatusChanged();
    }

    @Override
    protected void onLogin() {
        super.onLogin();
        reloadWhenLoginStatusChanged();
    }

    /**
     * Marks the height for recalculation on resume, clears the followed-circle flag and refreshes
     * the tip right away, so a logged-in user on page 1 triggers a new followed-circle request.
     */
    private void reloadWhenLoginStatusChanged() {
        needCalculateExpandHeight = true;
        hasAttentionLoaded = false;
        onTipViewChanged();
        bindAvatar();
    }

    @Override
    public void onReceive(DispatcherDataType dataType, Object data) {
        if (dataType == null) {
            return;
        }
        // An attention change reloads the followed circles through the tip logic, a city change
        // rebuilds the channels, and HOME_REFRESH_COMPLETE closes the dialog and the refresh
        // spinner.
        switch (dataType) {
            case ATTENTION_PLATE_CHANGED:
                hasAttentionLoaded = false;
                onTipViewChanged();
                break;
            case CHANGED_CITY:
                needInitChannel = true;
                requestBanner();
                break;
            case HOME_REFRESH_COMPLETE:
                hideTipDialog();
                if (mrlHomeV3 != null) {
                    mrlHomeV3.finishRefresh();
                }
                break;
        }
    }
}
