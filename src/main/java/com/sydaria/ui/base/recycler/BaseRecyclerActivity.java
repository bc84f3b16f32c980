/*
 * Base screen for a paged list built on a pull-to-refresh layout and an endless recycler view from
 * the common_recyclerview layout. initComponents wraps those views and the layout manager in a
 * BaseRecyclerProviderImpl. That provider's page loads go to the subclass's load(int), and its
 * loading tip goes to the tip dialog. Each list method below forwards to the provider, and does
 * nothing or returns null or 0 while it is null. initData then installs the subclass's adapter,
 * shows the loading bar and starts the first refresh.
 */
package com.sydaria.ui.base.recycler;

import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.sydaria.R;
import com.sydaria.ui.base.BaseFishActivity;
import com.sydaria.widget.recycler.EndlessRecyclerView;
import com.sydaria.widget.refresh.MaterialRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 使用BaseFishActivity的加载框
 * 在setLoadSuccess,setLoadFailure中添加了隐藏loading框，请注意，如果上层覆盖了,注意使用
 */

public abstract class BaseRecyclerActivity extends BaseFishActivity implements RefreshRecyclerInterface {
    /**
     * Set by BaseRecyclerActivity_ViewBinding; setTopBarView swaps the bar inside this root.
     */
    @BindView(R.id.rl_common_recycler_root)
    RelativeLayout rlRoot;

    /**
     * Placeholders above and below the list; each can be inflated only once, through addHeader or
     * addFooter.
     */
    private ViewStub vsHeader;
    private ViewStub vsFooter;

    /**
     * The view that currently acts as the top bar: the layout's own until setTopBarView replaces
     * it. hideTopBar and showTopBar act on it.
     */
    private View mTopBar;

    /**
     * Uniform recycler margin in pixels; -1 leaves the layout's margins as they are. It is read
     * only in initComponents.
     */
    private int mMargin = -1;
    private BaseRecyclerProvider mProvider;

    /**
     * Called once, from initData, with a new empty list; the returned adapter is handed to the
     * provider.
     */
    protected abstract BaseRecyclerAdapter onCreateAdapter(List<?> data);

    /**
     * Called by the provider with the page to fetch; a subclass ends each load with setLoadSuccess
     * or setLoadFailure.
     */
    protected abstract void load(int index);

    @Override
    protected void initComponents() {
        super.initComponents();

        mTopBar = findViewById(R.id.fish_top_layout);
        vsHeader = findViewById(R.id.vs_common_recycler_header);
        vsFooter = findViewById(R.id.vs_common_recycler_footer);

        MaterialRefreshLayout refreshLayout = findViewById(R.id.srl_common);
        EndlessRecyclerView recyclerView = findViewById(R.id.erv_common);

        // Taken before the provider is built, so an override of onCreateLayoutManager decides the
        // layout.
        RecyclerView.LayoutManager layoutManager = onCreateLayoutManager();

        mProvider = new BaseRecyclerProviderImpl(refreshLayout, recyclerView, layoutManager) {
            @Override
            public void performLoad(int currentPage) {
                BaseRecyclerActivity.this.load(currentPage);
            }

            @Override
            public void showLoadingTip() {
                BaseRecyclerActivity.this.showTipDialog();
            }
        };

        // Applies only if setRecyclerViewMargin ran before this point, e.g. in an override before
        // super.initComponents(). Later calls change the field but not the view.
        if (mMargin >= 0) {
            // The cast holds only while the recycler view's params are FrameLayout.LayoutParams.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) recyclerView.getLayoutParams();
            params.setMargins(mMargin, mMargin, mMargin, mMargin);
        }
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.common_recyclerview;
    }

    @Override
    protected void initData() {
        if (mProvider != null) {
            mProvider.setAdapter(onCreateAdapter(new ArrayList()));
        }
        showLoadingBar();
        refresh(false);
    }

    /**
     * 设置topbar
     */
    protected void setTopBarView(View topBarView) {
        setTopBarView(topBarView, false);
    }

    /**
     * 改变列表的Topbar
     *
     * @param isImmerseStyle 是否是完全沉浸式，也就是标题栏不占用布局空间
     */
    protected void setTopBarView(View topBarView, boolean isImmerseStyle) {
        if (topBarView != null) {
            // Stored first so hideTopBar and showTopBar act on the new bar.
            mTopBar = topBarView;
            View oldView = findViewById(R.id.fish_top_layout);
            rlRoot.removeView(oldView);
            // A fixed id lets the header placeholder be placed BELOW the new bar.
            topBarView.setId(R.id.view_top_bar_replace_id);
            rlRoot.addView(topBarView);
            // Looked up by the stub's id. addHeader keeps that id on an inflated header whose root
            // has none, so the rule still reaches the header after inflation.
            View vsTop = findViewById(R.id.vs_common_recycler_header);
            // In the immersive style no BELOW rule is added, so the bar takes no layout space
            // above the header.
            if (!isImmerseStyle) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) vsTop.getLayoutParams();
                params.addRule(RelativeLayout.BELOW, topBarView.getId());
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

    protected View getTopBar() {
        return mTopBar;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return mProvider != null ? mProvider.getLayoutManager() : null;
    }

    @Override
    public BaseRecyclerAdapter getAdapter() {
        return mProvider != null ? mProvider.getAdapter() : null;
    }

    protected void setRecyclerViewMargin(int marginPixel) {
        mMargin = marginPixel;
    }

    @Override
    public void setEmptyView(View emptyView) {
        if (mProvider != null) {
            mProvider.setEmptyView(emptyView);
        }
    }

    @Override
    public void addItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        if (mProvider != null) {
            mProvider.addItemDecoration(itemDecoration);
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
    public void refresh(boolean start) {
        if (mProvider != null) {
            mProvider.refresh(start);
        }
    }

    @Override
    public void setEmptyText(String text) {
        if (mProvider != null) {
            mProvider.setEmptyText(text);
        }
    }

    @Override
    public void setEmptyRes(@StringRes int resId) {
        if (mProvider != null) {
            mProvider.setEmptyRes(resId);
        }
    }

    @Override
    public void setLoadSuccess(List data) {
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
    public void setLoadingMoreEnabled(boolean enable) {
        if (mProvider != null) {
            mProvider.setLoadingMoreEnabled(enable);
        }
    }

    @Override
    public void setRefreshEnabled(boolean enable) {
        if (mProvider != null) {
            mProvider.setRefreshEnabled(enable);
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
        // Checks isFinishing like the five-argument showEmptyView; the two-argument overload below
        // does not.
        if (!isFinishing()) {
            if (mProvider != null) {
                mProvider.removeEmptyView();
            }
        }
    }

    @Override
    public void showEmptyView(String text, @DrawableRes int iconResId) {
        if (mProvider != null) {
            mProvider.showEmptyView(text, iconResId);
        }
    }

    @Override
    public void showEmptyView(String text, @DrawableRes int iconResId, String btnText, String topTip, View.OnClickListener listener) {
        if (!isFinishing()) {
            if (mProvider != null) {
                mProvider.showEmptyView(text, iconResId, btnText, topTip, listener);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // super runs first, then the provider is released.
        super.onDestroy();
        if (mProvider != null) {
            mProvider.destroy();
        }
    }

    /**
     * 在下拉刷新和列表之间加Header
     */
    protected View addHeader(@LayoutRes int layoutResId) {
        // The stub's id and RelativeLayout params are read before inflate, which replaces the stub
        // in rlRoot.
        int oldId = vsHeader.getId();
        RelativeLayout.LayoutParams oldParams = (RelativeLayout.LayoutParams) vsHeader.getLayoutParams();
        vsHeader.setLayoutResource(layoutResId);
        // A stub inflates only once; a second addHeader call fails because the stub no longer has
        // a parent.
        View fixedHeaderView = vsHeader.inflate();
        fixedHeaderView.setLayoutParams(oldParams);
        // A root without its own id takes the stub's id, so RelativeLayout rules naming that id
        // still find it, including the one setTopBarView adds.
        if (fixedHeaderView.getId() == ViewStub.NO_ID) {
            fixedHeaderView.setId(oldId);
        }
        return fixedHeaderView;
    }

    /**
     * 在Recycler底部加Footer
     */
    protected View addFooter(@LayoutRes int layoutResId) {
        // Same steps as addHeader, for the stub below the list.
        int oldId = vsFooter.getId();
        RelativeLayout.LayoutParams oldParams = (RelativeLayout.LayoutParams) vsFooter.getLayoutParams();
        vsFooter.setLayoutResource(layoutResId);
        View fixedFooterView = vsFooter.inflate();
        fixedFooterView.setLayoutParams(oldParams);
        if (fixedFooterView.getId() == ViewStub.NO_ID) {
            fixedFooterView.setId(oldId);
        }
        return fixedFooterView;
    }

    /**
     * 获取LayoutManager，默认是LinearLayoutManager，不想使用可以重写这个函数
     */
    protected RecyclerView.LayoutManager onCreateLayoutManager() {
        // Called once, from initComponents, before the provider exists.
        return new LinearLayoutManager(this);
    }

    @Override
    public void setCurrentPage(int currentPage) {
        if (mProvider != null) {
            mProvider.setCurrentPage(currentPage);
        }
    }

    @Override
    public int getCurrentPage() {
        return mProvider != null ? mProvider.getCurrentPage() : 0;
    }

    @Override
    public void resetPreviousTotal() {
        if (mProvider != null) {
            mProvider.resetPreviousTotal();
        }
    }

}
