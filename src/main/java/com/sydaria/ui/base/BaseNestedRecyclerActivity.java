/*
 * Base activity that places a refreshable, endlessly paging RecyclerView under a collapsing app
 * bar, with stubs for an optional collapsing scroll header and a sticky header. initComponents
 * must run before initData: it creates the BaseRecyclerProviderImpl that routes page requests to
 * the subclass's load and loading tips to showTipDialog. Nearly every RefreshRecyclerInterface
 * method then delegates to that provider, doing nothing or returning null or 0 while it is absent.
 * Pull-to-refresh is tied to the app bar: an offset listener enables it only when the bar is fully
 * expanded, and without a scroll header a scroll listener enables it only when the list's first
 * item is fully visible.
 */
package com.sydaria.ui.base;

import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.sydaria.R;
import com.sydaria.base.tools.logger.Logger;
import com.sydaria.ui.base.recycler.BaseRecyclerAdapter;
import com.sydaria.ui.base.recycler.BaseRecyclerProvider;
import com.sydaria.ui.base.recycler.BaseRecyclerProviderImpl;
import com.sydaria.ui.base.recycler.BaseRecyclerViewScrollHandler;
import com.sydaria.ui.base.recycler.RefreshRecyclerInterface;
import com.sydaria.widget.recycler.EndlessRecyclerView;
import com.sydaria.widget.refresh.MaterialRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseNestedRecyclerActivity extends BaseFishActivity implements RefreshRecyclerInterface {

    @BindView(R.id.srl_common)
    MaterialRefreshLayout mRefreshLayout;

    @BindView(R.id.ll_abs_nested_recycler)
    LinearLayout llRoot;
    @BindView(R.id.fish_top_layout)
    View mTopBar;

    @BindView(R.id.vs_abs_nested_recycler_scroll)
    ViewStub vsScroll;
    @BindView(R.id.vs_abs_nested_recycler_sticky)
    ViewStub vsSticky;

    @BindView(R.id.ctl_abs_nested_recycler)
    CollapsingToolbarLayout ctlNested;
    @BindView(R.id.abl_abs_nested_recycler)
    AppBarLayout ablNested;
    @BindView(R.id.cl_abs_nested_recycler)
    CoordinatorLayout clNested;

    /**
     * Values for mAppBarExpandState and onStickyStateChanged: fully expanded, partly scrolled, and
     * collapsing toolbar fully scrolled away.
     */
    protected static final int ALL_EXPAND = 0;

    protected static final int INTERMEDIATE_STATE = 1;

    protected static final int ALL_COLLAPSE = 2;

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_abs_nested_recycler;
    }

    private BaseRecyclerProvider mProvider;

    private NestedScrollHandler mScrollHandler;

    /**
     * Guards addFloatButton so a layout is inflated into the coordinator at most once.
     */
    private boolean mHadAddFloatButton;

    /**
     * Guards addScroll; it is set together with the scroll stub's layout resource, which the
     * scroll handler also checks.
     */
    private boolean mHadAddScroll;

    @AppBarExpandState
    private volatile int mAppBarExpandState = ALL_EXPAND;

    @Override
    protected void initComponents() {
        super.initComponents();
        // Looked up by id rather than bound, and the cast requires erv_common to be an
        // EndlessRecyclerView.
        EndlessRecyclerView mEndlessRecyclerView = (EndlessRecyclerView) findViewById(R.id.erv_common);

        // Subclasses change the layout manager by overriding onCreateLayoutManager, which is
        // called once here before the provider exists.
        RecyclerView.LayoutManager layoutManager = onCreateLayoutManager();
        // The provider owns refresh, paging and empty-view handling; this subclass only routes its
        // page requests to load and its loading tip to showTipDialog.
        mProvider = new BaseRecyclerProviderImpl(mRefreshLayout, mEndlessRecyclerView, layoutManager) {
            @Override
            public void performLoad(int page) {
                BaseNestedRecyclerActivity.this.load(page);
            }

            @Override
            public void showLoadingTip() {
                BaseNestedRecyclerActivity.this.showTipDialog();
            }
        };

        ablNested.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Skips offsets reported before the collapsing toolbar has been measured, when its
                // height is still 0.
                int clHeight = ctlNested.getHeight();
                if (clHeight > 0) {
                    MaterialRefreshLayout refreshLayout = getRefreshLayout();
                    if (refreshLayout != null) {
                        // pull-to-refresh is only allowed while the app bar is fully expanded
                        int height = appBarLayout.getHeight();
                        // The test reduces to verticalOffset == -clHeight. With an app bar 400
                        // high and a collapsing toolbar 300 high, offset -300 gives 400-300+300 =
                        // 400, so collapsed; offset 0 is expanded; offset -120 is intermediate.
                        if ((height - clHeight - verticalOffset) == height) {
                            mAppBarExpandState = ALL_COLLAPSE;
                            refreshLayout.setEnabled(false);
                        } else if (verticalOffset == 0) {
                            mAppBarExpandState = ALL_EXPAND;
                            refreshLayout.setEnabled(true);
                        } else {
                            mAppBarExpandState = INTERMEDIATE_STATE;
                            refreshLayout.setEnabled(false);
                        }
                        // Called on every offset change, so subclasses get repeated calls with the
                        // same state while the bar moves.
                        onStickyStateChanged(mAppBarExpandState);
                    }
                }
            }
        });

        // Posting defers this until the current setup pass returns, so an addScroll made during
        // setup is seen and the handler is skipped; otherwise the handler is installed at most
        // once.
        ablNested.post(new Runnable() {
            @Override
            public void run() {
                int layoutResource = vsScroll.getLayoutResource();
                if (layoutResource == 0) {
                    if (mScrollHandler == null) {
                        mScrollHandler = new NestedScrollHandler();
                        getRecyclerView().addOnScrollListener(mScrollHandler);
                    }
                }
            }
        });

        // mMargin stays -1 unless setRecyclerViewMargin was called before this point; a value of 0
        // or more is applied to all four sides. The cast requires the recycler's parent to be a
        // FrameLayout.
        if (mMargin >= 0) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mEndlessRecyclerView.getLayoutParams();
            params.setMargins(mMargin, mMargin, mMargin, mMargin);
        }
    }

    /**
     * Controls pull-to-refresh from the list position when there is no collapsing scroll header.
     */
    private final class NestedScrollHandler extends BaseRecyclerViewScrollHandler {
        @Override
        protected void onScrolling(RecyclerView recyclerView, int dx, int dy, int firstCompletelyVisibleItem, int lastCompletelyVisibleItem) {

        }

        @Override
        protected void onScrollStop(RecyclerView recyclerView, int firstCompletelyVisibleItem, int lastCompletelyVisibleItem) {
            Logger.e("checkRefreshEnable");
            // If a scroll header was added after installation, the handler removes itself and
            // leaves refresh control to the app bar listener.
            int layoutResource = vsScroll.getLayoutResource();
            if (layoutResource != 0) {
                if (mScrollHandler != null) {
                    BaseNestedRecyclerActivity.this.getRecyclerView().removeOnScrollListener(mScrollHandler);
                }
            } else {
                // Refresh is enabled only when the first entry of getCompletelyVisibleItem's
                // result is position 0; the isEnabled checks avoid redundant setEnabled calls.
                int completelyVisibleItem = BaseRecyclerViewScrollHandler.getCompletelyVisibleItem(BaseNestedRecyclerActivity.this.getRecyclerView())[0];
                if (completelyVisibleItem == 0) {
                    if (!mRefreshLayout.isEnabled()) {
                        mRefreshLayout.setEnabled(true);
                    }
                } else {
                    if (mRefreshLayout.isEnabled()) {
                        mRefreshLayout.setEnabled(false);
                    }
                }
            }
        }
    }

    @Override
    protected void initData() {
        if (mProvider != null) {
            // The adapter starts empty; loaded pages arrive through setLoadSuccess.
            mProvider.setAdapter(onCreateAdapter(new ArrayList<>()));
        }
        showLoadingBar();
        // false marks this first refresh as not triggered by a pull gesture.
        refresh(false);
    }

    protected abstract BaseRecyclerAdapter onCreateAdapter(List<?> data);

    protected AppBarLayout getAppBarLayout() {
        return ablNested;
    }

    protected void setTopBarView(View view) {
        setTopBarView(view, false);
    }

    /**
     * Replaces the default top bar in llRoot and gives the new bar a fixed id. Unless immersive,
     * the header stub vs_common_recycler_header is laid out below it, which requires that stub to
     * sit in a RelativeLayout. mTopBar is updated so hideTopBar and showTopBar act on the new bar.
     */
    protected void setTopBarView(View topBar, boolean isImmerseStyle) {
        if (topBar != null) {
            mTopBar = topBar;
            View viewById = findViewById(R.id.fish_top_layout);
            llRoot.removeView(viewById);
            topBar.setId(R.id.view_top_bar_replace_id);
            llRoot.addView(topBar);

            View vsTop = findViewById(R.id.vs_common_recycler_header);

            if (!isImmerseStyle) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) vsTop.getLayoutParams();
                params.addRule(RelativeLayout.BELOW, topBar.getId());
            }
        }
    }

    protected void hideTopBar() {
        if (mTopBar != null) {
            mTopBar.setVisibility(View.GONE);
        }
    }

    protected void showTopBar() {
        if (mTopBar != null) {
            mTopBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Writes the collapsing toolbar's scroll flags only when they differ from the current ones.
     */
    private void setScrollFlags(int scrollFlags) {
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) ctlNested.getLayoutParams();
        if (params.getScrollFlags() != scrollFlags) {
            params.setScrollFlags(scrollFlags);
        }
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return mProvider != null ? mProvider.getLayoutManager() : null;
    }

    @Override
    public BaseRecyclerAdapter getAdapter() {
        return mProvider != null ? mProvider.getAdapter() : null;
    }

    /**
     * -1 means no margin; read once, at the end of initComponents.
     */
    private int mMargin = -1;

    protected void setRecyclerViewMargin(int margin) {
        mMargin = margin;
    }

    @Override
    public void setEmptyView(View emptyView) {
        if (mProvider != null) {
            mProvider.setEmptyView(emptyView);
        }
    }

    @Override
    public void addItemDecoration(RecyclerView.ItemDecoration decor) {
        if (mProvider != null) {
            mProvider.addItemDecoration(decor);
        }
    }

    @Override
    public void addDefaultItemDecoration() {
        if (mProvider != null) {
            mProvider.addDefaultItemDecoration();
        }
    }

    @Override
    public void removeItemDecoration() {
        if (mProvider != null) {
            mProvider.removeItemDecoration();
        }
    }

    @Override
    public void loadMore() {
        if (mProvider != null) {
            mProvider.loadMore();
        }
    }

    @Override
    public void refresh(boolean isByPull) {
        if (mProvider != null) {
            mProvider.refresh(isByPull);
        }
    }

    @Override
    public void setEmptyText(String emptyText) {
        if (mProvider != null) {
            mProvider.setEmptyText(emptyText);
        }
    }

    @Override
    public void setEmptyRes(@StringRes int emptyRes) {
        if (mProvider != null) {
            mProvider.setEmptyRes(emptyRes);
        }
    }

    @Override
    public void setLoadSuccess(List data) {
        // Results arriving after the activity has started finishing are dropped; otherwise the
        // loading tip is closed before the provider updates the list.
        if (!isFinishing()) {
            hideTipDialog();
            if (mProvider != null) {
                mProvider.setLoadSuccess(data);
            }
        }
    }

    @Override
    public void setLoadFailure() {
        if (!isFinishing()) {
            // Same finishing check and tip handling as setLoadSuccess, for a failed load.
            hideTipDialog();
            if (mProvider != null) {
                mProvider.setLoadFailure();
            }
        }
    }

    @Override
    public void clearData() {
        if (mProvider != null) {
            mProvider.clearData();
        }
    }

    @Override
    public void setLoadingMoreEnabled(boolean isEnabled) {
        if (mProvider != null) {
            mProvider.setLoadingMoreEnabled(isEnabled);
        }
    }

    @Override
    public void setRefreshEnabled(boolean isEnabled) {
        if (mProvider != null) {
            mProvider.setRefreshEnabled(isEnabled);
        }
    }

    @Override
    public MaterialRefreshLayout getRefreshLayout() {
        return mProvider != null ? mProvider.getRefreshLayout() : null;
    }

    @Override
    public EndlessRecyclerView getRecyclerView() {
        return mProvider != null ? mProvider.getRecyclerView() : null;
    }

    @Override
    public Object getItem(int position) {
        return mProvider != null ? mProvider.getItem(position) : null;
    }

    @Override
    public void removeEmptyView() {
        if (!isFinishing() && mProvider != null) {
            mProvider.removeEmptyView();
        }
    }

    @Override
    public void showEmptyView(String emptyTitle, @DrawableRes int emptyIcon) {
        if (mProvider != null) {
            mProvider.showEmptyView(emptyTitle, emptyIcon);
        }
    }

    @Override
    public void showEmptyView(String emptyContent, @DrawableRes int emptyPic, String tipBtn, String tipContent, View.OnClickListener listener) {
        if (!isFinishing() && mProvider != null) {
            mProvider.showEmptyView(emptyContent, emptyPic, tipBtn, tipContent, listener);
        }
    }

    /**
     * Invoked through the provider's performLoad with the requested page number.
     */
    protected abstract void load(int currentPage);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mProvider != null) {
            // Lets the provider tear down after the parent's own destruction.
            mProvider.destroy();
        }
    }

    /**
     * Inflates the layout directly into the coordinator layout; only the first call has any
     * effect, whatever layout later calls pass.
     */
    protected void addFloatButton(@LayoutRes int layoutResId) {
        if (!mHadAddFloatButton) {
            mHadAddFloatButton = true;
            getLayoutInflater().inflate(layoutResId, clNested, true);
        }
    }

    /**
     * Fills the scroll stub once and returns the new view, or null on any later call. The inflated
     * view takes over the stub's CollapsingToolbarLayout params and, if it has no id (-1,
     * View.NO_ID), the stub's id. Setting the stub's layout resource also makes the posted check
     * and NestedScrollHandler stop managing pull-to-refresh.
     */
    protected View addScroll(@LayoutRes int scrollLayout) {
        View scroll = null;
        if (!mHadAddScroll) {
            mHadAddScroll = true;
            int viewId = vsScroll.getId();
            CollapsingToolbarLayout.LayoutParams params = (CollapsingToolbarLayout.LayoutParams) vsScroll.getLayoutParams();
            vsScroll.setLayoutResource(scrollLayout);
            scroll = vsScroll.inflate();
            scroll.setLayoutParams(params);
            if (scroll.getId() == -1) {
                scroll.setId(viewId);
            }
        }
        return scroll;
    }

    /**
     * Same replacement for the sticky stub but with no guard; a ViewStub leaves the hierarchy when
     * inflated, so it can be inflated only once.
     */
    protected View addSticky(@LayoutRes int stickLayout) {
        int viewId = vsSticky.getId();
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) vsSticky.getLayoutParams();
        vsSticky.setLayoutResource(stickLayout);
        View sticky = vsSticky.inflate();
        sticky.setLayoutParams(params);
        if (sticky.getId() == -1) {
            sticky.setId(viewId);
        }
        return sticky;
    }

    /**
     * Default is a vertical LinearLayoutManager.
     */
    protected RecyclerView.LayoutManager onCreateLayoutManager() {
        return new LinearLayoutManager(this);
    }

    /**
     * Marks ints that hold ALL_EXPAND, INTERMEDIATE_STATE or ALL_COLLAPSE.
     */
    protected @interface AppBarExpandState {

    }

    /**
     * Hook for subclasses, called with the new state on each app bar offset change once the
     * collapsing toolbar has a height.
     */
    protected void onStickyStateChanged(@AppBarExpandState int expandState) {

    }

    @Override
    public void setCurrentPage(int currentPage) {
        if (mProvider != null) {
            mProvider.setCurrentPage(currentPage);
        }
    }

    @Override
    public int getCurrentPage() {
        // Returns 0 before the provider exists.
        return mProvider != null ? mProvider.getCurrentPage() : 0;
    }

    @Override
    public void resetPreviousTotal() {
        if (mProvider != null) {
            mProvider.resetPreviousTotal();
        }
    }

    protected CoordinatorLayout getCoordinatorLayout() {
        return clNested;
    }
}
