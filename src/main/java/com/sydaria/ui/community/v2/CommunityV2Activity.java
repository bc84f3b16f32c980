/*
 * Shows a community screen: a collapsible header (banner, joined-circle grid and promoted list)
 * sits above a two-page pager with a hot-posts page that has a 24h/week/month filter and a
 * bubbling page. An AppBarLayout offset listener moves the screen between the expanded header and
 * a "sticky" collapsed state. setCollapse and reset flip mIsStickyHeight, swap the AppBarLayout
 * behavior, toggle pull-to-refresh in the child fragments and broadcast the new state.
 * checkPublish, calculateViewPagerContentHeight and the tab-click handler all read that flag.
 * Header data comes from one GET request in initData, which runs again on login changes, city
 * changes and a circle-attention broadcast. Publishing goes through a camera/album popup, and
 * onActivityResult then collects image paths and opens the publish screen.
 */
package com.sydaria.ui.community.v2;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lzy.okgo.OkGo;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.CustomCallback;
import com.sydaria.app.FishApplication;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.base.tools.logger.Logger;
import com.sydaria.base.widget.flashview.FlashView;
import com.sydaria.base.widget.flashview.listener.FlashViewListener;
import com.sydaria.bean.RecommendEntity;
import com.sydaria.bean.community.CommunityV2HeaderEntity;
import com.sydaria.bean.mine.UserIndexEntity;
import com.sydaria.common.UIHelper;
import com.sydaria.common.UrlParse;
import com.sydaria.config.FishUrls;
import com.sydaria.photoselect.PhotoAlbumActivity;
import com.sydaria.ui.base.BaseFishActivity;
import com.sydaria.ui.base.recycler.BaseRecyclerAdapter;
import com.sydaria.ui.base.recycler.BaseRecyclerFragment;
import com.sydaria.ui.community.fishcircle.FishCirclePublishActivity;
import com.sydaria.ui.search.SearchActivity;
import com.sydaria.utils.BroadcastReceiverHelper;
import com.sydaria.utils.CameraHelper;
import com.sydaria.utils.FishFileUtils;
import com.sydaria.utils.Fresco;
import com.sydaria.utils.SystemUtils;
import com.sydaria.utils.apicounter.ApiCommunityStrategy;
import com.sydaria.utils.apicounter.ApiCounter;
import com.sydaria.utils.dispatcher.Dispatcher;
import com.sydaria.utils.dispatcher.DispatcherDataType;
import com.sydaria.utils.dispatcher.OnDispatcherListener;
import com.sydaria.widget.PagerSwitchTabStickyStrip;
import com.sydaria.widget.popwidget.SelectPhotoTypeWindow;
import com.sydaria.widget.viewgridpager.IconMenuView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 圈子
 */
public class CommunityV2Activity extends BaseFishActivity implements FlashViewListener, OnDispatcherListener {

    @BindView(R.id.abl_community_v2)
    AppBarLayout ablCommunityV2;
    @BindView(R.id.btn_community_v2_search)
    ImageButton btnCommunityV2Search;
    @BindView(R.id.cl_community_v2_toolbar)
    RelativeLayout clCommunityV2Toolbar;
    @BindView(R.id.ctl_community_v2)
    CollapsingToolbarLayout ctlCommunityV2;
    @BindView(R.id.fab_community_v2_publish)
    FloatingActionButton fabtnPublish;
    @BindView(R.id.fl_community_v2_navigation)
    FrameLayout flNavigation;
    @BindView(R.id.fv_community_v2_banner)
    FlashView fvCommunityV2Banner;
    @BindView(R.id.ibtn_community_v2_collapse)
    ImageButton ibtnCommunityV2Collapse;
    @BindView(R.id.imv_community_v2_category_enter)
    IconMenuView imvCommunityV2CategoryEnter;
    @BindView(R.id.iv_community_v2_mine)
    SimpleDraweeView ivCommunityV2Mine;
    @BindView(R.id.ll_community_v2_filter)
    LinearLayout llCommunityV2Filter;
    @BindView(R.id.ll_community_v2_promote)
    LinearLayout llPromote;
    @BindView(R.id.tl_community_v2_navigation)
    PagerSwitchTabStickyStrip tlCommunityV2Navigation;
    // 24小时
    @BindView(R.id.tv_community_v2_filter_24)
    TextView tvCommunityV2Filter24;
    // 周热门
    @BindView(R.id.tv_community_v2_filter_week)
    TextView tvCommunityV2FilterWeek;
    // 月热门
    @BindView(R.id.tv_community_v2_filter_month)
    TextView tvCommunityV2FilterMonth;
    // 标题
    @BindView(R.id.tv_community_v2_title)
    TextView tvCommunityV2Title;
    @BindView(R.id.vp_community_v2_content)
    ViewPager vpCommunityV2Content;
    @BindView(R.id.rv_community_v2_promote_list)
    RecyclerView rvPromote;
    @BindView(R.id.tv_community_v2_promote_title)
    TextView tvPromoteTitle;

    /**
     * Created once, in initTab on the first initData call. Until then it is null, and
     * getChildFragment guards against that.
     */
    private CommunityPagerAdapter mPagerAdapter;

    /**
     * Kept so onFlashClick can map a clicked banner position back to its entity. It is assigned
     * only when a non-empty banner list arrives.
     */
    private List<CommunityV2HeaderEntity.BannerEntity> mBanners;

    /**
     * Page requested through the "index" extra. Only the value 1 has an effect, and only when the
     * screen was opened through showAsNewPage.
     */
    private int mShowIndex;

    /**
     * True when the screen was started on its own through showAsNewPage. The collapse button then
     * finishes the activity instead of calling reset, and setCollapse skips hiding the main
     * navigation. It is saved in onSaveInstanceState and read back in onCreate.
     */
    private boolean mIsShowAsNewPage;

    /**
     * True while the header is collapsed and the pager is pinned under the navigation strip. It
     * decides FAB visibility, whether bottom-tab space is subtracted from the pager height, and
     * whether a tab click first collapses the header.
     */
    private boolean mIsStickyHeight;

    private CommunityV2JoinCircleAdapter mJoinCircleAdapter;

    /**
     * Registered in onCreate for exactly these two actions and unregistered in onDestroy. A
     * user-info update only re-renders the avatar, while a circle-attention change re-requests all
     * header data.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("action.user.info.success".equalsIgnoreCase(intent.getAction())) {
                bindAvatar();
            } else if ("com.sydaria.circle.attention".equalsIgnoreCase(intent.getAction())) {
                initData();
            }
        }
    };

    /**
     * Opens a standalone instance. With index 1, initData then selects the bubbling page and
     * collapses the header straight away.
     */
    public static void showAsNewPage(Context context, int index) {
        Intent starter = new Intent(context, CommunityV2Activity.class);
        starter.putExtra("index", index);
        starter.putExtra("showAsNewPage", true);
        context.startActivity(starter);
    }

    /**
     * The restored flag can be replaced later in initComponents by the intent extra. The receiver
     * and the Dispatcher registration, which delivers onReceive(DispatcherDataType, Object), must
     * both be undone in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mIsShowAsNewPage = savedInstanceState.getBoolean("showAsNewPage", false);
        }
        BroadcastReceiverHelper.registerBroadcastReceiver(this, receiver,
                "action.user.info.success", "com.sydaria.circle.attention");
        Dispatcher.getDefault().register(this);
    }

    @Override
    public String getTopTitle() {
        return null;
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_community_v2;
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        // Adds 5dp on the left and right of every promoted item, so neighbouring items end up 10dp
        // apart in the horizontal list.
        rvPromote.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int width =DensityUtil.dip2px(CommunityV2Activity.this,5);
                outRect.set(width,0,width,0);
            }
        });
        mShowIndex = getIntent().getIntExtra("index", 0);
        mIsShowAsNewPage = getIntent().getBooleanExtra("showAsNewPage", false);
        setSwipeBackEnable(false);
        fvCommunityV2Banner.setOnPageClickListener(this);
        // 设置滚动不覆盖TL
        ablCommunityV2.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // totalScrollRange is the whole app bar height and offset is the part of it outside
            // the collapsing layout. The first test therefore holds exactly when -verticalOffset
            // equals the collapsing layout's height, meaning that part has scrolled fully away.
            // Example: bar 800, collapsing layout 700, offset 100; at verticalOffset -700, 700 +
            // 100 == 800, so the screen collapses. At -300 the bubbling fragment gets 800 - 300 =
            // 500, the bar height still visible. At 0 it gets 800.
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                int totalScrollRange = appBarLayout.getHeight();
                int collectHeight = ctlCommunityV2.getHeight();
                int offset = totalScrollRange - collectHeight;
                if (-verticalOffset + offset == totalScrollRange) {
                    // 达到折叠标准
                    setCollapse();
                    // 检查是否显示发布按钮
                    checkPublish();
                } else {
                    if (verticalOffset == 0) {
                        // 使用原NestedScroll原有的逻辑
                        setNotConsume(totalScrollRange);
                    } else {
                        // 使用原NestedScroll原有的逻辑
                        setNotConsume(totalScrollRange + verticalOffset);
                    }
                }
            }
        });
        // 监听TopTab变化获取其高度
        vpCommunityV2Content.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Runs only once, after the first layout pass, when flNavigation has a
                        // real height. Measuring before layout would read 0.
                        vpCommunityV2Content.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        calculateViewPagerContentHeight();
                    }
                });
    }

    /**
     * The flag is set first so that sendAppBarStatus broadcasts true and
     * calculateViewPagerContentHeight leaves out the bottom tab height. Clearing the
     * CoordinatorLayout behavior stops the app bar from reacting to nested scrolls, which keeps
     * the header hidden until reset puts a behavior back. setNotConsume(0) then gives the bubbling
     * fragment no height to hold back.
     */
    private void setCollapse() {
        mIsStickyHeight = true;
        sendAppBarStatus();
        // 先显示切换小按钮
        ibtnCommunityV2Collapse.setVisibility(View.VISIBLE);
        // 隐藏收缩导航
        ctlCommunityV2.setVisibility(View.GONE);
        // 禁止AppBarLayout滚动
        CoordinatorLayout.LayoutParams paramsCoo = (CoordinatorLayout.LayoutParams) ablCommunityV2.getLayoutParams();
        paramsCoo.setBehavior(null);
        // NestedScroll 启用下拉刷新
        setRefreshEnable(true);
        // NestedScroll 消耗滚动事件
        setNotConsume(0);
        // 计算内部ViewPager的高度
        calculateViewPagerContentHeight();
        // A standalone instance has no main bottom navigation of its own to hide.
        if (!mIsShowAsNewPage) {
            // 隐藏主底部导航条
            BroadcastReceiverHelper.sendBroadcastReceiver(this, "action.toggle.main.navigation.hide");
        }
    }

    /**
     * Publishes the current mIsStickyHeight under the key "isStickyHeight". It is called right
     * after each change of the flag so that listeners see the new value.
     */
    private void sendAppBarStatus() {
        Bundle data = new Bundle();
        data.putBoolean("isStickyHeight", mIsStickyHeight);
        BroadcastReceiverHelper.sendBroadcastReceiver(this, "action.refresh.community.expand.status", data);
    }

    /**
     * The publish FAB shows only on page 1 (the bubbling page) and only while collapsed. Every
     * other combination hides it.
     */
    private void checkPublish() {
        if (mIsStickyHeight && vpCommunityV2Content.getCurrentItem() == 1) {
            fabtnPublish.setVisibility(View.VISIBLE);
        } else {
            fabtnPublish.setVisibility(View.GONE);
        }
    }

    /**
     * Worked example: screen 1920, status bar 60, bottom tab 50dp (150px at 3x density),
     * navigation 200 gives 1920 - 60 - 150 - 200 = 1510. On the hot page the filter bar (say 100)
     * is also taken off, leaving 1410. When sticky the bottom tab term is 0, because setCollapse
     * hides that bar.
     */
    private void calculateViewPagerContentHeight() {
        int screenHeight = SystemUtils.getScreenHeight();
        int statusBarHeight = SystemUtils.getStatusHeight(CommunityV2Activity.this);
        int bottomTabHeight = mIsStickyHeight ? 0 : DensityUtil.dip2px(CommunityV2Activity.this, 50);
        int topNavHeight = flNavigation.getHeight();
        int viewPagerHeight = screenHeight - statusBarHeight - bottomTabHeight - topNavHeight;
        // 热帖页需减去筛选栏的高度
        if (vpCommunityV2Content.getCurrentItem() == 0) {
            viewPagerHeight -= llCommunityV2Filter.getHeight();
        }
        vpCommunityV2Content.getLayoutParams().height = viewPagerHeight;
    }

    /**
     * Mirrors setCollapse. It installs a new AppBarLayout.Behavior so the header scrolls again,
     * turns refresh off, and scrolls the current list to its top so content lines up with the
     * expanded header. Unlike setCollapse, it always broadcasts the show-navigation action,
     * whatever mIsShowAsNewPage is.
     */
    private void reset() {
        mIsStickyHeight = false;
        sendAppBarStatus();
        checkPublish();
        // 隐藏切换小按钮
        ibtnCommunityV2Collapse.setVisibility(View.GONE);
        // 显示收缩导航
        ctlCommunityV2.setVisibility(View.VISIBLE);
        CoordinatorLayout.LayoutParams paramsCoo = (CoordinatorLayout.LayoutParams) ablCommunityV2.getLayoutParams();
        paramsCoo.setBehavior(new AppBarLayout.Behavior());
        // NestedScroll 禁用下拉刷新
        setRefreshEnable(false);
        // 回到内容顶点
        scrollCurrentChild2Top();
        // 计算内部ViewPager的高度
        calculateViewPagerContentHeight();
        // 显示主底部导航条
        BroadcastReceiverHelper.sendBroadcastReceiver(this, "action.toggle.main.navigation.show");
    }

    /**
     * Only the page-1 fragment, cast to CommunityBubblingFragment, receives this value. Nothing
     * happens while the adapter is missing.
     */
    private void setNotConsume(int notConsume) {
        CommunityBubblingFragment fragment = (CommunityBubblingFragment)getChildFragment(1);
        if (fragment != null) {
            fragment.setNestedScrollNotConsume(notConsume);
        }
    }

    private void scrollCurrentChild2Top() {
        int item = vpCommunityV2Content.getCurrentItem();
        scrollChild2Top(item);
    }

    /**
     * Dispatches by fragment type. Any other type, or null, is left alone.
     */
    private void scrollChild2Top(int item) {
        BaseRecyclerFragment fragment = getChildFragment(item);
        if (fragment instanceof CommunityHotFragment) {
            ((CommunityHotFragment) fragment).scroll2Top();
        } else if (fragment instanceof CommunityBubblingFragment){
            ((CommunityBubblingFragment) fragment).scroll2Top();
        }
    }

    /**
     * Applies the flag to every pager page, not only the visible one. It reads mPagerAdapter
     * directly, so it relies on initTab having already run.
     */
    private void setRefreshEnable(boolean isRefresh) {
        int count = mPagerAdapter.getCount();
        for (int i = 0; i < count; i++) {
            BaseRecyclerFragment fragment = getChildFragment(i);
            if (fragment != null) {
                fragment.setRefreshEnabled(isRefresh);
            }
        }
    }

    /**
     * Gets the page fragment through the PagerAdapter's instantiateItem, wrapped in
     * startUpdate/finishUpdate as that contract requires. It returns null only when the adapter
     * has not been created yet.
     */
    private BaseRecyclerFragment getChildFragment(int item) {
        BaseRecyclerFragment fragment = null;
        if (mPagerAdapter != null) {
            mPagerAdapter.startUpdate(vpCommunityV2Content);
            fragment = (BaseRecyclerFragment) mPagerAdapter.instantiateItem(vpCommunityV2Content, item);
            mPagerAdapter.finishUpdate(vpCommunityV2Content);
        }
        return fragment;
    }

    /**
     * Draws a 26dp circular avatar. When there is no user or no user data, it falls back to the
     * default drawable.
     */
    private void bindAvatar() {
        UserIndexEntity user = FishApplication.getApplication().getUser_2();
        int size = DensityUtil.dip2px(this,26);
        if (user != null && user.data != null) {
            Fresco.loadAsCircle(ivCommunityV2Mine, user.data.avatar, size, size);
        } else {
            Fresco.loadAsCircle(ivCommunityV2Mine,
                    R.drawable.ic_header_avatar_default,
                    R.drawable.ic_header_avatar_default,
                    size, size);
        }
    }

    /**
     * Logging out from another device, logging in and logging out all share one path, which
     * re-requests header data and redraws the avatar.
     */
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

    @Override
    protected void onLogout() {
        super.onLogout();
        reloadWhenLoginStatusChanged();
    }

    private void reloadWhenLoginStatusChanged() {
        initData();
        bindAvatar();
    }

    /**
     * Asks the shared BaseEncryptInfo instance for the "quan.index" callback, resets its earlier
     * params and asks for page 1. The request is tagged with this activity. The success handler
     * binds only while the activity is still alive and the response has data. Each of the four
     * bind methods handles its own empty case by hiding its section.
     */
    @Override
    protected void initData() {
        BaseEncryptInfo params = BaseEncryptInfo.getInstance(this);
        params.setCallback("quan.index");
        params.resetParams();
        params.putParam("page", 1);
        OkGo.<CommunityV2HeaderEntity>get(FishUrls.GET_SERVER_ROOT_URL())
                .tag(this)
                .execute(new CustomCallback<CommunityV2HeaderEntity>(this) {
                    @Override
                    public void onSuccess(CommunityV2HeaderEntity entity, Call call,
                                          Response response) {
                        if (!isFinishing() && entity != null && entity.data != null) {
                            bindAvatar();
                            bindBanner(entity.data.banner);
                            bindJoin(entity.data.join_quans);
                            bindPromote(entity.data.recommend_cate);
                        }
                    }
                });
        // Runs right after the request is queued, so the pager exists before any response arrives.
        // Because initData runs again on login and city changes, a standalone index-1 instance is
        // moved back to the collapsed bubbling page each time.
        initTab();
        if (mIsShowAsNewPage) {
            if (mShowIndex == 1) {
                setBubblingPage();
            }
        }
    }

    /**
     * The null check means listeners, tab titles and the default filter are set up only on the
     * first call. Later initData calls reuse the same adapter.
     */
    private void initTab() {
        if (mPagerAdapter == null) {
            mPagerAdapter = new CommunityPagerAdapter(getSupportFragmentManager());
            vpCommunityV2Content.setAdapter(mPagerAdapter);
            vpCommunityV2Content.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    /// ignored
                }

                // The filter bar belongs only to the hot page. Its visibility changes the pager
                // height, so the height is recomputed together with the FAB.
                @Override
                public void onPageSelected(int position) {
                    tlCommunityV2Navigation.setCurrentItem(position);
                    if (position == 0) {
                        llCommunityV2Filter.setVisibility(View.VISIBLE);
                    } else {
                        llCommunityV2Filter.setVisibility(View.GONE);
                    }
                    checkPublish();
                    calculateViewPagerContentHeight();
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    /// ignored
                }

            });
            tlCommunityV2Navigation.setItems(new String[]{"热帖", "冒泡"}, null, new PagerSwitchTabStickyStrip.OnSwitchTabListener() {
                @Override
                public void onTabSwitched(int newItem) {
                    vpCommunityV2Content.setCurrentItem(newItem);
                }

                // A tab tap while the header is expanded collapses it first, so the selected list
                // gets the full pinned height.
                @Override
                protected void onTabClicked(int position) {
                    super.onTabClicked(position);
                    if (!mIsStickyHeight) {
                        setCollapse();
                        checkPublish();
                    }
                }
            });
            // 默认选中24小时热帖
            tvCommunityV2Filter24.setActivated(true);
        }
    }

    /**
     * Builds two parallel lists, so image i and title i both come from entity i, which is also the
     * index onFlashClick later looks up. A null or empty list hides the banner and leaves mBanners
     * unchanged.
     */
    private void bindBanner(List<CommunityV2HeaderEntity.BannerEntity> entities) {
        if (entities != null && entities.size() != 0) {
            fvCommunityV2Banner.setVisibility(View.VISIBLE);
            mBanners = entities;
            List<String> imageUris = new ArrayList<>();
            List<FlashView.TitleDes> desList = new ArrayList<>();
            imageUris.clear();
            desList.clear();
            for (CommunityV2HeaderEntity.BannerEntity data : entities) {
                imageUris.add(data.thumb);
                FlashView.TitleDes des = fvCommunityV2Banner.new TitleDes(data.title);
                desList.add(des);
            }
            fvCommunityV2Banner.setDesTitleList(desList);
            fvCommunityV2Banner.setImageUris(imageUris);
        } else {
            fvCommunityV2Banner.setVisibility(View.GONE);
        }
    }

    /**
     * Inserts a "全部版块" entry after every full run of 7 circles and one after a final partial run,
     * changing the received list in place before copying it. Traces: 5 → append, 6 items. 7 →
     * insert at 7, 8 items, 7 % 7 == 0 so no append. 10 → insert at 7, then 10 % 7 = 3 so append,
     * 12 items. 14 → insert at 7, then at 2*7+1 = 15, 16 items, no append. tempCount moves each
     * later index past the entries already inserted.
     */
    private void bindJoin(List<CommunityV2HeaderEntity.JoinQuansEntity> entities) {
        if (entities != null && entities.size() != 0) {
            imvCommunityV2CategoryEnter.setVisibility(View.VISIBLE);
            int count = entities.size();
            int mod = count / 7;
            if (mod == 0) {
                // 数据小于7个时，在末尾多增加一个默认的
                entities.add(instanceJoinEntity());
            } else {
                // 多于一页 2页或者8页时,用mod的倍数来乘
                // 乘以7后来计算每个默认元素应该添加在每一页的最后
                // 但是最后一页时 容器是7的倍数时，不需要添加到最后一个默认元素
                int tempCount = 0;
                for (int i = 1; i <= mod; i++) {
                    entities.add(i * 7 + tempCount, instanceJoinEntity());
                    tempCount++;
                }
                if (count % 7 != 0) {
                    entities.add(instanceJoinEntity());
                }
            }
            ArrayList<CommunityV2HeaderEntity.JoinQuansEntity> circles = new ArrayList<>(entities);
            ViewPager viewPager = imvCommunityV2CategoryEnter.getViewPager();
            if (viewPager != null) {
                // A new adapter is built on every bind, and the indicator is sized from its page
                // count.
                mJoinCircleAdapter = new CommunityV2JoinCircleAdapter(
                        getSupportFragmentManager(), circles, 4, 2);
                viewPager.setAdapter(mJoinCircleAdapter);
                imvCommunityV2CategoryEnter.bindViewPager(mJoinCircleAdapter.getCount());
            }
        } else {
            imvCommunityV2CategoryEnter.setVisibility(View.GONE);
        }
    }

    /**
     * Returns a new entry on every call. Only the label and the local icon are set.
     */
    private CommunityV2HeaderEntity.JoinQuansEntity instanceJoinEntity() {
        CommunityV2HeaderEntity.JoinQuansEntity entity =
                new CommunityV2HeaderEntity.JoinQuansEntity();
        entity.qname = "全部版块";
        entity.iconRes = R.drawable.centenqz_jiar;
        return entity;
    }

    /**
     * Builds a new horizontal adapter on every bind. The inner entity in the click handler is the
     * clicked list item, not this method's argument. A click routes the item's url through
     * UrlParse and records one recommend action with ApiCounter.
     */
    private void bindPromote(RecommendEntity entity) {
        if (entity != null && entity.list != null && entity.list.size() != 0) {
            llPromote.setVisibility(View.VISIBLE);
            tvPromoteTitle.setText(entity.subject);
            BaseRecyclerAdapter adapter =
                    new BaseRecyclerAdapter(new CommunityV2PromoteDelegate.RecommendDelegate(mContext)) {
                        @Override
                        protected void onItemClick(BaseRecyclerAdapter adapter, View view, int position) {
                            super.onItemClick(adapter, view, position);
                            RecommendEntity entity = (RecommendEntity) adapter.getItem(position);
                            if (entity != null) {
                                UrlParse.parseUrl(entity.url, CommunityV2Activity.this);
                                // API计数
                                ApiCounter.perform(CommunityV2Activity.this.mContext,
                                        new ApiCommunityStrategy(entity.url, new int[]{ApiCommunityStrategy.ACTION_COMMUNITY_RECOMMEND}));
                            }
                        }
                    };
            rvPromote.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            rvPromote.setAdapter(adapter);
            adapter.setData(entity.list);
        } else {
            llPromote.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.btn_community_v2_search, R.id.fab_community_v2_publish,
            R.id.ibtn_community_v2_collapse, R.id.iv_community_v2_mine,
            R.id.tv_community_v2_filter_24, R.id.tv_community_v2_filter_month,
            R.id.tv_community_v2_filter_week})
    public void onViewClicked(View view) {
        // The three filter views act as a radio group through their activated state. Tapping the
        // one already active does nothing. Otherwise the hot page is refreshed with type 1 for
        // 24h, 2 for week or 3 for month.
        switch (view.getId()) {
            case R.id.btn_community_v2_search:          // 搜索
                Intent intent = new Intent(mContext, SearchActivity.class);
                intent.putExtra("key_intent_search_gloable", true);
                intent.putExtra("key_intent_search_from", SearchActivity.SearchFrom.COMMUNITY);
                startActivity(intent);
                break;
            case R.id.fab_community_v2_publish:         // 发布
                loadSaveView();
                break;
            case R.id.ibtn_community_v2_collapse:       // 置顶
                if (mIsShowAsNewPage) {
                    finish();
                } else {
                    reset();
                }
                break;
            case R.id.iv_community_v2_mine:             // 我的
                // isFastClick drops repeated taps, so only one toggle broadcast goes out per quick
                // burst.
                if (!UIHelper.isFastClick())
                    BroadcastReceiverHelper.sendBroadcastReceiver(this, "action.toggle.mine");
                break;
            case R.id.tv_community_v2_filter_24:        // 24小时
                if (!tvCommunityV2Filter24.isActivated()) {
                    tvCommunityV2Filter24.setActivated(true);
                    tvCommunityV2FilterWeek.setActivated(false);
                    tvCommunityV2FilterMonth.setActivated(false);
                    // 切换成24小时热门
                    refreshHot(1);
                }
                break;
            case R.id.tv_community_v2_filter_month:     // 月热门
                if (!tvCommunityV2FilterMonth.isActivated()) {
                    tvCommunityV2Filter24.setActivated(false);
                    tvCommunityV2FilterWeek.setActivated(false);
                    tvCommunityV2FilterMonth.setActivated(true);
                    // 切换成月热门
                    refreshHot(3);
                }
                break;
            case R.id.tv_community_v2_filter_week:     // 周热门
                if (!tvCommunityV2FilterWeek.isActivated()) {
                    tvCommunityV2Filter24.setActivated(false);
                    tvCommunityV2FilterWeek.setActivated(true);
                    tvCommunityV2FilterMonth.setActivated(false);
                    // 切换成周热门
                    refreshHot(2);
                }
                break;
        }
    }

    /**
     * Only page 0 is changed. The new filter type is set before refresh so that the reload uses
     * it.
     */
    private void refreshHot(int type) {
        CommunityHotFragment fragment = (CommunityHotFragment) getChildFragment(0);
        if (fragment != null) {
            fragment.setFilterType(type);
            fragment.refresh(false);
        }
    }

    /**
     * position indexes mBanners in the order bindBanner used. Any exception, such as an
     * out-of-range position, is logged and swallowed. The url is passed through
     * handleDetailUrlAddParamsWithFrom with 1 before it is routed.
     */
    @Override
    public void onFlashClick(int position) {
        if (mBanners != null && mBanners.size() != 0) {
            try {
                CommunityV2HeaderEntity.BannerEntity splash = mBanners.get(position);
                String url = UrlParse.handleDetailUrlAddParamsWithFrom(splash.url, 1);
                UrlParse.parseUrl(url, mContext);
            } catch (Exception e) {
                Logger.e(getClass().getSimpleName() + ":" + e.getMessage());
            }
        }
    }

    /**
     * Redraws the avatar each time the screen returns to the foreground, so profile changes made
     * on other screens show up.
     */
    @Override
    protected void onResume() {
        super.onResume();
        bindAvatar();
    }

    /**
     * Undoes both registrations made in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        BroadcastReceiverHelper.unregisterBroadcastReceiver(this, receiver);
        Dispatcher.getDefault().unregister(this);
    }


    /**
     * The page is switched before collapsing so that calculateViewPagerContentHeight inside
     * setCollapse sees page 1 and skips the filter height, and so that checkPublish shows the FAB.
     */
    public void setBubblingPage() {
        vpCommunityV2Content.setCurrentItem(1);
        setCollapse();
        checkPublish();
    }

    /**
     * Pairs with the restore in onCreate.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("showAsNewPage", mIsShowAsNewPage);
    }

    /**
     * 底部选择发布图片途径窗口(相机或相册)
     */
    private SelectPhotoTypeWindow selectSaveWindow;

    /**
     * A new popup is created on every tap and anchored at the bottom centre of the root view. It
     * is kept in the field so the listener can dismiss it.
     */
    private void loadSaveView() {
        selectSaveWindow = new SelectPhotoTypeWindow(mActivity, itemssaveOnClick);
        // 显示窗口
        selectSaveWindow.showAtLocation(SystemUtils.getRootView(this), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
    }

    /**
     * Image paths for the next post. It gets a fresh list before each camera or album launch, is
     * filled or replaced in onActivityResult, and is handed to the publish screen.
     */
    protected ArrayList<String> mSelectPaths = new ArrayList<>();

    /**
     * The "save" choice starts the camera and the other choice opens the album. In both cases the
     * popup closes once the next screen has been started.
     */
    private SelectPhotoTypeWindow.SavePopupWindowListener itemssaveOnClick = new SelectPhotoTypeWindow.SavePopupWindowListener() {

        @Override
        public void savePopupWindow() {
            startCapture();
            selectSaveWindow.dismiss();
        }

        @Override
        public void notsavePopupWindow() {
            startAlbum();
            selectSaveWindow.dismiss();
        }

    };


    /**
     * The camera result comes back in the FISHPHOTOHRAPH branch of onActivityResult, which appends
     * the cached capture to this new empty list.
     */
    private void startCapture() {
        mSelectPaths = new ArrayList<>();
        CameraHelper.startCamera(this);
    }

    private void startAlbum() {
        // The list starts empty, so the album opens with nothing preselected. At most 9 photos can
        // be picked, and the request code matches the album branch in onActivityResult.
        mSelectPaths = new ArrayList<>();
        Intent intent1 = new Intent(getApplicationContext(), PhotoAlbumActivity.class);
        intent1.putExtra("have_select_photos_list", mSelectPaths);
        intent1.putExtra("maxcount", 9);
        startActivityForResult(intent1, CameraHelper.FISHPHOTOLOCAL);
    }

    /**
     * Only RESULT_OK is handled, so a cancelled pick never opens the publish screen. The camera
     * branch reads the fixed file name "fish_photo0" in the cache directory. If that directory is
     * null, publishing opens with the empty list. The album branch replaces the list with the
     * returned paths, or keeps the empty one when data is null.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CameraHelper.FISHPHOTOHRAPH: // 从相机返回
                    // 获取图片路径
                    File cacheCameraDir = FishFileUtils.getCacheDirectory(mActivity);
                    if (cacheCameraDir != null) {
                        File cameraFile = new File(cacheCameraDir, "fish_photo0");
                        mSelectPaths.add(cameraFile.getPath());
                    }
                    startPublish();
                    break;
                case CameraHelper.FISHPHOTOLOCAL: // 从相册返回
                    if (data != null) {
                        @SuppressWarnings("unchecked")
                        ArrayList<String> mSelectPhotoList = (ArrayList<String>) data
                                .getSerializableExtra("select_photos_path");
                        mSelectPaths = mSelectPhotoList;
                    }
                    startPublish();
                    break;
            }
        }
    }

    /**
     * Sends the current path list under the "mSelectPaths" extra.
     */
    private void startPublish() {
        Intent intent = new Intent(CommunityV2Activity.this, FishCirclePublishActivity.class);
        intent.putExtra("mSelectPaths", mSelectPaths);
        startActivity(intent);
    }

    /**
     * A city change reloads the header data and avatar the same way a login change does.
     * COMMUNITY_EXPAND re-expands the header only while it is collapsed. Any other type is
     * ignored.
     */
    @Override
    public void onReceive(DispatcherDataType type, Object data) {
        if (type != null) {
            switch (type) {
                case CHANGED_CITY:
                    // 城市变化，重新加载网络数据
                    reloadWhenLoginStatusChanged();
                    break;
                case COMMUNITY_EXPAND:
                    // 首页切换从来，当前不是展开状态时
                    if (mIsStickyHeight) {
                        reset();
                    }
                    break;
            }
        }
    }

}
