/*
 * Builds a paged, pull-to-refresh list screen on the shared common_recyclerview layout.
 * initComponents finds the views and wraps the refresh layout and recycler view in an anonymous
 * BaseRecyclerProviderImpl. That provider's loading-tip and page-load hooks call back into this
 * fragment's tip dialog and abstract load(page). initData then installs the subclass adapter.
 * Subclasses fetch a page in load and report it through setLoadSuccess or setLoadFailure. Nearly
 * every public method forwards to the provider and does nothing, or returns null or 0, until
 * initComponents has created it.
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

import com.sydaria.R;
import com.sydaria.ui.base.BaseFishFragment;
import com.sydaria.widget.recycler.EndlessRecyclerView;
import com.sydaria.widget.refresh.MaterialRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerFragment extends BaseFishFragment implements RefreshRecyclerInterface {
    // ========定制UI===========
    private RelativeLayout rlRoot;
    /**
     * Placeholder that addHeader swaps for a real layout; a ViewStub can be inflated only once, so
     * a header can be added a single time per view.
     */
    private ViewStub vsHeader; // 固定头
    private ViewStub vsFooter; // 固定脚
    private View mTopBar;
    // =======常用对象==========
    private BaseRecyclerProvider mProvider;
    // =======内部状态==========
    private boolean isRefreshInOnCreate = true;  // 是否在onCreate后自动刷新
    /**
     * Margin in pixels applied to all four sides of the recycler view; the -1 default, or any
     * negative value, leaves the layout's own margins. Only initComponents reads it, so
     * setRecyclerViewMargin must run before that.
     */
    private int mMargin = -1;

    @Override
    public int getMainContentViewId() {
        return R.layout.common_recyclerview;
    }

    /**
     * Views are looked up before the provider is built, because its constructor at once sets the
     * layout manager and loading listener on the recycler view. Forwarding methods called before
     * this point are no-ops.
     */
    @Override
    public void initComponents(View v) {
        super.initComponents(v);
        rlRoot = (RelativeLayout) v.findViewById(R.id.rl_common_recycler_root);
        mTopBar = v.findViewById(R.id.fish_top_layout);
        vsHeader = (ViewStub) v.findViewById(R.id.vs_common_recycler_header);
        vsFooter = (ViewStub) v.findViewById(R.id.vs_common_recycler_footer);
        MaterialRefreshLayout refreshLayout = (MaterialRefreshLayout) v.findViewById(R.id.srl_common);
        EndlessRecyclerView recyclerView = (EndlessRecyclerView) v.findViewById(R.id.erv_common);
        RecyclerView.LayoutManager layoutManager = onCreateLayoutManager();
        // The anonymous provider supplies its two abstract callbacks: the loading tip maps to this
        // fragment's tip dialog and page loads map to load(curPage).
        mProvider = new BaseRecyclerProviderImpl(refreshLayout, recyclerView, layoutManager) {

            @Override
            public void showLoadingTip() {
                BaseRecyclerFragment.this.showTipDialog();
            }

            @Override
            public void performLoad(int curPage) {
                BaseRecyclerFragment.this.load(curPage);  // 模板方法
            }
        };

        // 自定义RecyclerView外边距
        if (mMargin >= 0) {
            // The cast requires the recycler view's parent in the layout to hand out
            // FrameLayout.LayoutParams; the params object is changed in place rather than set
            // again.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) recyclerView.getLayoutParams();
            params.setMargins(mMargin, mMargin, mMargin, mMargin);
        }

        // 页面创建完自动刷新
        if (isRefreshInOnCreate) {
            // showLoadingBar comes from the base fragment; refresh(false) then also opens the tip
            // dialog through showLoadingTip, sets the provider to page 1 and calls load(1).
            showLoadingBar();
            refresh(false);
        }
    }

    @Override
    public void initData() {
        // 设置RecyclerView数据适配器
        mProvider.setAdapter(onCreateAdapter(new ArrayList<>()));
    }

    /**
     * 移除刷新布局，将RecyclerView直接放入根布局
     */
    protected void removeRefreshLayout() {
        // Reparents the recycler view into rlRoot with the refresh layout's RelativeLayout params,
        // so it keeps the same position rules; the recycler view must be the refresh layout's
        // first child. The provider keeps the detached refresh layout, so getRefreshLayout still
        // returns it.
        if (mProvider != null) {
            MaterialRefreshLayout mRefreshLayout = mProvider.getRefreshLayout();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mRefreshLayout.getLayoutParams();
            EndlessRecyclerView decorChild = (EndlessRecyclerView) mRefreshLayout.getChildAt(0);
            mRefreshLayout.removeView(decorChild);
            rlRoot.removeView(mRefreshLayout);
            rlRoot.addView(decorChild, params);
        }
    }

    /**
     * 传导函数，用于获取子类复写onCreateLayoutManager()的LayoutManager
     */
    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return mProvider != null ? mProvider.getLayoutManager() : null;
    }

    /**
     * 请求加载页面数据
     */
    protected abstract void load(int curPage);

    /**
     * 子类必须复写该函数创建RecyclerView的Adapter
     */
    protected abstract BaseRecyclerAdapter onCreateAdapter(List<?> initData);

    /**
     * Override if needed.
     * 子类可选复写该函数用以自定义LayoutManager
     */
    protected RecyclerView.LayoutManager onCreateLayoutManager() {
        // Default is a vertical LinearLayoutManager; an override is called once, from
        // initComponents.
        return new LinearLayoutManager(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mProvider != null) {
            mProvider.destroy();
        }
    }

    // ============================定制函数==========================

    /**
     * 设置RecyclerView的外边界距离
     */
    protected void setRecyclerViewMargin(int margin) {
        this.mMargin = margin;
    }

    /**
     * 设置是否在onCreate后自动刷新
     */
    protected void setRefreshInOnCreate(boolean isRefreshInOnCreate) {
        // Only initComponents reads this, so it must be set before that runs; false skips the
        // automatic loading bar and first refresh.
        this.isRefreshInOnCreate = isRefreshInOnCreate;
    }

    /**
     * 隐藏头部顶栏
     */
    protected void hideTopBar() {
        // mTopBar is assigned in initComponents, so this and showTopBar need that to have run.
        mTopBar.setVisibility(View.GONE);
    }

    /**
     * 显示头部顶栏
     */
    protected void showTopBar() {
        mTopBar.setVisibility(View.VISIBLE);
    }

    // ==================================================透传Provider函数=========================================

    @Override
    public void setEmptyView(View view) {
        if (mProvider != null) {
            mProvider.setEmptyView(view);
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

    /**
     * 移除空数据视图
     */
    @Override
    public void removeEmptyView() {
        // Unlike most forwarders this also needs a live, attached fragment, so a late callback
        // after the activity finishes or the fragment detaches changes nothing.
        if (getActivity() != null && !getActivity().isFinishing() && isAdded() && mProvider != null) {
            mProvider.removeEmptyView();
        }
    }

    @Override
    public void setLoadSuccess(List items) {
        // A result arriving while the activity is finishing is dropped entirely, dialog included;
        // otherwise the tip dialog is hidden before the provider merges the items.
        if (getActivity() != null && !getActivity().isFinishing()) {
            hideTipDialog();
            if (mProvider != null) {
                mProvider.setLoadSuccess(items);
            }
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
    public void showEmptyView(String txt, @DrawableRes int img) {
        if (mProvider != null) {
            mProvider.showEmptyView(txt, img);
        }
    }

    /**
     * 显示空数据视图
     */
    @Override
    public void showEmptyView(String txt, @DrawableRes int img, String btn, String bottomTxt, View.OnClickListener innerListener) {
        if (getActivity() != null && !getActivity().isFinishing() && isAdded() && mProvider != null) {
            mProvider.showEmptyView(txt, img, btn, bottomTxt, innerListener);
        }
    }

    @Override
    public void setLoadFailure() {
        // Mirrors setLoadSuccess: dropped while the activity is finishing, otherwise the dialog is
        // hidden before the provider adjusts its page counter.
        if (getActivity() != null && !getActivity().isFinishing()) {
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
    public void setLoadingMoreEnabled(boolean enabled) {
        if (mProvider != null) {
            mProvider.setLoadingMoreEnabled(enabled);
        }
    }

    @Override
    public void setRefreshEnabled(boolean enabled) {
        if (mProvider != null) {
            mProvider.setRefreshEnabled(enabled);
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
    public BaseRecyclerAdapter getAdapter() {
        return mProvider != null ? mProvider.getAdapter() : null;
    }

    // ============================以下函数跟顶部、固定头、固定脚有关===========================

    /**
     * 添加固定不滚动的头（注意：需要在super.initComponents(v)调用后才能调用）
     */
    protected View addHeader(@LayoutRes int res) {
        // The inflated layout takes the stub's RelativeLayout params, so siblings positioned
        // against the stub still line up. If its root has no id (-1, View.NO_ID), it takes the
        // stub's id, so rules naming that id keep pointing at the header.
        int oldId = vsHeader.getId();
        RelativeLayout.LayoutParams oldParams = (RelativeLayout.LayoutParams) vsHeader.getLayoutParams();
        vsHeader.setLayoutResource(res);
        View fixedHeaderView = vsHeader.inflate();
        fixedHeaderView.setLayoutParams(oldParams);
        if (fixedHeaderView.getId() == -1) {
            fixedHeaderView.setId(oldId);
        }
        return fixedHeaderView;
    }

    /**
     * 添加固定不滚动的尾部
     */
    protected View addFooter(@LayoutRes int res) {
        // Same steps as addHeader, using the footer stub, its params and its id.
        int oldId = vsFooter.getId();
        RelativeLayout.LayoutParams oldParams = (RelativeLayout.LayoutParams) vsFooter.getLayoutParams();
        vsFooter.setLayoutResource(res);
        View fixedFooterView = vsFooter.inflate();
        fixedFooterView.setLayoutParams(oldParams);
        if (fixedFooterView.getId() == -1) {
            fixedFooterView.setId(oldId);
        }
        return fixedFooterView;
    }

    @Override
    public void setCurrentPage(int currentPage) {
        if (mProvider != null) {
            mProvider.setCurrentPage(currentPage);
        }
    }

    @Override
    public int getCurrentPage() {
        // Returns 0 before the provider exists, although the provider itself starts at page 1.
        return mProvider != null ? mProvider.getCurrentPage() : 0;
    }

    @Override
    public void resetPreviousTotal() {
        if (mProvider != null) {
            mProvider.resetPreviousTotal();
        }
    }
}
